/*
 * Vertical list of camera probe results. setResults stores the array, and build turns each entry
 * into a CameraProbeItemView row with one-pixel divider lines, keeping the rows for selection
 * changes. setResults must come before build, and both deselect methods need build to have run,
 * because rows is created only there.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.ipcam.CameraProbeResult;

import java.util.ArrayList;

public class SearchListDragDropView extends LinearLayout {

	private String className = getClass().getSimpleName();
	private int dividerColor = Color.parseColor("#555555");
	private Parcelable[] probeResults;
	private SingleTapListener tapListener;
	private ArrayList rows;
	private Context context;
	
	
	public SearchListDragDropView(Context context) {
		this(context, null);
	}
	
	public SearchListDragDropView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}
	
	/**
	 * Calls release on rows that implement Releasable and skips the rest.
	 */
	public void deselectAll() {
		for(Object obj: this.rows){
			View v = (View)obj;
			if (v instanceof Releasable)
				((Releasable)v).release();
		}
	}
	
	public void setResults(Parcelable[] probeResult) {
		this.probeResults = probeResult;
	}
	
	public void build(SingleTapListener tapListener) {
        this.tapListener = tapListener;
        setOrientation(LinearLayout.VERTICAL); 
        // Removing all children and making a new row list lets build run again without stacking
        // old rows.
        removeAllViews();
        
        rows = new ArrayList();
        
		// Each divider is a full-width, one-pixel-high LinearLayout sharing this params object.
		// For n results the view holds 2n + 1 children: a top line, then a row and a line per
		// result.
		LinearLayout.LayoutParams layoutLineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		LinearLayout lineTop = new LinearLayout(context);
    	lineTop.setBackgroundColor(dividerColor);
		lineTop.setLayoutParams(layoutLineParams);
    	addView(lineTop); 
	       
		for (int i = 0; i < this.probeResults.length; i++) {

			// Every entry must be a CameraProbeResult or the cast throws; the same object becomes
			// the row's tag.
			CameraProbeResult item = (CameraProbeResult)probeResults[i];
			CameraProbeItemView itemView = new CameraProbeItemView(context, item);
			itemView.setTag(item);
			itemView.setListener(tapListener);
			addView(itemView);
			
			LinearLayout lineSplit = new LinearLayout(context);
	    	lineSplit.setBackgroundColor(dividerColor);
    		lineSplit.setLayoutParams(layoutLineParams);
	    	addView(lineSplit); 
			
			this.rows.add(itemView);
		}
	}

	/**
	 * Compares each row with the given view by equals and calls deselect on every other row,
	 * leaving only the given row untouched.
	 */
	public void deselectOthers(CameraProbeItemView self) {
		
		for(Object item: this.rows){
			if (!self.equals(((View)item))){
				((CameraProbeItemView)item).deselect();
			}
		}
	}
}
