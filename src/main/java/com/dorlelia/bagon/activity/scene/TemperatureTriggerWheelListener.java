/*
 * Hides the temperature text and its arrows while the wheel scrolls, then repositions and shows
 * them when scrolling stops. The left margin depends on the value shown on the wheel: a value
 * whose magnitude reaches 10 or more, or one of 100 and above, gets a wider margin. The value is
 * the wheel item minus 58 when TemperatureUtil.isDebugEnabled() is true, and minus 50 otherwise.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.widget.TextView;

import com.dorlelia.bagon.util.TemperatureUtil;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelScrollListener;

final class TemperatureTriggerWheelListener implements OnWheelScrollListener {

  /**
   * The activity whose arrows, text view, root view, density and resumed flag are used.
   */
  final SceneTemperatureTriggerActivity temperatureTriggerActivity;

  TemperatureTriggerWheelListener(SceneTemperatureTriggerActivity scenetemperaturetriggeractivity) {
    super();
    temperatureTriggerActivity = scenetemperaturetriggeractivity;
  }

  @Override
  public void onScrollingStarted(WheelView wheelview) {
    temperatureTriggerActivity.arrowUp.setVisibility(View.GONE);
    temperatureTriggerActivity.arrowDown.setVisibility(View.GONE);
    temperatureTriggerActivity.temperatureText.setVisibility(View.GONE);
  }

  @Override
  public void onScrollingFinished(WheelView wheelview) {
    // When the activity is not resumed, nothing is redrawn and the arrows and text stay hidden
    // from onScrollingStarted.
    if (temperatureTriggerActivity.isResumed) {
      android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
      // The margins are scaled by the screen density, e.g. with a density of 2.0 the top margin is
      // 160 and the bottom margin is 320.
      layoutparams.topMargin = (int) (80F * temperatureTriggerActivity.density);
      layoutparams.bottomMargin = (int) (160F * temperatureTriggerActivity.density);
      if (TemperatureUtil.isDebugEnabled()) {
        // Example: item 60 gives 2, which lies inside (-10, 100), so the left margin is 100 ×
        // density; item 160 gives 102, so it is 120 × density.
        int k = wheelview.getCurrentItem() - 58;
        if (-10 < k && k < 100) {
          layoutparams.leftMargin = (int) (100F * temperatureTriggerActivity.density);
        } else {
          layoutparams.leftMargin = (int) (120F * temperatureTriggerActivity.density);
        }
      } else {
        // Example: item 45 gives -5, which gives a margin of 100 × density; item 30 gives -20,
        // which falls outside (-10, 100) and gives 120 × density.
        int j = wheelview.getCurrentItem() - 50;
        if (-10 < j && j < 100) {
          layoutparams.leftMargin = (int) (100F * temperatureTriggerActivity.density);
        } else {
          layoutparams.leftMargin = (int) (120F * temperatureTriggerActivity.density);
        }
      }
      // The text view is looked up again from rootView and stored back into the activity before
      // the new layout params are applied to it.
      temperatureTriggerActivity.temperatureText = (TextView) temperatureTriggerActivity.rootView.findViewById(com.dorlelia.bagon.R.id.temperature_text);
      temperatureTriggerActivity.temperatureText.setLayoutParams(layoutparams);
      temperatureTriggerActivity.arrowUp.setVisibility(View.VISIBLE);
      temperatureTriggerActivity.arrowDown.setVisibility(View.VISIBLE);
      temperatureTriggerActivity.temperatureText.setVisibility(View.VISIBLE);
    }
  }
}
