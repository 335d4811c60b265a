/*
 * On click, starts RegisterLoadingActivity with the passcode field's text as the "passwd" extra;
 * NO_HISTORY keeps that screen off the back stack once it is left.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.Intent;
import android.view.View;

final class PasscodeSubmitListener implements View.OnClickListener {
	final InputPasscodeActivity activity;
	
	PasscodeSubmitListener(InputPasscodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
        // With hasText false the click does nothing.
        if (activity.hasText){
        	Intent passcodeIntent = new Intent(activity, RegisterLoadingActivity.class);
        	passcodeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        	passcodeIntent.putExtra("passwd", activity.passcodeField.getText().toString());
        	activity.startActivity(passcodeIntent);
        }
	}
	
}
