package com.dorlelia.bagon.portable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;

import java.util.ArrayList;

public class PoDeviceNewLocationNameSettingStep2Activity extends
        PortableActivity {

    private LinearLayout slotList;

    ArrayList slotViews;
    Component selectedSlot;
    private Intent intent;

    private static final MenuCategory deviceCategory = MenuCategory.DEVICE_MANAGEMENT;

    private String addScene = "";
    String location = "";
    String name = "";
    private String deviceId = "";

    Device device;
    LinearLayout contentLayout;

    private TitlebarLayout titlebar;
    ScrollView scrollView;

    private String defaultSlotName;

    private View rootView;

    private boolean typeSelected = false;

    boolean pendingSceneRequest = false;

    /**
     * Handles a tap on a slot's type button: highlights that slot and opens the type picker
     * positioned beside it. The slot's Component is read from the view tag, so only views tagged
     * in finishUpdate may be passed here.
     */
    static void selectSlotType(final PoDeviceNewLocationNameSettingStep2Activity activity,
                               final View view) {
        // The bottom margin grows with the number of supported types, 67 units per type, so the
        // picker list has room below the row. For example, 3 types at scale 1.5 give 67 * 3 * 1.5
        // = 301 px.
        activity.selectedSlot = (Component) view.getTag();
        ((LinearLayout.LayoutParams) view.getLayoutParams()).bottomMargin = (int) (67f
                * activity.selectedSlot.getSupportedTypes().size() * activity.scale);

        final int[] slotLocation = new int[2];
        view.getLocationInWindow(slotLocation);
        final int[] containerLocation = new int[2];
        // the container eight levels above the slot view
        ((View) view.getParent().getParent().getParent().getParent().getParent().getParent().getParent().getParent())
                .getLocationOnScreen(containerLocation);
        // If the slot sits in the lower half of the root view, it is scrolled up so the picker
        // opens near the middle. The recorded position is shifted by the same amount because the
        // smooth scroll has not finished when the offset is read.
        if (slotLocation[1] - containerLocation[1] >= view.getRootView().getHeight() / 2) {
            // scroll the slot up to the middle of the screen
            final int scrollBy = slotLocation[1] - containerLocation[1]
                    - view.getRootView().getHeight() / 2;
            // The extra pixel is matched by the "- 1" on the next line, so the two must change
            // together.
            activity.scrollView.smoothScrollBy(0, scrollBy + 1);
            slotLocation[1] = slotLocation[1] - scrollBy - 1;
        }
        final int offsetY = slotLocation[1] - containerLocation[1];

        // Only the tapped slot shows the selected image, and every other slot is reset to normal.
        // Matching uses equals on the tagged Component.
        for (final View slot : (ArrayList<View>) activity.slotViews) {
            final ImageView slotButton = (ImageView) slot
                    .findViewById(ResourceIds.IdRes.slotTypeButton);
            if (slotButton.getTag().equals(activity.selectedSlot)) {
                slotButton.setImageResource(ResourceIds.DrawableIds.slotTypeButtonSelected);
                continue;
            }
            slotButton.setImageResource(ResourceIds.DrawableIds.slotTypeButtonNormal);
        }

        final Intent typeIntent = new Intent(activity.getApplicationContext(),
                PoDevCompTypeSelectActivity.class);
        typeIntent.putExtra("offset_y", offsetY);
        typeIntent.putExtra("position", -1);
        typeIntent.putExtra("comp_id", "" + activity.selectedSlot.getId());
        // The request code is the component id. onActivityResult uses it to find the component
        // again, so ids must fit in the range startActivityForResult accepts.
        activity.startActivityForResult(typeIntent, activity.selectedSlot.getId());
    }

    /**
     * Counts one finished request down, then tries the scene association, which only runs once the
     * counter reports complete.
     */
    static void finishRequest(final PoDeviceNewLocationNameSettingStep2Activity activity,
                              final PendingRequestCounter counter) {
        counter.removePending();
        activity.associateScene(counter);
    }

    static void checkSceneAssociation(final PoDeviceNewLocationNameSettingStep2Activity activity,
                                      final PendingRequestCounter counter) {
        activity.associateScene(counter);
    }

    /**
     * Always returns false after clearing the flag, so callers can return it directly as an "event
     * not handled" result.
     */
    static boolean clearPendingSceneRequest(final PoDeviceNewLocationNameSettingStep2Activity activity) {
        activity.pendingSceneRequest = false;
        return false;
    }

    static void returnToDeviceManagement(final PoDeviceNewLocationNameSettingStep2Activity activity) {
        final Intent mgmtIntent = new Intent(activity.getApplicationContext(),
                PoDeviceMgmtActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing management screen and drops every screen
        // stacked above it, this wizard included.
        mgmtIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(mgmtIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        defaultSlotName = getResources().getString(
                ResourceIds.StringIds.selectType);

        // A missing intent falls back to device management. Missing extras come back as null
        // rather than throwing, so deviceId can still be null when finishUpdate parses it.
        try {
            intent = getIntent();
            location = intent.getStringExtra("location");
            name = intent.getStringExtra("name");
            addScene = intent.getStringExtra("add_scene");
            deviceId = intent.getStringExtra("device_id");
        } catch (final NullPointerException e) {
            openDeviceManagement();
            return;
        }

        rootView = LayoutInflater.from(this).inflate(
                ResourceIds.LayoutIds.poDeviceNewLocationNameSettingStep2, null);

        titlebar = showContent(rootView, deviceCategory, false);
        titlebar.setTitle(ResourceIds.StringIds.locationNameSettingTitle);
        titlebar.setRightButton(ActionButton.OK, new LocationStep2SaveClickListener(
                PoDeviceNewLocationNameSettingStep2Activity.this));

        adjustContentPadding(60);
        contentLayout = getStatusLayout();

        contentLayout.bringToFront();
        contentLayout.setClickable(true);

        slotList = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.slotList);

        slotList.setPadding(
                0, (int) (15 * scale), 0, 0);
        scrollView = (ScrollView) rootView.findViewById(ResourceIds.IdRes.scrollView);

        final LinearLayout.LayoutParams paramsPanel = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (170 * scale));
        paramsPanel.leftMargin = (int) (30 * scale);
        paramsPanel.bottomMargin = (int) (60 * scale);

        final LinearLayout patternPanel = (LinearLayout) rootView
                .findViewById(ResourceIds.IdRes.devicePanel);
        patternPanel.setLayoutParams(paramsPanel);
        patternPanel.setPadding(
                0, (int) (10 * scale), 0, (int) (10 * scale));

        final LinearLayout.LayoutParams paramsLocation = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsLocation.leftMargin = (int) (30 * scale);
        // A negative margin pulls the name text up under the location line.
        paramsLocation.bottomMargin = (int) (-12 * scale);

        final TextView tvLocation = (TextView) rootView
                .findViewById(ResourceIds.IdRes.locationText);
        tvLocation.setLayoutParams(paramsLocation);
        tvLocation.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * scale);
        tvLocation.setTypeface(regularFont);
        tvLocation.setText(location);

        final LinearLayout.LayoutParams paramsName = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsName.leftMargin = (int) (30 * scale);

        final TextView tvName = (TextView) rootView
                .findViewById(ResourceIds.IdRes.nameText);
        tvName.setLayoutParams(paramsName);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 55 * scale);
        tvName.setTypeface(regularFont);
        tvName.setText(name);

    }

    public final void beginUpdate() {

    }

    /**
     * Rebuilds the slot list from the device on every update, unless a type has already been
     * picked. In that case only the existing rows are reset, so picked labels survive the refresh.
     */
    @Override
    public final void finishUpdate() {

        super.finishUpdate();
        // parseInt throws if the device_id extra is missing or not numeric. An unknown id closes
        // the screen.
        device = service.getDevice(Integer.parseInt(deviceId));
        if (device == null) {
            this.finish();
            return;
        }


        if (!typeSelected) {
            slotViews = new ArrayList();
            slotList.removeAllViews();
            final LayoutInflater inflater = LayoutInflater.from(this);
            final ArrayList<Component> slots = device.listComponents();

            for (final Component slot : slots) {
                final View slotItemView = inflater.inflate(
                        ResourceIds.LayoutIds.componentSlotItem, null);
                final LinearLayout.LayoutParams paramsSlot = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsSlot.leftMargin = (int) (30 * scale);
                paramsSlot.bottomMargin = (int) (10 * scale);

                final TextView slotCount = (TextView) slotItemView
                        .findViewById(ResourceIds.IdRes.slotLabel);
                slotCount.setLayoutParams(paramsSlot);
                slotCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        40 * scale);
                slotCount.setTypeface(regularFont);
                slotCount.setTextColor(secondaryResId);
                slotCount.setText("slot " + slot.getOrdinal());


                final LinearLayout.LayoutParams horizontalparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                horizontalparams.leftMargin = (int) (30 * scale);
                final LinearLayout horizontalbar = (LinearLayout) slotItemView
                        .findViewById(ResourceIds.IdRes.slotRow);
                horizontalbar.setLayoutParams(horizontalparams);

                LinearLayout.LayoutParams paramsAdd = new LinearLayout.LayoutParams(
                        (int) (520 * scale), (int) (67 * scale));
                paramsAdd.bottomMargin = (int) (16.5f * scale);

                final TextView tvSlot = (TextView) slotItemView
                        .findViewById(ResourceIds.IdRes.slotTypeText);
                tvSlot.setLayoutParams(paramsAdd);
                tvSlot.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
                tvSlot.setTypeface(lightFont);
                tvSlot.setPadding((int) (20 * scale), 0, 0, 0);
                tvSlot.setTag(slot);
                tvSlot.setOnClickListener(new LocationStep2ClickListener(PoDeviceNewLocationNameSettingStep2Activity.this));

                // Slots with several types start on the placeholder text, which isEverySlotTyped treats
                // as unchosen. A single-type slot is labelled with that type, so it counts as
                // chosen from the start. A slot with zero supported types would throw here.
                if (slot.getSupportedTypes().size() > 1) {
                    tvSlot.setText(defaultSlotName);
                } else {
                    final ComponentType type = (ComponentType) slot.getSupportedTypes().get(0);
                    tvSlot.setText(type.getTypeName().toLowerCase());
                }

                LinearLayout.LayoutParams paramsAlt = new LinearLayout.LayoutParams(
                        (int) (60 * scale), (int) (67 * scale));
                paramsAlt.bottomMargin = (int) (33 * scale);


                final ImageView slotAlt = (ImageView) slotItemView
                        .findViewById(ResourceIds.IdRes.slotTypeButton);
                slotAlt.setLayoutParams(paramsAlt);
                slotAlt.setTag(slot);
                slotAlt.setPadding((int) (10 * scale), 0,
                        (int) (10 * scale), 0);
                slotAlt.setOnClickListener(new LocationStep2AltClickListener(PoDeviceNewLocationNameSettingStep2Activity.this));


                slotItemView.setTag(slot);

                slotViews.add(slotItemView);

                slotList.addView(slotItemView);

            }

            // A trailing 500-unit spacer lets the last slots scroll high enough for the picker to
            // fit below them.
            final LinearLayout.LayoutParams scrollPanel = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) (500 * scale));
            final LinearLayout llScroll = new LinearLayout(
                    getApplicationContext());
            llScroll.setLayoutParams(scrollPanel);
            slotList.addView(llScroll);
        } else {
            // Undoes the enlarged margin and the selected image left by selectSlotType once the
            // picker has returned.
            for (View slot : (ArrayList<View>)slotViews) {
                final ImageView tvAlt = (ImageView) slot
                        .findViewById(ResourceIds.IdRes.slotTypeButton);
                tvAlt.setImageResource(ResourceIds.DrawableIds.slotTypeButtonNormal);
                LinearLayout.LayoutParams paramsAlt = (LinearLayout.LayoutParams) tvAlt
                        .getLayoutParams();
                paramsAlt.bottomMargin = (int) (16.5f * scale);

                LinearLayout.LayoutParams paramsAdd = (LinearLayout.LayoutParams) ((TextView) slot
                        .findViewById(ResourceIds.IdRes.slotTypeText))
                        .getLayoutParams();
                paramsAdd.bottomMargin = (int) (16.5f * scale);

            }
        }

        // The OK button is enabled only when every slot has left the placeholder text.
        titlebar.setRightEnabled(true);
        if (!isEverySlotTyped()) {
            titlebar.setRightEnabled(false);
        }
    }

    /**
     * Returns true when no slot label still equals the default placeholder, meaning every slot has
     * a type. The comparison is plain text, so a type name identical to the placeholder would
     * count as unchosen.
     */
    final boolean isEverySlotTyped() {
        for (final View slot : (ArrayList<View>) slotViews) {
            final TextView tvSlot = (TextView) slot
                    .findViewById(ResourceIds.IdRes.slotTypeText);
            if (tvSlot.getText().toString().equals(defaultSlotName)) {
                return false;
            }
        }
        return true;
    }


    private void associateScene(final PendingRequestCounter counter) {
        // Scenes are associated only after all pending requests finish, and only when the wizard
        // was started with add_scene equal to "add"; a missing add_scene extra counts as not "add".
        if (counter.isComplete() && "add".equals(addScene)) {
            device.associateScenes(new LocationStep2EmptyCallback(PoDeviceNewLocationNameSettingStep2Activity.this, new Handler(), "assoc scene"));
        }
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The requestCode is the component id set in selectSlotType. A cancelled pick changes
        // nothing.
        if (resultCode == Activity.RESULT_OK && device != null) {
            typeSelected = true;

            final String typeName = data.getStringExtra(
                    "selectedType");
            selectedSlot = device.findComponent(requestCode);

            for (final View slot : (ArrayList<View>)slotViews) {
                final TextView tvSlot = (TextView) slot
                        .findViewById(ResourceIds.IdRes.slotTypeText);
                // Every row tagged with the same component gets the new type name. The button is
                // only enabled here, never disabled.
                if (tvSlot.getTag().equals(selectedSlot)) {
                    tvSlot.setText(typeName);
                }
            }
            if (isEverySlotTyped()) {
                titlebar.setRightEnabled(true);
            }
        }
    }
}
