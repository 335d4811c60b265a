/*
 * Builds one row of the shortcut editor for a single scene or component. Construction inflates the
 * row layout and sizes every part from design units times the display scale. It also wires
 * separate click listeners to the main area, the edit toggle and a hidden remove area. bind fills
 * three text views from the item, and a pair of translate animations slides the row left to expose
 * the action region and back again. The animating, revealed and pendingHide flags coordinate those
 * slides, and release drops the item and listener references.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.util.DisplayUtil;

/**
 * Custom view for managing individual shortcut display item.
 *
 */
public class ShortcutItemEditView extends LinearLayout implements Releasable {
    /** class identifier */
    private final String tag = "bagon " + getClass().getSimpleName();

    /** view content */
    private String label = "";

    /** font objects */
    private Typeface lightFont, regularFont;

    /** display parameters */
    private final float rowHeight = 130f;
    /**
     * Sizes are design units that setUp multiplies by the display scale; at a scale of 2, rowWidth
     * becomes 1002 px and rowHeight 260 px.
     */
    private final float rowWidth = 501f;
    private final float detailTextSize = 55f;
    private final float titleTextSize = 38f;
    /**
     * Used as the label block's bottom margin, this negative value pulls the following view
     * upward; at scale 2 the overlap is 20 px.
     */
    private final float bottomMargin = -10f;
    private final float textWidth = 470f;
    private final float actionWidth = 80f;
    private final float iconWidth = 48f;
    private final float iconHeight = 48f;
    private final float badgeWidth = 49f;
    private final float badgeHeight = 29f;
    /**
     * One value sets both the width of the action regions and the distance of both slide
     * animations, so the revealed area and the shift always match.
     */
    private final float slideDistance = 140f;
    private final float subtitleTextSize = 40f;
    private float scale;

    /** items */
    private TextView titleView, subtitleView, detailView;

    /** inflator instance */
    private LayoutInflater inflater;

    /** animation instances */
    Animation slideIn;
    private Animation slideOut;

    /** selection listener */
    SelectionListener callback;

    /** animation flags */
    boolean animating, revealed, pendingHide;

    /** data reference */
    Object item;

    /**
     * Slides the item open unless an animation is running.
     * @param view item view
     */
    static void slideOpen(ShortcutItemEditView view) {
        // The same slideIn instance runs on the main area and the subview so both move together; a
        // request made while animating is dropped, not deferred as slideBack does.
        if (!view.animating) {
            ((LinearLayout) view.findViewById(IdRes.layout_background)).startAnimation(view.slideIn);
            ((LinearLayout) view.findViewById(IdRes.layout_subview)).startAnimation(view.slideIn);
        }
    }

    /**
     * Clears the pending hide request.
     * @param view item view
     * @return always false
     */
    static boolean clearPendingHide(ShortcutItemEditView view) {
        // Resetting the flag cancels a close request that slideBack recorded while an animation
        // was running.
        view.pendingHide = false;
        return false;
    }

    /**
     * Class constructor.
     * @param context context
     */
    public ShortcutItemEditView(Context context) {
        super(context);
        // Both constructors run the same setUp, so the row is fully built whether it is created in
        // code or from XML.
        setUp(context);
    }

    /**
     * Class constructor. Context required.
     * @param context context
     * @param attrs attributes
     */
    public ShortcutItemEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }

    /**
     * Set up
     */
    private void setUp(Context context) {
        scale = DisplayUtil.getScale(context);

        // Each row loads its own Typeface instances from the app assets.
        lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
        regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");

        inflater = LayoutInflater.from(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (rowHeight * scale));
        this.setLayoutParams(params);
        // The layout is inflated with this view as parent, so the findViewById calls below search
        // its children; this call must come first.
        inflater.inflate(LayoutIds.cell_shortcut_edit_item, this);

        // Main item
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (rowWidth * scale), (int) (rowHeight * scale));
        layoutParams.leftMargin = (int) (0 * scale);
        LinearLayout itemLayout = (LinearLayout) this.findViewById(IdRes.layout_background);
        itemLayout.setGravity(Gravity.CENTER_VERTICAL);
        itemLayout.setLayoutParams(layoutParams);
        // The main area, edit toggle and remove area each get their own listener, so taps on the
        // three regions are handled separately.
        itemLayout.setOnClickListener(new ItemSelectClickListener(this));

        // Edit toggle
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((int) (actionWidth * scale), LayoutParams.MATCH_PARENT);
        LinearLayout editLayout = (LinearLayout) this.findViewById(IdRes.layout_edit);
        editLayout.setLayoutParams(buttonParams);
        editLayout.setVisibility(VISIBLE);
        editLayout.setOnClickListener(new ItemEditToggleClickListener(this));

        // Edit button
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams((int) (iconWidth * scale), (int) (iconHeight * scale));
        ImageView editButton = (ImageView) this.findViewById(IdRes.image_edit);
        editButton.setLayoutParams(labelParams);
        editButton.setVisibility(VISIBLE);
        editButton.setImageResource(DrawableIds.edit8);

        // Label/subtitle TextViews
        LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams((int) (textWidth * scale), LayoutParams.WRAP_CONTENT);
        labelLayoutParams.bottomMargin = (int) (bottomMargin * scale);
        LinearLayout labelLayout = (LinearLayout) this.findViewById(IdRes.layout_text_label);
        labelLayout.setLayoutParams(labelLayoutParams);
        titleView = (TextView) this.findViewById(IdRes.text_label_title);
        titleView.setTypeface(regularFont);
        // Text sizes are set in pixels as design size times DisplayUtil's text scale; the subtitle
        // reuses the title size.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * DisplayUtil.getTextScale(context));

        subtitleView = (TextView) this.findViewById(IdRes.text_label_subtitle);
        subtitleView.setTypeface(lightFont);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * DisplayUtil.getTextScale(context));

        // Detail TextView
        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams((int) (textWidth * scale), LayoutParams.WRAP_CONTENT);
        detailView = (TextView) this.findViewById(IdRes.text_detail);
        detailView.setTypeface(regularFont);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailTextSize * DisplayUtil.getTextScale(context));
        detailView.setLayoutParams(detailParams);

        // Slide-over region
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams((int) (slideDistance * scale), LayoutParams.MATCH_PARENT);
        LinearLayout containerLayout = (LinearLayout) this.findViewById(IdRes.layout_promo_container);
        containerLayout.setLayoutParams(containerLayoutParams);

        LinearLayout.LayoutParams promoParams = new LinearLayout.LayoutParams((int) (badgeWidth * scale), (int) (badgeHeight * scale));
        ImageView promoView = (ImageView) this.findViewById(IdRes.image_promo);
        promoView.setLayoutParams(promoParams);

        // Actions
        LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams((int) (slideDistance * scale), LayoutParams.MATCH_PARENT);
        LinearLayout subLayout = (LinearLayout) this.findViewById(IdRes.layout_subview);
        subLayout.setLayoutParams(subLayoutParams);

        FrameLayout.LayoutParams remoteParams = new FrameLayout.LayoutParams((int) (slideDistance * scale), LayoutParams.MATCH_PARENT);
        remoteParams.gravity = Gravity.RIGHT;
        LinearLayout remoteLayout = (LinearLayout) this.findViewById(IdRes.layout_remove);
        remoteLayout.setLayoutParams(remoteParams);
        remoteLayout.setOnClickListener(new ItemActionClickListener(this));
        // The remove area starts hidden, and slideBack hides it again; hasVisibleEditor in the
        // drag-drop view checks its visibility to tell whether a row is open.
        remoteLayout.setVisibility(GONE);

        TextView removeText = (TextView)this.findViewById(IdRes.text_remove);
        // Unlike the other labels, this size uses the display scale rather than the text scale.
        removeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        removeText.setTypeface(regularFont);

        // slideIn moves left by slideDistance times scale (280 px at scale 2) over 300 ms, and
        // fill-after keeps the row shifted once it ends; slideOut runs the same path back to zero.
        slideIn = new TranslateAnimation(0.0f, -slideDistance * scale, 0.0f, 0.0f);
        slideIn.setDuration(300);
        slideIn.setFillAfter(true);
        slideIn.setAnimationListener(new ItemEditAnimationListener(this));

        slideOut = new TranslateAnimation(-slideDistance * scale, 0.0f, 0.0f, 0.0f);
        slideOut.setDuration(300);
        slideOut.setFillAfter(true);
        slideOut.setAnimationListener(new ItemEditCollapseListener(this));

        // All three flags start false: the row is idle, closed, and has no deferred close.
        animating = false;
        revealed = false;
        pendingHide = false;
    }

    /*----------------------------------------------
     * Helper
     *
     */

    /*
     * Sets the label of this item.
     *
     * @param label layout identifier
     */
    public final void setLabel(String label) { this.label = label; }

    /*
     * Binds a scene or component to the text views.
     *
     * @param data binding resource
     */
    public final void bind(Object data) {
        // A null argument clears the stored item but leaves the previous text on screen.
        this.item = data;

        if (item != null) {
            if (item instanceof Scene) {
                Scene scene = (Scene)item;
                titleView.setText("scene.");
                // A scene shows a fixed title, a subtitle chosen by isEditable, and its serial as
                // the detail.
                if (scene.isEditable()) {
                    subtitleView.setText("predefined");
                } else {
                    subtitleView.setText("custom");
                }

                detailView.setText(scene.getSerial());

            } else if (item instanceof Component) {
                Component component = (Component)item;
                // A component shows its device type name followed by ". ", its description and its
                // serial; an object of any other type is stored but changes no text.
                titleView.setText(DeviceStrings.getDeviceTypeName(getContext(), component.getTargetClass()) + ". ");
                subtitleView.setText(component.getDescription());
                detailView.setText(component.getSerial());
            }

            this.invalidate();
        }
    }

    /*
     * Set selection callback
     *
     * @param callback callback
     */
    public final void setCallback(SelectionListener callback) {
        this.callback = callback;
    }

    /*----------------------------------------------
     * Slide animation
     *
     */

    /**
     * Slides the item back, or defers it while an animation is running.
     */
    public final void slideBack() {
        // A close request during an animation is only recorded in pendingHide, and this method
        // does not start the slide later by itself; a row that is neither animating nor revealed
        // is left as it is.
        if (animating) {
            pendingHide = true;

        } else if (revealed) {
            LinearLayout layout = (LinearLayout) this.findViewById(IdRes.layout_background);
            layout.startAnimation(slideOut);

            layout = (LinearLayout) this.findViewById(IdRes.layout_subview);
            layout.startAnimation(slideOut);

            layout = (LinearLayout) this.findViewById(IdRes.layout_remove);
            layout.setVisibility(GONE);

            // revealed is cleared when the slide-out starts, not when it finishes.
            revealed = false;
        }
    }

    /**
     * Resource cleanup
     */
    @Override
    public final void release() {
        // Only the data and listener references are cleared; the text, animations and child views
        // are left unchanged.
        if (item != null)
            item = null;

        if (callback != null)
            callback = null;
    }
}
