/*
 * Shows and edits the four action slots of a widget device that it gets from the bound cloud
 * service. onCreate builds and sizes the layout but leaves both slot panels hidden. Nothing is
 * filled in until onServiceConnected finds the device, either from the launch intent's "serial"
 * extra (a shortcut launch) or from the service's default widget. When showUpdateComplete runs
 * while the activity is resumed, it attaches the click listeners and calls refreshSlots, which
 * reads slot keys "1" to "4" from the device and redraws images, labels and panels around the
 * selected slot. For a shortcut launch, back or any pause not announced through prepareNext sends
 * an exit request to TopActivity.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.TopActivity;
import com.dorlelia.bagon.appwidget.ShortcutWidgetProvider;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CoordinatorCallback;

/**
 * Uses the inherited members density, regularFont, slideInAnimation, device, cloudService and
 * isResumed, which this class does not declare.
 */
public class WidgetActivity extends CloudClientActivity {
    /**
     * refreshSlots uses white for the selected slot's label; normalTextColor is used for the other
     * three labels and for the row value and title texts.
     */
    private static final int selectedTextColor = Color.parseColor("#ffffff");
    private static final int normalTextColor = Color.parseColor("#727272");
    /**
     * Style passed to attachContent when onCreate creates the titlebar.
     */
    private static final MenuCategory titlebarStyle = MenuCategory.SETTING;

    /**
     * Set only in onServiceConnected, when the launch intent carries a "serial" extra. It makes
     * onBackPressed and onPause send the exit request, and it stops onServiceConnected from
     * calling showUpdateComplete directly.
     */
    private boolean fromShortcut = false;

    private View contentView;
    private TitlebarLayout titlebar;
    private ImageView headerImage;

    /**
     * Slot images in left-to-right order; in refreshSlots slots 1 and 4 get the end backgrounds
     * and slots 2 and 3 the middle ones.
     */
    ImageView slotImage1;
    ImageView slotImage2;
    ImageView slotImage3;
    ImageView slotImage4;

    TextView slotLabel1;
    TextView slotLabel2;
    TextView slotLabel3;
    TextView slotLabel4;

    /**
     * slotPanel is shown when the selected slot has an action and commandPanel when it has none;
     * after refreshSlots has run, exactly one of the two is visible.
     */
    LinearLayout slotRow1;
    LinearLayout slotRow2;
    LinearLayout slotRow3;
    LinearLayout slotPanel;
    LinearLayout commandPanel;
    ImageView slotIndicator1;
    ImageView slotIndicator2;
    ImageView slotIndicator3;

    LinearLayout deleteButton;
    private TextView deleteLabel;

    /**
     * Each refreshSlots call looks these up again for keys "1" to "4"; refreshSlots does not read
     * them back and asks the device again for the selected slot's target.
     */
    Object slotDevice1;
    Object slotDevice2;
    Object slotDevice3;
    Object slotDevice4;

    /**
     * Each holds the slot's getWidgetResId string when the slot has an action, and "" otherwise;
     * that value picks the icon in setIconForType and setActiveIconForType.
     */
    private String slotValue1;
    private String slotValue2;
    private String slotValue3;
    private String slotValue4;

    /**
     * Latest intent from onNewIntent; it stays null until one arrives, and then onServiceConnected
     * falls back to getIntent.
     */
    private Intent launchIntent;

    /**
     * True from prepareNext until the next onResume, so the pause caused by opening another screen
     * does not trigger the exit request in onPause.
     */
    boolean returnedFromTop = false;
    /**
     * The slot refreshSlots highlights, from 1 to 4; it starts at 1.
     */
    int selectedSlot = 1;

    /**
     * Activity.getIntent keeps returning the intent that started the activity, so a newer one
     * delivered here is stored for onServiceConnected to read its "serial" extra.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        launchIntent = intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prepare content view
        contentView = LayoutInflater.from(this).inflate(
                ResourceIds.LayoutIds.widget_activity, null);
        titlebar = attachContent(contentView, titlebarStyle, false);

        // Prepare titlebar
        titlebar.setTitle(ResourceIds.StringIds.widget_title);

        adjustContentPadding(0.0f);

        //
        // Content view setup
        //
        LinearLayout.LayoutParams paramsContent = new LinearLayout.LayoutParams(
                (int) (640.0f * density), (int) (303.0f * density));
        LinearLayout contentHolder = (LinearLayout) contentView
                .findViewById(ResourceIds.IdRes.widget_content);
        contentHolder.setLayoutParams(paramsContent);

        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
                (int) (600.0f * density), (int) (188.0f * density));
        ((LinearLayout) contentView.findViewById(ResourceIds.IdRes.widget_preview))
                .setLayoutParams(p2);

        LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The negative top margin pulls the header 5dp up into the space above it.
        p3.topMargin = (int) (-5.0f * density);
        p3.rightMargin = (int) (15.0f * density);
        ((LinearLayout) contentView.findViewById(ResourceIds.IdRes.widget_header))
                .setLayoutParams(p3);

        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                (int) (56.0f * density), (int) (56.0f * density));
        headerImage = (ImageView) contentView
                .findViewById(ResourceIds.IdRes.widget_header_image);
        headerImage.setImageResource(ResourceIds.DrawableIds.widget_header_icon);

        LinearLayout.LayoutParams p4 = new LinearLayout.LayoutParams(
                (int) (537.0f * density), (int) (90.0f * density));
        p4.topMargin = (int) (-5.0f * density);
        p4.gravity = Gravity.CENTER_HORIZONTAL;
        ((LinearLayout) contentView.findViewById(ResourceIds.IdRes.widget_slot_images))
                .setLayoutParams(p4);

        // Slot images overlap by 2dp on each side, so each one takes its width minus 4dp: 132 +
        // 130 + 130 + 132 = 524dp, which fits the 537dp row set by p4. Slots 1 and 4 share the one
        // p5 object, so a change to it affects both.
        LinearLayout.LayoutParams p5 = new LinearLayout.LayoutParams(
                (int) (136.0f * density), (int) (78.0f * density));
        p5.leftMargin = (int) (-2.0f * density);
        p5.rightMargin = (int) (-2.0f * density);
        slotImage1 = (ImageView) contentView.findViewById(ResourceIds.IdRes.widget_slot1_image);
        slotImage4 = (ImageView) contentView.findViewById(ResourceIds.IdRes.widget_slot4_image);
        slotImage1.setLayoutParams(p5);
        slotImage4.setLayoutParams(p5);

        // The two middle slots are 2dp narrower than the end ones.
        LinearLayout.LayoutParams p5_1 = new LinearLayout.LayoutParams(
                (int) (134.0f * density), (int) (78.0f * density));
        p5_1.leftMargin = (int) (-2.0f * density);
        p5_1.rightMargin = (int) (-2.0f * density);
        slotImage2 = (ImageView) contentView
                .findViewById(ResourceIds.IdRes.widget_slot2_image);
        slotImage3 = (ImageView) contentView
                .findViewById(ResourceIds.IdRes.widget_slot3_image);
        slotImage2.setLayoutParams(p5_1);
        slotImage3.setLayoutParams(p5_1);

        LinearLayout.LayoutParams p6 = new LinearLayout.LayoutParams(
                (int) (540.0f * density), (int) (39.0f * density));
        p6.topMargin = (int) (-5.0f * density);
        p6.gravity = Gravity.CENTER_HORIZONTAL;
        ((LinearLayout) contentView.findViewById(ResourceIds.IdRes.widget_slot_labels))
                .setLayoutParams(p6);

        // Labels overlap the same way: four 135dp labels each take 131dp, 524dp in total, which
        // lines up with the image row inside the 540dp label strip. All four labels share this one
        // params object.
        LinearLayout.LayoutParams p7 = new LinearLayout.LayoutParams(
                (int) (135.0f * density), (int) (39.0f * density));
        p7.leftMargin = (int) (-2.0f * density);
        p7.rightMargin = (int) (-2.0f * density);
        slotLabel1 = (TextView) contentView.findViewById(ResourceIds.IdRes.widget_slot1_label);
        slotLabel2 = (TextView) contentView.findViewById(ResourceIds.IdRes.widget_slot2_label);
        slotLabel3 = (TextView) contentView.findViewById(ResourceIds.IdRes.widget_slot3_label);
        slotLabel4 = (TextView) contentView.findViewById(ResourceIds.IdRes.widget_slot4_label);
        slotLabel1.setLayoutParams(p7);
        slotLabel2.setLayoutParams(p7);
        slotLabel3.setLayoutParams(p7);
        slotLabel4.setLayoutParams(p7);
        slotLabel1.setGravity(Gravity.CENTER);
        slotLabel2.setGravity(Gravity.CENTER);
        slotLabel3.setGravity(Gravity.CENTER);
        slotLabel4.setGravity(Gravity.CENTER);
        slotLabel1.setTypeface(regularFont);
        slotLabel2.setTypeface(regularFont);
        slotLabel3.setTypeface(regularFont);
        slotLabel4.setTypeface(regularFont);

        commandPanel = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.widget_command_panel);
        LinearLayout.LayoutParams p7_1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (130.0f * density));
        // Each row is 130dp high with 20dp side padding. Its touch listener is set here, but its
        // click listener is only attached in showUpdateComplete.
        slotRow1 = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.widget_row1);
        slotRow1.setLayoutParams(p7_1);
        slotRow1.setPadding((int) (20.0f * density), 0, (int) (20.0f * density), 0);

        slotRow1.setOnTouchListener(new PanelTouchListener(this));

        LinearLayout.LayoutParams pTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pTextParams.rightMargin = (int) (20.0f * density);

        TextView slotText = (TextView) contentView.findViewById(ResourceIds.IdRes.widget_row1_title);
        slotText.setLayoutParams(pTextParams);
        // Text sizes are set in pixels as 50 times density, so they scale with screen density but,
        // unlike sp units, ignore the user's font-scale setting.
        slotText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50.0f * density);
        slotText.setTypeface(regularFont);

        slotText = (TextView) contentView.findViewById(ResourceIds.IdRes.widget_row1_value);
        slotText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50.0f * density);
        slotText.setTypeface(regularFont);
        slotText.setTextColor(normalTextColor);

        slotIndicator1 = (ImageView) contentView.findViewById(ResourceIds.IdRes.widget_row1_indicator);
        slotIndicator1.setAnimation(slideInAnimation);

        LinearLayout.LayoutParams p8 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (130.0f * density));
        slotRow2 = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.widget_row2);
        slotRow2.setLayoutParams(p8);
        slotRow2.setPadding((int) (20.0f * density), 0, (int) (20.0f * density), 0);

        slotRow2.setOnTouchListener(new SwitchPanelTouchListener(this));

        LinearLayout.LayoutParams pTextParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pTextParams1.rightMargin = (int) (20.0f * density);

        slotText = (TextView) contentView.findViewById(ResourceIds.IdRes.widget_row2_title);
        slotText.setLayoutParams(pTextParams1);
        slotText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50.0f * density);
        slotText.setTypeface(regularFont);

        slotText = (TextView) contentView.findViewById(ResourceIds.IdRes.widget_row2_value);
        slotText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50.0f * density);
        slotText.setTypeface(regularFont);
        slotText.setTextColor(normalTextColor);

        slotIndicator2 = (ImageView) contentView.findViewById(ResourceIds.IdRes.widget_row2_indicator);
        slotIndicator2.setAnimation(slideInAnimation);

        slotPanel = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.widget_slot_panel);
        LinearLayout.LayoutParams p9 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (130.0f * density));
        slotRow3 = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.widget_row3);
        slotRow3.setLayoutParams(p9);
        slotRow3.setPadding((int) (20.0f * density), 0, (int) (20.0f * density), 0);

        slotRow3.setOnTouchListener(new SceneTouchListener(this));

        LinearLayout.LayoutParams pTextParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pTextParams2.rightMargin = (int) (20.0f * density);

        slotText = (TextView) contentView.findViewById(ResourceIds.IdRes.widget_row3_title);
        slotText.setLayoutParams(pTextParams2);
        slotText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50.0f * density);
        slotText.setTypeface(regularFont);

        slotText = (TextView) contentView.findViewById(ResourceIds.IdRes.widget_row3_value);
        slotText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50.0f * density);
        slotText.setTypeface(regularFont);
        slotText.setTextColor(normalTextColor);

        slotIndicator3 = (ImageView) contentView.findViewById(ResourceIds.IdRes.widget_row3_indicator);
        slotIndicator3.setAnimation(slideInAnimation);

        LinearLayout.LayoutParams p10 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (130.0f * density));
        // Row 4 is kept only in a local; unlike rows 1 to 3 it has no right padding, and its title
        // gets normalTextColor.
        FrameLayout slotRow4 = (FrameLayout) contentView.findViewById(ResourceIds.IdRes.widget_row4);
        slotRow4.setLayoutParams(p10);
        slotRow4.setPadding((int) (20.0f * density), 0, 0, 0);

        LinearLayout.LayoutParams p11 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        slotText = (TextView) contentView.findViewById(ResourceIds.IdRes.widget_row4_title);
        slotText.setLayoutParams(p11);
        slotText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50.0f * density);
        slotText.setTypeface(regularFont);
        slotText.setTextColor(normalTextColor);

        // The delete button is 140dp wide and fills the height of its parent.
        LinearLayout.LayoutParams deleteButtonLayout = new LinearLayout.LayoutParams(
                (int) ( 140.0f * density ), LinearLayout.LayoutParams.MATCH_PARENT );
        deleteButton = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.widget_delete_button);
        deleteButton.setLayoutParams(deleteButtonLayout);
        deleteButton.setBackgroundColor(Color.parseColor("#e34843"));
        deleteButton.setOnTouchListener(new DangerTouchListener( this ));

        LinearLayout.LayoutParams deleteLabelLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        deleteLabel = (TextView) contentView.findViewById(ResourceIds.IdRes.widget_delete_label);
        deleteLabel.setLayoutParams(deleteLabelLayout);
        // The delete label is 38 times density pixels, smaller than the 50 used for row text.
        deleteLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 38 * density);
        deleteLabel.setTypeface(regularFont);

        // Both panels and row 3 start hidden, so neither panel shows before the service connects;
        // refreshSlots later decides which ones appear.
        slotPanel.setVisibility(View.GONE);
        commandPanel.setVisibility(View.GONE);
        slotRow3.setVisibility(View.GONE);
    }

    /**
     * Redraws the slot strip for the given slot. The parameter shadows the selectedSlot field, and
     * the shown call passes that field. Only 1 to 4 match the switches; any other value leaves
     * backgrounds, label colours and the active icon unchanged, but its String.valueOf is still
     * passed to hasWidgetAction to choose which panel shows.
     */
    void refreshSlots(int selectedSlot) {
        // The slot keys are the strings "1" to "4", and the device is queried with the same keys
        // used for hasWidgetAction and getWidgetTag.
        slotDevice1 = device.findWidgetTarget("1");
        slotDevice2 = device.findWidgetTarget("2");
        slotDevice3 = device.findWidgetTarget("3");
        slotDevice4 = device.findWidgetTarget("4");

        // Example for slot 1 with an action whose resource id is "Fan" and tag "Voice": slotValue1
        // becomes "Fan", the label shows the localized voice string, and setIconForType later sets
        // ICON_FAN. Without an action the value is "" and the label shows the empty-slot text.
        // getWidgetResId must not return null, since isEmpty is called on its result.
        if ( device.hasWidgetAction("1") ) {
            slotValue1 = device.getWidgetResId("1").isEmpty()? "" : device.getWidgetResId("1");

            slotLabel1.setText(localizeLabel(device.getWidgetTag("1")));
        }
        else {
            slotValue1 = "";

            slotLabel1.setText(ResourceIds.StringIds.widget_slot_empty);
        }
        if ( device.hasWidgetAction("2") ) {
            slotValue2 = device.getWidgetResId("2").isEmpty()? "" : device.getWidgetResId("2");

            slotLabel2.setText(localizeLabel(device.getWidgetTag("2")));
        }
        else {
            slotValue2 = "";

            slotLabel2.setText(ResourceIds.StringIds.widget_slot_empty);
        }
        if ( device.hasWidgetAction("3") ) {
            slotValue3 = device.getWidgetResId("3").isEmpty()? "" : device.getWidgetResId("3");

            slotLabel3.setText(localizeLabel(device.getWidgetTag("3")));
        }
        else {
            slotValue3 = "";

            slotLabel3.setText(ResourceIds.StringIds.widget_slot_empty);
        }
        if ( device.hasWidgetAction("4") ) {
            slotValue4 = device.getWidgetResId("4").isEmpty()? "" : device.getWidgetResId("4");

            slotLabel4.setText(localizeLabel(device.getWidgetTag("4")));
        }
        else {
            slotValue4 = "";

            slotLabel4.setText(ResourceIds.StringIds.widget_slot_empty);
        }

        // Plain icons are set on all four slots first, and the selected one is overwritten below
        // with its active icon, so this order matters.
        setIconForType( slotImage1, slotValue1 );
        setIconForType( slotImage2, slotValue2 );
        setIconForType( slotImage3, slotValue3 );
        setIconForType( slotImage4, slotValue4 );

        // Exactly one slot gets the selected background and white label. The others go back to
        // their normal left, middle or right background and grey text, which clears any earlier
        // highlight.
        switch ( selectedSlot ) {
            case 1:
                slotImage1.setBackgroundResource(ResourceIds.DrawableIds.slot_left_selected);
                slotImage2.setBackgroundResource(ResourceIds.DrawableIds.slot_middle);
                slotImage3.setBackgroundResource(ResourceIds.DrawableIds.slot_middle);
                slotImage4.setBackgroundResource(ResourceIds.DrawableIds.slot_right);

                slotLabel1.setTextColor(selectedTextColor);
                slotLabel2.setTextColor(normalTextColor);
                slotLabel3.setTextColor(normalTextColor);
                slotLabel4.setTextColor(normalTextColor);

                break;

            case 2:
                slotImage1.setBackgroundResource(ResourceIds.DrawableIds.slot_left);
                slotImage2.setBackgroundResource(ResourceIds.DrawableIds.slot_middle_selected);
                slotImage3.setBackgroundResource(ResourceIds.DrawableIds.slot_middle);
                slotImage4.setBackgroundResource(ResourceIds.DrawableIds.slot_right);

                slotLabel1.setTextColor(normalTextColor);
                slotLabel2.setTextColor(selectedTextColor);
                slotLabel3.setTextColor(normalTextColor);
                slotLabel4.setTextColor(normalTextColor);

                break;

            case 3:
                slotImage1.setBackgroundResource(ResourceIds.DrawableIds.slot_left);
                slotImage2.setBackgroundResource(ResourceIds.DrawableIds.slot_middle);
                slotImage3.setBackgroundResource(ResourceIds.DrawableIds.slot_middle_selected);
                slotImage4.setBackgroundResource(ResourceIds.DrawableIds.slot_right);

                slotLabel1.setTextColor(normalTextColor);
                slotLabel2.setTextColor(normalTextColor);
                slotLabel3.setTextColor(selectedTextColor);
                slotLabel4.setTextColor(normalTextColor);

                break;

            case 4:
                slotImage1.setBackgroundResource(ResourceIds.DrawableIds.slot_left);
                slotImage2.setBackgroundResource(ResourceIds.DrawableIds.slot_middle);
                slotImage3.setBackgroundResource(ResourceIds.DrawableIds.slot_middle);
                slotImage4.setBackgroundResource(ResourceIds.DrawableIds.slot_right_selected);

                slotLabel1.setTextColor(normalTextColor);
                slotLabel2.setTextColor(normalTextColor);
                slotLabel3.setTextColor(normalTextColor);
                slotLabel4.setTextColor(selectedTextColor);

                break;
        }

        // For an empty selected slot its value is "", so setActiveIconForType falls through to the
        // default selected icon.
        if (! device.hasWidgetAction(String.valueOf(selectedSlot))) {
            // Slot is not set
            commandPanel.setVisibility(View.VISIBLE);
            slotPanel.setVisibility(View.GONE);

            // Show the selected icon of the chosen slot
            switch ( selectedSlot ) {
                case 1:
                    setActiveIconForType(slotImage1, slotValue1);

                    break;
                case 2:
                    setActiveIconForType(slotImage2, slotValue2);

                    break;
                case 3:
                    setActiveIconForType(slotImage3, slotValue3);

                    break;
                case 4:
                    setActiveIconForType(slotImage4, slotValue4);

                    break;
            }
        }
        else {
            // Slot is set
            slotPanel.setVisibility(View.VISIBLE);
            commandPanel.setVisibility(View.GONE);
            // Row 3 is shown only when the slot also has a widget target; a slot with an action
            // but no target hides it.
            if ( device.findWidgetTarget(String.valueOf(selectedSlot)) == null ) {
                slotRow3.setVisibility(View.GONE);
            }
            else {
                slotRow3.setVisibility(View.VISIBLE);
            }

            switch ( selectedSlot ) {
                case 1:
                    setActiveIconForType(slotImage1, slotValue1);

                    break;
                case 2:
                    setActiveIconForType(slotImage2, slotValue2);

                    break;
                case 3:
                    setActiveIconForType(slotImage3, slotValue3);

                    break;
                case 4:
                    setActiveIconForType(slotImage4, slotValue4);

                    break;
            }
        }
    }

    /**
     * Called before this screen opens the next one: the pause that follows is then not a leave,
     * so a shortcut launch does not exit to TopActivity.
     */
    final void prepareNext() {
        // Only onResume clears the flag again.
        returnedFromTop = true;
    }

    /**
     * Only the exact tag "Voice" is replaced by the localized string; any other tag is shown as
     * stored. slotLabel must not be null, because equals is called on it.
     */
    private String localizeLabel ( String slotLabel ) {
        if ( slotLabel.equals("Voice") ) {
            return getResources().getString( ResourceIds.StringIds.widget_voice_label );
        }

        return slotLabel;
    }

    /**
     * Exact, case-sensitive match on the slot value. Anything unmatched, including the "" of an
     * empty slot, gets PREFIX_ICON_SEND. Keep the nine names in step with setActiveIconForType,
     * which maps the same names to selected drawables.
     */
    private static void setIconForType( ImageView iconImage, String iconType ) {
        if ( iconType.equals("Door") ) {
            iconImage.setImageResource(ShortcutWidgetProvider.ICON_DOOR);
        }
        else if ( iconType.equals("Etc") ) {
            iconImage.setImageResource(ShortcutWidgetProvider.ICON_ETC);
        }
        else if ( iconType.equals("Fan") ) {
            iconImage.setImageResource(ShortcutWidgetProvider.ICON_FAN);
        }
        else if ( iconType.equals("Light") ) {
            iconImage.setImageResource(ShortcutWidgetProvider.ICON_LIGHT);
        }
        else if ( iconType.equals("Stand") ) {
            iconImage.setImageResource(ShortcutWidgetProvider.ICON_STAND);
        }
        else if ( iconType.equals("Power") ) {
            iconImage.setImageResource(ShortcutWidgetProvider.ICON_POWER);
        }
        else if ( iconType.equals("Sprinkler") ) {
            iconImage.setImageResource(ShortcutWidgetProvider.ICON_SPRINKLER);
        }
        else if ( iconType.equals("Tv") ) {
            iconImage.setImageResource(ShortcutWidgetProvider.ICON_TV);
        }
        else if ( iconType.equals("Voice") ) {
            iconImage.setImageResource(ShortcutWidgetProvider.ICON_VOICE);
        }
        else {
            iconImage.setImageResource(ShortcutWidgetProvider.PREFIX_ICON_SEND);
        }
    }

    /**
     * Selected-state counterpart of setIconForType; unmatched values, including "", get
     * widget_icon_default_selected.
     */
    private static void setActiveIconForType( ImageView iconImage, String iconType ) {
        if ( iconType.equals("Door") ) {
            iconImage.setImageResource(ResourceIds.DrawableIds.widget_icon_door_selected);
        }
        else if ( iconType.equals("Etc") ) {
            iconImage.setImageResource(ResourceIds.DrawableIds.widget_icon_etc_selected);
        }
        else if ( iconType.equals("Fan") ) {
            iconImage.setImageResource(ResourceIds.DrawableIds.widget_icon_fan_selected);
        }
        else if ( iconType.equals("Light") ) {
            iconImage.setImageResource(ResourceIds.DrawableIds.widget_icon_light_selected);
        }
        else if ( iconType.equals("Stand") ) {
            iconImage.setImageResource(ResourceIds.DrawableIds.widget_icon_stand_selected);
        }
        else if ( iconType.equals("Power") ) {
            iconImage.setImageResource(ResourceIds.DrawableIds.widget_icon_power_selected);
        }
        else if ( iconType.equals("Sprinkler") ) {
            iconImage.setImageResource(ResourceIds.DrawableIds.widget_icon_sprinkler_selected);
        }
        else if ( iconType.equals("Tv") ) {
            iconImage.setImageResource(ResourceIds.DrawableIds.widget_icon_tv_selected);
        }
        else if ( iconType.equals("Voice") ) {
            iconImage.setImageResource(ResourceIds.DrawableIds.widget_icon_voice_selected);
        }
        else {
            iconImage.setImageResource(ResourceIds.DrawableIds.widget_icon_default_selected);
        }
    }

    /**
     * For a shortcut launch, back skips super and sends TopActivity an "exit" action instead.
     */
    @Override
    public void onBackPressed() {
        if ( fromShortcut ) {
            Intent intent = new Intent( this, TopActivity.class );
            intent.putExtra( "action", "exit" );
            // With SINGLE_TOP and CLEAR_TOP, an existing TopActivity in the task is brought to the
            // front, the activities above it are removed, and it receives this intent. The flags
            // are separate bits, so adding them is the same as OR-ing them.
            intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP + Intent.FLAG_ACTIVITY_CLEAR_TOP );
            startActivity( intent );
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        // Cleared before super.onResume, so in each new visible period a pause counts as leaving
        // until prepareNext is called again.
        returnedFromTop = false;

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Any pause of a shortcut launch that prepareNext did not announce sends the same exit
        // request as back.
        if ( fromShortcut && returnedFromTop==false ) {
            Intent intent = new Intent( this, TopActivity.class );
            intent.putExtra( "action", "exit" );
            intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP + Intent.FLAG_ACTIVITY_CLEAR_TOP );
            startActivity( intent );
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if ( launchIntent == null ) {
            launchIntent = getIntent();
        }

        // A "serial" extra marks a shortcut launch, and the widget for that serial is looked up or
        // created; without it the service's default widget is used.
        String serial = launchIntent.getStringExtra("serial");

        cloudService = ((CloudBinder) iBinder).getService();
        if ( serial != null ) {
            fromShortcut = true;

            device = cloudService.findOrCreateWidget(serial, false);
        }
        else {
            device = cloudService.getDefaultWidget();
        }

        // With no widget the screen cannot work, so it shows a toast and finishes before any
        // callback is registered.
        if (device == null) {
            Toast.makeText(
                    getApplicationContext(),
                    ResourceIds.StringIds.no_coordinator,
                    Toast.LENGTH_LONG
            ).show();

            finish();
            return;
        }

        // The cast needs this activity to be a CoordinatorCallback, or it throws
        // ClassCastException. The heartbeat is scheduled only while the activity is resumed.
        device.addCallback((CoordinatorCallback) this);
        if (isResumed) {
            device.scheduleHeartbeat();
        }

        onCoordinatorRemoved( device );

        // Only a connected, non-shortcut launch goes straight to showUpdateComplete. A shortcut
        // launch or a disconnected device gets the brief overlay instead, so no listeners are
        // attached and no slots are drawn here.
        if ( device.isConnected() && ! fromShortcut ) {
            showUpdateComplete();
        }
        else {
            showOverlayBrief();
        }
    }

    /**
     * Does its own work only while resumed: it stores the device as the service's default widget,
     * attaches the slot and row click listeners, and redraws the slots. When not resumed, only the
     * superclass part runs.
     */
    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();

        if ( isResumed ) {
            cloudService.setDefaultWidget(device);

            // A view holds one click listener, so each resumed call replaces the listeners
            // attached by the previous one.
            slotImage1.setOnClickListener(new SelectWidget1Listener( this ));
            slotImage2.setOnClickListener(new SelectWidget2Listener( this ));
            slotImage3.setOnClickListener(new SelectWidget3Listener( this ));
            slotImage4.setOnClickListener(new WidgetActivityModeFourListener( this ));

            slotRow1.setOnClickListener(new WidgetActivityNextListener( this ));
            slotRow2.setOnClickListener(new VoiceModeClickListener( this ));
            slotRow3.setOnClickListener(new OpenSettingClickListener( this ));
            deleteButton.setOnClickListener(new TextModeClickListener( this ));

            // Redraws using the selectedSlot field, which starts at 1.
            refreshSlots(selectedSlot);
        }
    }
}
