/*
 * A list row for one association group, showing a title with the group number and either up to ten
 * dots for the filled slots or, for larger groups, a "filled/total" text. initViews inflates the
 * row layout and scales fixed pixel sizes by the display scale. setProgress then stores the group
 * number and counts and chooses between the dot rows and the count text. release does nothing.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.util.DisplayUtil;

public class DeviceAssocGroupItemView extends LinearLayout implements Releasable
{
    private final String tag = getClass().getSimpleName();
    /**
     * Display scale from DisplayUtil. Every size below is a base pixel value multiplied by it, so
     * 130 at a scale of 2.0 gives a 260-pixel-high frame.
     */
    private float scale;
    
    private Context context;
    private LayoutInflater inflater;
    private Typeface lightTypeface;
    private Typeface regularTypeface;
    
    /**
     * These three stay zero until setProgress runs, so the title first ends in 0 and the count
     * text reads 0/0.
     */
    private int filledCount = 0;
    private int totalCount = 0;
    private int groupNumber = 0;
    
    private TextView titleView;
    private TextView countView;
    private LinearLayout dotsContainer;
    private LinearLayout firstRow;
    private LinearLayout secondRow;
    
    public DeviceAssocGroupItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        this.context = context;
        initViews(context);
    }
    
    public DeviceAssocGroupItemView(Context context)
    {
        super(context);
        
        this.context = context;
        initViews(context);
    }
    
    /**
     * Shared by both constructors. Loads the fonts from the assets folder on every construction
     * and caches the child views that setProgress updates.
     */
    private void initViews(Context context)
    {
        scale = DisplayUtil.getScale(context);
        lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");

        inflater = LayoutInflater.from(context);
        // Inflated with this view as the parent, so the layout's children become this row's
        // children and the findViewById calls below find them.
        inflater.inflate(R.layout.device_assignment_item, this);
        
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (130 * scale));
        frameParams.leftMargin = (int) (20 * scale);
        LinearLayout frame = (LinearLayout) this.findViewById(R.id.assoc_item_frame);
        frame.setLayoutParams(frameParams);
        
        titleView = (TextView) this.findViewById(R.id.event_option_view);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 47 * scale);
        titleView.setTypeface(regularTypeface);
        titleView.setText(getResources().getString(R.string.device_management_association_setting_title) + groupNumber);
        
        LinearLayout contentFrame = (LinearLayout) this.findViewById(R.id.assoc_content_frame);
        contentFrame.setPadding(0, 0, (int) (35 * scale), 0);
        countView = (TextView) this.findViewById(R.id.assoc_count_view);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 47 * scale);
        countView.setTypeface(regularTypeface);
        countView.setText(filledCount + "/" + totalCount);
        
        dotsContainer = (LinearLayout) this.findViewById(R.id.assoc_dots_container);
        firstRow = (LinearLayout) this.findViewById(R.id.assoc_dots_first_row);
        secondRow = (LinearLayout) this.findViewById(R.id.assoc_dots_second_row);
        
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((int) (18 * scale), (int) (32 * scale));
        arrowParams.leftMargin = (int) (30 * scale);
        ImageView arrowView = (ImageView) this.findViewById(R.id.assoc_arrow_view);
        arrowView.setLayoutParams(arrowParams);
    }
    
    @Override
    public final void release()
    {
    }
    
    /**
     * The position becomes the number appended to the title. A total under 11 uses dots: indices 0
     * to 4 go in firstRow and 5 to 9 in secondRow, and the first filled ones use the "on" image.
     * Example: filled 3 and total 7 give five dots in the first row, three of them on, and two off
     * dots in the second. A total of 11 or more hides the dots and shows text such as 4/12. A
     * total of zero or less leaves the dot area shown but empty.
     */
    public final void setProgress(int position, int filled, int total)
    {
        groupNumber = position;
        filledCount = filled;
        totalCount = total;
        
        titleView.setText(getResources().getString(R.string.device_management_association_setting_title) + groupNumber);
        
        if (totalCount < 11)
        {
            countView.setVisibility(View.GONE);
            dotsContainer.setVisibility(View.VISIBLE);
            
            ImageView dot;
            LinearLayout dotContainer = firstRow;
            int i = 0;
            // Both rows are cleared first, so calling this again on one view replaces the dots.
            firstRow.removeAllViews();
            secondRow.removeAllViews();
            for (i = 0; i < totalCount; i++)
            {
                // Five dots per row
                if (i == 5) { dotContainer = secondRow; }
                
                dot = new ImageView(context);
                
                if (i < filledCount)
                {
                    dot.setImageResource(R.drawable.assoc_dot_green_on);
                }
                else
                {
                    dot.setImageResource(R.drawable.assoc_dot_green_off);
                }
                
                dotContainer.addView(dot);
            }
        }
        else
        {
            countView.setVisibility(View.VISIBLE);
            dotsContainer.setVisibility(View.GONE);
            countView.setText(filledCount + "/" + totalCount);
        }
        
        this.invalidate();
    }
}
