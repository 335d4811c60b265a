/*
 * A fixed-layout row for one purchasable count in a shop list. Construction inflates the shop_item
 * layout into the view and sizes its panels, texts and images by the display scale. bind then
 * fills in a count and price and decides whether the bonus badge and bonus text appear. The
 * buy-button container gets a touch listener at construction, and setItemClickListener adds the
 * click action to that same container. Sizes are unit counts times the scale, so a height of 130
 * at scale 2.0 becomes 260 pixels.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.ThemeColors;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.util.DisplayUtil;

import java.text.DecimalFormat;

public class ShopItemView extends LinearLayout implements Releasable {
    /**
     * Buy-button image, left package-visible rather than private; setup gives it the
     * shop_buy_button drawable and a fixed 97 by 97 scaled size.
     */
    ImageView thumbnail;
    private Typeface lightTypeface;
    private Typeface regularTypeface;
    private Typeface semiboldTypeface;
    /**
     * Pixels per layout unit from DisplayUtil.getScale; each size and text size in setup is a unit
     * count multiplied by this, and sizes are truncated to int.
     */
    private float scale;
    private LayoutInflater mInflater;
    private static final int priceColor = ThemeColors.paleMint;
    private TextView countText;
    private TextView priceText;
    private TextView bonus;
    private TextView bonusLabel;
    private ImageView triangle;
    private LinearLayout container;
    /**
     * Last values given to bind; count alone chooses the badge image and bonus text.
     */
    private int count;
    private float price;

    public ShopItemView(Context context) {
        super(context);
        setup(context);
    }

    public ShopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private String logTag;
    {
        logTag = this.getClass().getSimpleName();
    }

    /**
     * Called by both constructors, so either way of creating the view runs the same inflation and
     * sizing; the typefaces are read from assets again for each created view.
     */
    private void setup(Context context) {
        scale = DisplayUtil.getScale(context);
        lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        semiboldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Semibold.otf");
        mInflater = LayoutInflater.from(context);
        // Passing this as the root inflates the layout's views as children of this view, so the
        // findViewById calls below search that inflated tree.
        mInflater.inflate(ResourceIds.LayoutIds.shop_item, this);

        FrameLayout.LayoutParams flp;
        flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(130 * scale));
        flp.setMargins(0, (int)(10 * scale), 0, (int)(10 * scale));
        LinearLayout layout = (LinearLayout)findViewById(ResourceIds.IdRes.shop_item_root);
        layout.setLayoutParams(flp);

        LinearLayout.LayoutParams llp;
        llp = new LinearLayout.LayoutParams((int) (500 * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout panel = (LinearLayout)findViewById(ResourceIds.IdRes.shop_item_text_panel);
        panel.setLayoutParams(llp);
        panel.setGravity(Gravity.RIGHT);

        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.topMargin = (int)(7 * scale);
        // The negative bottom margin pulls whatever follows the amount panel up by 15 units,
        // overlapping the panel's own lower edge.
        llp.bottomMargin = (int)(-15 * scale);
        panel = (LinearLayout)findViewById(ResourceIds.IdRes.shop_item_amount_panel);
        panel.setLayoutParams(llp);

        countText = (TextView)findViewById(ResourceIds.IdRes.shop_item_count);
        priceText = (TextView)findViewById(ResourceIds.IdRes.shop_item_price);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60 * scale);
        countText.setTypeface(regularTypeface);
        countText.setTextColor(Color.WHITE);
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60 * scale);
        priceText.setTypeface(regularTypeface);
        priceText.setTextColor(priceColor);

        TextView unit = (TextView)findViewById(ResourceIds.IdRes.shop_item_unit);
        unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        unit.setTypeface(regularTypeface);
        unit.setTextColor(Color.WHITE);

        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 205-unit left margin pushes the bonus figure in from the row's left edge; the label
        // after it is only 10 units further right.
        llp.leftMargin = (int)(205 * scale);
        bonus = (TextView) findViewById(ResourceIds.IdRes.shop_item_bonus);
        bonusLabel = (TextView) findViewById(ResourceIds.IdRes.shop_item_bonus_label);
        bonus.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43 * scale);
        bonus.setTypeface(semiboldTypeface);
        bonus.setTextColor(Color.parseColor("#e65454"));
        bonus.setLayoutParams(llp);

        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.leftMargin = (int)(10 * scale);
        bonusLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43 * scale);
        bonusLabel.setTypeface(regularTypeface);
        bonusLabel.setTextColor(Color.parseColor("#e65454"));
        bonusLabel.setLayoutParams(llp);

        container = (LinearLayout)findViewById(ResourceIds.IdRes.shop_item_button_container);

        llp = new LinearLayout.LayoutParams((int)(97 * scale), (int)(97 * scale));
        thumbnail = (ImageView)findViewById(ResourceIds.IdRes.shop_item_button_image);
        thumbnail.setImageResource(ResourceIds.DrawableIds.shop_buy_button);
        thumbnail.setLayoutParams(llp);

        // The touch listener is set once here, while the click listener comes later through
        // setItemClickListener, so the container carries both.
        container.setOnTouchListener(new ShopItemTouchListener(this));

        flp = new FrameLayout.LayoutParams((int)(105 * scale), (int)(104 * scale));
        triangle = (ImageView)findViewById(ResourceIds.IdRes.shop_item_badge);
        // The badge starts out gone, and only bind can make it visible.
        triangle.setVisibility(View.GONE);
        triangle.setLayoutParams(flp);

        flp = new FrameLayout.LayoutParams((int)(136 * scale), (int)(136 * scale));
        flp.leftMargin = (int) (383 * scale);
    }

    /**
     * The count is shown with grouping separators and a trailing space, so 1500 becomes "1,500 ",
     * and the price as a float after " $", so 4.99f becomes " $4.99". Only 600, 1500 and 3000 set
     * a badge image and bonus text (+30, +150, +450). Any other count leaves those as the previous
     * call left them.
     */
    public final void bind(int count, float price) {
        this.count = count;
        this.price = price;
        DecimalFormat formatter = new DecimalFormat("#,###");
        countText.setText(formatter.format(this.count)+" ");
        priceText.setText(" $"+this.price);
        if (this.count == 600) {
            triangle.setImageResource(ResourceIds.DrawableIds.shop_bonus_600);
            bonus.setText("+30");
        }
        else if (this.count == 1500) {
            triangle.setImageResource(ResourceIds.DrawableIds.shop_bonus_1500);
            bonus.setText("+150");
        }
        else if (this.count == 3000) {
            triangle.setImageResource(ResourceIds.DrawableIds.shop_bonus_3000);
            bonus.setText("+450");
        }
        // Counts above 300 show the badge and bonus. For 300 or less the badge is removed from
        // layout with GONE, but the bonus texts are only hidden with INVISIBLE, so their space in
        // the row is kept.
        if (this.count>300) {
            //show
            triangle.setVisibility(View.VISIBLE);
            bonus.setVisibility(View.VISIBLE);
            bonusLabel.setVisibility(View.VISIBLE);
        }
        else {
            //hide
            triangle.setVisibility(View.GONE);
            bonus.setVisibility(View.INVISIBLE);
            bonusLabel.setVisibility(View.INVISIBLE);
        }
        invalidate();
    }

    public final void setItemClickListener(View.OnClickListener l) {
        container.setOnClickListener(l);
    }

    @Override
    public final void release() {
    }
}
