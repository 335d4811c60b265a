/*
 * A row for one scene in the edit list, sized from design units of 640 by 100 multiplied by the
 * display scale, with a name area, a delete toggle and a hidden delete action container. Opening
 * the row slides the main, middle and right containers left by actionWidth * scale with
 * slideOutAnimation; slideBack plays slideInAnimation and hides the action container. The
 * animating, actionsOpen and pendingHide fields are shared with the listener classes, so a close
 * asked for during an animation is recorded instead of starting an overlapping one. bindScene sets
 * the name text and a white or gray color from the scene's enabled state.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Context;
import android.graphics.Color;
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

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.customview.VisibilityListener;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.util.DisplayUtil;

public class SceneListItemDeleteView extends LinearLayout implements VisibilityListener,
        Releasable {

    /**
     * Sizes are in design pixels and become real pixels when multiplied by scale; for example,
     * actionWidth 140 at scale 1.5 is 210 px.
     */
    private final float designWidth = 640;
    private final float designHeight = 100;
    private final float textSize = 50;
    private final float paddingStart = 20;
    private final float deleteWidth = 80;
    private final float nameWidth = 501;
    private final float maxNameWidth = 470;
    private final float indicatorWidth = 49;
    private final float indicatorHeight = 29;
    private final float iconWidth = 45;
    private final float iconHeight = 44;
    private final float actionWidth = 140;
    private final float smallTextSize = 38;
    private final String TAG = "bagon " + getClass().getSimpleName();

    private LayoutInflater inflater;
    private LinearLayout.LayoutParams layoutParams;
    private Typeface lightFont;
    private Typeface regularFont;
    private float scale;
    private TextView nameView;
    private Context context;
    private LinearLayout deleteButton;
    /**
     * One Animation instance is shared by the three sliding containers, so they move in step.
     */
    Animation slideOutAnimation;
    private Animation slideInAnimation;
    // Current scene instance
    private Scene scene;
    // Current session
    DragSource session;

    // Animation states
    boolean actionsOpen;
    /**
     * True while a slide is in progress.
     */
    boolean animating;
    /**
     * Set by slideBack when it is called during an animation, and cleared by clearPendingHide.
     */
    boolean pendingHide;

    // Slides the item to reveal the actions unless an animation is running
    static void startShowAnimation(SceneListItemDeleteView view) {
        // The guard stops a new slide from starting while one is running.
        if (!view.animating) {
            ((LinearLayout) view.findViewById(ResourceIds.IdRes.itemMainContainer)).startAnimation(view.slideOutAnimation);
            ((LinearLayout) view.findViewById(ResourceIds.IdRes.itemRightContainer)).startAnimation(view.slideOutAnimation);
            ((LinearLayout) view.findViewById(ResourceIds.IdRes.itemMiddleContainer)).startAnimation(view.slideOutAnimation);
        }
    }

    /**
     * Clears the deferred close; the return value is always false and carries no state.
     */
    static boolean clearPendingHide(SceneListItemDeleteView view) {
        view.pendingHide = false;
        return false;
    }

    public SceneListItemDeleteView(Context context) {
        super(context);
        initViews(context);
    }

    public SceneListItemDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflates the row layout into this view, then replaces each child's layout params with scaled
     * sizes; both fonts are loaded from assets for every row.
     */
    private void initViews(Context context) {

        this.context = context;
        scale = DisplayUtil.getScale(context);

        lightFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/MyriadPro-Light_0.otf");
        regularFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/MyriadPro-Regular.otf");

        inflater = LayoutInflater.from(context);
        inflater.inflate(ResourceIds.LayoutIds.scene_list_item_delete, this);

        // Container
        layoutParams = new LinearLayout.LayoutParams((int) (designWidth * scale),
                (int) (designHeight * scale));

        // Centers the row within its parent's width.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(layoutParams);

        // List left side
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                (int) (nameWidth * scale), (int) (designHeight * scale));

        LinearLayout mainContainer = (LinearLayout) findViewById(ResourceIds.IdRes.itemMainContainer);
        mainContainer.setGravity(Gravity.CENTER_VERTICAL);
        mainContainer.setLayoutParams(mainParams);

        mainContainer.setOnClickListener(new SceneListItemDeleteTapListener(this));

        // Delete button
        LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(
                (int) (deleteWidth * scale), LinearLayout.LayoutParams.MATCH_PARENT);
        deleteButton = (LinearLayout) findViewById(ResourceIds.IdRes.deleteToggleButton);
        deleteButton.setLayoutParams(deleteParams);
        deleteButton.setOnClickListener(new SceneListItemDeleteToggleListener(this));

        // Icon
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                (int) (iconWidth * scale), (int) (iconHeight * scale));

        ImageView icon = (ImageView) findViewById(ResourceIds.IdRes.deleteToggleIcon);
        icon.setLayoutParams(iconParams);
        icon.setImageResource(ResourceIds.DrawableIds.sceneDeleteIcon);

        // Name text
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                (int) (nameWidth * scale), LinearLayout.LayoutParams.WRAP_CONTENT);

        nameView = (TextView) findViewById(ResourceIds.IdRes.deleteItemName);
        // The name size uses getTextScale, while the delete label below uses the layout scale.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * DisplayUtil
                .getTextScale(this.context));

        nameView.setLayoutParams(nameParams);
        nameView.setMaxWidth((int) (maxNameWidth * scale));
        nameView.setTypeface(regularFont);

        // List middle side
        // Edit, disable
        LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(
                (int) (actionWidth * scale), LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout middleContainer = (LinearLayout) findViewById(ResourceIds.IdRes.itemMiddleContainer);
        middleContainer.setLayoutParams(middleParams);

        // Bullet icon
        LinearLayout.LayoutParams bulletParams = new LinearLayout.LayoutParams(
                (int) (indicatorWidth * scale), (int) (indicatorHeight * scale));

        ImageView bullet = (ImageView) findViewById(ResourceIds.IdRes.itemBulletIcon);
        bullet.setLayoutParams(bulletParams);

        // List right side
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                (int) (actionWidth * scale), LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout rightContainer = (LinearLayout) findViewById(ResourceIds.IdRes.itemRightContainer);
        rightContainer.setLayoutParams(rightParams);

        // List action side
        FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(
                (int) (actionWidth * scale), LinearLayout.LayoutParams.MATCH_PARENT);

        // Right-aligned, so the action container sits under the space the sliding containers
        // uncover.
        actionParams.gravity = Gravity.RIGHT;

        LinearLayout actionContainer = (LinearLayout) findViewById(ResourceIds.IdRes.deleteActionContainer);
        actionContainer.setLayoutParams(actionParams);

        actionContainer.setOnClickListener(new SceneListItemDeleteButtonListener(this));
        // Starts hidden; SceneListDragDropView.closeOpenItems treats its visibility as the open
        // flag.
        actionContainer.setVisibility(GONE);

        // Delete text
        TextView delText = (TextView) findViewById(ResourceIds.IdRes.deleteActionText);
        delText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize * scale);
        delText.setTypeface(regularFont);

        // Slides from 0 to -actionWidth * scale, which is the action container's width, so the
        // container is fully uncovered. setFillAfter keeps the final offset, because a
        // TranslateAnimation moves only the drawing and not the layout.
        slideOutAnimation = new TranslateAnimation(0, -actionWidth * scale, 0, 0);
        slideOutAnimation.setDuration(300);
        slideOutAnimation.setFillAfter(true);
        slideOutAnimation.setAnimationListener(new SceneListItemDeleteShowAnimListener(this));

        // The exact reverse of slideOutAnimation, returning the containers to offset 0.
        slideInAnimation = new TranslateAnimation(-actionWidth * scale, 0, 0, 0);
        slideInAnimation.setDuration(300);
        slideInAnimation.setFillAfter(true);
        slideInAnimation.setAnimationListener(new SceneListItemDeleteHideAnimListener(this));

        // Every row starts closed and idle.
        animating = false;
        actionsOpen = false;
        pendingHide = false;
    }

    /**
     * Has no body; it lets SceneListDragDropView.releaseItems pass over this row without throwing.
     */
    @Override
    public final void release() {

    }

    /**
     * During an animation it only records pendingHide. When the row is idle and open, it slides
     * the containers back, hides the action container and marks the row closed. When the row is
     * idle and closed, it does nothing.
     */
    public final void slideBack() {

        if (animating) {
            pendingHide = true;
        } else {
            if (actionsOpen) {
                LinearLayout leftContainer = (LinearLayout) findViewById(ResourceIds.IdRes.itemMainContainer);
                leftContainer.startAnimation(slideInAnimation);
                LinearLayout rightContainer = (LinearLayout) findViewById(ResourceIds.IdRes.itemRightContainer);
                rightContainer.startAnimation(slideInAnimation);
                LinearLayout middleContainer = (LinearLayout) findViewById(ResourceIds.IdRes.itemMiddleContainer);
                middleContainer.startAnimation(slideInAnimation);

                LinearLayout actionContainer = (LinearLayout) findViewById(ResourceIds.IdRes.deleteActionContainer);
                // The action container is hidden as the slide-back starts, not when it ends.
                actionContainer.setVisibility(GONE);

                actionsOpen = false;
            }
        }

    }

    public final void setSession(DragSource session) {
        this.session = session;
    }

    @Override
    public final void show() {

        LinearLayout leftContainer = (LinearLayout) findViewById(ResourceIds.IdRes.itemLeftMarker);
        LinearLayout rightContainer = (LinearLayout) findViewById(ResourceIds.IdRes.itemRightMarker);
        // INVISIBLE rather than GONE, so the markers keep their space in the layout.
        leftContainer.setVisibility(INVISIBLE);
        rightContainer.setVisibility(INVISIBLE);

    }

    @Override
    public final void hide() {

    }

    public final void bindScene(Scene scene) {
        this.scene = scene;

        // A null scene is stored, but the row keeps its old text and color.
        if (scene != null) {
            // Set text color if activated or not
            if (scene.isEnabled()) {
                nameView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                nameView.setTextColor(Color.parseColor("#868686"));
            }

            nameView.setText(this.scene.getSerial());
            invalidate();
        }
    }

    public final Scene getScene() {
        return scene;
    }

}
