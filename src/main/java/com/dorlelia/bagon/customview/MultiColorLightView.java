/*
 * Shows one multi-color light as a row with an LED switch, device texts, and a color panel that
 * expands the row to hold up to six color buttons, a clear button and a blink toggle. Click
 * listeners built in init hold this view, and selectColor, clearColor and toggleBlink send a color
 * and blink state to the device with a callback built on the TaskManager. While a color change is
 * pending the overlay panel is visible, which makes selectColor and clearColor ignore taps, and
 * scheduleTimeout arms a 10-second message that onFinished cancels through scheduleRefresh.
 * refresh redraws from the device and re-arms a 5-second auto-hide runnable; release stops
 * listening and cancels queued tasks and that runnable.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.device2.MultiColorLight;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device.listener.FinishCallback;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Locale;
import java.util.Set;

public class MultiColorLightView extends LinearLayout implements FinishCallback,
                VisibilityListener, Releasable {

        final String logTag = "bagon " + getClass().getSimpleName();

        private LayoutInflater inflater;
        private Typeface lightTypeface;
        private Typeface regularTypeface;

        Handler handler;
        /**
         * Constructed with this view's handler in init; release() calls cancelAll on it.
         */
        TaskManager controller;

        float scale;
        private final float baseHeight = 130;
        /**
         * Row height while the color panel is open: the 130-unit row plus the 160-unit color
         * panel, 580 px at scale 2.0.
         */
        private final float expandedHeight = 290;
        private final float margin = 20;
        private final float bottomOffset = -10;
        private final float nameTextSize = 55;
        private final float labelTextSize = 38;
        private final float collapsedHeight = 130;
        private final float maxTextWidth = 380;
        private final float switchWidth = 107;
        private final float switchHeight = 39;
        private final float progressSize = 135;
        /**
         * Message codes: refreshWhat is 101, timeoutWhat is 101 * 10 + 1 = 1011 and pollWhat is
         * 101 - 1 = 100, so all three differ.
         */
        private final int refreshWhat = 101;
        private final int timeoutWhat = refreshWhat * 10 + 1;
        
        private final int pollWhat = refreshWhat - 1;
        /**
         * Delay in ms, 10 s, between a color request and the timeout message.
         */
        private final int timeoutMs = 10000;
        
        private final float panelWidth = 140;
        private final float panelHeight = 120;
        private final float panelTopMargin = 30;
        /**
         * Delay in ms, 5 s, before hideRunnable runs; toggleColorPanel and refresh restart it.
         */
        private final int autoHideDelay = 5 * 1000;
        /**
         * Every post of this runnable is preceded by removeCallbacks on the same instance, so at
         * most one is pending.
         */
        final Runnable hideRunnable = new MultiColorLightHideTask(this);
        private final float colorPanelHeight = 160;
        private final float colorButtonSize = 95;
        private final float colorButtonSmall = 40;
        /**
         * Half a button, 47.5 units: the circle center inside each 95-unit button box and the
         * enlarged radius of the selected button, against 40 for the others.
         */
        private final float colorButtonOffset = colorButtonSize / 2;
        private final float leftOffset = 13;
        /**
         * Slot step of 95 - 15 = 80 units; with gap added, buttons are 87 units apart, less than
         * their 95-unit boxes.
         */
        private final float buttonStep = colorButtonSize - 15;
        private final float gap = 7;
        
        private final float ledWidth = 240;
        private final float ledHeight = 70;
        private final float ledLeftMargin = 200;

        private ProgressBar progressLight;
        private ProgressBar progressShortcut;
        private ProgressBar progressOther;

        FrameLayout colorPanel;
        private CircleBtnView colorButton1;
        private CircleBtnView colorButton2;
        private CircleBtnView colorButton3;
        private CircleBtnView colorButton4;
        private CircleBtnView colorButton5;
        private CircleBtnView colorButton6;
        private TextView expandButton;
        /**
         * Its visibility doubles as the pending-change flag that selectColor and clearColor check.
         */
        LinearLayout overlayPanel;
        
        private LedSwitchView ledSwitch;
        private TextView modeText;
        private TextView lightNameText;
        private TextView descriptionText;
        LedBlinkChkBtnView ledBlinkToggle;
        
        private String mode = "";

        MultiColorLight device;
        /**
         * Stays null until setListener is called; poll() calls onComplete on it.
         */
        private ActionCompleteListener listener;

        public MultiColorLightView(Context context) {
                super(context);
                init(context);
        }

        public MultiColorLightView(Context context, AttributeSet attrs) {
                super(context, attrs);
                init(context);
        }

        /**
         * Selects the color of the tapped color button unless it is already
         * the current color or another change is still pending.
         */
        final void selectColor(View button) {
                // The tag must be the Integer that refresh stored on the button, so only buttons
                // refresh has filled should reach here.
                if (((Integer) button.getTag()).intValue() != device.getColor()
                                && overlayPanel.getVisibility() != View.VISIBLE) {
                        // Stops the auto-hide so the panel stays open while the request is in
                        // flight.
                        handler.removeCallbacks(hideRunnable);
                        CircleBtnView colorButton = (CircleBtnView) button;
                        // All buttons shrink to the small radius first and then only the tapped
                        // one grows, so just one looks selected.
                        resetColorButtons();
                        colorButton.setRadius((int) (colorButtonOffset * scale));
                        overlayPanel.setVisibility(View.VISIBLE);
                        // If no onFinished arrives within 10 s, the handler receives the
                        // timeoutWhat message.
                        scheduleTimeout();
                        // Keeps the current blink state and changes only the color.
                        device.setColorAndBlink(((Integer) colorButton.getTag()).intValue(), device.isBlink(),
                                        new MultiColorLightColorCallback(this, controller));
                }
        }

        /**
         * Requests color 0 unless it is already set or another change is
         * still pending.
         */
        final void clearColor(View button) {
                if (device.getColor() != 0 && overlayPanel.getVisibility() != View.VISIBLE) {
                        handler.removeCallbacks(hideRunnable);
                        resetColorButtons();
                        // Gives the tapped view a full button box one gap left of where
                        // positionExpandButton puts it: at scale 1.5 it is 142 px square at left
                        // 19 + 6 * 120 + 6 * 10 = 799 px and top 10 px, against 120 px at 809 px
                        // and 20 px.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                        (int) (scale * colorButtonSize), (int) (scale * colorButtonSize));
                        params.gravity = Gravity.TOP;
                        params.topMargin = (int) (scale * gap);
                        params.leftMargin = (int) (leftOffset * scale) + (int) (buttonStep * scale)
                                        * 6 + (int) (scale * gap) * 6;
                        // resetColorButtons and refresh later put expandButton back in its small
                        // box through positionExpandButton.
                        button.setLayoutParams(params);
                        overlayPanel.setVisibility(View.VISIBLE);
                        scheduleTimeout();
                        device.setColorAndBlink(0, device.isBlink(),
                                        new MultiColorLightColorCallback(this, controller));
                }
        }

        /**
         * Closing hides the panel and returns the row to baseHeight; opening sets the expanded
         * height and restarts the 5-second auto-hide.
         */
        final void toggleColorPanel() {
                if (colorPanel.getVisibility() == View.VISIBLE) {
                        colorPanel.setVisibility(View.GONE);
                        updateLayout();
                } else {
                        colorPanel.setVisibility(View.VISIBLE);
                        setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        (int) (expandedHeight * scale)));
                        handler.removeCallbacks(hideRunnable);
                        handler.postDelayed(hideRunnable, autoHideDelay);
                }
        }

        /**
         * The new blink state is read from ledBlinkToggle.isLit() and sent with the current color.
         * Unlike selectColor, this neither shows the overlay nor arms the timeout, and it cancels
         * the auto-hide until the next refresh re-arms it.
         */
        final void toggleBlink() {
                handler.removeCallbacks(hideRunnable);
                if (ledBlinkToggle.isLit()) {
                        device.setColorAndBlink(device.getColor(), true,
                                        new MultiColorLightColorCallback(this, controller));
                } else {
                        device.setColorAndBlink(device.getColor(), false,
                                        new MultiColorLightColorCallback(this, controller));
                }
        }

        /**
         * Collapsed row height at full width, e.g. 195 px at scale 1.5; used by init and when the
         * color panel closes.
         */
        final void updateLayout() {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                (int) (baseHeight * scale));
                this.setLayoutParams(params);
        }

        /**
         * Setup default value for some variables.
         * 
         * @param context
         *            - context of bagon
         */
        private void init(Context context) {
        		// Each layout size below multiplies a unit constant by this factor and truncates
        		// to int.
        		scale = DisplayUtil.getScale(context);
        		
        		this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
        		this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        		this.inflater = LayoutInflater.from(context);
        		
        		handler = new MultiColorLightHandler(this);
        		controller = new TaskManager(handler);
        	
                // Set before inflation so the row starts collapsed.
                updateLayout();
                // The findViewById calls below need the children inflated here.
                inflater.inflate(LayoutIds.multi_color_light_view, this);

                // Overlay Panel
                overlayPanel = (LinearLayout) findViewById(IdRes.overlay_panel);
                overlayPanel.setVisibility(View.GONE);
                // Drawn above its siblings and clickable, the overlay consumes touches while
                // visible, so the controls under it cannot be tapped during a pending change.
                overlayPanel.bringToFront();
                overlayPanel.setClickable(true);
                
                // The overlay is baseHeight tall, the collapsed row height, even when the row
                // expands to 290 units.
                FrameLayout.LayoutParams halfParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                		(int) (baseHeight * scale));
                overlayPanel.setLayoutParams(halfParams);

                // Around Image
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                (int) (progressSize * scale), (int) (progressSize * scale));

                progressLight = (ProgressBar) findViewById(IdRes.progress_light);
                progressShortcut = (ProgressBar) findViewById(IdRes.progress_shortcut);
                progressOther = (ProgressBar) findViewById(IdRes.progress_other);

                progressLight.setLayoutParams(params);
                progressShortcut.setLayoutParams(params);
                progressOther.setLayoutParams(params);
                
                // All three rings share one 135-unit square and only one is shown at a time; the
                // light ring stays until setDevice picks by mode and target class.
                showLightProgress();

                // LED Switch Parent
                FrameLayout.LayoutParams leftParentParams = new FrameLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                leftParentParams.gravity = Gravity.CENTER_VERTICAL;

                LinearLayout leftParent = (LinearLayout) findViewById(IdRes.switch_left_parent);
                leftParent.setLayoutParams(leftParentParams);

                // Text Parent
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = (int) (margin * scale);
                params.rightMargin = (int) (margin * scale);
                // For locales whose string contains "ko" or "zh" the text block keeps a zero
                // bottom margin.
                if (!Locale.getDefault().toString().contains("ko") && !Locale.getDefault().toString().contains("zh"))
                	params.bottomMargin = (int) (bottomOffset * scale);

                LinearLayout textParent = (LinearLayout) findViewById(IdRes.text_parent);
                textParent.setLayoutParams(params);
                
                this.modeText = (TextView) findViewById(IdRes.mode_text);
                modeText.setTypeface(regularTypeface);
                modeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * DisplayUtil.getTextScale(context));
                
                this.lightNameText = (TextView) findViewById(IdRes.light_name_text);
                lightNameText.setTypeface(lightTypeface);
                lightNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * DisplayUtil.getTextScale(context));
                
                // Description is capped at 380 units, 570 px at scale 1.5, and indented by one
                // margin.
                LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams((int) (maxTextWidth * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
                descriptionParams.leftMargin = (int) (margin * scale);

                this.descriptionText = (TextView) findViewById(IdRes.light_description_text);
                descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize * DisplayUtil.getTextScale(context));
                descriptionText.setLayoutParams(descriptionParams);
                descriptionText.setMaxWidth((int) (maxTextWidth * scale));
                descriptionText.setTypeface(regularTypeface);

                // Toggle parent
                params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                params.rightMargin = (int) (margin * scale);

                LinearLayout toggleParent = (LinearLayout) findViewById(IdRes.toggle_parent);
                toggleParent.setLayoutParams(params);

                // Toggle
                params = new LinearLayout.LayoutParams((int) (switchWidth * scale),
                                (int) (switchHeight * scale));

                ledSwitch = (LedSwitchView) findViewById(IdRes.led_switch);
                ledSwitch.setLayoutParams(params);
                ledSwitch.setOnClickListener(new MultiColorLightPowerListener(this));

                // Around Image
                ImageView lightImage = (ImageView) findViewById(IdRes.light_image);

                lightImage.setVisibility(View.GONE);

                // Absolute Layout for refresh
                FrameLayout.LayoutParams refreshPanelParams = new FrameLayout.LayoutParams(
                                (int) (panelWidth * scale),
                                (int) (panelHeight * scale));
                // Right-aligned panel of 140 by 120 units, 30 units below the top, whose clicks go
                // to the toggle listener set below.
                refreshPanelParams.gravity = Gravity.RIGHT;
                refreshPanelParams.topMargin = (int) (panelTopMargin * scale);

                LinearLayout refreshPanel = (LinearLayout) findViewById(IdRes.refresh_panel);
                refreshPanel.setLayoutParams(refreshPanelParams);
                refreshPanel.setOnClickListener(new MultiColorLightToggleListener(this));

                // Color Panel
                params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, (int) (colorPanelHeight * scale));

                colorPanel = (FrameLayout) findViewById(IdRes.color_panel);
                // 160 units tall and hidden until toggleColorPanel opens it.
                colorPanel.setLayoutParams(params);
                colorPanel.setVisibility(View.GONE);

                colorButton6 = (CircleBtnView) findViewById(IdRes.color_button_6);
                colorButton5 = (CircleBtnView) findViewById(IdRes.color_button_5);
                colorButton4 = (CircleBtnView) findViewById(IdRes.color_button_4);
                colorButton3 = (CircleBtnView) findViewById(IdRes.color_button_3);
                colorButton2 = (CircleBtnView) findViewById(IdRes.color_button_2);
                colorButton1 = (CircleBtnView) findViewById(IdRes.color_button_1);
                expandButton = (TextView) findViewById(IdRes.expand_button);

                // All six buttons start hidden; refresh shows only those it fills with a supported
                // color.
                colorButton6.setVisibility(View.GONE);
                colorButton5.setVisibility(View.GONE);
                colorButton4.setVisibility(View.GONE);
                colorButton3.setVisibility(View.GONE);
                colorButton2.setVisibility(View.GONE);
                colorButton1.setVisibility(View.GONE);

                // Color button positions, left to right
                FrameLayout.LayoutParams colorButton6Params = new FrameLayout.LayoutParams((int) (colorButtonSize * scale),
                                (int) (colorButtonSize * scale));
                colorButton6Params.gravity = Gravity.TOP;
                colorButton6Params.topMargin = (int) (gap * scale);
                colorButton6Params.leftMargin = (int) (leftOffset * scale);

                FrameLayout.LayoutParams colorButton5Params = new FrameLayout.LayoutParams((int) (colorButtonSize * scale),
                                (int) (colorButtonSize * scale));
                colorButton5Params.gravity = Gravity.TOP;
                colorButton5Params.topMargin = (int) (gap * scale);
                // Each slot adds the separately truncated step and gap once, so slots stay the
                // same pixel distance apart: at scale 1.5 button 6 is at 19 px, button 5 at 19 +
                // 120 + 10 = 149 px and button 1 at 19 + 5 * 130 = 669 px.
                colorButton5Params.leftMargin = (int) (leftOffset * scale) + (int) (buttonStep * scale)
                                + (int) (gap * scale);

                FrameLayout.LayoutParams colorButton4Params = new FrameLayout.LayoutParams(
                                (int) (colorButtonSize * scale), (int) (colorButtonSize * scale));
                colorButton4Params.gravity = Gravity.TOP;
                colorButton4Params.topMargin = (int) (gap * scale);
                colorButton4Params.leftMargin = (int) (leftOffset * scale) + (int) (buttonStep * scale)
                                * 2 + (int) (gap * scale) * 2;

                FrameLayout.LayoutParams colorButton3Params = new FrameLayout.LayoutParams((int) (colorButtonSize * scale),
                                (int) (colorButtonSize * scale));
                colorButton3Params.gravity = Gravity.TOP;
                colorButton3Params.topMargin = (int) (gap * scale);
                colorButton3Params.leftMargin = (int) (leftOffset * scale) + (int) (buttonStep * scale)
                                * 3 + (int) (gap * scale) * 3;

                FrameLayout.LayoutParams colorButton2Params = new FrameLayout.LayoutParams((int) (colorButtonSize * scale),
                                (int) (colorButtonSize * scale));
                colorButton2Params.gravity = Gravity.TOP;
                colorButton2Params.topMargin = (int) (gap * scale);
                colorButton2Params.leftMargin = (int) (leftOffset * scale) + (int) (buttonStep * scale)
                                * 4 + (int) (gap * scale) * 4;

                FrameLayout.LayoutParams colorButton1Params = new FrameLayout.LayoutParams((int) (colorButtonSize * scale),
                                (int) (colorButtonSize * scale));
                colorButton1Params.gravity = Gravity.TOP;
                colorButton1Params.topMargin = (int) (gap * scale);
                colorButton1Params.leftMargin = (int) (leftOffset * scale) + (int) (buttonStep * scale)
                                * 5 + (int) (gap * scale) * 5;

                // The expand button takes the slot to the right of button 1.
                positionExpandButton();

                // Set button layout
                colorButton6.setLayoutParams(colorButton6Params);
                colorButton5.setLayoutParams(colorButton5Params);
                colorButton4.setLayoutParams(colorButton4Params);
                colorButton3.setLayoutParams(colorButton3Params);
                colorButton2.setLayoutParams(colorButton2Params);
                colorButton1.setLayoutParams(colorButton1Params);
                expandButton.setBackgroundResource(DrawableIds.expand_button_background);

                colorButton6.setOnClickListener(new MultiColorLightClickListener(this));
                colorButton5.setOnClickListener(new MultiColorLightClickListener(this));
                colorButton4.setOnClickListener(new MultiColorLightClickListener(this));
                colorButton3.setOnClickListener(new MultiColorLightClickListener(this));
                colorButton2.setOnClickListener(new MultiColorLightClickListener(this));
                colorButton1.setOnClickListener(new MultiColorLightClickListener(this));
                expandButton.setOnClickListener(new MultiColorLightClearClickListener(this));

                // LED Blink
                FrameLayout.LayoutParams ledBlinkParams = new FrameLayout.LayoutParams((int) (ledWidth * scale),
                                (int) (ledHeight * scale));
                ledBlinkParams.gravity = Gravity.TOP;
                // The blink toggle sits below the buttons, its top one button height (95 units)
                // down and 200 units from the left.
                ledBlinkParams.topMargin = (int) (colorButtonSize * scale);
                ledBlinkParams.leftMargin = (int) (ledLeftMargin * scale);

                ledBlinkToggle
                                = (LedBlinkChkBtnView) findViewById(IdRes.led_blink_toggle);
                ledBlinkToggle.setLayoutParams(ledBlinkParams);
                ledBlinkToggle.setOnClickListener(new MultiColorLightShowListener(this));
        }

        public final void setListener(ActionCompleteListener listener) {
                this.listener = listener;
        }
        
        /**
         * Undoes the enlargement from selectColor and clearColor: all six buttons return to the
         * 40-unit radius and the expand button to its small box.
         */
        final void resetColorButtons() {
                colorButton1.setRadius((int) (colorButtonSmall * scale));
                colorButton2.setRadius((int) (colorButtonSmall * scale));
                colorButton3.setRadius((int) (colorButtonSmall * scale));
                colorButton4.setRadius((int) (colorButtonSmall * scale));
                colorButton5.setRadius((int) (colorButtonSmall * scale));
                colorButton6.setRadius((int) (colorButtonSmall * scale));
                positionExpandButton();
        }
        
        /**
         * An 80-unit square, twice the small radius, one slot past button 1 plus an extra gap: at
         * scale 1.5 its left margin is 19 + 6 * 120 + 7 * 10 = 809 px and its top margin 2 * 10 =
         * 20 px.
         */
        private void positionExpandButton() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                (int) (colorButtonSmall * 2 * scale),
                                (int) (colorButtonSmall * 2 * scale));
                params.gravity = Gravity.TOP;
                params.topMargin = (int) (gap * scale) * 2;
                params.leftMargin = (int) (leftOffset * scale)
                                + (int) (buttonStep * scale) * 6 + (int) (gap * scale) * 7;
                expandButton.setLayoutParams(params);
        }
        
        /**
         * Callers hide all three rings first and then show the single one they want.
         */
        private void hideProgress() {
                progressLight.setVisibility(View.GONE);
                progressShortcut.setVisibility(View.GONE);
                progressOther.setVisibility(View.GONE);
        }
        
        private void showLightProgress() {
                hideProgress();
                progressLight.setVisibility(View.VISIBLE);
        }

        public final void setMode(String mode) {
        	this.mode = mode;
        }
        
        /**
         * A null component is ignored. Any other component must be a MultiColorLight, and mode has to
         * be set beforehand.
         */
        public final void setDevice(Component c) {
                if (c != null) {
                        device = (MultiColorLight) c;
                        device.addListener(this);
                        
                       	// "shortcut" mode shows the shortcut ring; otherwise a LIGHT target shows
                       	// the light ring and any other target the other ring.
                       	if (mode.equals("shortcut")) {
               				hideProgress();
               				progressShortcut.setVisibility(View.VISIBLE);
           				} else {
               				if (device.getTargetClass().equals(TargetClass.LIGHT)) {
                    			showLightProgress();
                    		} else {
                    			hideProgress();
                    			progressOther.setVisibility(View.VISIBLE);
                    		}
           				}
                        
                        refresh();
                }
        }

        /**
         * Does nothing without a device. Redraws the switch color, color buttons, blink toggle and
         * texts, then restarts the 5-second auto-hide.
         */
        final void refresh() {
                if (device != null) {
                        Set<Integer> rgb = device.getSupportedColors();
                        ledSwitch.setColor(device.getColor());
                        ledSwitch.invalidate();

                        // i counts colors read: the first color (i = 0) fills no button, the next
                        // six fill buttons 1 to 6, and the loop stops once i passes 6, so at most
                        // seven colors are read, in the order the set yields them.
                        int i = 0;
                        // The fill adds 0xff000000 to make a 24-bit value opaque, e.g. 0x00ff00
                        // becomes 0xff00ff00, while the tag keeps the raw value that selectColor
                        // compares with device.getColor().
                        for (Integer val : rgb) {
                                // let current val have full
                                // alpha
                                final int color = val + 0xff000000;
                                if (i == 1) {
                                        colorButton1.setVisibility(View.VISIBLE);
                                        // Center 47.5 units and radius 40 place the small circle
                                        // in the middle of the 95-unit box.
                                        colorButton1.setCenterAndRadius((int) (colorButtonOffset * scale), (int) (colorButtonSmall * scale));
                                        colorButton1.setFillColor(color);
                                        colorButton1.setTag(val);
                                }
                                if (i == 2) {
                                        colorButton2.setVisibility(View.VISIBLE);
                                        colorButton2.setCenterAndRadius((int) (colorButtonOffset * scale), (int) (colorButtonSmall * scale));
                                        colorButton2.setFillColor(color);
                                        colorButton2.setTag(val);
                                }
                                if (i == 3) {
                                        colorButton3.setVisibility(View.VISIBLE);
                                        colorButton3.setCenterAndRadius((int) (colorButtonOffset * scale), (int) (colorButtonSmall * scale));
                                        colorButton3.setFillColor(color);
                                        colorButton3.setTag(val);
                                }
                                if (i == 4) {
                                        colorButton4.setVisibility(View.VISIBLE);
                                        colorButton4.setCenterAndRadius((int) (colorButtonOffset * scale), (int) (colorButtonSmall * scale));
                                        colorButton4.setFillColor(color);
                                        colorButton4.setTag(val);
                                }
                                if (i == 5) {
                                        colorButton5.setVisibility(View.VISIBLE);
                                        colorButton5.setCenterAndRadius((int) (colorButtonOffset * scale), (int) (colorButtonSmall * scale));
                                        colorButton5.setFillColor(color);
                                        colorButton5.setTag(val);
                                }
                                if (i == 6) {
                                        colorButton6.setVisibility(View.VISIBLE);
                                        colorButton6.setCenterAndRadius((int) (colorButtonOffset * scale), (int) (colorButtonSmall * scale));
                                        colorButton6.setFillColor(color);
                                        colorButton6.setTag(val);
                                }
                                i++;
                                if (i > 6)
                                        // Set max to 6
                                        break;
                        }

                        // Puts the expand button back in its small box, undoing clearColor's
                        // enlargement.
                        positionExpandButton();

                        ledBlinkToggle.setLedColor(device.getColor());
                        if (device.isBlink()) {
                                ledBlinkToggle.setLit(true);
                        } else {
                                ledBlinkToggle.setLit(false);
                        }

                        final String modelName = DeviceStrings.getDeviceTypeName(getContext(), device.getTargetClass());
                		modeText.setText(modelName + ". ");
                        // Lowercased with the default locale, since toLowerCase() takes no locale
                        // here.
                        lightNameText.setText(device.getSerial().toLowerCase());
                        descriptionText.setText(device.getDescription());

                        invalidate();
                        
                        // Each refresh pushes the auto-hide 5 s further out.
                        handler.removeCallbacks(hideRunnable);
                        handler.postDelayed(hideRunnable, autoHideDelay);
                }
        }

        /**
         * Cancels the pending timeout, then asks for a refresh 100 ms later.
         */
        final void scheduleRefresh() {
        	handler.removeMessages(timeoutWhat);
        	handler.sendEmptyMessageDelayed(refreshWhat, 100);
        
        }
        
        /**
         * Replaces any pending timeout, so only the latest request's 10-second window counts.
         */
        final void scheduleTimeout() {
        	handler.removeMessages(timeoutWhat);
        	handler.sendEmptyMessageDelayed(timeoutWhat, timeoutMs);
        }

        @Override
        public final void onStart() {}

        /**
         * Needs setListener to have been called, since it calls onComplete on listener.
         */
        @Override
        public final void poll() {
        	
        	listener.onComplete();
        }

        @Override
        public final void onFinished() {
        	
        	scheduleRefresh();
        }

        @Override
        public final void onStop() {}

        /**
         * Afterwards refresh does nothing because device is null; queued TaskManager work and the
         * auto-hide runnable are dropped as well.
         */
        @Override
        public final void release() {
                if (device != null)
                        device.removeListener(this);
                device = null;
                if (controller != null)
                	controller.cancelAll();
                handler.removeCallbacks(hideRunnable);
        }

        @Override
        public final void hide() {
                // Swaps the LED switch for the static light image and hides the refresh panel.
                ledSwitch.setVisibility(View.GONE);
                ((ImageView) findViewById(IdRes.light_image)).setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(IdRes.refresh_panel)).setVisibility(View.GONE);
        }

        @Override
        public final void show() {
                LinearLayout ledParent = (LinearLayout) findViewById(IdRes.refresh_parent);
                LinearLayout textParent = (LinearLayout) findViewById(IdRes.update_parent);
                // INVISIBLE keeps both containers' space in the layout.
                ledParent.setVisibility(View.INVISIBLE);
                textParent.setVisibility(View.INVISIBLE);
        }
}
