/*
 * A list row for a door lock. It shows the type, description and serial, a lock toggle, the last
 * unlock time, and an overlay with a progress spinner. setComponent binds a DoorLock, registers
 * this row for its events and renders it through updateView. requestToggle reads the toggle and
 * asks the ItemActionListener for action "112" or "111". performAction shows the overlay, starts a
 * 10 s timeout and sends lock or unlock with callbacks that share the row's TaskManager. Lock
 * events post a delayed refresh message to the row's handler and cancel the pending timeout;
 * release unregisters the row and cancels tasks.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.device.listener.EventCallback;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.DoorLock;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DoorLockListItemView extends LinearLayout implements EventCallback, VisibilityListener, Releasable {

    final String logTag = "bagon " + getClass().getSimpleName();
    DoorLock doorLock;

    ItemActionListener itemActionListener;
    ActionCompleteListener actionCompleteListener;

    private TextView descriptionText;
    private TextView typeText;

    private float scale;
    private LayoutInflater inflater;
    private Typeface lightTypeface;
    private Typeface regularTypeface;
    /**
     * Design sizes in unscaled units. Each is multiplied by scale, or by DisplayUtil.getTextScale
     * for text, where it is used; for example, itemHeight 260 at scale 1.5 gives a 390 px row.
     */
    private final float itemHeight = 260;
    private final float margin = 20;
    /**
     * Negative, so when used as a bottom margin it pulls the next row up under the type row.
     */
    private final float bottomOffset = -10;
    private final float toggleWidth = 107;
    private final float toggleHeight = 39;
    private final float labelTextSize = 55;
    private final float smallTextSize = 38;
    private final float labelWidth = 380;
    private final float sideMargin = 30;
    private final float detailTopMargin = 25;

    private final float progressSize = 135;
    private final float innerSideMargin = 20;
    private final float detailWidth = 640;
    private final float detailHeight = 65;
    private final float iconWidth = 20;
    private final float iconHeight = 25;
    private TextView serialText;
    private TextView unlockLogText;
    LinearLayout overlay;

    private ProgressBar shortcutProgress;
    private ProgressBar normalProgress;

    CheckBox lockToggle;

    /**
     * Handler message codes: scheduleRefresh sends refreshMessage and startTimeout sends
     * timeoutMessage. startCode is used as the refresh delay in milliseconds (100 ms) and
     * timeoutMillis as the timeout delay (10 s).
     */
    private final int refreshMessage = 101;
    private final int timeoutMessage = 1011;
    private final int startCode = 100;
    private final int timeoutMillis = 10000;
    private Context context;
    private Handler handler;
    private TaskManager taskManager;

    private final float timeWidth = 140;
    private final float timeHeight = 120;
    private final float timeTopMargin = 30;
    /**
     * Empty by default. Only the value "shortcut" changes behavior, in setMode and updateLockIcon.
     */
    private String mode = "";

    // asks the listener to lock ("112") when the toggle is checked, otherwise to unlock ("111")
    static void requestToggle(DoorLockListItemView view) {
        // Reads the toggle's checked state at call time. itemActionListener must already be set,
        // and doorLock is passed as it is, even when null.
        if (view.lockToggle.isChecked()) {
            view.itemActionListener.onItemAction(view, view.doorLock, "112");
        } else {
            view.itemActionListener.onItemAction(view, view.doorLock, "111");
        }
    }

    public DoorLockListItemView(Context context) {
        super(context);
        initViews(context);
    }

    public DoorLockListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        scale = DisplayUtil.getScale(context);
        lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");

        inflater = LayoutInflater.from(context);

        // The handler must exist before the TaskManager, because the TaskManager is built on it.
        handler = new DoorLockListItemHandler(this);

        taskManager = new TaskManager(handler);

        // The row height is fixed at itemHeight scaled, and the overlay below gets the same height
        // so it covers the whole row.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (itemHeight * scale)));
        inflater.inflate(LayoutIds.doorLockListItem, this);

        // hide overlay and make it catch clicks
        overlay = (LinearLayout) findViewById(com.dorlelia.bagon.ResourceIds.IdRes.progressOverlay);
        overlay.setVisibility(View.GONE);
        // Brought to front and made clickable so that, once visible, it sits over the row's
        // content and takes taps that would otherwise reach the toggle.
        overlay.bringToFront();
        overlay.setClickable(true);

        // overlay covers the whole item
        FrameLayout.LayoutParams progressParent = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (itemHeight * scale));
        overlay.setLayoutParams(progressParent);

        // set progress bar size
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (progressSize * scale), (int) (progressSize * scale));
        shortcutProgress = (ProgressBar) findViewById(com.dorlelia.bagon.ResourceIds.IdRes.shortcutProgress);
        normalProgress = (ProgressBar) findViewById(com.dorlelia.bagon.ResourceIds.IdRes.normalProgress);
        // Both spinners share one size, and only one is visible at a time, chosen by setMode.
        shortcutProgress.setLayoutParams(params);
        normalProgress.setLayoutParams(params);

        // normalProgress is the default; setMode("shortcut") switches to shortcutProgress.
        showSecondProgress();

        // center the content vertically
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centers the content block vertically inside the fixed-height row.
        contentParams.gravity = Gravity.CENTER_VERTICAL;
        ((LinearLayout) findViewById(com.dorlelia.bagon.ResourceIds.IdRes.contentLayout)).setLayoutParams(contentParams);

        // set margins of type and description row; bottom margin depends on locale
        LinearLayout.LayoutParams typeRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A substring match on the default Locale's string form. For any locale containing "ko" or
        // "zh", the negative bottom margin is skipped; otherwise it applies, giving -20 px at
        // scale 2.
        if (!Locale.getDefault().toString().contains("ko") && !Locale.getDefault().toString().contains("zh")) {
            typeRowParams.bottomMargin = (int) (bottomOffset * scale);
        }
        typeRowParams.leftMargin = (int) (innerSideMargin * scale);
        LinearLayout layout = (LinearLayout) findViewById(com.dorlelia.bagon.ResourceIds.IdRes.typeDescriptionLayout);
        layout.setLayoutParams(typeRowParams);

        // set device type text
        typeText = (TextView) findViewById(com.dorlelia.bagon.ResourceIds.IdRes.typeText);
        typeText.setTypeface(regularTypeface);
        // Text sizes here use getTextScale, while layout sizes use getScale.
        typeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize * DisplayUtil.getTextScale(context));

        // set description text
        descriptionText = (TextView) findViewById(com.dorlelia.bagon.ResourceIds.IdRes.descriptionText);
        descriptionText.setTypeface(lightTypeface);
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize * DisplayUtil.getTextScale(context));

        // set margin of serial text description layout
        LinearLayout.LayoutParams serialRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        serialRowParams.leftMargin = (int) (innerSideMargin * scale);
        serialRowParams.rightMargin = (int) (innerSideMargin * scale);

        layout = (LinearLayout) findViewById(com.dorlelia.bagon.ResourceIds.IdRes.serialLayout);
        layout.setLayoutParams(serialRowParams);

        // set serial text width and size
        LinearLayout.LayoutParams serialParams = new LinearLayout.LayoutParams((int) (labelWidth * scale),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        serialText = (TextView) findViewById(com.dorlelia.bagon.ResourceIds.IdRes.serialText);
        serialText.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * DisplayUtil.getTextScale(context));
        serialText.setLayoutParams(serialParams);
        // Width and max width are both the scaled label width, so a long serial cannot widen its
        // view beyond it.
        serialText.setMaxWidth((int) (labelWidth * scale));
        serialText.setTypeface(regularTypeface);

        // set toggle button width and height
        LinearLayout.LayoutParams toggleParams = new LinearLayout.LayoutParams((int) (toggleWidth * scale),
                (int) (toggleHeight * scale));
        // lock toggle
        lockToggle = (CheckBox) findViewById(com.dorlelia.bagon.ResourceIds.IdRes.lockToggle);
        lockToggle.setLayoutParams(toggleParams);
        // The checkbox and its larger parent touch area each get their own listener, and both are
        // built with this row.
        lockToggle.setOnClickListener(new DoorLockClickListener(this));

        ImageView img = (ImageView)findViewById(IdRes.toggle_icon);
        // The static toggle icon starts hidden; hide() shows it in place of the toggle.
        img.setVisibility(View.GONE);

        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams((int) (detailWidth * scale),
                (int) (detailHeight * scale));
        detailParams.leftMargin = (int) (innerSideMargin * scale);
        detailParams.topMargin = (int) (detailTopMargin * scale);

        layout = (LinearLayout) findViewById(IdRes.dataParent);
        layout.setLayoutParams(detailParams);

        // set log icon layout params
        LinearLayout.LayoutParams logIconParams = new LinearLayout.LayoutParams((int) (iconWidth * scale),
                (int) (iconHeight * scale));
        logIconParams.leftMargin = (int) (innerSideMargin * scale);
        logIconParams.rightMargin = (int) (innerSideMargin * scale);
        img = (ImageView)findViewById(IdRes.logIcon);
        img.setLayoutParams(logIconParams);

        // last unlock log text
        unlockLogText = (TextView) findViewById(IdRes.lastLogText);
        unlockLogText.setTypeface(regularTypeface);
        // Scaled with scale rather than getTextScale, unlike the other texts in this row.
        unlockLogText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);

        // set button size
        FrameLayout.LayoutParams touchAreaParams = new FrameLayout.LayoutParams((int) (timeWidth * scale),
                (int) (timeHeight * scale));
        // The touch area is anchored to the right edge and sized timeWidth by timeHeight scaled,
        // for example 210 by 180 px at scale 1.5.
        touchAreaParams.gravity = Gravity.RIGHT;
        touchAreaParams.topMargin = (int) (timeTopMargin * scale);

        // toggle touch area
        LinearLayout lockToggleParent = (LinearLayout) findViewById(IdRes.lvl);
        lockToggleParent.setLayoutParams(touchAreaParams);
        lockToggleParent.setOnClickListener(new DoorLockToggleListener(this));
    }

    /**
     * Hides both spinners. Both callers show one right afterwards, so exactly one stays visible.
     */
    private void hideProgress() {
        shortcutProgress.setVisibility(View.GONE);
        normalProgress.setVisibility(View.GONE);
    }

    private void showSecondProgress() {
        hideProgress();
        normalProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Requires doorLock to be bound and state to be non-null; "112" locks and any other value
     * unlocks. The timeout is posted first, and any later scheduleRefresh call removes it. This
     * class hides the overlay only in initViews.
     */
    public final void performAction(String state) {
        startTimeout();
        overlay.setVisibility(View.VISIBLE);
        if (state.equals("112")) {
            doorLock.lock(new DoorLockLockCallback(this, taskManager, doorLock));
        } else {
            doorLock.unlock(new DoorLockUnlockCallback(this, taskManager, doorLock));
        }
    }

    public final void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    /**
     * Switches the spinner at once, but the locked icon picks up the new mode only on the next
     * updateView.
     */
    public final void setMode(String mode) {
        this.mode = mode;
        if (this.mode.equals("shortcut")) {
            hideProgress();
            shortcutProgress.setVisibility(View.VISIBLE);
        } else {
            showSecondProgress();
        }
    }

    /**
     * A null component is ignored and the current lock stays bound. A component that is not a
     * DoorLock throws ClassCastException at the cast.
     */
    public final void setComponent(Component component) {
        if (component != null) {
            doorLock = (DoorLock) component;
            doorLock.registerListener(this);
            updateView();
        }
    }

    /**
     * Does nothing while no lock is bound. Otherwise it rewrites the toggle and every text from
     * the lock's current state and then invalidates.
     */
    final void updateView() {
        if (doorLock != null) {

            // update toggle status
            if (doorLock.isLocked()) {
                // Checked mirrors locked. requestToggle maps checked to "112", which performAction
                // treats as a lock request.
                lockToggle.setChecked(true);
                updateLockIcon(true);
            } else {
                lockToggle.setChecked(false);
                updateLockIcon(false);
            }

            // Only the first log entry is shown, as a relative time with minute resolution. It
            // switches to an absolute date once the time is more than two days old, abbreviated,
            // and an empty log shows the no-unlock string instead.
            ArrayList<String> unlockLog = doorLock.getUnlockLog();

            if (unlockLog.size() <= 0) {
                unlockLogText.setText(com.dorlelia.bagon.ResourceIds.StringIds.noUnlockLog);
            } else {
                unlockLogText.setText(getResources().getString(com.dorlelia.bagon.ResourceIds.StringIds.lastUnlocked) + " "
                        + DateUtils.getRelativeDateTimeString(context, getTime(unlockLog.get(0)), DateUtils.MINUTE_IN_MILLIS,
                                DateUtils.DAY_IN_MILLIS * 2, DateUtils.FORMAT_ABBREV_ALL));
            }
            // DeviceStrings maps the lock's target class to a display name, followed by ". " so
            // the description text reads on after it.
            typeText.setText(DeviceStrings.getDeviceTypeName(getContext(), doorLock.getTargetClass()) + ". ");
            descriptionText.setText(doorLock.getDescription());
            serialText.setText(doorLock.getSerial());
            this.invalidate();
        }
    }

    /**
     * Parses a fixed-position stamp: characters 0-3 are the year, 4-5 the month, 6-7 the day,
     * character 8 is skipped, 9-10 the hour, 11-12 the minute and 13-14 the second. Strings
     * shorter than 15 characters throw StringIndexOutOfBoundsException, and non-digits throw
     * NumberFormatException.
     */
    private long getTime(String dateString) {
        int year = Integer.parseInt(dateString.substring(0, 4));
        int month = Integer.parseInt(dateString.substring(4, 6));
        int date = Integer.parseInt(dateString.substring(6, 8));
        int hour = Integer.parseInt(dateString.substring(9, 11));
        int min = Integer.parseInt(dateString.substring(11, 13));
        int sec = Integer.parseInt(dateString.substring(13, 15));

        // GregorianCalendar months are zero-based, hence month - 1. The fields are read in the
        // default time zone.
        GregorianCalendar gc = new GregorianCalendar(year, month - 1, date, hour, min, sec);
        long milli = gc.getTimeInMillis();
        // The default zone's offset at that instant is then added, for example 3,600,000 ms for a
        // zone one hour ahead of UTC.
        milli += TimeZone.getDefault().getOffset(milli);

        return milli;
    }

    /**
     * Only the locked state has a shortcut variant; the unlocked state uses one drawable in every
     * mode.
     */
    private void updateLockIcon(boolean lock) {
        Drawable drawable;
        if (lock) {
            if (mode.equals("shortcut")) {
                drawable = getResources().getDrawable(com.dorlelia.bagon.ResourceIds.DrawableIds.lockedShortcut);
            } else {
                drawable = getResources().getDrawable(com.dorlelia.bagon.ResourceIds.DrawableIds.locked);
            }
        } else {
            drawable = getResources().getDrawable(com.dorlelia.bagon.ResourceIds.DrawableIds.unlocked);
        }

        // Bounds are the drawable's intrinsic size times scale, so a 40 px wide drawable at scale
        // 1.5 becomes 60 px wide.
        drawable.setBounds(new Rect(0, 0, (int)(drawable.getIntrinsicWidth() * scale),
                (int)(drawable.getIntrinsicHeight() * scale)));
        lockToggle.setBackgroundDrawable(drawable);
    }

    /**
     * Removes the pending timeout and posts a refresh after startCode, 100 ms, so any lock event
     * or start/stop callback ends the 10 s timeout. Earlier refresh messages are not removed, so
     * close events can each post one.
     */
    final void scheduleRefresh() {
        handler.removeMessages(timeoutMessage);
        handler.sendEmptyMessageDelayed(refreshMessage, startCode);
    }

    /**
     * Removing first keeps at most one timeout pending and restarts the 10 s window on every call.
     */
    final void startTimeout() {
        handler.removeMessages(timeoutMessage);
        handler.sendEmptyMessageDelayed(timeoutMessage, timeoutMillis);
    }

    // implements EventCallback
    @Override
    public final void poll() {
    }

    // implements EventCallback
    @Override
    public final void onStart() {
        // Start, stop and event callbacks all go through scheduleRefresh rather than calling
        // updateView directly.
        scheduleRefresh();
    }

    // implements EventCallback
    @Override
    public final void onStop() {
        scheduleRefresh();
    }

    // implements EventCallback
    @Override
    public final void onEvent(DoorLock lock) {
        scheduleRefresh();
    }

    // implements Releasable
    @Override
    public final void release() {
        // After release, updateView does nothing, while performAction would throw because doorLock
        // is null.
        if (doorLock != null) {
            doorLock.unregisterListener(this);
        }
        doorLock = null;
        if (taskManager != null) {
            // taskManager is shared with every lock and unlock callback this row created, and
            // cancelAll is called on it here.
            taskManager.cancelAll();
        }
    }
    // implements VisibilityListener
    @Override
    public final void hide() {
        // Swaps the interactive toggle and its touch area for the static icon, so the row no
        // longer has a control that starts a lock action.
        lockToggle.setVisibility(View.GONE);
        ((ImageView) findViewById(IdRes.toggle_icon)).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(IdRes.lvl)).setVisibility(View.GONE);
    }

    // implements VisibilityListener
    @Override
    public final void show() {
        // Makes the info and log rows INVISIBLE, which keeps their space so the row height does
        // not change.
        LinearLayout invisible = (LinearLayout)findViewById(IdRes.infoParent);
        LinearLayout logParent = (LinearLayout)findViewById(IdRes.logParent);

        invisible.setVisibility(View.INVISIBLE);
        logParent.setVisibility(View.INVISIBLE);
    }
}
