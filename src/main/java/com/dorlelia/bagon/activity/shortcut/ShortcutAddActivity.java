/*
 * Builds a screen where the user picks components and scenes to add as shortcuts, using two tabs
 * that share one selection list. On the shortcut tab, a gallery of filter names drives
 * updateShortcutList, which lists components whose device type name equals categoryFilter. The
 * other tab lists scenes in buildTabContent. Each list is a ShortcutAddScrollView that is handed
 * an item spec string of the form "c=<label>," or "s=<label>,". Each tap calls back into
 * onSelected, which toggles the tapped item's tag in selectedItems and refreshes the bottom bar.
 * buildTabContent runs after showUpdateComplete and onRefresh, and the static show*Tab helpers
 * only swap styling and visibility.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.Scene;

import java.util.ArrayList;

public class ShortcutAddActivity extends CloudClientActivity implements SelectionListener {

    /**
     * Sizes are in density-independent units and are multiplied by density where used; for
     * example, bottomBarHeight 90 at density 2.0 gives 180 px, and labelTextSize works out to 38.
     */
    private final float smallSize = 40;
    private final float spacing = 100;
    private final float gallerySpacing = 100;
    private final float labelSize = 42;
    private final float bottomBarHeight = 90;
    private final float labelTextSize = smallSize-2;
    private final float iconSize = smallSize;

    final Runnable refreshRunnable = new LoadOrderRunnable(this);

	Handler handler;
    /**
     * Holds the tags of selected item views, which are Component or Scene objects. This same list
     * object is handed to each scroll view through setSelectedTags, so a rebuilt list marks items
     * already in it as selected.
     */
    ArrayList selectedItems;

    LinearLayout tabBar;
    private LinearLayout shortcutTabButton;
    private LinearLayout widgetTabButton;
    ImageView shortcutTabIcon;
    ImageView widgetTabIcon;
    TextView shortcutTabLabel;
    TextView widgetTabLabel;
    private Gallery filterGallery;

    private LinearLayout selectionBar;
    private LinearLayout nextButton;

    LinearLayout shortcutContainer;
    ShortcutAddScrollView shortcutScrollView;

    LinearLayout galleryBar;
    boolean isShortcutTab;

    LinearLayout widgetContainer;
    private ShortcutAddScrollView widgetScrollView;

    private TextView selectedCountLabel;

    /**
     * Compared against DeviceStrings.getDeviceTypeName for each component; a component only appears
     * when its device type name equals this string exactly.
     */
    String categoryFilter = "All";

    private View contentView;

    @Override
	public void onCreate(final Bundle bundle) {
		super.onCreate(bundle);

        final LayoutInflater inflater = LayoutInflater.from(this);

        // Inflated with no parent, which is why the layout params of the child views are all set
        // by hand below.
        contentView = inflater.inflate(R.layout.shortcut_add_activity_main, null);

        final TitlebarLayout titlebarLayout = attachContent(contentView, MenuCategory.SHORTCUTS, false);
        titlebarLayout.setTitle(R.string.shortcut_add_title);
        titlebarLayout.setRightButton(ActionButton.OK, new SaveOrderClickListener(this));

        handler = new Handler();

        selectedItems = new ArrayList();

        LinearLayout overlayLayout = getOverlayLayout();

        // A clickable view consumes the touches it receives, so the raised overlay takes taps
        // before the content beneath it.
        overlayLayout.bringToFront();
        overlayLayout.setClickable(true);

        galleryBar = (LinearLayout) contentView.findViewById(R.id.shortcut_add_activity_gallery_bar);

        // The tab bar is fixed at 640 by 90 units; at density 1.5 this is 960 by 135 px.
        LinearLayout.LayoutParams tabBarParams = new LinearLayout.LayoutParams((int) (640 * density), (int) (bottomBarHeight * density));

        tabBar = (LinearLayout) contentView.findViewById(R.id.shortcut_add_activity_tab_bar);
        tabBar.setLayoutParams(tabBarParams);
        tabBar.setBackgroundResource(R.drawable.dragdroplist_tab_bg_dark);

        shortcutTabButton = (LinearLayout) contentView.findViewById(R.id.shortcut_add_activity_shortcut_tab_button);
        shortcutTabButton.setOnClickListener(new EditModeOnClickListener(this));

        widgetTabButton = (LinearLayout) contentView.findViewById(R.id.shortcut_add_activity_widget_tab_button);
        widgetTabButton.setOnClickListener(new EditModeOffClickListener(this));

        LinearLayout.LayoutParams shortcutTabIconParams = new LinearLayout.LayoutParams((int) (iconSize * density), (int) (45 * density));

        shortcutTabIconParams.rightMargin = (int) (15 * density);
        shortcutTabIconParams.topMargin = (int) (5 * density);
        // The negative left margin pulls the shortcut icon 30 units left, past the start of its
        // slot; the widget icon has no such offset.
        shortcutTabIconParams.leftMargin = (int) (-30 * density);

        shortcutTabIcon = (ImageView) contentView.findViewById(R.id.shortcut_add_activity_shortcut_tab_icon);
        shortcutTabIcon.setLayoutParams(shortcutTabIconParams);
        shortcutTabIcon.setImageResource(R.drawable.drawable_menu_shortcuts_selected);

        LinearLayout.LayoutParams widgetTabIconParams = new LinearLayout.LayoutParams((int) (iconSize * density), (int) (45 * density));

        widgetTabIconParams.rightMargin = (int) (15 * density);
        widgetTabIconParams.topMargin = (int) (5 * density);

        widgetTabIcon = (ImageView) contentView.findViewById(R.id.shortcut_add_activity_widget_tab_icon);
        widgetTabIcon.setLayoutParams(widgetTabIconParams);
        widgetTabIcon.setImageResource(R.drawable.drawable_menu_shortcuts_disabled);

        // Both tab labels share this one params object, so changing it affects both labels.
        LinearLayout.LayoutParams tabLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        tabLabelParams.topMargin = (int) (5 * density);

        shortcutTabLabel = (TextView) contentView.findViewById(R.id.shortcut_add_activity_shortcut_tab_label);
        shortcutTabLabel.setLayoutParams(tabLabelParams);
        // COMPLEX_UNIT_PX takes the size as raw pixels, so the label is 45 units scaled by density
        // only and ignores the system font scale.
        shortcutTabLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45*density);
        shortcutTabLabel.setTypeface(regularFont);
        shortcutTabLabel.setTextColor(Color.parseColor("#ffffff"));

        widgetTabLabel = (TextView) contentView.findViewById(R.id.shortcut_add_activity_widget_tab_label);
        widgetTabLabel.setLayoutParams(tabLabelParams);
        widgetTabLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45*density);
        widgetTabLabel.setTypeface(regularFont);
        widgetTabLabel.setTextColor(Color.parseColor("#6d6d6d"));

        // Must agree with the initial tab styling above; buildTabContent uses it to decide which list to
        // build.
        isShortcutTab = true;

        LinearLayout.LayoutParams galleryBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        galleryBarParams.bottomMargin = (int) (40 * density);

        // This local finds the same view id as the galleryBar field, so both names refer to the
        // same view.
        LinearLayout galleryBar = (LinearLayout) contentView.findViewById(R.id.shortcut_add_activity_gallery_bar);
        galleryBar.setGravity(Gravity.CENTER_VERTICAL);
        galleryBar.setLayoutParams(galleryBarParams);

        filterGallery = (Gallery) contentView.findViewById(R.id.shortcut_add_activity_gallery);
        filterGallery.setSpacing((int) (gallerySpacing*density));

        shortcutContainer = (LinearLayout) contentView.findViewById(R.id.shortcut_add_activity_shortcut_container);
        widgetContainer = (LinearLayout) contentView.findViewById(R.id.shortcut_add_activity_widget_container);

        FrameLayout.LayoutParams selectionBarParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (bottomBarHeight*density));
        // BOTTOM gravity pins the selection bar to the bottom edge, over the content, at the same
        // height as the tab bar.
        selectionBarParams.gravity = Gravity.BOTTOM;

        selectionBar = (LinearLayout) contentView.findViewById(R.id.shortcut_add_activity_selection_bar);
        selectionBar.setLayoutParams(selectionBarParams);

        selectedCountLabel = (TextView) contentView.findViewById(R.id.shortcut_add_activity_count);
        selectedCountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize*density);
        selectedCountLabel.setTypeface(regularFont);

        final TextView selectedLabel = (TextView) contentView.findViewById(R.id.shortcut_add_activity_selected);
        selectedLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize*density);
        selectedLabel.setTypeface(lightFont);

        FrameLayout.LayoutParams nextButtonParams = new FrameLayout.LayoutParams((int) (bottomBarHeight*density), (int) (bottomBarHeight*density));

        // The next button is a square as tall as the selection bar and sits in its right corner.
        nextButtonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        nextButton = (LinearLayout) contentView.findViewById(R.id.shortcut_add_activity_next_button);
        nextButton.setLayoutParams(nextButtonParams);
        nextButton.setOnClickListener(new ClearSelectionClickListener(this));

        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((int) (smallSize*density), (int) (smallSize*density));

        final ImageView arrowImage = (ImageView) contentView.findViewById(R.id.shortcut_add_activity_arrow);
        arrowImage.setLayoutParams(arrowParams);

        // selectedItems is still empty here, so this call hides the selection bar and the next
        // button on start.
        updateSelectionBar();
	}

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the item views of the shortcut list before the activity goes away and drops the
        // reference.
        if (shortcutScrollView != null) {
            shortcutScrollView.releaseViews();
            shortcutScrollView = null;
        }
        super.onDestroy();
    }

    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
        // Rebuilds the current tab once a data update finishes, so the lists reflect the new
        // device state.
        buildTabContent();
    }

    @Override
    public final void onRefresh() {
        buildTabContent();
    }

    @Override
    public final void onSelected(final Object o) {
        // Callers must pass a ShortcutItemView; any other object fails this cast with a
        // ClassCastException.
        ShortcutItemView itemView = (ShortcutItemView)o;

        final Object tag = itemView.getTag();

        // The tag is toggled by equals: the first tap on an item adds its Component or Scene, and
        // a second tap removes it. The list therefore never holds the same tag twice through this
        // path.
        if (selectedItems.contains(tag)) {
            selectedItems.remove(tag);
            itemView.setIconSelected(false);
        } else {
            selectedItems.add(tag);
            itemView.setIconSelected(true);
        }

        updateSelectionBar();
    }

    @Override
    public final void onCleared(final Object o) {
    }

    final void updateSelectionBar() {
        // With 3 tags selected, the count label reads "3 " and the bar and button are shown. When
        // the list is empty, both are GONE, so they take no space.
        if (selectedItems.isEmpty()) {
            nextButton.setVisibility(View.GONE);
            selectionBar.setVisibility(View.GONE);
        } else {
            selectedCountLabel.setText(selectedItems.size() + " ");
            nextButton.setVisibility(View.VISIBLE);
            selectionBar.setVisibility(View.VISIBLE);
        }
    }

    final void buildTabContent() {
        // The shortcut branch only installs the gallery adapter and its selection listener; the
        // component list itself is built in updateShortcutList.
        if (isShortcutTab) {
            filterGallery.setAdapter(new ShortcutNameAdapter(this, this, this.device.getComponents()));
            filterGallery.setOnItemSelectedListener(new ItemSelectedListener(this));
        } else {
            String itemSpec;

            ArrayList scenes = this.device.getSceneService().getScenes();

            // An existing scroll view is reused after its item views are released. The container
            // is then emptied because a view can have only one parent, and adding it again while
            // it is still attached would throw.
            if (widgetScrollView != null) {
                widgetScrollView.releaseViews();
            } else {
                widgetScrollView = new ShortcutAddScrollView(this);
            }

            widgetContainer.removeAllViews();

            // With scenes labelled "Morning" and "Night", both kept, the spec becomes
            // "s=Morning,s=Night,". buildItems splits on "," and "=", so a label containing either
            // character is parsed as separate or truncated entries.
            StringBuffer sb = new StringBuffer();

            // Security arm scenes and hidden scenes are not offered
            for (Scene s : (ArrayList<Scene>) scenes) {
                if (!s.getSerial().equals("Arm Stay")
                        && !s.getSerial().equals("Arm Away")) {
                    if (!s.hasSceneType()) {
                        sb.append("s=" + s.getLabel() + ",");
                    }
                }
            }

            itemSpec = sb.toString();

            // setItemSpec builds the items at once from the data service and the selected tags. It
            // must therefore come after the other setters.
            widgetScrollView.setMode("shortcut");
            widgetScrollView.setListener(this);
            widgetScrollView.setDataService(this.device);
            widgetScrollView.setSelectedTags(selectedItems);
            widgetScrollView.setItemSpec(itemSpec);

            widgetContainer.addView(widgetScrollView);
        }
    }

    /**
     * Rebuilds the shortcut list from the given components, reusing or creating the scroll view in
     * the same way as the scene branch of buildTabContent.
     */
    static void updateShortcutList(ShortcutAddActivity activity, ArrayList components) {
        if (activity.shortcutScrollView != null) {
            activity.shortcutScrollView.releaseViews();
        } else {
            activity.shortcutScrollView = new ShortcutAddScrollView(activity);
        }

        activity.shortcutContainer.removeAllViews();

        StringBuffer sb = new StringBuffer();

        // Only named components whose category matches the selected filter
        for (Component c : (ArrayList<Component>) components) {
            // A component whose device type name equals categoryFilter but whose serial is "" is
            // skipped. Each kept component adds "c=<label>," to the spec.
            if (activity.categoryFilter.equals(DeviceStrings.getDeviceTypeName(activity, c.getTargetClass()))
                    && !c.getSerial().isEmpty()) {
                sb.append("c=" + c.getLabel() + ",");
            }
        }

        // As with scenes, the item spec is set last because setting it triggers the build.
        activity.shortcutScrollView.setMode("shortcut");
        activity.shortcutScrollView.setListener(activity);
        activity.shortcutScrollView.setDataService(activity.device);
        activity.shortcutScrollView.setSelectedTags(activity.selectedItems);
        activity.shortcutScrollView.setItemSpec(sb.toString());

        activity.shortcutContainer.addView(activity.shortcutScrollView);
    }

    /**
     * Does nothing while device is null. It only restyles the tabs and switches visibility; it
     * neither changes isShortcutTab nor rebuilds a list.
     */
    static void showShortcutTab(ShortcutAddActivity activity) {
        if (activity.device != null) {
            activity.tabBar.setBackgroundResource(R.drawable.dragdroplist_tab_bg_dark);
            activity.shortcutTabIcon.setImageResource(R.drawable.drawable_menu_shortcuts_selected);
            activity.shortcutTabLabel.setTextColor(Color.parseColor("#ffffff"));
            activity.widgetTabIcon.setImageResource(R.drawable.drawable_menu_shortcuts_disabled);
            activity.widgetTabLabel.setTextColor(Color.parseColor("#6d6d6d"));
            // The filter gallery is shown only with the shortcut list.
            activity.galleryBar.setVisibility(View.VISIBLE);
            activity.shortcutContainer.setVisibility(View.VISIBLE);
            activity.widgetContainer.setVisibility(View.GONE);
            activity.shortcutContainer.invalidate();
        }
    }

    static void showWidgetTab(ShortcutAddActivity activity) {
        // Mirrors showShortcutTab, with the same null-device guard: it uses the light tab
        // background, hides the gallery bar and the shortcut list, and shows the widget list.
        if (activity.device != null) {
            activity.tabBar.setBackgroundResource(R.drawable.dragdroplist_tab_bg_light);
            activity.shortcutTabIcon.setImageResource(R.drawable.drawable_menu_shortcuts_normal);
            activity.shortcutTabLabel.setTextColor(Color.parseColor("#6d6d6d"));
            activity.widgetTabIcon.setImageResource(R.drawable.drawable_menu_shortcuts_enabled);
            activity.widgetTabLabel.setTextColor(Color.parseColor("#ffffff"));
            activity.galleryBar.setVisibility(View.GONE);
            activity.shortcutContainer.setVisibility(View.GONE);
            activity.widgetContainer.setVisibility(View.VISIBLE);
            activity.widgetContainer.invalidate();
        }
    }
}
