/*
 * Holds the activity it was built with and ignores which view was clicked, so one instance can
 * serve any view that should refresh the switch icon.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Forwards the click to syncSwitchIcon on the activity.
 */
final class MultilevelSwitchActionApplyListener implements View.OnClickListener {

  /**
   * Set once in the constructor; every click acts on this same activity.
   */
  final SceneMultilevelSwitchActionActivity multilevelSwitchActionActivity;

  MultilevelSwitchActionApplyListener(SceneMultilevelSwitchActionActivity scenemultilevelswitchactionactivity) {
    super();
    multilevelSwitchActionActivity = scenemultilevelswitchactionactivity;
  }

  @Override
  public void onClick(View v) {
    multilevelSwitchActionActivity.syncSwitchIcon();
  }

}
