/*
 * Builds the settings menu from an inflated layout of eight tappable rows, each holding a title
 * and a value text. Every row, title, value and badge is sized from fixed units times the
 * inherited density, and every text uses the regular font. Each row gets a click listener and a
 * touch listener, both constructed with this activity. Eight indicator icons share the inherited
 * slide-in animation. The fifth row also holds an upgrade badge. It is hidden in onCreate and made
 * visible in onServiceConnected only when the first PRIZM device reports isUpgradeReady.
 * onServiceConnected therefore relies on onCreate having already found badgeImage.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.api.HubType;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.PrizmDevice;

import java.util.ArrayList;
import android.view.Gravity;

public class SettingActivity extends CloudClientActivity {

    /**
     * The category passed to attachContent; it is a static constant, so every instance uses the
     * same one.
     */
    private static final MenuCategory settingCategory = MenuCategory.SETTING;
    /**
     * Upgrade badge in the fifth row; onCreate makes it INVISIBLE, and after that only
     * onServiceConnected changes it.
     */
    private ImageView badgeImage;
    private TitlebarLayout titlebar;
    private LinearLayout titlebarContainer;
    /**
     * Row containers and indicator icons are package-private, so the same-package click and touch
     * listeners that receive this activity can reach them.
     */
    LinearLayout firstRow;
    /**
     * Eight icons, all looked up and animated together at the end of onCreate.
     */
    ImageView indicatorIcon1;
    ImageView indicatorIcon2;
    ImageView indicatorIcon3;
    ImageView indicatorIcon4;
    ImageView indicatorIcon5;
    ImageView indicatorIcon6;
    ImageView indicatorIcon7;
    ImageView indicatorIcon8;
    LinearLayout secondRow;
    LinearLayout thirdRow;
    LinearLayout fourthRow;
    LinearLayout fifthRow;
    LinearLayout sixthRow;
    LinearLayout seventhRow;
    LinearLayout eighthRow;
    private View contentView;
    /**
     * Sizes are in unscaled units. onCreate multiplies each by density and truncates, so at
     * density 2.0 a row is 260 px tall and a long title 1000 px wide. At density 1.5 the 57-unit
     * badge width becomes 85.5 and truncates to 85 px.
     */
    private float rowHeight = 130.0f;
    private float titleTextSize = 47.0f;
    private float valueTextSize = 24.0f;
    private float longTitleWidth = 500.0f;
    private float shortTitleWidth = 320.0f;
    private float valueWidth = 500.0f;
    private float badgeWidth = 57.0f;
    private float badgeHeight = 62.0f;
    private float rowPaddingLeft = 32.0f;
    private float rowPaddingRight = 32.0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; attachContent puts it in place and returns the title bar kept
        // in titlebar.
        this.contentView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.settingActivity, null);
        this.titlebar = attachContent(this.contentView, settingCategory, false);
        this.titlebar.setTitle(ResourceIds.StringIds.settingTitle);
        this.titlebarContainer = getOverlayLayout();
        // bringToFront moves the overlay to the top of its parent's drawing order. Making it
        // clickable lets it consume taps within its bounds, so those taps don't reach rows drawn
        // beneath it.
        this.titlebarContainer.bringToFront();
        this.titlebarContainer.setClickable(true);
        // Every row follows the same recipe: full width and rowHeight tall, children centred
        // vertically, and horizontal padding only. It then gets a click listener. Its title and
        // value get the regular font, px text sizes and fixed widths.
        LinearLayout.LayoutParams firstRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (this.rowHeight * this.density));
        this.firstRow = (LinearLayout) this.contentView.findViewById(ResourceIds.IdRes.generalRow);
        this.firstRow.setLayoutParams(firstRowParams);
        this.firstRow.setGravity(Gravity.CENTER_VERTICAL);
        // 32 units on each side, which is 64 px at density 2.0; top and bottom stay zero, so only
        // the vertical centring places the children inside the fixed height.
        this.firstRow.setPadding((int) (this.rowPaddingLeft * this.density), 0, (int) (this.rowPaddingRight * this.density), 0);
        // Each listener is built with this activity, so when the row is tapped it can use the
        // activity's methods and its package-private fields.
        this.firstRow.setOnClickListener(new SettingGeneralOpenListener(this));
        // Long-title width is used by every row except the fifth, which uses shortTitleWidth
        // instead.
        LinearLayout.LayoutParams firstRowTextTitleParams = new LinearLayout.LayoutParams((int) (this.longTitleWidth * this.density), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView firstRowTitle = (TextView) this.contentView.findViewById(ResourceIds.IdRes.generalTitle);
        firstRowTitle.setTypeface(this.regularFont);
        // Sizes are in COMPLEX_UNIT_PX because they are already multiplied by density; at density
        // 2.0 a title is 94 px and a value 48 px.
        firstRowTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize * this.density);
        firstRowTitle.setLayoutParams(firstRowTextTitleParams);
        LinearLayout.LayoutParams firstRowValueTitleParams = new LinearLayout.LayoutParams((int) (this.valueWidth * this.density), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView firstRowValue = (TextView) this.contentView.findViewById(ResourceIds.IdRes.generalDescription);
        firstRowValue.setTypeface(this.regularFont);
        firstRowValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.valueTextSize * this.density);
        firstRowValue.setLayoutParams(firstRowValueTitleParams);
        // setTextColor reads this inherited int as an ARGB colour; every row's value text is given
        // the same one.
        firstRowValue.setTextColor(categorySubId);
        // Each row builds fresh LayoutParams. setLayoutParams keeps the object it is given, so one
        // shared instance edited later would resize every row that uses it.
        LinearLayout.LayoutParams secondRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (this.rowHeight * this.density));
        this.secondRow = (LinearLayout) this.contentView.findViewById(ResourceIds.IdRes.nameDescLocationRow);
        this.secondRow.setLayoutParams(secondRowParams);
        this.secondRow.setGravity(Gravity.CENTER_VERTICAL);
        this.secondRow.setPadding((int) (this.rowPaddingLeft * this.density), 0, (int) (this.rowPaddingRight * this.density), 0);
        this.secondRow.setOnClickListener(new SettingNameDescLocationListener(this));
        LinearLayout.LayoutParams secondRowTextTitleParams = new LinearLayout.LayoutParams((int) (this.longTitleWidth * this.density), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView secondRowTitle = (TextView) this.contentView.findViewById(ResourceIds.IdRes.nameDescLocationTitle);
        secondRowTitle.setTypeface(this.regularFont);
        secondRowTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize * this.density);
        secondRowTitle.setLayoutParams(secondRowTextTitleParams);
        LinearLayout.LayoutParams secondRowValueTitleParams = new LinearLayout.LayoutParams((int) (this.valueWidth * this.density), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView secondRowValue = (TextView) this.contentView.findViewById(ResourceIds.IdRes.nameDescLocationDescription);
        secondRowValue.setTypeface(this.regularFont);
        secondRowValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.valueTextSize * this.density);
        secondRowValue.setLayoutParams(secondRowValueTitleParams);
        secondRowValue.setTextColor(categorySubId);
        LinearLayout.LayoutParams thirdRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (this.rowHeight * this.density));
        this.thirdRow = (LinearLayout) this.contentView.findViewById(ResourceIds.IdRes.passcodeRow);
        this.thirdRow.setLayoutParams(thirdRowParams);
        this.thirdRow.setGravity(Gravity.CENTER_VERTICAL);
        this.thirdRow.setPadding((int) (this.rowPaddingLeft * this.density), 0, (int) (this.rowPaddingRight * this.density), 0);
        this.thirdRow.setOnClickListener(new OpenPasscodeChangeListener(this));
        LinearLayout.LayoutParams thirdRowTextTitleParams = new LinearLayout.LayoutParams((int) (this.longTitleWidth * this.density), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView thirdRowTitle = (TextView) this.contentView.findViewById(ResourceIds.IdRes.passcodeTitle);
        thirdRowTitle.setTypeface(this.regularFont);
        thirdRowTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize * this.density);
        thirdRowTitle.setLayoutParams(thirdRowTextTitleParams);
        LinearLayout.LayoutParams thirdRowValueTitleParams = new LinearLayout.LayoutParams((int) (this.valueWidth * this.density), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView thirdRowValue = (TextView) this.contentView.findViewById(ResourceIds.IdRes.passcodeDescription);
        thirdRowValue.setTypeface(this.regularFont);
        thirdRowValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.valueTextSize * this.density);
        thirdRowValue.setLayoutParams(thirdRowValueTitleParams);
        thirdRowValue.setTextColor(categorySubId);
        LinearLayout.LayoutParams fourthRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (this.rowHeight * this.density));
        this.fourthRow = (LinearLayout) this.contentView.findViewById(ResourceIds.IdRes.prizmNameRow);
        this.fourthRow.setLayoutParams(fourthRowParams);
        this.fourthRow.setGravity(Gravity.CENTER_VERTICAL);
        this.fourthRow.setPadding((int) (this.rowPaddingLeft * this.density), 0, (int) (this.rowPaddingRight * this.density), 0);
        this.fourthRow.setOnClickListener(new OpenPrizmNameEditListener(this));
        LinearLayout.LayoutParams fourthRowTextTitleParams = new LinearLayout.LayoutParams((int) (this.longTitleWidth * this.density), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView fourthRowTitle = (TextView) this.contentView.findViewById(ResourceIds.IdRes.prizmNameTitle);
        fourthRowTitle.setTypeface(this.regularFont);
        fourthRowTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize * this.density);
        fourthRowTitle.setLayoutParams(fourthRowTextTitleParams);
        LinearLayout.LayoutParams fourthRowValueTitleParams = new LinearLayout.LayoutParams((int) (this.valueWidth * this.density), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView fourthRowValue = (TextView) this.contentView.findViewById(ResourceIds.IdRes.prizmNameDescription);
        fourthRowValue.setTypeface(this.regularFont);
        fourthRowValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.valueTextSize * this.density);
        fourthRowValue.setLayoutParams(fourthRowValueTitleParams);
        fourthRowValue.setTextColor(categorySubId);
        LinearLayout.LayoutParams fifthRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (this.rowHeight * this.density));
        this.fifthRow = (LinearLayout) this.contentView.findViewById(ResourceIds.IdRes.prizmInfoRow);
        this.fifthRow.setLayoutParams(fifthRowParams);
        this.fifthRow.setGravity(Gravity.CENTER_VERTICAL);
        this.fifthRow.setPadding((int) (this.rowPaddingLeft * this.density), 0, (int) (this.rowPaddingRight * this.density), 0);
        this.fifthRow.setOnClickListener(new OpenPrizmInfoListener(this));
        // The fifth row swaps in the short title width. Title 320 plus badge 57 makes 377 units,
        // against 500 for the other titles; at density 2.0 that is 640 + 114 = 754 px against 1000
        // px.
        LinearLayout.LayoutParams fifthRowTextTitleParams = new LinearLayout.LayoutParams((int) (this.shortTitleWidth * this.density), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView fifthRowTitle = (TextView) this.contentView.findViewById(ResourceIds.IdRes.prizmInfoTitle);
        fifthRowTitle.setTypeface(this.regularFont);
        fifthRowTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize * this.density);
        fifthRowTitle.setLayoutParams(fifthRowTextTitleParams);
        // Fixed 57 by 62 units, both truncated after scaling; at density 1.5 that is 85 by 93 px.
        LinearLayout.LayoutParams fifthRowImageTitleParams = new LinearLayout.LayoutParams((int) (this.badgeWidth * this.density), (int) (this.badgeHeight * this.density));
        this.badgeImage = (ImageView) this.contentView.findViewById(ResourceIds.IdRes.upgradeBadge);
        this.badgeImage.setLayoutParams(fifthRowImageTitleParams);
        // INVISIBLE rather than GONE keeps the badge's space reserved, so showing it later in
        // onServiceConnected doesn't shift the value text.
        this.badgeImage.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams fifthRowValueTitleParams = new LinearLayout.LayoutParams((int) (this.valueWidth * this.density), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView fifthRowValue = (TextView) this.contentView.findViewById(ResourceIds.IdRes.prizmInfoDescription);
        fifthRowValue.setTypeface(this.regularFont);
        fifthRowValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.valueTextSize * this.density);
        fifthRowValue.setLayoutParams(fifthRowValueTitleParams);
        fifthRowValue.setTextColor(categorySubId);
        LinearLayout.LayoutParams sixthRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (this.rowHeight * this.density));
        this.sixthRow = (LinearLayout) this.contentView.findViewById(ResourceIds.IdRes.shopMenuRow);
        this.sixthRow.setLayoutParams(sixthRowParams);
        this.sixthRow.setGravity(Gravity.CENTER_VERTICAL);
        this.sixthRow.setPadding((int) (this.rowPaddingLeft * this.density), 0, (int) (this.rowPaddingRight * this.density), 0);
        this.sixthRow.setOnClickListener(new OpenShopListener(this));
        LinearLayout.LayoutParams sixthRowTextTitleParams = new LinearLayout.LayoutParams((int) (this.longTitleWidth * this.density), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView sixthRowTitle = (TextView) this.contentView.findViewById(ResourceIds.IdRes.shopMenuTitle);
        sixthRowTitle.setTypeface(this.regularFont);
        sixthRowTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize * this.density);
        sixthRowTitle.setLayoutParams(sixthRowTextTitleParams);
        LinearLayout.LayoutParams sixthRowValueTitleParams = new LinearLayout.LayoutParams((int) (this.valueWidth * this.density), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView sixthRowValue = (TextView) this.contentView.findViewById(ResourceIds.IdRes.shopMenuDescription);
        sixthRowValue.setTypeface(this.regularFont);
        sixthRowValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.valueTextSize * this.density);
        sixthRowValue.setLayoutParams(sixthRowValueTitleParams);
        sixthRowValue.setTextColor(categorySubId);
        LinearLayout.LayoutParams seventhRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (this.rowHeight * this.density));
        this.seventhRow = (LinearLayout) this.contentView.findViewById(ResourceIds.IdRes.widgetRow);
        this.seventhRow.setLayoutParams(seventhRowParams);
        this.seventhRow.setGravity(Gravity.CENTER_VERTICAL);
        this.seventhRow.setPadding((int) (this.rowPaddingLeft * this.density), 0, (int) (this.rowPaddingRight * this.density), 0);
        this.seventhRow.setOnClickListener(new OpenWidgetListener(this));
        LinearLayout.LayoutParams seventhRowTextTitleParams = new LinearLayout.LayoutParams((int) (this.longTitleWidth * this.density), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView seventhRowTitle = (TextView) this.contentView.findViewById(ResourceIds.IdRes.widgetTitle);
        seventhRowTitle.setTypeface(this.regularFont);
        seventhRowTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize * this.density);
        seventhRowTitle.setLayoutParams(seventhRowTextTitleParams);
        LinearLayout.LayoutParams seventhRowValueTitleParams = new LinearLayout.LayoutParams((int) (this.valueWidth * this.density), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView seventhRowValue = (TextView) this.contentView.findViewById(ResourceIds.IdRes.widgetDescription);
        seventhRowValue.setTypeface(this.regularFont);
        seventhRowValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.valueTextSize * this.density);
        seventhRowValue.setLayoutParams(seventhRowValueTitleParams);
        seventhRowValue.setTextColor(categorySubId);
        LinearLayout.LayoutParams eighthRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (this.rowHeight * this.density));
        // The eighth row is the last one wired here; any row added to the layout would need the
        // same recipe plus its own indicator and touch listener below.
        this.eighthRow = (LinearLayout) this.contentView.findViewById(ResourceIds.IdRes.tileSettingRow);
        this.eighthRow.setLayoutParams(eighthRowParams);
        this.eighthRow.setGravity(Gravity.CENTER_VERTICAL);
        this.eighthRow.setPadding((int) (this.rowPaddingLeft * this.density), 0, (int) (this.rowPaddingRight * this.density), 0);
        this.eighthRow.setOnClickListener(new OpenTileSettingListener(this));
        LinearLayout.LayoutParams eighthRowTextTitleParams = new LinearLayout.LayoutParams((int) (this.longTitleWidth * this.density), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView eighthRowTitle = (TextView) this.contentView.findViewById(ResourceIds.IdRes.tileSettingTitle);
        eighthRowTitle.setTypeface(this.regularFont);
        eighthRowTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize * this.density);
        eighthRowTitle.setLayoutParams(eighthRowTextTitleParams);
        LinearLayout.LayoutParams eighthRowValueTitleParams = new LinearLayout.LayoutParams((int) (this.valueWidth * this.density), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView eighthRowValue = (TextView) this.contentView.findViewById(ResourceIds.IdRes.tileSettingDescription);
        eighthRowValue.setTypeface(this.regularFont);
        eighthRowValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.valueTextSize * this.density);
        eighthRowValue.setLayoutParams(eighthRowValueTitleParams);
        eighthRowValue.setTextColor(categorySubId);
        // These are looked up through the activity rather than contentView. They must already be
        // in the window's hierarchy when this runs; otherwise findViewById returns null and the
        // setAnimation calls below throw NullPointerException.
        this.indicatorIcon1 = (ImageView) findViewById(ResourceIds.IdRes.indicatorIcon1);
        this.indicatorIcon2 = (ImageView) findViewById(ResourceIds.IdRes.indicatorIcon2);
        this.indicatorIcon3 = (ImageView) findViewById(ResourceIds.IdRes.indicatorIcon3);
        this.indicatorIcon4 = (ImageView) findViewById(ResourceIds.IdRes.indicatorIcon4);
        this.indicatorIcon5 = (ImageView) findViewById(ResourceIds.IdRes.indicatorIcon5);
        this.indicatorIcon6 = (ImageView) findViewById(ResourceIds.IdRes.indicatorIcon6);
        this.indicatorIcon7 = (ImageView) findViewById(ResourceIds.IdRes.indicatorIcon7);
        this.indicatorIcon8 = (ImageView) findViewById(ResourceIds.IdRes.indicatorIcon8);
        // All eight icons share the single inherited slideInAnimation instance rather than each
        // getting its own copy.
        this.indicatorIcon1.setAnimation(this.slideInAnimation);
        this.indicatorIcon2.setAnimation(this.slideInAnimation);
        this.indicatorIcon3.setAnimation(this.slideInAnimation);
        this.indicatorIcon4.setAnimation(this.slideInAnimation);
        this.indicatorIcon5.setAnimation(this.slideInAnimation);
        this.indicatorIcon6.setAnimation(this.slideInAnimation);
        this.indicatorIcon7.setAnimation(this.slideInAnimation);
        this.indicatorIcon8.setAnimation(this.slideInAnimation);
        // Touch listeners are added after the click listeners. Each runs first for every touch on
        // its row, and when it returns true for an event, the row's click listener does not see
        // that tap. In pairing order, the first row gets SettingButtonTouchListener. Rows two to
        // eight get SettingRowTouchListener through SettingRow7TouchListener, so the number in
        // each name is one less than the row's position.
        this.firstRow.setOnTouchListener(new SettingButtonTouchListener(this));
        this.secondRow.setOnTouchListener(new SettingRowTouchListener(this));
        this.thirdRow.setOnTouchListener(new SettingRow2TouchListener(this));
        this.fourthRow.setOnTouchListener(new SettingRow3TouchListener(this));
        this.fifthRow.setOnTouchListener(new SettingRow4TouchListener(this));
        this.sixthRow.setOnTouchListener(new SettingRow5TouchListener(this));
        this.seventhRow.setOnTouchListener(new SettingRow6TouchListener(this));
        this.eighthRow.setOnTouchListener(new SettingRow7TouchListener(this));
    }

    @Override
    public void onResume() {
        // Both lifecycle overrides only delegate; the badge is refreshed when the service
        // connects, not on resume.
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The superclass call runs first, and this.device is read right after it, so the device
        // must be usable once that call returns.
        super.onServiceConnected(name, binder);
        // Only the first PRIZM device in the returned list decides the badge; for devices [not
        // ready, ready] the badge stays hidden.
        ArrayList prizmDevices = this.device.getDevicesOfKind(HubType.PRIZM);
        // An empty list leaves the badge as it was: INVISIBLE from onCreate, unless an earlier
        // connection made it visible.
        if (prizmDevices.size() > 0) {
            // The cast treats the raw list's first element as a PrizmDevice; any other type throws
            // ClassCastException.
            if (((PrizmDevice) prizmDevices.get(0)).isUpgradeReady()) {
                this.badgeImage.setVisibility(View.VISIBLE);
            } else {
                this.badgeImage.setVisibility(View.INVISIBLE);
            }
        }
    }
}
