/*
 * Shows a summary of a scene or a device component in one fixed-height row: a type title, a status
 * line and a serial in a larger line below. initViews inflates the layout into this LinearLayout,
 * loads two asset fonts, and sizes margins and text with DisplayUtil's display and text scale
 * factors. bind fills the three TextViews from the given object. release only drops the stored
 * reference and leaves the shown text in place.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Locale;

/**
 * This view displays basic information of device or scene.
 */
public class BasicInfoView extends LinearLayout implements Releasable {
    @SuppressWarnings("unused")
    private final String TAG                    = "bagon "
                                                        + getClass().getSimpleName();
    /**
     * Base left margin in unscaled units; it is multiplied by scale wherever it is used, so at
     * scale 1.5 it becomes 30 px.
     */
    private final float  defaultMargin          = 20f;

    private TextView     titleView;
    private TextView     statusView;
    private TextView     detailView;
    private float        scale;
    private Typeface     lightFont;
    private Typeface     regularFont;
    /**
     * Last object passed to bind, kept even when it is neither a Scene nor a Component; release
     * clears it.
     */
    private Object       boundItem;
    private LayoutInflater inflater;

    public BasicInfoView(Context context) {
        super(context);
        initViews(context);
    }

    public BasicInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Initialize and prepare views.
     * 
     * @param context the context
     */
    private void initViews(Context context) {
        this.scale = DisplayUtil.getScale(context);
        lightFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/MyriadPro-Light_0.otf");
        regularFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/MyriadPro-Regular.otf");
        inflater = LayoutInflater.from(context);

        
        // The row is 130 units tall after scaling, for example 195 px at scale 1.5, and these
        // params replace whatever the parent would otherwise assign.
        LayoutParams mainParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (130 * scale));
        setLayoutParams(mainParams);
        setGravity(Gravity.CENTER_VERTICAL);
        inflater.inflate(LayoutIds.basic_info_view, this);

        
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) (defaultMargin * scale);
        // Default locale strings such as ko_KR or zh_CN contain these codes and keep a zero bottom
        // margin. Any other locale, such as en_US, gets a negative margin that pulls the detail
        // line up under the header, -15 px at scale 1.5.
        if (!Locale.getDefault().toString().contains("ko")
                && !Locale.getDefault().toString().contains("zh")) {
            layoutParams.bottomMargin = (int) (-10 * scale);
        }
        ((LinearLayout) findViewById(IdRes.basic_info_header))
                .setLayoutParams(layoutParams);

        
        titleView = (TextView) findViewById(IdRes.basic_info_type);
        titleView.setTypeface(regularFont);
        // Sizes are in raw pixels times the font scale, not sp, so the system text-size setting
        // has effect only through DisplayUtil.getTextScale.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * DisplayUtil.getTextScale(context));
        
        statusView = (TextView) findViewById(IdRes.basic_info_label);
        statusView.setTypeface(lightFont);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * DisplayUtil.getTextScale(context));        

        // A fresh params object lets the detail line get the left margin without the header's
        // negative bottom margin.
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) (defaultMargin * scale);
        
        detailView = (TextView) findViewById(IdRes.basic_info_name);
        detailView.setTypeface(regularFont);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 47f * DisplayUtil.getTextScale(context));
        detailView.setLayoutParams(layoutParams);
    }

    /**
     * Bind an object to this view and show its information
     * @param object Object such as device or scene.
     */
    public final void bind(Object object) {
        boundItem = object;
        // A null argument still clears boundItem but leaves the previous text shown and skips
        // invalidate. An object of any other type is stored with the text unchanged.
        if (boundItem != null) {
            if (boundItem instanceof Scene) {
                Scene scene = (Scene) boundItem;
                titleView.setText("scene. ");
                // Scenes with a scene type are labelled predefine, all others custom.
                if (scene.hasSceneType()) {
                    statusView.setText("predefine");
                } else {
                    statusView.setText("custom");
                }
                detailView.setText(scene.getSerial());

            } else if (boundItem instanceof Component) {
                Component comp = ((Component) boundItem);
                titleView.setText(DeviceStrings.getDeviceTypeName(getContext(),
                        comp.getTargetClass())
                        + ". ");
                statusView.setText(comp.getDescription());
                detailView.setText(comp.getSerial());
            }
            invalidate();
        }
    }

    /**
     * Implementation of Releasable interface, this release view's resource
     */
    @Override
    public final void release() {
        // Only the reference is cleared; the text views keep the last bound values until bind is
        // called again.
        if (boundItem != null) {
            boundItem = null;
        }
    }
}
