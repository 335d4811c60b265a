/*
 * Builds a list of the HueDevice entries that are not yet registered and lets each row's button,
 * and one button at the bottom, hand off to separate listener classes. onCreate inflates the
 * layout and keeps the overlay and list container. showUpdateComplete registers this activity as a
 * ListCallback, shows the overlay, clears the list and asks for the lights. The results come back
 * through onItems, which builds the rows and hides the overlay, or through onError, which only
 * hides it. onCoordinatorUpdated moves on to DeviceMgmtActivity, and onDestroy removes the
 * callback registration.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.HueDevice;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.DeviceInfo;
import com.dorlelia.bagon.service.ListCallback;

import java.util.List;

public class DeviceHueListActivity extends CloudClientActivity implements ListCallback {

    private static final MenuCategory deviceCategory = MenuCategory.DEVICE_MANAGEMENT;
    /**
     * Shown while the listing is pending and hidden by onItems or onError; it sits above the
     * content and takes touches while visible.
     */
    LinearLayout overlayLayout;
    private View rootView;
    private TitlebarLayout titlebar;
    private LinearLayout listContainer;

    /**
     * Sizes below are in unscaled units and are multiplied by the inherited density before use, so
     * rowHeight 260 with density 1.5 gives a 390 px row.
     */
    private final float rowHeight = 260f;
    private final float iconSize = 112f;
    private final float leftMargin = 30f;
    private final float titleTopMargin = 80f;
    private final float subtitleTopMargin = 140f;
    private final float titleTextSize = 55f;
    private final float subtitleTextSize = 38f;
    private final int accentColor = Color.parseColor("#ffd919");
    private final int lightTextColor = Color.parseColor("#ffffff");
    private final float buttonWidth = 310f;
    private final float buttonHeight = 88f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so the XML root's own layout_* attributes are not applied until
        // attachContent places the view.
        rootView = inflater.inflate(ResourceIds.LayoutIds.deviceHueList, null);
        titlebar = attachContent(rootView, deviceCategory, false);
        titlebar.setTitle(ResourceIds.StringIds.hueListTitle);
        overlayLayout = getOverlayLayout();
        // Raising the overlay and making it clickable lets it sit over the list and consume
        // touches meant for the views beneath it while it is visible.
        overlayLayout.bringToFront();
        overlayLayout.setClickable(true);
        listContainer = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.hueListContainer);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing on every pause means this screen never stays in the back stack; coming back
        // always starts a new instance and a new listing.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback is only added in showUpdateComplete when device is non-null, so the same
        // guard applies to removing it.
        if (device != null) {
            device.removeListCallback(this);
        }
    }

    @Override
    public final void showUpdateComplete() {
        if (device != null) {
            // Registering before getHueLights makes sure onItems and onCoordinatorUpdated can reach
            // this activity once the listing comes back.
            device.addListCallback(this);
            // The overlay stays visible until onItems or onError hides it, so an unanswered
            // request leaves it showing.
            overlayLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated update notifications from stacking duplicate rows; a 1
            // px gray line then forms the top border of the list.
            listContainer.removeAllViews();
            LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, 1);
            LinearLayout separator = new LinearLayout(getApplicationContext());
            separator.setLayoutParams(separatorParams);
            separator.setBackgroundColor(Color.GRAY);
            listContainer.addView(separator);
            device.getHueLights(new HueListProbeCallback(this, serviceConnector));
        }
    }

    @Override
    public final void onCoordinatorUpdated(HubService mService, DeviceManager device) {
        if (device instanceof HueDevice) {
            Intent intent = new Intent(this, DeviceMgmtActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, an existing DeviceMgmtActivity in the task is brought
            // forward with the activities above it removed, and it receives this intent instead of
            // a new instance being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("new", device.getId());
            startActivity(intent);
        }
    }

    @Override
    public final void onError(String errorMessage) {
        // Only the overlay is hidden; the list keeps whatever was there after the clear, which is
        // the single top separator.
        overlayLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onItems(List items) {
        boolean hasRegistered = false;

        for (Object obj : items) {
            DeviceInfo deviceInfo = (DeviceInfo) obj;
            // Entries that are already registered get no row.
            if (!deviceInfo.isRegistered()) {
                // Device entry row
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, (int) (rowHeight * density));
                // A FrameLayout lets the name, type and button overlap freely; their position
                // comes only from margins and gravity.
                FrameLayout row = new FrameLayout(getApplicationContext());
                row.setLayoutParams(rowParams);

                // Device name label (top)
                FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The name sits 80 units from the top and the type 140, so the two labels stack
                // without a vertical container; at density 2 these are 160 px and 280 px.
                nameParams.topMargin = (int) (titleTopMargin * density);
                nameParams.leftMargin = (int) (leftMargin * density);
                TextView nameLabel = new TextView(getApplicationContext());
                nameLabel.setLayoutParams(nameParams);
                // Sizes are passed in pixels after scaling by density, so at density 2 the name is
                // 110 px and the type 76 px.
                nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (titleTextSize * density));
                nameLabel.setTypeface(regularFont);
                nameLabel.setTextColor(accentColor);

                // Device type label (bottom)
                FrameLayout.LayoutParams idParams = new FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                idParams.topMargin = (int) (subtitleTopMargin * density);
                idParams.leftMargin = (int) (leftMargin * density);
                TextView idLabel = new TextView(getApplicationContext());
                idLabel.setLayoutParams(idParams);
                idLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (subtitleTextSize * density));
                idLabel.setTypeface(lightFont);
                idLabel.setTextColor(lightTextColor);

                // Action button (right side)
                FrameLayout.LayoutParams addParams = new FrameLayout.LayoutParams(
                        (int) (iconSize * density), (int) (iconSize * density));
                // The square button is centred vertically against the right edge, inset by the
                // same margin the labels use on the left.
                addParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                addParams.rightMargin = (int) (leftMargin * density);
                TextView addButton = new TextView(getApplicationContext());
                addButton.setLayoutParams(addParams);
                addButton.setBackgroundResource(ResourceIds.DrawableIds.hueItemButton);
                // The tag carries this row's DeviceInfo so the shared listener classes can tell
                // which entry was tapped.
                addButton.setTag(deviceInfo);
                addButton.setOnClickListener(new HueItemClickListener(this));
                addButton.setOnTouchListener(new HueItemTouchListener(this));

                nameLabel.setText(deviceInfo.getName());
                idLabel.setText(deviceInfo.getType());
                row.addView(nameLabel);
                row.addView(idLabel);
                row.addView(addButton);
                listContainer.addView(row);

                // Row separator
                LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, 1);
                LinearLayout sep = new LinearLayout(getApplicationContext());
                sep.setLayoutParams(sepParams);
                sep.setBackgroundColor(Color.GRAY);
                listContainer.addView(sep);
                // Despite its name, the flag turns true once any unregistered entry has produced a
                // row; it decides whether the empty state is shown.
                hasRegistered = true;
            }
        }

        // An empty list, or one where every entry is registered, gets the centred empty-state
        // message instead of rows.
        if (!hasRegistered) {
            // Empty state
            LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            LinearLayout emptyContainer = new LinearLayout(getApplicationContext());
            emptyContainer.setLayoutParams(emptyParams);
            emptyContainer.setOrientation(LinearLayout.VERTICAL);
            emptyContainer.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // A negative bottom margin pulls the message 12 units up toward the header.
            textParams.bottomMargin = (int) (-12 * density);

            TextView headerText = new TextView(getApplicationContext());
            headerText.setTypeface(regularFont);
            headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 65 * density);
            headerText.setText(getResources().getString(ResourceIds.StringIds.emptyListTitle));
            // The header uses the inherited categorySubId value as its text color.
            headerText.setTextColor(categorySubId);
            headerText.setLayoutParams(textParams);

            LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            TextView emptyText = new TextView(getApplicationContext());
            emptyText.setTypeface(regularFont);
            emptyText.setLayoutParams(msgParams);
            emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 65 * density);
            emptyText.setTextColor(Color.WHITE);
            emptyText.setText(getResources().getString(ResourceIds.StringIds.emptyListMessage));

            emptyContainer.addView(headerText);
            emptyContainer.addView(emptyText);
            listContainer.addView(emptyContainer);
        }

        // Button at bottom
        LinearLayout.LayoutParams btnWrapperParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, (int) (rowHeight * density));
        FrameLayout btnWrapper = new FrameLayout(getApplicationContext());
        btnWrapper.setLayoutParams(btnWrapperParams);

        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(
                (int) (buttonWidth * density), (int) (buttonHeight * density));
        btnParams.gravity = Gravity.CENTER;
        TextView addDeviceButton = new TextView(getApplicationContext());
        addDeviceButton.setLayoutParams(btnParams);
        addDeviceButton.setBackgroundColor(accentColor);
        addDeviceButton.setText(getResources().getString(ResourceIds.StringIds.hueListButton));
        addDeviceButton.setTypeface(regularFont);
        addDeviceButton.setTextColor(-16777216);
        addDeviceButton.setGravity(Gravity.CENTER);
        addDeviceButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (buttonTextSize * density));
        addDeviceButton.setOnClickListener(new HueAddClickListener(this));
        addDeviceButton.setOnTouchListener(new HueListTouchListener(this));
        btnWrapper.addView(addDeviceButton);
        listContainer.addView(btnWrapper);

        // The overlay is hidden only after every view has been added, so the finished list appears
        // all at once.
        overlayLayout.setVisibility(View.GONE);
    }
}
