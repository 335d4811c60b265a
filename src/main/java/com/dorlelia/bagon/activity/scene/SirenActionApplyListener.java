/*
 * Holds the activity it was built with and ignores which view was clicked, so one instance can
 * serve any view that should refresh the siren icon.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Forwards the click to syncSwitchIcon.
 */
final class SirenActionApplyListener implements View.OnClickListener {

  /**
   * Set once in the constructor; every click acts on this same activity.
   */
  final SceneSirenActionActivity sirenActionActivity;

  SirenActionApplyListener(SceneSirenActionActivity scenesirenactionactivity) {
    super();
    sirenActionActivity = scenesirenactionactivity;
  }

  @Override
  public void onClick(View v) {
    sirenActionActivity.syncSwitchIcon();
  }

}
