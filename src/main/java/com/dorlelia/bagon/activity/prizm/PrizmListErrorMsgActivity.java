/*
 * Full-screen message page that shows the "errorstate" extra from its launching intent. Four
 * keywords ("off", "maintenance", "disabled" and "timeout") map to fixed English texts, and any
 * other value is shown verbatim. An OK button is wired to PrizmListErrorOkClickListener. Sizes are
 * given in unscaled units and multiplied by the display scale. Back sets RESULT_OK and finishes.
 */
package com.dorlelia.bagon.activity.prizm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.util.DisplayUtil;

public class PrizmListErrorMsgActivity extends Activity {

	/**
	 * Unscaled sizes; for example, at scale 2.0 the margin becomes 120 px and the message text 96
	 * px.
	 */
	private float marginDp = 60.0f;
	private float textSizeDp = 48.0f;
	private float iconWidthDp = 180.0f;
	private float iconHeightDp = 55.0f;
	private float buttonTextSizeDp = 30.0f;
	private float scaleFactor;
	private Intent intent;

	@Override
        protected void onCreate(Bundle savedInstanceState) {

                super.onCreate(savedInstanceState);

		setContentView(ResourceIds.LayoutIds.prizm_list_error_msg);

		scaleFactor = DisplayUtil.getScale(getApplicationContext());

		Typeface lightTypeface = Typeface
                        .createFromAsset(getAssets(),
                        "fonts/MyriadPro-Light_0.otf");

		intent = getIntent();

		LinearLayout.LayoutParams errorMsgLayoutParams;

		errorMsgLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

		errorMsgLayoutParams.topMargin = (int) (marginDp * scaleFactor);
		errorMsgLayoutParams.leftMargin = (int) (marginDp * scaleFactor);
		errorMsgLayoutParams.rightMargin = (int) (marginDp * scaleFactor);
		errorMsgLayoutParams.bottomMargin = (int) (marginDp * scaleFactor);

		TextView errorMsgView = (TextView) findViewById(ResourceIds.IdRes.error_msg);
		errorMsgView.setTypeface(lightTypeface);
                errorMsgView.setLayoutParams(errorMsgLayoutParams);
                errorMsgView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        textSizeDp * scaleFactor);

		// Callers must supply "errorstate". PrizmListActivity passes the network_error resource
		// text, which lands in the final branch unless it equals one of the keywords.
		String state = intent.getStringExtra("errorstate");
		if (state.equals("off") == true){
			errorMsgView.setText("state off");
		} else if (state.equals("maintenance") == true) {
			errorMsgView.setText("state maintenance");
		} else if (state.equals("disabled") == true) {
			errorMsgView.setText("state disabled");
		} else if (state.equals("timeout") == true) {
			errorMsgView.setText("Timeout");
		} else {
			errorMsgView.setText(state);
		}

		// Button is 180 by 55 scaled units, for example 360 by 110 px at scale 2.0.
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                                (int) (iconWidthDp * scaleFactor),
                                (int) (iconHeightDp * scaleFactor));

		// Error button
		TextView okMsgView = (TextView) findViewById(ResourceIds.IdRes.ok_button);
                okMsgView.setTypeface(lightTypeface);
                okMsgView.setLayoutParams(buttonLayoutParams);
                okMsgView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        buttonTextSizeDp * scaleFactor);

                        okMsgView.setOnClickListener(new PrizmListErrorOkClickListener(this));
        }

        @Override
        public void onBackPressed() {
		// Back closes the page with RESULT_OK instead of the default cancelled result.
		setResult(RESULT_OK);
		finish();
	}

}
