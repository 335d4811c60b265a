/*
 * Sets up a fixed menu of three inclusion rows from an inflated layout, sizing each row and image
 * by density and giving each row its own click listener and a touch listener. onActivityResult
 * catches a successful return for request code 9997 and moves on to naming the new device, then
 * closes this screen. Each time showUpdateComplete runs, it resets the row backgrounds to
 * transparent and sets the three images.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;

public class DeviceInclusionListActivity extends CloudClientActivity {

    private static final MenuCategory deviceCategory = MenuCategory.DEVICE_MANAGEMENT;
    private TitlebarLayout titlebar;
    private LinearLayout listContainer;
    View rootView;

    private final float rowHeight = 215f;
    private final float imageWidth = 258f;
    private final float imageHeight = 131f;
    private final float headerTextSize = 35f;
    private final float headerHeight = 100f;
    /**
     * Package-private static, so other classes in this package can read it; it is not used within
     * this class.
     */
    static final int dividerColor = Color.parseColor("#333333");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent; the views used below are then looked up in rootView by id.
        rootView = inflater.inflate(ResourceIds.LayoutIds.deviceInclusionList, null);
        titlebar = attachContent(rootView, deviceCategory, false);
        titlebar.setTitle(ResourceIds.StringIds.inclusionListTitle);
        // The listContainer field holds the overlay layout, raised and made clickable so it takes
        // touches meant for the content beneath.
        listContainer = getOverlayLayout();
        listContainer.bringToFront();
        listContainer.setClickable(true);

        // Section header
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, (int) (headerHeight * density));
        TextView sectionHeader = (TextView) rootView.findViewById(ResourceIds.IdRes.inclusionHeader);
        // Replacing the header's layout params sets a full-width header 100 units tall; the text
        // sits at the bottom centre.
        sectionHeader.setLayoutParams(headerParams);
        sectionHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (headerTextSize * density));
        sectionHeader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        sectionHeader.setTypeface(regularFont);

        // Inclusion type rows
        LinearLayout zwaveRow = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.zwaveRow);
        LinearLayout nestRow = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.nestRow);
        LinearLayout manualRow = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.manualRow);
        // Each row gets the same height and its own touch listener instance; click listeners are
        // attached separately below.
        styleRow(zwaveRow);
        styleRow(nestRow);
        styleRow(manualRow);

        // Device images
        ImageView zwaveImage = (ImageView) rootView.findViewById(ResourceIds.IdRes.zwaveImage);
        ImageView nestImage = (ImageView) rootView.findViewById(ResourceIds.IdRes.nestImage);
        ImageView manualImage = (ImageView) rootView.findViewById(ResourceIds.IdRes.manualImage);
        sizeImage(zwaveImage);
        sizeImage(nestImage);
        sizeImage(manualImage);

        zwaveRow.setOnClickListener(new InclusionStartClickListener(this));
        nestRow.setOnClickListener(new NestStartClickListener(this));
        manualRow.setOnClickListener(new DeviceInclusionListClickListener(this));
    }

    /**
     * New LinearLayout params replace whatever the layout file gave the row, including any margins
     * or weights.
     */
    private void styleRow(LinearLayout row) {
        row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (rowHeight * density)));
        row.setOnTouchListener(new DeviceInclusionListTouchListener(this));
    }

    private void sizeImage(ImageView img) {
        // Each image becomes 258 by 131 units, for example 387 by 196 px at density 1.5.
        img.setLayoutParams(new LinearLayout.LayoutParams((int) (imageWidth * density), (int) (imageHeight * density)));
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
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only request code 9997 with RESULT_OK is acted on; data must then be non-null, or
        // getStringExtra throws.
        if (requestCode == 9997) {
            if (resultCode == RESULT_OK) {
                final Intent intent = new Intent(this, DeviceNewLocationNameSettingStep1Activity.class);
                // The id returned under the key new is passed on under device_id, the key the next
                // step reads.
                intent.putExtra("device_id", data.getStringExtra("new"));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // Finishing after the new activity starts takes this menu out of the back stack
                // once a device has been added.
                finish();
            }
        }
        // The base class always sees the result, whether or not it was handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void showUpdateComplete() {
        // The base class runs first; every call then sets the same backgrounds and images, so
        // repeated calls give the same result.
        super.showUpdateComplete();

        LinearLayout zwaveRow = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.zwaveRow);
        LinearLayout nestRow = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.nestRow);
        LinearLayout manualRow = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.manualRow);

        zwaveRow.setBackgroundColor(Color.TRANSPARENT);
        nestRow.setBackgroundColor(Color.TRANSPARENT);
        manualRow.setBackgroundColor(Color.TRANSPARENT);

        ImageView zwaveImage = (ImageView) rootView.findViewById(ResourceIds.IdRes.zwaveImage);
        ImageView nestImage = (ImageView) rootView.findViewById(ResourceIds.IdRes.nestImage);
        ImageView manualImage = (ImageView) rootView.findViewById(ResourceIds.IdRes.manualImage);
        zwaveImage.setImageResource(ResourceIds.DrawableIds.zwaveInclusion);
        nestImage.setImageResource(ResourceIds.DrawableIds.nestInclusion);
        manualImage.setImageResource(ResourceIds.DrawableIds.manualInclusion);
    }
}
