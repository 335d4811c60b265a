/*
 * On click, flips the siren checkbox and then refreshes the activity's switch icon from it.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class SirenActionToggleListener implements View.OnClickListener {

  /**
   * Set once in the constructor; every click toggles this activity's checkbox.
   */
  final SceneSirenActionActivity sirenActionActivity;

  SirenActionToggleListener(SceneSirenActionActivity scenesirenactionactivity) {
    super();
    sirenActionActivity = scenesirenactionactivity;
  }

  @Override
  public void onClick(View v) {
    // The toggle comes first so syncSwitchIcon sees the updated checkbox.
    sirenActionActivity.switchCheckBox.toggle();
    sirenActionActivity.syncSwitchIcon();
  }

}
