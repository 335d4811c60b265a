/*
 * Builds one tappable weekday row: a check icon and a localized day label, inflated from a layout
 * and sized in pixels from the display scale. The constructor picks the label from the Weekday,
 * loads fonts from assets, and gives the icon, the label and the whole row each their own click
 * listener. applySelection swaps the icon and the label colour and records the state.
 * getSelectedDay reads that state back so callers can collect only the ticked days.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.controller.Weekday;
import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.res.StringIds;
import com.dorlelia.bagon.util.DisplayUtil;

public final class DayOfWeekItemView extends LinearLayout {

   private ImageView iconView;
   /**
    * Starts true, which matches the checked icon set in the constructor.
    */
   boolean    selected;
   private TextView   labelView;
   private String     label;
   private Weekday    day;
   /**
    * Display scale from DisplayUtil; every pixel size below is a plain number multiplied by it.
    */
   private float      density;
   private Typeface regularTypeface;
   private Typeface semiboldTypeface;
   private Typeface lightTypeface;
   private final Context context;

   public DayOfWeekItemView(Context context, Weekday day) {
      super(context);
      label = "";
      this.context = context;
      // A day that matches none of the seven branches, such as null, keeps the empty label.
      if (day == Weekday.MON) {
         label = this.context.getResources().getString(StringIds.day_mon);
      } else if (day == Weekday.TUE) {
         label = this.context.getResources().getString(StringIds.day_tue);
      } else if (day == Weekday.WED) {
         label = this.context.getResources().getString(StringIds.day_wed);
      } else if (day == Weekday.THU) {
         label = this.context.getResources().getString(StringIds.day_thu);
      } else if (day == Weekday.FRI) {
         label = this.context.getResources().getString(StringIds.day_fri);
      } else if (day == Weekday.SAT) {
         label = this.context.getResources().getString(StringIds.day_sat);
      } else if (day == Weekday.SUN) {
         label = this.context.getResources().getString(StringIds.day_sun);
      }

      this.day = day;
      this.selected = true;
      this.regularTypeface = Typeface.createFromAsset(this.context.getAssets(),
            "fonts/MyriadPro-Regular.otf");
      this.semiboldTypeface = Typeface.createFromAsset(this.context.getAssets(),
            "fonts/MyriadPro-Semibold.otf");
      this.lightTypeface = Typeface.createFromAsset(
            this.context.getAssets(), "fonts/MyriadPro-Light_0.otf");
      this.density = DisplayUtil.getScale(this.context);
      LayoutInflater.from(this.context).inflate(LayoutIds.day_of_week_item, this);
      this.iconView = (ImageView) findViewById(IdRes.day_icon);
      this.labelView = (TextView) findViewById(IdRes.day_label);
      // The icon is 40 x density pixels square, so 80 px at a scale of 2.0; the int cast drops any
      // fraction.
      android.widget.LinearLayout.LayoutParams iconParams = new LayoutParams(
            (int) (40.0f * this.density), (int) (40.0f * this.density));
      this.iconView.setLayoutParams(iconParams);
      this.iconView.setImageResource(DrawableIds.day_checked);
      this.labelView.setText(this.label);
      this.labelView.setTypeface(this.regularTypeface);
      this.labelView.setPadding((int) (10.0f * this.density), 0, 0, 0);
      // The size is given in raw pixels, so 27 x density gives 54 px at scale 2.0 and is not
      // scaled again as sp.
      this.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            (int) (27.0f * this.density));
      // The icon, the label and the row each get their own listener, and each listener holds this
      // view.
      this.iconView.setOnClickListener(new DayOfWeekToggleClickListener(this));
      this.labelView.setOnClickListener(new DayOfWeekLabelToggleClickListener(this));
      LinearLayout itemLayout = (LinearLayout) findViewById(IdRes.day_item);
      itemLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT));
      itemLayout.setPadding((int) (20.0f * this.density), (int) (18.0f * this.density),
            (int) (20.0f * this.density), (int) (18.0f * this.density));
      itemLayout.setOnClickListener(new DayOfWeekRowToggleClickListener(this));
   }

   public final Weekday getDay() {
      return this.day;
   }

   /**
    * Stores the state first, then updates the visuals: white text with the checked drawable, or
    * grey #707070 text with the unchecked one.
    */
   public final void applySelection(boolean selected) {
      this.selected = selected;
      if (selected) {
         this.iconView.setImageDrawable(this.getResources().getDrawable(DrawableIds.day_checked));
         this.labelView.setTextColor(Color.parseColor("#ffffff"));
      } else {
         this.iconView.setImageDrawable(this.getResources().getDrawable(DrawableIds.day_unchecked));
         this.labelView.setTextColor(Color.parseColor("#707070"));
      }

   }

   /**
    * Returns null for a deselected day so callers can skip it; TimeTriggerApplyClickListener
    * builds its repeat set this way.
    */
   public final Weekday getSelectedDay() {
      return this.selected ? this.day : null;
   }
}
