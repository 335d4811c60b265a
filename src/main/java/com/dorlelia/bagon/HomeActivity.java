/*
 * HomeActivity is the home screen: it builds a side drawer in onCreate, then fills a grid of tiles
 * for one device once the cloud service is bound and the device reports an update.
 * onServiceConnected looks up the device from the "serial" extra and registers callbacks. It then
 * either shows the overlay or calls showUpdateComplete, and compares dotted version strings to
 * decide whether to open an update-message screen. showUpdateComplete rebuilds every tile from
 * scratch each time it runs, after releaseTiles has detached the previous ones, and onPause
 * releases them again. Back needs two presses within 2000 ms to exit, and an open drawer absorbs
 * the first.
 */
package com.dorlelia.bagon;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlelia.bagon.activity.devmgmt.DeviceSettingActivity;
import com.dorlelia.bagon.api.HubType;
import com.dorlelia.bagon.config.ResourceIdGroupB;
import com.dorlelia.bagon.device.PrizmDevice;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CoordinatorCallback;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.tile.CamTile;
import com.dorlelia.bagon.tile.DeviceManagementTile;
import com.dorlelia.bagon.tile.DoorlockTile;
import com.dorlelia.bagon.tile.EnergyTile;
import com.dorlelia.bagon.tile.EventsSceneTile;
import com.dorlelia.bagon.tile.LightingTile;
import com.dorlelia.bagon.tile.OthersTile;
import com.dorlelia.bagon.tile.PrizmBoxTile;
import com.dorlelia.bagon.tile.SecurityTile;
import com.dorlelia.bagon.tile.ShortcutTile;
import com.dorlelia.bagon.tile.TileLayout;
import com.dorlelia.bagon.util.BitmapUtil;
import com.dorlelia.bagon.util.TemperatureUtil;

import java.util.ArrayList;

/**
 * Main screen showing the tiles of a Prizm box.
 */
public class HomeActivity extends CloudClientActivity {

    /**
     * 600000 ms is ten minutes.
     */
    private final long REFRESH_MS = 600000;

    /**
     * A value in dp: multiplied by density it becomes the pixel height of the top padding strip,
     * e.g. 15 at density 2.0 gives 30 px.
     */
    private final float PADDING = 15;
    /**
     * Full-screen layer that setDrawerVisible and onBackPressed always show or hide together with
     * drawerLayout; clicks on it go to ToggleVisibilityClickListener.
     */
    LinearLayout overlayPanel;
    /**
     * Overlay layout from the base class; onCreate brings it to the front and makes it clickable,
     * so it takes touches meant for the views beneath it.
     */
    LinearLayout blockerLayer;
    LinearLayout drawerLayout;
    /**
     * Badges beside the notifications and notice drawer rows; onCreate starts both as GONE.
     */
    ImageView badgeOne;
    ImageView badgeTwo;

    /**
     * Badge on the settings row, hidden until onServiceConnected finds the first PRIZM device with
     * isUpgradeReady().
     */
    private ImageView messageBadge;
    private View contentView;
    /**
     * Launch intent saved in onCreate; later read for the "serial", "dev_id" and "action" extras.
     */
    private Intent intent;
    /**
     * Time in ms of the last back press that counted as a first press; isSecondBackPress compares
     * against it.
     */
    private long lastBackPressed = 0;
    ShortcutTile shortcutTile;
    EventsSceneTile eventsSceneTile;
    LightingTile lightingTile;
    EnergyTile energyTile;
    DoorlockTile doorlockTile;
    PrizmBoxTile prizmBoxTile;
    DeviceManagementTile deviceManagementTile;
    CamTile camTile;
    SecurityTile securityTile;
    OthersTile othersTile;
    private Animation homeEntryAnimation;
    private Animation homeExitAnimation;
    private Animation drawerAnimation;
    Animation firstRowAnimation;
    Animation secondRowAnimation;
    Animation thirdRowAnimation;
    private Toast toast;

    String currentVersion = "";
    /**
     * 0 means the manager version check has not yet run. onServiceConnected stores the computed
     * code here so the check runs only once per activity instance, even if the service reconnects.
     */
    private int managerVersionCode = 0;
    /**
     * Same role as managerVersionCode, but for the firmware check against the setting versions.
     */
    private int settingVersionCode = 0;
    private final float SPACE = 6;
    private final int UNSET = 999;
    /**
     * Set in onDestroy before super.onDestroy() runs.
     */
    private boolean isActivityDestroyed = false;

    /**
     * Sizes in dp for the menu button and the drawer; each is multiplied by density before use,
     * e.g. DRAWER_WIDTH 390 at density 1.5 gives 585 px.
     */
    private final float MENU_ITEM_WIDTH = 50;
    private final float MENU_ITEM_HEIGHT = 95;
    private final float MENU_ICON_WIDTH = 18;
    private final float MENU_ICON_HEIGHT = 32;
    private final float DRAWER_WIDTH = 390;
    private final float DRAWER_HEIGHT = 95;
    private final float ROW_ICON_SIZE = 33;
    private final float DRAWER_TITLE_SIZE = 30;
    private final float ROW_HEIGHT = 100;
    private final float FIRST_ROW_LEFT_MARGIN = 50;
    private final float SECOND_ROW_LEFT_MARGIN = 10;
    private final float ICON_LEFT_MARGIN = 40;
    private final int NO_INT_VALUE = -1;

    /**
     * One listener instance shared by all four drawer rows (panel, notifications, notice,
     * setting).
     */
    private final View.OnTouchListener DRAWER_ROW_ACTIONS = new HighlightTouchListener(this);
    /**
     * When true, the next showUpdateComplete skips the entry animations and clears the flag, so
     * exactly one rebuild goes unanimated.
     */
    private boolean skipNextAnimation = false;

    private LinearLayout menuButton;
    private ImageView menuIcon;

    /**
     * Starts the row animations on all tiles when running on a capable device.
     */
    static void startTileAnimations(HomeActivity activity) {
        // Tiles start in three staggered groups: four on the first row animation, three on the
        // second and three on the third. The tile fields are only assigned in showUpdateComplete,
        // so this must not run before that.
        if (activity.isHoneycombOrLater) {
            activity.lightingTile.startAnimation(activity.firstRowAnimation);
            activity.securityTile.startAnimation(activity.firstRowAnimation);
            activity.doorlockTile.startAnimation(activity.firstRowAnimation);
            activity.shortcutTile.startAnimation(activity.firstRowAnimation);

            activity.camTile.startAnimation(activity.secondRowAnimation);
            activity.prizmBoxTile.startAnimation(activity.secondRowAnimation);
            activity.othersTile.startAnimation(activity.secondRowAnimation);

            activity.energyTile.startAnimation(activity.thirdRowAnimation);
            activity.eventsSceneTile.startAnimation(activity.thirdRowAnimation);
            activity.deviceManagementTile.startAnimation(activity.thirdRowAnimation);
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent, so the root attributes of the layout are not turned into
        // layout params; it is then added to the base class's content frame.
        contentView = inflater.inflate(R.layout.home, null);
        getContentFrame().addView(contentView);
        blockerLayer = getOverlayLayout();
        blockerLayer.bringToFront();
        blockerLayer.setClickable(true);

        homeEntryAnimation = AnimationUtils.loadAnimation(this, R.anim.home_entry);
        homeExitAnimation = AnimationUtils.loadAnimation(this, R.anim.home_exit);
        drawerAnimation = AnimationUtils.loadAnimation(this, R.anim.drawer_animation);

        firstRowAnimation = AnimationUtils.loadAnimation(this,
                R.anim.drawer_first_row_anim);
        secondRowAnimation = AnimationUtils.loadAnimation(this,
                R.anim.drawer_second_row_anim);
        thirdRowAnimation = AnimationUtils.loadAnimation(this,
                R.anim.drawer_third_row_anim);

        intent = getIntent();

        // Backdated by 2000 ms. The first press after creation then satisfies currentTime >=
        // lastBackPressed + 2000 and counts as the first of a pair.
        lastBackPressed = System.currentTimeMillis() - 2000;
        toast = Toast.makeText(getApplicationContext(), getResources()
                .getString(R.string.meet_home_or_back), 1000);

        // Every view below gets its own LayoutParams object. A view keeps a reference to its
        // params, so sharing one object would let a margin change on one view affect another.
        LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (PADDING * density));

        LinearLayout M_paddingLayout_LinearLayout = (LinearLayout) contentView
                .findViewById(R.id.top_padding);
        M_paddingLayout_LinearLayout.setLayoutParams(mLinearLayoutParams);
        // A tap on the top padding strip is handled by OverlayToggleClickListener.
        M_paddingLayout_LinearLayout
                .setOnClickListener(new OverlayToggleClickListener(this));

        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(
                (int) (MENU_ITEM_WIDTH * density),
                (int) (MENU_ITEM_HEIGHT * density));
        // The menu button is 50 x 95 dp with a 6 dp top margin; it reacts to touch through
        // OverlayTouchListener.
        menuParams.topMargin = (int) (SPACE * density);
        menuButton = (LinearLayout) contentView.findViewById(R.id.menu_button);
        menuButton.setLayoutParams(menuParams);
        menuButton.setOnTouchListener(new OverlayTouchListener(this));

        menuParams = new LinearLayout.LayoutParams(
                (int) (MENU_ICON_WIDTH * density),
                (int) (MENU_ICON_HEIGHT * density));
        // Looked up through the activity window rather than contentView; this finds it because
        // contentView was already added to the content frame above.
        menuIcon = (ImageView) findViewById(R.id.menu_icon);
        menuIcon.setLayoutParams(menuParams);

        FrameLayout.LayoutParams mFrameLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        overlayPanel = (LinearLayout) contentView.findViewById(R.id.drawer_overlay);
        // overlayPanel fills its FrameLayout parent and stays GONE until the drawer opens.
        overlayPanel.setLayoutParams(mFrameLayoutParams);
        overlayPanel.setVisibility(View.GONE);
        overlayPanel.setOnClickListener(new ToggleVisibilityClickListener(this));

        // The drawer is 390 dp wide and as tall as its parent, with the same 6 dp top margin as
        // the menu button.
        LinearLayout.LayoutParams drawerParams = new LinearLayout.LayoutParams(
                (int) (DRAWER_WIDTH * density),
                FrameLayout.LayoutParams.MATCH_PARENT);
        drawerParams.topMargin = (int) (SPACE * density);
        drawerLayout = (LinearLayout) contentView.findViewById(R.id.drawer);
        drawerLayout.setLayoutParams(drawerParams);
        drawerLayout.setVisibility(View.GONE);

        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                (int) (DRAWER_WIDTH * density), (int) (DRAWER_HEIGHT * density));
        LinearLayout root = (LinearLayout) contentView
                .findViewById(R.id.drawer_header);
        root.setLayoutParams(headerParams);

        LinearLayout.LayoutParams topRowImageParams = new LinearLayout.LayoutParams(
                (int) (ROW_ICON_SIZE * density),
                (int) (ROW_ICON_SIZE * density));
        // Row icons are 33 dp square, with 50 dp on their left and 40 dp between icon and text.
        // The same sizes repeat for every drawer row below.
        topRowImageParams.leftMargin = (int) (FIRST_ROW_LEFT_MARGIN * density);
        topRowImageParams.rightMargin = (int) (ICON_LEFT_MARGIN * density);

        ImageView ImageView_row = (ImageView) contentView
                .findViewById(R.id.drawer_header_icon);
        ImageView_row.setLayoutParams(topRowImageParams);

        TextView TextView_row = (TextView) contentView
                .findViewById(R.id.drawer_header_text);
        TextView_row.setTypeface(regularFont);
        // The size is given in raw pixels (COMPLEX_UNIT_PX) already scaled by density, so 30 dp at
        // density 2.0 becomes 60 px.
        TextView_row.setTextSize(TypedValue.COMPLEX_UNIT_PX, (DRAWER_TITLE_SIZE * density));
        TextView_row.setTextColor(Color.WHITE);

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        (int) (DRAWER_WIDTH * density), (int) (ROW_HEIGHT * density));

        LinearLayout row = (LinearLayout) contentView.findViewById(R.id.drawer_panel_row);
        row.setLayoutParams(rowParams);
        // Each drawer row combines the shared touch listener with its own click listener; here a
        // click goes to ShowPanelClickListener.
        row.setOnTouchListener(DRAWER_ROW_ACTIONS);
        row.setOnClickListener(new ShowPanelClickListener(this));

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                (int) (ROW_ICON_SIZE * density),
                (int) (ROW_ICON_SIZE * density));
        iconParams.leftMargin = (int) (FIRST_ROW_LEFT_MARGIN * density);
        iconParams.rightMargin = (int) (ICON_LEFT_MARGIN * density);

        ImageView rowIcon = (ImageView) contentView.findViewById(R.id.drawer_panel_icon);
        rowIcon.setLayoutParams(iconParams);

        TextView rowText = (TextView) contentView
                .findViewById(R.id.drawer_panel_text);
        rowText.setTypeface(regularFont);
        rowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (DRAWER_TITLE_SIZE * density));
        rowText.setTextColor(Color.WHITE);

        LinearLayout.LayoutParams nextRowParams = new LinearLayout.LayoutParams(
                        (int) (DRAWER_WIDTH * density), (int) (ROW_HEIGHT * density));

        LinearLayout nextRow = (LinearLayout) contentView.findViewById(R.id.drawer_notifications_row);
        nextRow.setLayoutParams(nextRowParams);
        nextRow.setOnTouchListener(DRAWER_ROW_ACTIONS);
        nextRow
                .setOnClickListener(new NotificationsClickListener(this));

        LinearLayout.LayoutParams rowImageParams = new LinearLayout.LayoutParams(
                (int) (ROW_ICON_SIZE * density),
                (int) (ROW_ICON_SIZE * density));
        rowImageParams.leftMargin = (int) (FIRST_ROW_LEFT_MARGIN * density);
        rowImageParams.rightMargin = (int) (ICON_LEFT_MARGIN * density);

        ImageView nextRowIcon = (ImageView) contentView.findViewById(R.id.drawer_notifications_icon);
        nextRowIcon.setLayoutParams(rowImageParams);

        TextView nextRowText = (TextView) contentView
                .findViewById(R.id.drawer_notifications_text);
        nextRowText.setTypeface(regularFont);
        nextRowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (DRAWER_TITLE_SIZE * density));
        nextRowText.setTextColor(Color.WHITE);

        LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(
                (int) (ROW_ICON_SIZE * density),
                (int) (ROW_ICON_SIZE * density));
        // Badges have only a 10 dp left margin, so they sit just after the row text with no right
        // margin.
        badgeParams.leftMargin = (int) (SECOND_ROW_LEFT_MARGIN * density);

        badgeOne = (ImageView) contentView.findViewById(R.id.drawer_notifications_badge);
        badgeOne.setLayoutParams(badgeParams);
        badgeOne.setVisibility(View.GONE);

        rowParams = new LinearLayout.LayoutParams(
                (int) (DRAWER_WIDTH * density), (int) (ROW_HEIGHT * density));

        row = (LinearLayout) contentView
                .findViewById(R.id.drawer_notice_row);
        row.setLayoutParams(rowParams);
        row.setOnTouchListener(DRAWER_ROW_ACTIONS);
        // A click on the notice row goes to NoticeClickListener.
        row.setOnClickListener(new NoticeClickListener(this));

        iconParams = new LinearLayout.LayoutParams(
                (int) (ROW_ICON_SIZE * density),
                (int) (ROW_ICON_SIZE * density));
        iconParams.leftMargin = (int) (FIRST_ROW_LEFT_MARGIN * density);
        iconParams.rightMargin = (int) (ICON_LEFT_MARGIN * density);

        rowIcon = (ImageView) contentView.findViewById(R.id.drawer_notice_icon);
        rowIcon.setLayoutParams(iconParams);

        rowText = (TextView) contentView
                .findViewById(R.id.drawer_notice_text);
        rowText.setTypeface(regularFont);
        rowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (DRAWER_TITLE_SIZE * density));
        rowText.setTextColor(Color.WHITE);

        rowImageParams = new LinearLayout.LayoutParams(
                (int) (ROW_ICON_SIZE * density),
                (int) (ROW_ICON_SIZE * density));
        rowImageParams.leftMargin = (int) (SECOND_ROW_LEFT_MARGIN * density);

        badgeTwo = (ImageView) contentView.findViewById(R.id.drawer_notice_badge);
        badgeTwo.setLayoutParams(rowImageParams);
        badgeTwo.setVisibility(View.GONE);

        nextRowParams = new LinearLayout.LayoutParams(
                (int) (DRAWER_WIDTH * density), (int) (ROW_HEIGHT * density));

        nextRow = (LinearLayout) contentView.findViewById(R.id.drawer_setting_row);
        nextRow.setLayoutParams(nextRowParams);
        nextRow.setOnTouchListener(DRAWER_ROW_ACTIONS);
        // A click on the setting row goes to SettingClickListener.
        nextRow.setOnClickListener(new SettingClickListener(this));

        rowImageParams = new LinearLayout.LayoutParams(
                (int) (ROW_ICON_SIZE * density),
                (int) (ROW_ICON_SIZE * density));
        rowImageParams.leftMargin = (int) (FIRST_ROW_LEFT_MARGIN * density);
        rowImageParams.rightMargin = (int) (ICON_LEFT_MARGIN * density);

        nextRowIcon = (ImageView) contentView.findViewById(R.id.drawer_setting_icon);
        nextRowIcon.setLayoutParams(rowImageParams);

        nextRowText = (TextView) contentView.findViewById(R.id.drawer_setting_text);
        nextRowText.setTypeface(regularFont);
        nextRowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (DRAWER_TITLE_SIZE * density));
        nextRowText.setTextColor(Color.WHITE);

        rowImageParams = new LinearLayout.LayoutParams(
                (int) (ROW_ICON_SIZE * density),
                (int) (ROW_ICON_SIZE * density));
        rowImageParams.leftMargin = (int) (SECOND_ROW_LEFT_MARGIN * density);

        messageBadge = (ImageView) contentView.findViewById(R.id.drawer_setting_badge);
        messageBadge.setLayoutParams(rowImageParams);
        // Hidden until onServiceConnected decides an upgrade is ready.
        messageBadge.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the toast keeps a pending "press back again" message from showing over the
        // next screen.
        toast.cancel();
        // Removes any queued camera refresh so none runs while paused; showUpdateComplete posts it
        // again on the next rebuild.
        getHandler().removeCallbacks(cameraRefreshTask);
        // Detaches the tiles and removes this activity as a device callback; showUpdateComplete
        // rebuilds both.
        releaseTiles();
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy(), so anything that reads it during teardown already sees
        // true.
        isActivityDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The null and closed-drawer branches do the same thing: only a second press within 2000
        // ms exits. With the drawer open, back hides the drawer and overlay and does not count as
        // a press.
        if (drawerLayout == null) {
            if (isSecondBackPress()) {
                sendExitToTop();
                super.onBackPressed();
            } else {
                toast.show();
            }
        } else if (drawerLayout.getVisibility() == View.VISIBLE) {
            drawerLayout.setVisibility(View.GONE);
            overlayPanel.setVisibility(View.GONE);

        } else {
            if (isSecondBackPress()) {
                sendExitToTop();
                super.onBackPressed();
            } else {
                toast.show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            // The current visibility is passed in, so a visible drawer closes and a hidden one
            // opens. The menu key is consumed (true); all other keys go to the superclass.
            setDrawerVisible(drawerLayout.getVisibility() == View.VISIBLE);
            break;
        default:
            ret = super.onKeyDown(keyCode, event);
            break;
        }
        return ret;
    }

    /**
     * Returns true when back was pressed again within two seconds; otherwise
     * remembers the time of this press and returns false.
     */
    private boolean isSecondBackPress() {
        boolean result;
        // Example: with lastBackPressed at 9000, a press at 10000 is under 11000 and returns true;
        // a press at 12000 records 12000 and returns false. A true result leaves lastBackPressed
        // unchanged.
        long currentTime = System.currentTimeMillis();
        if (currentTime >= lastBackPressed + 2000) {
            lastBackPressed = System.currentTimeMillis();
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    private void sendExitToTop() {
        // CLEAR_TOP with SINGLE_TOP finishes any activities above an existing TopActivity in the
        // task and delivers this intent to that instance, with its "action" extra set to "exit".
        Intent topIntent = new Intent(getApplicationContext(),
                TopActivity.class);
        topIntent.putExtra("action", "exit");
        topIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(topIntent);
    }

    /**
     * Toggles the drawer visibility.
     * @param visibility Whether the drawer is currently visible; if so it is hidden, otherwise shown.
     */
    final void setDrawerVisible(boolean visibility) {
        // When closing, the plain drawer icon resource comes back; when opening, the icon is
        // replaced by a rotated bitmap of the same drawable, and the drawer is made focusable.
        if (visibility) {
            overlayPanel.setVisibility(View.GONE);
            drawerLayout.setVisibility(View.GONE);
            menuIcon.setImageResource(R.drawable.drawer);
        } else {
            overlayPanel.setVisibility(View.VISIBLE);
            drawerLayout.setVisibility(View.VISIBLE);
            drawerLayout.setFocusable(true);
            menuIcon.setImageBitmap(
                    BitmapUtil.loadRotatedBitmap(getResources(), R.drawable.drawer));
        }
    }

    /**
     * Updates the Prizm box tile with the current weather icon and temperature.
     */
    final void updateWeatherTile() {
        // Conditions not listed below leave iconResId at 0, which is passed to setIconResource
        // unchanged.
        int iconResId = 0;
        // Callers must ensure getWeatherInfo() is non-null. showUpdateComplete checks this before
        // calling.
        switch (device.getWeatherInfo().getCondition()) {
        case HAZE:
        case MIST:
        case SMOKE:
            iconResId = R.drawable.weather_haze;
            break;
        case CLOUDY:
        case OVERCAST:
            iconResId = R.drawable.weather_cloudy;
            break;
        case MOSTLY_CLOUDY:
        case PARTLY_CLOUDY:
            iconResId = R.drawable.weather_partly_cloudy;
            break;
        case CHANCE_OF_RAIN:
        case RAIN:
        case SCATTERED_SHOWERS:
        case LIGHT_RAIN:
        case SHOWERS:
            iconResId = R.drawable.weather_rain;
            break;
        case CHANCE_OF_SNOW:
        case LIGHT_SNOW:
        case FREEZING_DRIZZLE:
        case HAIL:
        case RAIN_AND_SNOW:
        case SLEET:
        case SNOW:
        case SNOW_SHOWERS:
            iconResId = R.drawable.weather_snow;
            break;
        case CLEAR:
        case SUNNY:
        case MOSTLY_SUNNY:
        case PARTLY_SUNNY:
            iconResId = R.drawable.weather_sunny;
            break;
        case CHANCE_OF_STORM:
        case CHANCE_OF_THUNDERSTORM:
        case STORM:
        case THUNDERSTORM:
        case SCATTERED_THUNDERSTORMS:
            iconResId = R.drawable.weather_storm;
            break;
        case DUST:
        case FLURRIES:
        case FOG:
        case ICY:
            iconResId = R.drawable.weather_fog;
            break;
        default:
            break;
        }
        prizmBoxTile.setIconResource(iconResId);
        // This flag holds the Fahrenheit choice: showUpdateComplete sets it true only when the
        // "temp_scale" app setting is "f".
        if (TemperatureUtil.isDebugEnabled()) {
            // getTempHigh() holds hundredths of a degree Celsius, so 2350 becomes 23. Integer
            // division truncates before the Fahrenheit conversion: 2399 becomes 23, which becomes
            // 73 °F, not 75.
            prizmBoxTile.setTemperatureText(
                    Integer.toString((int) Math.round((
                    TemperatureUtil.celsiusToFahrenheit(
                    device.getWeatherInfo().getTempHigh().intValue() / 100)))) + " ");
        } else {
            // Celsius path: whole degrees from the same division by 100, followed by a trailing
            // space.
            prizmBoxTile.setTemperatureText(
                    Integer.toString(device.getWeatherInfo().getTempHigh().intValue() / 100) + " ");
        }
        // Forces a redraw so the new icon and text show at once.
        prizmBoxTile.invalidate();
    }

    /**
     * Every tile is null-checked because this runs before the first rebuild, both from onPause and
     * at the start of showUpdateComplete. Three calls (preload, reset, refresh) are static, on the
     * tile class rather than the instance.
     */
    private void releaseTiles() {
        if (eventsSceneTile != null) {
            EventsSceneTile.preload();
        }
        if (lightingTile != null) {
            lightingTile.unregister();
        }
        if (energyTile != null) {
            EnergyTile.reset();
        }
        if (doorlockTile != null) {
            doorlockTile.unbindDevice();
        }
        if (prizmBoxTile != null) {
            PrizmBoxTile.refresh();
        }
        if (deviceManagementTile != null) {
            deviceManagementTile.unbindDevice();
        }
        if (camTile != null) {
            camTile.refreshSnapshot();
        }
        if (securityTile != null) {
            securityTile.detach();
        }
        if (othersTile != null) {
            othersTile.unregisterListeners();
        }

        if (device != null) {
            // Pairs with device.addCallback in showUpdateComplete and onServiceConnected.
            device.removeCallback(this);
        }
    }

    private void openManagerUpdateMessage(String compulsory) {
        Intent startScreenIntent = new Intent(this,
                ManagerUpdateMsgActivity.class);
        // The "update" extra is "exit" when the app's manager version is below the required one
        // and "warning" when it is only below the current one.
        startScreenIntent.putExtra("update", compulsory);
        startActivity(startScreenIntent);
    }

    private void openSettingUpdateMessage(String compulsory) {
        Intent startScreenIntent = new Intent(this,
                SettingUpdateMsgActivity.class);
        // The "update" extra is "must" when the firmware is below the minimum and "warning" when
        // it is only below the current version.
        startScreenIntent.putExtra("update", compulsory);
        startActivity(startScreenIntent);
    }

    /**
     * Posted to the base class handler. showUpdateComplete removes any queued copy before posting,
     * so these posts leave at most one pending.
     */
    final Runnable cameraRefreshTask = new CameraTileRunnable(this);

    final Runnable retryTask = new PrizmListRunnable(this);

    /**
     * One-shot guard: the "dev_id" extra opens DeviceSettingActivity only on the first rebuild,
     * though showUpdateComplete runs many times.
     */
    private boolean mDeviceSettings = true;

    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
        // Skipped while not resumed; no tiles are built in that case.
        if (isResumed) {

            if (device != null) {
                // An empty "temp_scale" is first set to "c", so Celsius is the default and any
                // value other than "f" also means Celsius.
                if (device.getAppSetting("temp_scale").isEmpty()) {
                    device.putAppSetting("temp_scale", "c");
                }

                if ((device.getAppSetting("temp_scale").equals("f"))) {
                    TemperatureUtil.setDebugEnabled(true);
                } else {
                    TemperatureUtil.setDebugEnabled(false);
                }
            }

            currentVersion = device.getCmVersion();

            device.fetchNotice(new WeatherSuccessCallback(this, serviceConnector));

            // Old tiles are released before the new ones are created and bound, so the previous
            // set is detached from the device.
            releaseTiles();

            device.addCallback((CoordinatorCallback) this);

            LayoutInflater inflater = LayoutInflater.from(this);
            View embedView = inflater
                    .inflate(R.layout.layout_embed, null);

            ScrollView ScrollView_layout_embed = (ScrollView) contentView
                    .findViewById(R.id.tile_scroll);

            // A ScrollView holds one child, so the previous tile layout must be removed before
            // embedView is added at the end.
            ScrollView_layout_embed.removeAllViews();
            TileLayout tileLayout = (TileLayout) embedView
                    .findViewById(R.id.tile_layout);

            // Custom views do not get onDraw calls while willNotDraw is true; it is cleared on the
            // layout and on each tile.
            tileLayout.setWillNotDraw(false);

            FrameLayout.LayoutParams mTileLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            tileLayout.setLayoutParams(mTileLayoutParams);
            lightingTile = (LightingTile) embedView.findViewById(R.id.lighting_tile);
            lightingTile.setType(1100);
            lightingTile.setPosition(0, 0);

            lightingTile.setWillNotDraw(false);

            lightingTile.setProvider(device);
            lightingTile.setGestureListener(new HomeGestureListener(this));

            eventsSceneTile = (EventsSceneTile) embedView
                    .findViewById(R.id.events_scene_tile);
            eventsSceneTile.setType(1);
            eventsSceneTile.setPosition(2, 0);
            eventsSceneTile.setWillNotDraw(false);
            eventsSceneTile
                    .setGestureListener(new SceneListGestureListener(this));

            shortcutTile = (ShortcutTile) embedView.findViewById(R.id.shortcut_tile);
            shortcutTile.setType(1);
            shortcutTile.setPosition(0, 1);
            shortcutTile.setWillNotDraw(false);
            shortcutTile.setGestureListener(new ShortcutGestureListener(this));

            energyTile = (EnergyTile) embedView.findViewById(R.id.energy_tile);
            energyTile.setType(1);
            energyTile.setPosition(0, 2);
            energyTile.setWillNotDraw(false);

            energyTile.bindDevice(device);
            energyTile.setGestureListener(new EnergyGestureListener(this));

            prizmBoxTile = (PrizmBoxTile) embedView.findViewById(R.id.prizm_box_tile);
            prizmBoxTile.setType(1111);
            prizmBoxTile.setPosition(1, 1);
            prizmBoxTile.setWillNotDraw(false);
            prizmBoxTile.setHubService(device);
            prizmBoxTile.invalidate();
            // Cached weather is drawn at once; otherwise fetchWeather runs and
            // WeatherUpdateCallback receives the result.
            if (device.getWeatherInfo() != null) {
                updateWeatherTile();
            } else {
                device.fetchWeather(new WeatherUpdateCallback(this, serviceConnector, device));
            }
            if (device.getLocation() != null) {
                // Geocoding runs on its own thread so the UI thread is not held up; it only starts
                // when the device has a location.
                new Thread(new GeocodeRunnable(this)).start();
            }
            prizmBoxTile.setGestureListener(new ThermostatGestureListener(this));

            camTile = (CamTile) embedView.findViewById(R.id.cam_tile);
            camTile.setType(1111);
            camTile.setPosition(0, 3);
            camTile.setWillNotDraw(false);
            camTile.setDevice(device);
            camTile.setGestureListener(new IpCamGestureListener(this));

            // Three camera cases: logged in, the refresh task is posted now; not logged in,
            // getCapability is called with a RefreshTask for camTile; no camera device, camTile
            // shows a bundled placeholder bitmap.
            if (device.hasCameraDevice()) {
                if (device.isLoggedIn()) {
                    getHandler().removeCallbacks(cameraRefreshTask);
                    getHandler().post(cameraRefreshTask);
                } else {
                    device.getCapability(new RefreshTask(this, serviceConnector, camTile));
                }
            } else {
                camTile.getSnapshotView().setBitmap(
                        BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.prizm_cam));
            }

            doorlockTile = (DoorlockTile) embedView.findViewById(R.id.doorlock_tile);
            doorlockTile.setType(1);
            doorlockTile.setPosition(2, 3);
            doorlockTile.setWillNotDraw(false);

            doorlockTile.bindCoordinator(device);

            doorlockTile.setGestureListener(new DoorLockGestureListener(this));

            deviceManagementTile = (DeviceManagementTile) embedView
                    .findViewById(R.id.device_management_tile);
            deviceManagementTile.setType(1);
            deviceManagementTile.setPosition(2, 4);
            deviceManagementTile.setWillNotDraw(false);
            deviceManagementTile.bindCoordinator(device);
            deviceManagementTile
                    .setGestureListener(new DeviceMgmtGestureListener(this));

            othersTile = (OthersTile) embedView.findViewById(R.id.others_tile);
            othersTile.setType(1);
            othersTile.setPosition(0, 5);
            othersTile.setWillNotDraw(false);
            othersTile.bind(device);
            othersTile.setGestureListener(new OthersGestureListener(this));

            securityTile = (SecurityTile) embedView.findViewById(R.id.security_tile);
            securityTile.setType(1100);
            securityTile.setPosition(1, 5);
            securityTile.setWillNotDraw(false);
            securityTile.setHubService(device);
            securityTile.setGestureListener(new ArmGestureListener(this));

            ScrollView_layout_embed.addView(embedView);

            // This entry grouping differs from startTileAnimations: drawerAnimation for four
            // tiles, homeExitAnimation for three and homeEntryAnimation for three.
            if (skipNextAnimation) {
                skipNextAnimation = false;
            } else {

                // Entry animation
                if (isHoneycombOrLater) {
                    eventsSceneTile.startAnimation(drawerAnimation);
                    deviceManagementTile.startAnimation(drawerAnimation);
                    securityTile.startAnimation(drawerAnimation);
                    shortcutTile.startAnimation(drawerAnimation);

                    camTile.startAnimation(homeExitAnimation);
                    prizmBoxTile.startAnimation(homeExitAnimation);
                    othersTile.startAnimation(homeExitAnimation);

                    energyTile.startAnimation(homeEntryAnimation);
                    lightingTile.startAnimation(homeEntryAnimation);
                    doorlockTile.startAnimation(homeEntryAnimation);
                }
            }

            cloudService.update();
            TextView headerText = (TextView) contentView
                    .findViewById(R.id.drawer_header_text);

            // The drawer header shows the device name, refreshed on every rebuild.
            headerText.setText(device.getName());

            if (intent != null) {
                // A non-empty "dev_id" takes priority over "action". Inside these blocks, the
                // local Intent named intent shadows the field, which is why the extra is read
                // through this.intent.
                if (intent.getStringExtra("dev_id") != null
                        && !intent.getStringExtra("dev_id").isEmpty()) {
                    if (mDeviceSettings) {
                        mDeviceSettings = false;
                        Intent intent = new Intent(this,
                                DeviceSettingActivity.class);
                        intent.putExtra("device_id",
                                this.intent.getStringExtra("dev_id"));
                        this.startActivity(intent);
                    }
                } else {
                    if (intent.getStringExtra("action") != null
                            && !intent.getStringExtra("action").isEmpty()) {
                        if (intent.getStringExtra("action").equals("unchecked_noti")) {
                            // Clearing the "action" extra on the saved intent stops later rebuilds
                            // from opening NotificationsActivity again.
                            intent.putExtra("action", "");
                            Intent intent = new Intent(this,
                                    NotificationsActivity.class);
                            this.startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        cloudService = ((CloudBinder) binder).getService();
        // The device is looked up by the "serial" extra of the launch intent and becomes the
        // service's default.
        device = cloudService.findOrCreateWidget(intent.getStringExtra("serial"), false);
        cloudService.setDefaultWidget(device);
        device.addCallback((CoordinatorCallback) this);

        // Already resumed, so onResume ran before device was set and did not cancel the
        // heartbeat (as in CloudClientActivity).
        if (isResumed) {
            device.cancelHeartbeat();
        }

        // The notification receiver is registered under this device's serial.
        getNotificationReceiver().register(this, device.getSerial());

        if (!device.isConnected()) {
            // A disconnected device gets the overlay; a connected one has its tiles built right
            // away.
            showOverlay();
        } else {
            showUpdateComplete();
        }

        ArrayList prizmDevices = device
                .getDevicesOfKind(HubType.PRIZM);
        // Only the first PRIZM device in the list is checked for an upgrade; HomeMsgActivity opens
        // on top whenever it is ready.
        if (prizmDevices.size() > 0) {
            if (((PrizmDevice) prizmDevices.get(0)).isUpgradeReady()) {
                // show the upgrade badge and message
                messageBadge.setVisibility(View.VISIBLE);
                messageBadge.bringToFront();
                Intent i = new Intent(this, HomeMsgActivity.class);
                startActivity(i);
            }
        }
        if (managerVersionCode == 0) {
            // Manager
            if (!device.getCmVersion().isEmpty() && !device.getMmVersion().isEmpty()
                    && !cloudService.getString(ResourceIdGroupB.manager_version).isEmpty()) {
                String manager_ver_get = device.getCmVersion();
                String js_least_ver = device.getMmVersion();
                String js_js_ver = cloudService.getString(ResourceIdGroupB.manager_version);
                String[] manager_Ver_Arr = manager_ver_get.split("\\.");
                String[] js_least_ver_Ver_Arr = js_least_ver.split("\\.");
                String[] manager_version_Arr = js_js_ver.split("\\.");
                // A dotted "a.b.c" becomes a*1000000 + b*1000 + c, e.g. "2.10.3" becomes 2010003.
                // Each string needs at least three numeric parts, otherwise the index or parseInt
                // throws. The order is right only while the second and third parts stay below
                // 1000.
                int managerVer = Integer.parseInt(manager_Ver_Arr[0]) * 1000000
                        + Integer.parseInt(manager_Ver_Arr[1])* 1000
                        + Integer.parseInt(manager_Ver_Arr[2])* 1;
                int requiredVer = Integer.parseInt(js_least_ver_Ver_Arr[0]) * 1000000
                        + Integer.parseInt(js_least_ver_Ver_Arr[1])* 1000
                        + Integer.parseInt(js_least_ver_Ver_Arr[2])* 1;
                int jsVer = Integer.parseInt(manager_version_Arr[0]) * 1000000
                        + Integer.parseInt(manager_version_Arr[1])* 1000
                        + Integer.parseInt(manager_version_Arr[2])* 1;
                this.managerVersionCode = jsVer;
                // Example: an app version of 1.2.0 (1002000) below a minimum of 1.3.0 (1003000)
                // gives "exit"; one that meets the minimum but is below the current version gives
                // "warning".
                if (jsVer < requiredVer) {
                    openManagerUpdateMessage("exit");
                } else if (jsVer < managerVer) {
                    openManagerUpdateMessage("warning");
                }
                String savedManager = device.getAppSetting("manager_ver");
                // Stores the version and calls reportVersion only when the stored "manager_ver" is
                // missing, empty or different, so a version is reported once per change.
                if (savedManager == null
                        || savedManager.isEmpty()
                        || !savedManager.equals(cloudService
                                .getString(ResourceIdGroupB.manager_version))) {
                    device.putAppSetting("manager_ver",
                            cloudService.getString(ResourceIdGroupB.manager_version));
                    device.reportVersion(
                            cloudService.getString(ResourceIdGroupB.manager_version), new Task(serviceConnector, null));
                }
            }
        }
        if (settingVersionCode == 0) {
            // Same encoding as above, applied to the first PRIZM device's firmware against
            // getMcVersion (minimum) and getCcVersion (current).
            if (!device.getCcVersion().isEmpty() && !device.getMcVersion().isEmpty()) {
                // setting
                ArrayList prizms = device
                        .getDevicesOfKind(HubType.PRIZM);
                if (prizms.size() > 0) {
                    PrizmDevice prizm = (PrizmDevice) prizms.get(0);

                    String manager_ver_get = device.getCcVersion();
                    String js_least_ver = device.getMcVersion();
                    String js_js_ver = prizm.getFirmwareVersion();

                    String[] manager_Ver_Arr = manager_ver_get.split("\\.");
                    String[] js_least_ver_Ver_Arr = js_least_ver.split("\\.");
                    String[] manager_version_Arr = js_js_ver.split("\\.");

                    int manager_ver_Int =
                              Integer.parseInt(manager_Ver_Arr[0]) * 1000000
                            + Integer.parseInt(manager_Ver_Arr[1]) * 1000
                            + Integer.parseInt(manager_Ver_Arr[2]) * 1;

                    int js_least_ver_Int =
                              Integer.parseInt(js_least_ver_Ver_Arr[0]) * 1000000
                            + Integer.parseInt(js_least_ver_Ver_Arr[1]) * 1000
                            + Integer.parseInt(js_least_ver_Ver_Arr[2]) * 1;

                    int manager_version_Int =
                              Integer.parseInt(manager_version_Arr[0]) * 1000000
                            + Integer.parseInt(manager_version_Arr[1]) * 1000
                            + Integer.parseInt(manager_version_Arr[2]) * 1;
                    this.settingVersionCode = manager_version_Int;
                    // Firmware below the minimum opens the message with "must"; firmware that only
                    // falls short of the current version gets "warning".
                    if (manager_version_Int < js_least_ver_Int) {
                        openSettingUpdateMessage("must");
                    } else if (manager_version_Int < manager_ver_Int) {
                        openSettingUpdateMessage("warning");
                    }
                }
            }
        }
        cloudService.update();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the service reference is cleared; device and its registered callbacks stay as they
        // were.
        cloudService = null;
    }

}
