package com.dorlelia.bagon.customview;

import android.view.View;

final class ButtonSwitchClickListener implements View.OnClickListener {
    ButtonSwitchClickListener(ButtonSwitchView view) {
        this.buttonSwitchView = view;
    }

    @Override
    public final void onClick(View v) {
        // The container is shown before the progress is hidden and a refresh is scheduled.
        buttonSwitchView.container.setVisibility(View.VISIBLE);
        ButtonSwitchView.hideProgress(buttonSwitchView);
        ButtonSwitchView.scheduleRefresh(buttonSwitchView);
    }

    final ButtonSwitchView buttonSwitchView;
}
