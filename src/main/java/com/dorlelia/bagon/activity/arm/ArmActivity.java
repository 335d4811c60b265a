/*
 * Builds the security panel and switches between disarmed, armed-away and armed-stay by activating
 * or deactivating two scenes. onCreate inflates the layout, sizes each view by multiplying pixel
 * constants by density, and attaches click and touch listeners. When the base class reports an
 * update, showUpdateComplete raises a blocking overlay and subscribes to the scene service; once
 * that service is loaded, showActiveArmMode finds the two scenes and paints one of the three
 * modes. A mode change goes through updateHighlight and confirmModeChange, which ask for the
 * access code until one is accepted; runModeAction then sends the scene requests and repaints.
 * onPause drops the accepted code and onDestroy unsubscribes.
 */
package com.dorlelia.bagon.activity.arm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.activity.doorlock.DoorLockAccessCodeInputActivity;
import com.dorlelia.bagon.customview.FitTextView;
import com.dorlelia.bagon.customview.ItemsListener;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.util.DeviceHelper;

import java.util.ArrayList;
import android.app.Activity;

/**
 * ArmActivity - security system arm/disarm panel.
 *
 * <p>Three modes, shown as buttons:</p>
 * <ul>
 *   <li><b>Disarm</b> - active when neither arm scene is active.</li>
 *   <li><b>Arm Away</b> - active when {@code armAwayItem} is active.</li>
 *   <li><b>Arm Stay</b> - active when {@code armStayItem} is active.</li>
 * </ul>
 *
 * <p>Changing the mode first launches {@link DoorLockAccessCodeInputActivity};
 * once the access code was accepted, further changes apply directly until the
 * activity is paused.</p>
 */
public class ArmActivity extends CloudClientActivity implements ItemsListener, SceneListener {

    // -- Layout constants --
    private final float PX_SHADOW_ROW_SIZE = 260.0f;
    /**
     * Every PX_ value is a layout size that is multiplied by density where it is used; for
     * example, at density 2.0 the 192 used for the mode buttons gives 384 px per side.
     */
    private final float PX_MARGIN_TOP_SECOND = 192.0f;
    private final float PX_TEXT_LONGTEXT = 130.0f;
    private final float PX_MARGIN_DEFAULT = 20.0f;
    private final float PX_MARGIN_RIGHT = 30.0f;
    private final float PX_PADDING_RIGHT = 30.0f;
    private final float PX_ZOOM_RIGHT_TOP_MARGIN = 55.0f;
    private final float PX_ZOOM_ITEM_WIDTH = 30.0f;
    private final float PX_ICON_TOP_MARGIN = 18.0f;
    private final float PX_ICON_RIGHT_MARGIN = 32.0f;
    private final float PX_TITLE_TOP_MARGIN = 42.0f;
    private final float PX_MARGIN_NEGATIVE = 620.0f;
    private final float PX_MARGIN_NEGATIVE_RIGHT = -10.0f;
    private final float PX_MARGIN_RIGHT_BOX_MARGIN = 50.0f;
    private final float PX_MARGIN_TOP_LARGE = 200.0f;
    private final float PX_MARGIN_TOP_SMALL = 10.0f;
    /**
     * -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so views given this width fill their
     * parent.
     */
    private final int VALUE_MATCH_PARENT = -1;

    /** Pink active text/icon color (#e66494). */
    private final int COLOR_ITEM_ACTIVE = Color.parseColor("#e66494");
    /** Grey inactive text/icon color (#505050). */
    private final int COLOR_ITEM_INACTIVE = Color.parseColor("#505050");

    /** Mode title text size in pixels. */
    private final float TEXT_SIZE_LARGE = 35.0f;
    /** Top margin of the mode titles in pixels. */
    private final float MARGIN_TOP_LARGE = 110.0f;

    // -- State --
    private View rootView;
    /**
     * Overlay supplied by the base activity; showUpdateComplete shows it to block touches and
     * showActiveArmMode hides it again.
     */
    private LinearLayout overlayLayout;
    /**
     * Arrow image of the popup panel; only its size and left offset are set here.
     */
    private ImageView popupArrow;

    /** The "Arm Away" scene, once found. */
    Scene armAwayItem = null;

    /** The "Arm Stay" scene, once found. */
    Scene armStayItem = null;

    /** The scene source listened to for arm-state changes. */
    SceneManager armStateSource;

    /**
     * Current UI arm mode:
     * <ul>
     *   <li>0 - disarmed</li>
     *   <li>1 - armed away</li>
     *   <li>2 - armed stay</li>
     * </ul>
     */
    int armMode;

    /** Popup panel; hidden by default. */
    LinearLayout confirmPanel;

    /** True once the access code was accepted; reset on pause. */
    boolean authPending = false;

    /** Requested mode, also used as the request code for the access-code screen. */
    int requestCode;

    /** Row tint while a row is pressed. */
    final int highlightColor = darkColor;

    /** Retry runnable posted when the scene source is not yet loaded. */
    private final Runnable xRunnable = new PollCompletionRunnable(this);

    /** Asks for the access code before changing the mode, unless it was already accepted. */
    static void confirmModeChange(ArmActivity activity) {
        // Until a code has been accepted, the requested mode travels as the request code, so
        // onActivityResult gets it back as its own parameter.
        if (!activity.authPending) {
            activity.startActivityForResult(new Intent(activity, DoorLockAccessCodeInputActivity.class),
                    activity.requestCode);
        } else {
            // Once a code has been accepted since the last pause, the mode is applied at once
            // without showing the code screen.
            activity.runModeAction(activity.requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout.LayoutParams titleWrapLp;
        LinearLayout.LayoutParams rowTextTopLp;
        LinearLayout.LayoutParams zoomRightTopLp;
        LinearLayout.LayoutParams modeButtonLp;
        LinearLayout.LayoutParams shadowLp;
        LinearLayout.LayoutParams confirmPanelLp;
        FrameLayout.LayoutParams rowMarginLp;
        LinearLayout.LayoutParams rowTextLp;
        LinearLayout.LayoutParams rowIconLp;
        LinearLayout.LayoutParams rowTitleLp;

        // Inflated without a parent, so the root's XML layout attributes are ignored; the child
        // views get their sizes in code further down.
        rootView = LayoutInflater.from(this).inflate(R.layout.arm_main_scene, null);
        // The overlay is moved to the top and made clickable, so while it is visible it takes the
        // touches meant for the panel beneath it.
        overlayLayout = getOverlayLayout();
        overlayLayout.bringToFront();
        overlayLayout.setClickable(true);

        // Places the panel under the SECURITY menu category; the returned object takes the screen
        // title.
        attachContent(rootView, MenuCategory.SECURITY, false).setTitle(R.string.arm_name);

        // Arm rows
        rowMarginLp = new FrameLayout.LayoutParams(
                VALUE_MATCH_PARENT, (int) (PX_TEXT_LONGTEXT * density));

        // -- Row structure --
        rowTextLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both rows' second labels share this object, with a 30 × density left gap from the
        // preceding view.
        rowTextLp.leftMargin = (int) (PX_MARGIN_RIGHT * density);

        // The row indicators are 18 × 32 scaled by density, for example 36 × 64 px at density 2.0,
        // and sit 30 × density to the right of the preceding view.
        rowIconLp = new LinearLayout.LayoutParams(
                (int) (PX_ICON_TOP_MARGIN * density),
                (int) (PX_ICON_RIGHT_MARGIN * density));
        rowIconLp.leftMargin = (int) (PX_MARGIN_RIGHT * density);

        shadowLp = new LinearLayout.LayoutParams(
                VALUE_MATCH_PARENT, (int) (PX_SHADOW_ROW_SIZE * density));

        // The shadow frame spans the full width and is 260 × density tall, for example 520 px at
        // density 2.0.
        FrameLayout innerLayout = (FrameLayout) rootView.findViewById(R.id.arm_scene_shadow);
        innerLayout.setLayoutParams(shadowLp);

        // Square mode buttons with 10 × density on each side; all three buttons share this one
        // params object, so any later change to it would reach all of them.
        modeButtonLp = new LinearLayout.LayoutParams(
                (int) (PX_MARGIN_TOP_SECOND * density),
                (int) (PX_MARGIN_TOP_SECOND * density));
        modeButtonLp.leftMargin = (int) (PX_MARGIN_TOP_SMALL * density);
        modeButtonLp.rightMargin = (int) (PX_MARGIN_TOP_SMALL * density);

        LinearLayout modeBtnArm = (LinearLayout) rootView.findViewById(R.id.arm_arm);
        LinearLayout modeBtnDisarm = (LinearLayout) rootView.findViewById(R.id.arm_disarm);
        LinearLayout modeBtnStay = (LinearLayout) rootView.findViewById(R.id.arm_stay);
        modeBtnArm.setLayoutParams(modeButtonLp);
        modeBtnDisarm.setLayoutParams(modeButtonLp);
        modeBtnStay.setLayoutParams(modeButtonLp);

        // -- Mode title text --
        rowTitleLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Pushes each mode title 110 × density below the top of its button.
        rowTitleLp.topMargin = (int) (MARGIN_TOP_LARGE * density);

        FitTextView modeTitleArm = (FitTextView) rootView.findViewById(R.id.name_text_arm);
        FitTextView modeTitleDisarm = (FitTextView) rootView.findViewById(R.id.name_text_disarm);
        FitTextView modeTitleStay = (FitTextView) rootView.findViewById(R.id.name_text_stay);

        modeTitleArm.setLayoutParams(rowTitleLp);
        modeTitleDisarm.setLayoutParams(rowTitleLp);
        modeTitleStay.setLayoutParams(rowTitleLp);

        modeTitleArm.setFit(true);
        modeTitleDisarm.setFit(true);
        modeTitleStay.setFit(true);

        modeTitleArm.setTypeface(regularFont);
        modeTitleDisarm.setTypeface(regularFont);
        modeTitleStay.setTypeface(regularFont);

        // The size is given in raw pixels and truncated to int first, so 35 × 1.5 = 52.5 becomes
        // 52 px.
        modeTitleArm.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (TEXT_SIZE_LARGE * density));
        modeTitleDisarm.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (TEXT_SIZE_LARGE * density));
        modeTitleStay.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (TEXT_SIZE_LARGE * density));

        LinearLayout rowArm = (LinearLayout) rootView.findViewById(R.id.arm_scene_arm);
        LinearLayout rowStay = (LinearLayout) rootView.findViewById(R.id.arm_scene_stay);
        // Both arm rows get the full width and a height of 130 × density, with content centred
        // vertically and 20 × density of side padding.
        rowArm.setLayoutParams(rowMarginLp);
        rowStay.setLayoutParams(rowMarginLp);
        rowArm.setGravity(Gravity.CENTER_VERTICAL);
        rowStay.setGravity(Gravity.CENTER_VERTICAL);
        rowArm.setPadding(
                (int) (PX_MARGIN_DEFAULT * density), 0,
                (int) (PX_MARGIN_DEFAULT * density), 0);
        rowStay.setPadding(
                (int) (PX_MARGIN_DEFAULT * density), 0,
                (int) (PX_MARGIN_DEFAULT * density), 0);
        rowArm.setOnTouchListener(new ArmAwayTouchListener(this));
        rowArm.setOnClickListener(new ArmSceneDetailListener(this));
        rowStay.setOnTouchListener(new HighlightTouchListener(this));
        rowStay.setOnClickListener(new OpenSceneTriggerClickListener(this));

        // -- Row labels --
        TextView zoomMainArm = (TextView) rootView.findViewById(R.id.arm_zoom);
        TextView zoomMainStay = (TextView) rootView.findViewById(R.id.arm_stay_zoom);
        zoomMainArm.setTypeface(regularFont);
        zoomMainStay.setTypeface(regularFont);
        // Unlike the mode titles, these sizes keep the fractional part of 55 × density.
        zoomMainArm.setTextSize(TypedValue.COMPLEX_UNIT_PX, PX_ZOOM_RIGHT_TOP_MARGIN * density);
        zoomMainStay.setTextSize(TypedValue.COMPLEX_UNIT_PX, PX_ZOOM_RIGHT_TOP_MARGIN * density);

        // Second label of each row
        TextView checkMarkArm = (TextView) rootView.findViewById(R.id.arm_checkmark);
        TextView checkMarkStay = (TextView) rootView.findViewById(R.id.arm_stay_checkmark);
        checkMarkArm.setTypeface(regularFont);
        checkMarkStay.setTypeface(regularFont);
        checkMarkArm.setTextSize(TypedValue.COMPLEX_UNIT_PX, PX_ZOOM_RIGHT_TOP_MARGIN * density);
        checkMarkStay.setTextSize(TypedValue.COMPLEX_UNIT_PX, PX_ZOOM_RIGHT_TOP_MARGIN * density);
        checkMarkArm.setLayoutParams(rowTextLp);
        checkMarkStay.setLayoutParams(rowTextLp);

        // -- Row icon backgrounds --
        TextView ckDisarm = (TextView) rootView.findViewById(R.id.arm_check_disarm);
        TextView ckStay = (TextView) rootView.findViewById(R.id.arm_check_stay);
        // Both indicators start with the unselected background; showArmAwayMode and
        // showArmStayMode later give one of them home_type_pressed.
        ckDisarm.setBackgroundResource(R.drawable.home_shadow_selected);
        ckStay.setBackgroundResource(R.drawable.home_shadow_selected);
        ckDisarm.setLayoutParams(rowIconLp);
        ckStay.setLayoutParams(rowIconLp);

        ((LinearLayout) rootView.findViewById(R.id.arm_arm))
                .setOnClickListener(new SelectModeOneClickListener(this));
        ((LinearLayout) rootView.findViewById(R.id.arm_stay))
                .setOnClickListener(new SelectModeTwoClickListener(this));
        ((LinearLayout) rootView.findViewById(R.id.arm_disarm))
                .setOnClickListener(new SelectModeZeroClickListener(this));

        // Popup panel (hidden initially)
        confirmPanel = (LinearLayout) rootView.findViewById(R.id.arm_box_background_then_disarm);
        // The popup starts hidden, and each showActiveArmMode call hides it again; bringToFront
        // and setClickable keep it above the rows and stop touches from passing through it.
        confirmPanel.setVisibility(View.GONE);
        confirmPanel.setGravity(Gravity.CENTER); // center
        confirmPanel.bringToFront();
        confirmPanel.setClickable(true);
        // The popup row is 620 × 130 scaled by density, with a top margin of 30 × density.
        confirmPanelLp = new LinearLayout.LayoutParams(
                (int) (PX_MARGIN_NEGATIVE * density),
                (int) (PX_TEXT_LONGTEXT * density));
        confirmPanelLp.topMargin = (int) (PX_MARGIN_RIGHT * density);
        // A negative right margin lets the row extend past its parent's right edge, for example
        // -10 × 2.0 = -20 px.
        confirmPanelLp.rightMargin = (int) (PX_MARGIN_NEGATIVE_RIGHT * density);

        LinearLayout confirmRow = (LinearLayout) rootView.findViewById(R.id.popup);
        confirmRow.setLayoutParams(confirmPanelLp);
        // Padding is 20 × density on the left and 30 × density on the right.
        confirmRow.setPadding((int) (PX_MARGIN_DEFAULT * density), 0,
                (int) (PX_MARGIN_RIGHT * density), 0);
        confirmRow.setBackgroundResource(R.drawable.popup_background);
        confirmRow.setOnClickListener(new OpenSecurityLogClickListener(this));
        confirmRow.setOnTouchListener(new ArmButtonTouchListener(this));

        // Popup content: icon and text
        confirmRow = (LinearLayout) rootView.findViewById(R.id.arm_box_background_then_disarm_desc);
        // confirmRow now refers to the popup's inner description row, whose icon and text are
        // centred vertically.
        confirmRow.setGravity(Gravity.CENTER_VERTICAL);

        // The popup icon is 32 × 42 scaled by density.
        zoomRightTopLp = new LinearLayout.LayoutParams(
                (int) (PX_ICON_RIGHT_MARGIN * density),
                (int) (PX_TITLE_TOP_MARGIN * density));
        ((ImageView) rootView.findViewById(R.id.arm_box_background_then_disarm_desc_ic))
                .setLayoutParams(zoomRightTopLp);

        rowTextTopLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rowTextTopLp.leftMargin = (int) (PX_MARGIN_RIGHT * density);

        TextView descText = (TextView) rootView.findViewById(R.id.arm_box_background_then_disarm_desc_text);
        // The popup text uses a fixed size of 50 × density pixels instead of one of the constants.
        descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50.0f * density);
        descText.setTypeface(regularFont);
        descText.setLayoutParams(rowTextTopLp);

        titleWrapLp = new LinearLayout.LayoutParams(
                (int) (PX_ICON_TOP_MARGIN * density),
                (int) (PX_ICON_RIGHT_MARGIN * density));
        // Places the popup arrow 200 × density from the left; its size is 18 × 32 scaled by
        // density.
        titleWrapLp.leftMargin = (int) (PX_MARGIN_TOP_LARGE * density);

        popupArrow = (ImageView) rootView.findViewById(R.id.popup_arrow);
        popupArrow.setLayoutParams(titleWrapLp);
    }

    /** Marks the requested mode's button as pressed and asks for the access code. */
    final void updateHighlight() {
        // The array order makes requestCode 0, 1 and 2 select the disarm, away and stay buttons,
        // the same numbering as armMode; any other value throws ArrayIndexOutOfBoundsException.
        int[] buttons = {R.id.arm_disarm, R.id.arm_arm, R.id.arm_stay};
        // The pressed background stays until one of the show methods rewrites all three button
        // backgrounds.
        rootView.findViewById(buttons[requestCode]).setBackgroundResource(R.drawable.home_type_pressed);
        confirmModeChange(this);
    }

    // -- Lifecycle --

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag means the first mode change after coming back to this screen asks for
        // the access code again.
        authPending = false;
    }

    @Override
    public void onDestroy() {
        // armStateSource stays null until showUpdateComplete has run, so the listener is removed
        // only if it was added.
        if (armStateSource != null) {
            // Removing the listener and dropping the reference stop scene callbacks from reaching
            // a destroyed activity.
            armStateSource.removeListener(this);
            armStateSource = null;
        }
        super.onDestroy();
    }

    // -- Arm-away mode --

    /** armMode = 1: Arm Away is active. */
    private void showArmAwayMode() {
        // Each show method writes all twelve mode-dependent views, so the result never depends on
        // which mode was shown before.
        armMode = 1;

        LinearLayout modeBtnArm = (LinearLayout) rootView.findViewById(R.id.arm_arm);
        LinearLayout modeBtnDisarm = (LinearLayout) rootView.findViewById(R.id.arm_disarm);
        LinearLayout modeBtnStay = (LinearLayout) rootView.findViewById(R.id.arm_stay);

        // Only the away button gets its selected background; the other two are reset to normal.
        modeBtnArm.setBackgroundResource(R.drawable.arm_away_selected);
        modeBtnDisarm.setBackgroundResource(R.drawable.arm_disarm_normal);
        modeBtnStay.setBackgroundResource(R.drawable.arm_stay_normal);

        TextView zoomMainArm = (TextView) rootView.findViewById(R.id.arm_zoom);
        TextView zoomMainStay = (TextView) rootView.findViewById(R.id.arm_stay_zoom);
        // In this mode the away row's main label is grey and the stay row's is white, the opposite
        // of showArmStayMode.
        zoomMainArm.setTextColor(COLOR_ITEM_INACTIVE);
        zoomMainStay.setTextColor(Color.WHITE);

        TextView checkMarkArm = (TextView) rootView.findViewById(R.id.arm_checkmark);
        TextView checkMarkStay = (TextView) rootView.findViewById(R.id.arm_stay_checkmark);
        checkMarkArm.setTextColor(COLOR_ITEM_INACTIVE);
        checkMarkStay.setTextColor(COLOR_ITEM_ACTIVE);

        TextView ckDisarm = (TextView) rootView.findViewById(R.id.arm_check_disarm);
        TextView ckStay = (TextView) rootView.findViewById(R.id.arm_check_stay);
        // ckDisarm gets the pressed background in this mode and ckStay the unselected one;
        // showArmStayMode swaps them.
        ckDisarm.setBackgroundResource(R.drawable.home_type_pressed);
        ckStay.setBackgroundResource(R.drawable.home_shadow_selected);

        TextView rowTitleArm = (TextView) rootView.findViewById(R.id.name_text_arm);
        TextView rowTitleDisarm = (TextView) rootView.findViewById(R.id.name_text_disarm);
        TextView rowTitleStay = (TextView) rootView.findViewById(R.id.name_text_stay);
        // Only the away title is white; the other two use the inactive grey.
        rowTitleArm.setTextColor(Color.WHITE);
        rowTitleDisarm.setTextColor(COLOR_ITEM_INACTIVE);
        rowTitleStay.setTextColor(COLOR_ITEM_INACTIVE);
    }

    // -- Arm-stay mode --

    /** armMode = 2: Arm Stay is active. */
    private void showArmStayMode() {
        // Stay mode mirrors showArmAwayMode, with the row colours and the indicators swapped.
        armMode = 2;

        LinearLayout modeBtnArm = (LinearLayout) rootView.findViewById(R.id.arm_arm);
        LinearLayout modeBtnDisarm = (LinearLayout) rootView.findViewById(R.id.arm_disarm);
        LinearLayout modeBtnStay = (LinearLayout) rootView.findViewById(R.id.arm_stay);

        modeBtnArm.setBackgroundResource(R.drawable.arm_away_normal);
        modeBtnDisarm.setBackgroundResource(R.drawable.arm_disarm_normal);
        modeBtnStay.setBackgroundResource(R.drawable.arm_stay_selected);

        TextView zoomMainArm = (TextView) rootView.findViewById(R.id.arm_zoom);
        TextView zoomMainStay = (TextView) rootView.findViewById(R.id.arm_stay_zoom);
        zoomMainArm.setTextColor(Color.WHITE);
        zoomMainStay.setTextColor(COLOR_ITEM_INACTIVE);

        TextView checkMarkArm = (TextView) rootView.findViewById(R.id.arm_checkmark);
        TextView checkMarkStay = (TextView) rootView.findViewById(R.id.arm_stay_checkmark);
        checkMarkArm.setTextColor(COLOR_ITEM_ACTIVE);
        checkMarkStay.setTextColor(COLOR_ITEM_INACTIVE);

        TextView ckDisarm = (TextView) rootView.findViewById(R.id.arm_check_disarm);
        TextView ckStay = (TextView) rootView.findViewById(R.id.arm_check_stay);
        ckDisarm.setBackgroundResource(R.drawable.home_shadow_selected);
        ckStay.setBackgroundResource(R.drawable.home_type_pressed);

        TextView rowTitleArm = (TextView) rootView.findViewById(R.id.name_text_arm);
        TextView rowTitleDisarm = (TextView) rootView.findViewById(R.id.name_text_disarm);
        TextView rowTitleStay = (TextView) rootView.findViewById(R.id.name_text_stay);
        rowTitleArm.setTextColor(COLOR_ITEM_INACTIVE);
        rowTitleDisarm.setTextColor(COLOR_ITEM_INACTIVE);
        rowTitleStay.setTextColor(Color.WHITE);
    }

    // -- Disarm mode --

    /** armMode = 0: disarmed. */
    private void showDisarmedMode() {
        // In disarmed mode both rows get the same look: white main labels, pink second labels and
        // unselected indicators.
        armMode = 0;

        LinearLayout modeBtnArm = (LinearLayout) rootView.findViewById(R.id.arm_arm);
        LinearLayout modeBtnDisarm = (LinearLayout) rootView.findViewById(R.id.arm_disarm);
        LinearLayout modeBtnStay = (LinearLayout) rootView.findViewById(R.id.arm_stay);

        modeBtnArm.setBackgroundResource(R.drawable.arm_away_normal);
        modeBtnDisarm.setBackgroundResource(R.drawable.arm_disarm_selected);
        modeBtnStay.setBackgroundResource(R.drawable.arm_stay_normal);

        TextView zoomMainArm = (TextView) rootView.findViewById(R.id.arm_zoom);
        TextView zoomMainStay = (TextView) rootView.findViewById(R.id.arm_stay_zoom);
        zoomMainArm.setTextColor(Color.WHITE);
        zoomMainStay.setTextColor(Color.WHITE);

        TextView checkMarkArm = (TextView) rootView.findViewById(R.id.arm_checkmark);
        TextView checkMarkStay = (TextView) rootView.findViewById(R.id.arm_stay_checkmark);
        checkMarkArm.setTextColor(COLOR_ITEM_ACTIVE);
        checkMarkStay.setTextColor(COLOR_ITEM_ACTIVE);

        TextView ckDisarm = (TextView) rootView.findViewById(R.id.arm_check_disarm);
        TextView ckStay = (TextView) rootView.findViewById(R.id.arm_check_stay);
        ckDisarm.setBackgroundResource(R.drawable.home_shadow_selected);
        ckStay.setBackgroundResource(R.drawable.home_shadow_selected);

        TextView rowTitleArm = (TextView) rootView.findViewById(R.id.name_text_arm);
        TextView rowTitleDisarm = (TextView) rootView.findViewById(R.id.name_text_disarm);
        TextView rowTitleStay = (TextView) rootView.findViewById(R.id.name_text_stay);
        rowTitleArm.setTextColor(COLOR_ITEM_INACTIVE);
        rowTitleDisarm.setTextColor(Color.WHITE);
        rowTitleStay.setTextColor(COLOR_ITEM_INACTIVE);
    }

    // -- Scene activation --

    /** Dispatch a scene activation based on {@code mode}. */
    private void runModeAction(int mode) {
        // Scenes are found by showActiveArmMode; a scene that was not found is skipped here.
        switch (mode) {
            // Disarm deactivates each arm scene that was found and is enabled, then shows the
            // disarmed mode even when neither scene exists.
            case 0:
                if (armAwayItem != null && armAwayItem.isEnabled()) {
                    armAwayItem.deactivate(new Task(serviceConnector, null));
                }
                if (armStayItem != null && armStayItem.isEnabled()) {
                    armStayItem.deactivate(new Task(serviceConnector, null));
                }
                showDisarmedMode();
                break;

            // When the away scene was not found, this case does nothing, not even a repaint.
            case 1:
                if (armAwayItem == null) {
                    break;
                }
                // The stay scene is deactivated before away is activated, so the two scenes are
                // not left enabled together.
                if (armStayItem != null && armStayItem.isEnabled()) {
                    armStayItem.deactivate(new Task(serviceConnector, null));
                }
                // Each request in this method is sent through serviceConnector, with null as the
                // second Task argument.
                armAwayItem.activate(new Task(serviceConnector, null));
                // The screen is repainted right after the request is sent, without waiting for the
                // scene to report a change.
                showArmAwayMode();
                break;

            // Mirror of case 1 with the two scenes exchanged.
            case 2:
                if (armStayItem == null) {
                    break;
                }
                if (armAwayItem != null && armAwayItem.isEnabled()) {
                    armAwayItem.deactivate(new Task(serviceConnector, null));
                }
                armStayItem.activate(new Task(serviceConnector, null));
                showArmStayMode();
                break;

            // Any other mode changes nothing.
            default:
                break;
        }
    }

    // -- Access-code result --

    /** Called after {@link DoorLockAccessCodeInputActivity} returns. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK applies the change; on any other result the flag and the screen stay as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            authPending = true;
            // This requestCode is the parameter, i.e. the value given to startActivityForResult in
            // confirmModeChange, not the field of the same name.
            runModeAction(requestCode);
        }
    }

    // -- Scene state --

    /**
     * Hides the overlays, picks up the "Arm Away" and "Arm Stay" scenes and
     * shows the mode that is currently active.
     */
    final void showActiveArmMode() {
        // The popup and the blocking overlay are hidden first, so the panel becomes usable as soon
        // as the mode is known.
        confirmPanel.setVisibility(View.GONE);
        overlayLayout.setVisibility(View.GONE);

        // The fields are not cleared before the scan, so a scene found on an earlier call stays
        // set when no match turns up now; if several scenes share a serial, the last one in the
        // list wins.
        ArrayList<Scene> scenes = device.getSceneService().getScenes();
        for (Scene scene : scenes) {
            // Only editable scenes are considered.
            if (!scene.isEditable()) {
                continue;
            }
            // The serial must match these strings exactly, letter case included.
            if (scene.getSerial().equals("Arm Away")) {
                armAwayItem = scene;
            } else if (scene.getSerial().equals("Arm Stay")) {
                armStayItem = scene;
            }
        }

        // Away is checked first, so when both scenes are enabled the away mode is shown; when
        // neither is found or enabled, the panel shows disarmed.
        if (armAwayItem != null && armAwayItem.isEnabled()) {
            showArmAwayMode();
        } else if (armStayItem != null && armStayItem.isEnabled()) {
            showArmStayMode();
        } else {
            showDisarmedMode();
        }
    }

    // -- CloudClientActivity overrides --

    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
        // The overlay goes back on top and becomes visible, so no mode can be picked until the
        // scene state has been read.
        overlayLayout.bringToFront();
        // 0 is View.VISIBLE; the overlay blocks input until showActiveArmMode hides it.
        overlayLayout.setVisibility(View.VISIBLE);

        // Registers this activity for scene callbacks; onDestroy uses the same reference to
        // unregister.
        armStateSource = device.getSceneService();
        armStateSource.addListener(this);
        // When the scene list is not yet loaded, xRunnable is posted on the base handler to run
        // 1000 ms later; otherwise the mode is shown at once.
        if (!armStateSource.isLoaded()) {
            getHandler().postDelayed(xRunnable, 1000L);
        } else {
            showActiveArmMode();
        }
    }

    @Override
    public final void onRefresh() {
        // A refresh re-reads the scenes and repaints the mode from their current state.
        showActiveArmMode();
    }

    // -- SceneListener --

    @Override
    public final void onSceneAdded(Scene scene) {
        // Non-editable scenes never match in showActiveArmMode, so they need no refresh.
        if (scene.isEditable()) {
            showActiveArmMode();
        }
    }

    @Override
    public final void onSceneRemoved(Scene scene) {
    }

    // -- ItemsListener --

    @Override
    public final void onItemsReceived(ArrayList items) {
        // Stores the received items, joined by DeviceHelper.joinSkus, under the app setting key
        // ArmOrder.
        device.putAppSetting("ArmOrder", DeviceHelper.joinSkus(items));
    }
}
