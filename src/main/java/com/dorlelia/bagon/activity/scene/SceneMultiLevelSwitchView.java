/*
 * Builds a level control from two stacked seek bars and a percentage label. Sizes come from fixed
 * base values multiplied by a display scale that the constructor reads once. setLevel is the one
 * method that moves everything: it places and recolours the label, sets progress on both bars and
 * passes the level to an optional DimmerComponent listener. setEnabled swaps the thumb drawable
 * and decides whether the track shows the level or zero, and setLevel reads the same enabledState
 * flag, so the two stay in step. The seek bar listeners attached in the constructor are given this
 * view to act on.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.g.component.DimmerComponent;
import com.dorlelia.bagon.util.DeviceCapabilities;
import com.dorlelia.bagon.util.DisplayUtil;

public class SceneMultiLevelSwitchView extends LinearLayout {
    private final String tag = "bagon " + SceneMultiLevelSwitchView.this.getClass().getSimpleName();
    /**
     * All base sizes except thumbHeightBase are multiplied by scale before use; for example, at
     * scale 1.5 the 580 track becomes 870 px wide.
     */
    private final float trackWidthBase = 580;
    private final float trackHeightBase = 15;
    private final float rowWidthBase = 640;
    private final float thumbHeightBase = 84;
    private final float topMarginBase = 20;
    private final float labelTextSizeBase = 35;
    
    /**
     * The label takes activeColor while enabledState is true and inactiveColor otherwise.
     */
    private final int activeColor = Color.parseColor("#9c86d5");
    private final int inactiveColor = Color.parseColor("#9d9d9d");
    
    private float scale;
    
    private Typeface lightTypeface;
    private Typeface regularTypeface;
    private Drawable onThumb;
    private Drawable offThumb;
    private TextView levelLabel;
    private SeekBar thumbSeekBar;
    private SeekBar levelSeekBar;
    /**
     * Starts false, matching the off thumb the constructor installs, so a first setEnabled(false)
     * only forwards the flag to the bars and then returns.
     */
    boolean enabledState;
    /**
     * Holds the last value passed to setLevel; setEnabled(true) puts the track back to it.
     */
    int level;
    
    /**
     * May stay null; setLevel checks it before notifying.
     */
    private DimmerComponent levelListener;
    
    /**
     * Only calls the superclass: no layout is inflated, scale stays 0 and the child view fields
     * stay null.
     */
    public SceneMultiLevelSwitchView(Context context) {
        super(context);
    }
    
    public SceneMultiLevelSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scale = DisplayUtil.getScale(getContext());
        
        lightTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/MyriadPro-Light_0.otf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so its root's own layout attributes are not
        // applied; addView attaches it only after each child has been sized below.
        View view = inflater.inflate(LayoutIds.scene_multilevel_switch_view, null);
        
        /**
         * Set level label
         */
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        levelLabel = (TextView)view.findViewById(IdRes.level_label);
        levelLabel.setTypeface(regularTypeface);
        levelLabel.setLayoutParams(params);
        // Pixel units make the size follow scale and not the system font setting; for example,
        // scale 2 gives a 70 px label.
        levelLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSizeBase * scale);
        
        /**
         * Set the seekbar container
         */
        params = new LayoutParams(
                (int)(rowWidthBase * scale),
                LayoutParams.WRAP_CONTENT);
        LinearLayout activeLayout = ((LinearLayout)view.findViewById(IdRes.level_bar_layout));
        activeLayout.setLayoutParams(params);
        activeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        
        /**
         * Set the level seekbar
         */
        params = new LayoutParams(
                (int)(trackWidthBase * scale),
                (int)(trackHeightBase * scale));
        params.gravity = Gravity.CENTER;
        levelSeekBar = (SeekBar)view.findViewById(IdRes.level_seek_bar);
        levelSeekBar.setLayoutParams(params);
        levelSeekBar.setOnSeekBarChangeListener(new SceneMultiLevelSwitchViewSeekListener(this));
        
        /**
         * Set the thumb
         */
        onThumb = getResources().getDrawable(DrawableIds.thumb_on);
        offThumb = getResources().getDrawable(DrawableIds.thumb_off);
        
        // Both thumbs get bounds at their intrinsic size here, so either one already has a size
        // when setEnabled swaps it in with setThumb.
        onThumb.setBounds(0, 0, onThumb.getIntrinsicWidth(), onThumb.getIntrinsicHeight());
        offThumb.setBounds(0, 0, offThumb.getIntrinsicWidth(), offThumb.getIntrinsicHeight());
        
        params = new LayoutParams((int)(rowWidthBase * scale), (int)thumbHeightBase);
        params.topMargin = (int)(topMarginBase * scale);
        params.gravity = Gravity.CENTER;
        thumbSeekBar = (SeekBar)view.findViewById(IdRes.thumb_seek_bar);
        thumbSeekBar.setLayoutParams(params);
        // The thumb bar starts with the off thumb, which matches enabledState being false.
        thumbSeekBar.setThumb(offThumb);
        thumbSeekBar.setOnSeekBarChangeListener(new SceneMultiLevelSwitchViewScaledSeekListener(this));
        
        addView(view);
    }
    
    public final void setLevel(int level) {
        this.level = level;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The left margin maps the level linearly across the track, because 5.8 equals
        // trackWidthBase divided by 100. At scale 1, level 50 gives 290 px. At level 100 the
        // margin is pulled back by 25 scaled units, giving 555 px instead of 580. The else branch
        // subtracts zero.
        if (level == 100) {
            params.leftMargin = (int)((level * 5.8F) * this.scale - (25.0F * this.scale));
        } else {
            params.leftMargin = (int)((level * 5.8F) * this.scale - (0.0F * this.scale));
        }
        levelLabel.setLayoutParams(params);
        levelLabel.setText(level + "%");
        
        // While disabled, the track shows 0 and the label turns grey, but the secondary progress
        // set below still records the real level.
        if (enabledState) {
            levelLabel.setTextColor(activeColor);
        
            levelSeekBar.setProgress(level);
        }
        else {
            levelLabel.setTextColor(inactiveColor);
            levelSeekBar.setProgress(0);
        }
        
        // The thumb bar runs 6 ahead of the level, so level 40 sets 46; its secondary progress
        // gets the same offset.
        thumbSeekBar.setProgress(level + 6);
        
        levelSeekBar.setSecondaryProgress(level);
        thumbSeekBar.setSecondaryProgress(level + 6);
        
        // The listener is notified on every call, whether the view is enabled or not.
        if (levelListener != null) {
            levelListener.setLevel(level);
        }
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        // The bars receive the flag before the early return, so repeated calls still reach them;
        // the container's own enabled flag is not changed, because super.setEnabled is not called.
        levelSeekBar.setEnabled(enabled);
        thumbSeekBar.setEnabled(enabled);
        
        // Returning when the state is unchanged avoids swapping the thumb again and resetting the
        // track progress.
        if (enabledState == enabled) {
            return;
        }
        enabledState = enabled;
        if (enabledState) {
            /**
             * Forces the seekbar to reLayout, so that the thumb position 
             * reflects the current progress
             */
            if (DeviceCapabilities.isReleaseNewerThan(4)) {
                thumbSeekBar.setThumb(onThumb);
                final int progress = thumbSeekBar.getProgress();
                /**
                 * make sure thumb changes position
                 * this will force reLayout to happen
                 */
                thumbSeekBar.setProgress(progress + 1);
                thumbSeekBar.setProgress(progress);
            } else {
                thumbSeekBar.setThumb(onThumb);
            }
            
            // Puts the stored level back on the track, as setLevel does in its enabled branch.
            levelSeekBar.setProgress(level);
        } else {
            /**
             * Forces the seekbar to reLayout, so that the thumb position 
             * reflects the current progress
             */
            if (DeviceCapabilities.isReleaseNewerThan(4)) {
                thumbSeekBar.setThumb(offThumb);
                final int progress = thumbSeekBar.getProgress();
                /**
                 * make sure thumb changes position
                 * this will force reLayout to happen
                 */
                thumbSeekBar.setProgress(progress + 1);
                thumbSeekBar.setProgress(progress);
            } else {
                thumbSeekBar.setThumb(offThumb);
            }
            
            // Empties the track while disabled, like setLevel's disabled branch.
            levelSeekBar.setProgress(0);
        }
    }
    
    /**
     * Replaces any previous listener; passing null stops notifications.
     */
    public final void setLevelListener(DimmerComponent listener) {
        this.levelListener = listener;
    }
}
