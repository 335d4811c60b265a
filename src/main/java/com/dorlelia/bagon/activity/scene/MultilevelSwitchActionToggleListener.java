package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class MultilevelSwitchActionToggleListener implements View.OnClickListener {

  final SceneMultilevelSwitchActionActivity multilevelSwitchActionActivity;

  MultilevelSwitchActionToggleListener(SceneMultilevelSwitchActionActivity scenemultilevelswitchactionactivity) {
    super();
    multilevelSwitchActionActivity = scenemultilevelswitchactionactivity;
  }

  @Override
  public void onClick(View v) {
    // The toggle has to come before syncSwitchIcon so the refresh shows the new checkbox state.
    multilevelSwitchActionActivity.switchCheckBox.toggle();
    multilevelSwitchActionActivity.syncSwitchIcon();
  }

}
