package com.dorlelia.bagon.activity.others;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.GasTimer;

/**
 * One gas timer (intent extra "component_id"): its valve state and the time left before the hub
 * closes the valve, counted down each second. Switching the toggle off closes the valve; switching
 * it on, or tapping the time, asks the hub for the time left again.
 */
public class GasTimerActivity extends CloudClientActivity {

    final String tag = logTag;
    GasTimer gasTimer;
    int remainingSeconds;
    ToggleButton toggleButton;

    private TextView nameView;
    private TextView stateView;
    private TextView remainingView;
    private final Runnable tickRunnable = new GasTimerTickRunnable(this);
    private final RemainingTimeScreen timerListener = new RemainingTimeScreen(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(this).inflate(R.layout.gas_timer, null);
        attachContent(rootView, MenuCategory.OTHERS, false).setTitle(R.string.gas_timer_title);

        LinearLayout overlay = getOverlayLayout();
        overlay.bringToFront();
        overlay.setClickable(true);

        nameView = (TextView) rootView.findViewById(R.id.gas_timer_name);
        stateView = (TextView) rootView.findViewById(R.id.gas_timer_state);
        remainingView = (TextView) rootView.findViewById(R.id.gas_timer_remaining);
        remainingView.setOnClickListener(new GasTimerClickListener(this));
        toggleButton = (ToggleButton) rootView.findViewById(R.id.gas_timer_toggle);
        toggleButton.setClickable(false);
        rootView.findViewById(R.id.gas_timer_toggle_row).setOnClickListener(new GasTimerToggleListener(this));
    }

    @Override
    public void onDestroy() {
        if (gasTimer != null) {
            gasTimer.unregisterListener(timerListener);
        }
        clearTimer();
        super.onDestroy();
    }

    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
        Component component = device.getComponent(getIntent().getStringExtra("component_id"));
        if (!(component instanceof GasTimer)) {
            finish();
            return;
        }
        if (gasTimer != null) {
            gasTimer.unregisterListener(timerListener);
        }
        gasTimer = (GasTimer) component;
        gasTimer.registerListener(timerListener);
        nameView.setText(gasTimer.getSerial());
        refreshRemainingTime();
    }

    /** Sends what the toggle now asks for: off closes the valve, on re-reads the time left. */
    final void refreshGasTimer() {
        if (gasTimer == null) {
            return;
        }
        if (!toggleButton.isChecked()) {
            gasTimer.closeValve(new GasTimerRefreshTask(this, serviceConnector));
        } else {
            gasTimer.clearRemainingTime(new RemainingTimeUpdateTask(timerListener, serviceConnector));
        }
    }

    /** Shows the timer's state and restarts the countdown from the time left it reported. */
    final void refreshRemainingTime() {
        if (gasTimer == null) {
            return;
        }
        clearTimer();
        toggleButton.setChecked(gasTimer.isValveOpen());
        stateView.setText(gasTimer.isValveOpen() ? R.string.valve_open : R.string.valve_closed);
        remainingSeconds = gasTimer.getRemainingTime();
        remainingView.setVisibility(View.VISIBLE);
        tickRunnable.run();
    }

    /** Stops the countdown. */
    final void clearTimer() {
        getHandler().removeCallbacks(tickRunnable);
        remainingSeconds = 0;
    }

    final TextView getRemainingView() {
        return remainingView;
    }

    /** Shows the seconds left as h:mm:ss. */
    final void updateCountdown(int seconds) {
        remainingView.setText(String.format(java.util.Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
