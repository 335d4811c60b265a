package com.dorlelia.bagon.customview;

import android.view.View;

final class CheckBoxClickListener implements View.OnClickListener {
    CheckBoxClickListener(ButtonSwitchView view) {
        this.buttonSwitchView = view;
    }

    @Override
    public final void onClick(View v) {
        // The overlay is shown before the progress is hidden and a refresh is scheduled.
        buttonSwitchView.overlay.setVisibility(View.VISIBLE);
        buttonSwitchView.hideProgress();
        buttonSwitchView.scheduleRefresh();
    }

    final ButtonSwitchView buttonSwitchView;
}
