/*
 * Scroll container that creates one SearchListDragDropView as its only child and forwards results,
 * the tap listener and selection calls to it.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SearchListScrollView extends ScrollView {

	private String className = getClass().getSimpleName();
	private SearchListDragDropView dragDropView;
	private Context context;
	
	public SearchListScrollView(Context context) {
		this(context, null);
	}
	
	public SearchListScrollView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	    
        this.dragDropView = new SearchListDragDropView(context);
        addView(this.dragDropView);
	}
	
	public void setResults(Parcelable[] probeResult) {
		this.dragDropView.setResults(probeResult);
	}
	
	/**
	 * Setting the tap listener also builds the rows, so setResults must be called first.
	 */
	public void setTapListener(SingleTapListener listener) {
		this.dragDropView.build(listener);
	}
	
	public void deselectOthers(CameraProbeItemView self) {
		this.dragDropView.deselectOthers(self);
	}

	/**
	 * The null check and the catch keep a deselect before the rows exist from crashing; any
	 * exception is printed and ignored.
	 */
	public void deselectAll() {
		if(dragDropView == null) {
			return;
		}
		
		try {
			dragDropView.deselectAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
