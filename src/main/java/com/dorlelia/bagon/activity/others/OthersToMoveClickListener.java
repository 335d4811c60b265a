/*
 * Opens the move screen on click. The no-history flag keeps that screen off the back stack, so it
 * does not stay there once the user leaves it.
 */
package com.dorlelia.bagon.activity.others;

import android.content.Intent;
import android.view.View;

final class OthersToMoveClickListener implements View.OnClickListener
{
    final OthersActivity activity;

    OthersToMoveClickListener(final OthersActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, OthersMoveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(intent);
    }
}
