/*
 * Lists the user codes of one door lock, chosen by the component_id extra, and routes taps to the
 * screens that add, edit and sync them. onCreate only builds the page, the title bar and its three
 * buttons. The rows are filled in showUpdateComplete, which looks up the lock on the inherited
 * device, rebuilds the list from its codes in use, and shows an empty-state view when there are
 * none. Each row gets this activity as its callback and its UserCode as its tag, and onSingleTap
 * reads that tag back to open the setting screen in edit mode.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionLabel;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.DoorLock;
import com.dorlelia.bagon.device2.UserCode;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;

/**
 * Activity listing the user codes of a door lock
 */
public class DevicePasscodeListActivity extends CloudClientActivity implements DeleteTapCallback {
    private final static MenuCategory deviceCategory = MenuCategory.DEVICE_MANAGEMENT;
    private static final int dividerColor = Color.parseColor("#555555");

    private View contentView;
    private LinearLayout overlayLayout;
    private TitlebarLayout titleBar;

    private Intent launchIntent;
    String componentId;
    private LinearLayout passcodeList;
    /**
     * Request code that onActivityResult checks before refreshing the list.
     */
    private final int syncRequestCode = 2222;

    /**
     * Opens the sync popup for the same component, passing its id under the same extra key.
     */
    void openSyncPopup() {
        Intent intent = new Intent(this, DevicePasscodeSyncPopupActivity.class);
        intent.putExtra("component_id", componentId);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        launchIntent = getIntent();
        // A null intent makes getStringExtra throw; the catch then calls launchPrizmList and skips
        // building the page. A missing extra is not caught, because getStringExtra returns null
        // for it.
        try {
            componentId = launchIntent.getStringExtra("component_id");
        } catch (NullPointerException e) {
            launchPrizmList();
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        contentView = layoutInflater.inflate(R.layout.passcode_list_layout, null);
        titleBar = attachContent(contentView, deviceCategory, false);
        String pageTitle = getResources().getString(R.string.passcodes_string);
        titleBar.setTitle(pageTitle);

        // title bar three buttons
        setTitlebarThreeButtons(ActionLabel.ADD, new PasscodeListAddClickListener(this), ActionLabel.SYNC_USERCODE,
                new PasscodeListRefreshClickListener(this), ActionLabel.DELETE, new PasscodeListDeleteClickListener(this));

        adjustContentPadding(30f);
        // bringToFront draws the overlay above its siblings, and making it clickable lets it take
        // the touches that land on it instead of passing them to the list below.
        overlayLayout = getOverlayLayout();
        overlayLayout.bringToFront();
        overlayLayout.setClickable(true);
    }

    /**
     * Each element is cast to UserCode, so the list may hold only UserCode objects. Each row is
     * followed by a 1 px divider; with the top divider added before this call, three codes give
     * seven children: the divider, then a row and a divider three times.
     */
    private void addPasscodeItems(ArrayList passcodes) {
        for (UserCode passcode : (ArrayList<UserCode>) passcodes) {
            // Passcode item (2 line view)
            DevicePasscodeItemView itemView = new DevicePasscodeItemView(getApplicationContext());
            itemView.setListener(this);
            itemView.bindPasscode(passcode);
            itemView.setTag(passcode);
            passcodeList.addView(itemView);

            // Divider
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            LinearLayout divideLine = new LinearLayout(getApplicationContext());
            divideLine.setLayoutParams(params);
            divideLine.setBackgroundColor(dividerColor);
            passcodeList.addView(divideLine);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the list only for a successful result with syncRequestCode; all other results
        // are ignored.
        if (resultCode == RESULT_OK && requestCode == syncRequestCode) {
            showUpdateComplete();
        }
    }

    /**
     * Rebuilds the whole list on each call. The lock is looked up again each time, so if it can no
     * longer be found the screen closes.
     */
    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();

        DoorLock doorLock = (DoorLock) device.getComponent(componentId);
        if (doorLock == null) {
            finish();
            return;
        }

        ArrayList passcodeArray = doorLock.getUserCodesInUse();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        passcodeList = (LinearLayout) contentView.findViewById(R.id.passcode_list);
        passcodeList.setOrientation(LinearLayout.VERTICAL);
        passcodeList.setLayoutParams(params);
        // Clearing before either branch keeps a repeat call from stacking new rows on top of the
        // old ones.
        passcodeList.removeAllViews();

        if (passcodeArray.isEmpty()) {
            passcodeList.removeAllViews();
            // The empty view is as tall as the largest screen dimension minus 200 scaled pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtil.getLargestScreenSize(getApplicationContext()) - (int)(200f * density));
            LayoutInflater inflater = LayoutInflater.from(this);
            View emptyListView = inflater.inflate(R.layout.empty_view, null);
            emptyListView.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            labelParams.bottomMargin = (int) (-12.0F * density);
            TextView textView = (TextView) emptyListView.findViewById(R.id.empty_title);
            textView.setTypeface(regularFont);
            textView.setLayoutParams(labelParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 65.0F);
            String str = getResources().getString(R.string.connect_media_success);
            textView.setText(str);
            textView.setTextColor(categorySubId);

            labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView = (TextView) emptyListView.findViewById(R.id.empty_subtitle);
            textView.setTypeface(regularFont);
            textView.setLayoutParams(labelParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 65.0F);

            passcodeList.addView(emptyListView);
        } else {
            // A divider above the first row, so that each row has a line above and below it.
            LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            LinearLayout divider = new LinearLayout(getApplicationContext());
            divider.setLayoutParams(divideParams);
            divider.setBackgroundColor(dividerColor);
            passcodeList.addView(divider);

            addPasscodeItems(passcodeArray);
        }
    }

    /**
     * Ignores the tap when closeTitlebarIfOpen returns true. Otherwise it opens
     * DevicePasscodeSettingActivity in edit mode for the tapped code's slot. The cast needs the
     * view's tag to be the UserCode set in addPasscodeItems.
     */
    @Override
    public void onSingleTap(View view) {
        if (!closeTitlebarIfOpen()) {
            UserCode passcodeEntry = (UserCode) view.getTag();
            Intent intent = new Intent(this, DevicePasscodeSettingActivity.class);
            intent.putExtra("component_id", componentId);
            intent.putExtra("user_id", passcodeEntry.getSlot());
            intent.putExtra("page_mode", "edit");
            startActivity(intent);
        }
    }

    public void onDoubleTap(View view) {
    }

    public void onLongClick(View view) {
    }

    @Override
    public void onDeleteClick(View view) {

    }
}
