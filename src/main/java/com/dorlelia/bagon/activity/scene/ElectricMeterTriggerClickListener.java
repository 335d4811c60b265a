/*
 * Forwards a click on an electric meter trigger row to the row view's listener, passing the row's
 * item; when no listener is set, the click does nothing.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class ElectricMeterTriggerClickListener implements View.OnClickListener {

  /**
   * The listener and item are read from this view at click time, not copied when the handler is
   * built.
   */
  final ElectricMeterTriggerItemView electricMeterTriggerItemView;

  ElectricMeterTriggerClickListener(ElectricMeterTriggerItemView electricmetertriggeritemview) {
    super();
    electricMeterTriggerItemView = electricmetertriggeritemview;
  }

  @Override
  public void onClick(View v) {
    if (electricMeterTriggerItemView.listener != null) {
      electricMeterTriggerItemView.listener.onTriggerClicked(electricMeterTriggerItemView.item);
    }
  }
}
