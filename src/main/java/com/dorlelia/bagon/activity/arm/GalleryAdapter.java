/*
 * Feeds a Gallery on the camera log detail screen from the activity's thumbnailViews list,
 * returning the stored ImageView for each position instead of building or recycling views. Count
 * and items are read from that list on every call, so the gallery follows its current contents.
 * Each view gets a size for the current orientation and FIT_CENTER scaling at the moment it is
 * shown.
 */
package com.dorlelia.bagon.activity.arm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public final class GalleryAdapter extends BaseAdapter {
	
	final CameraLogDetailActivity activity;
	private final Context context;

	public GalleryAdapter(CameraLogDetailActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
    }

	@Override
	public final int getCount() {
		return activity.thumbnailViews.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.thumbnailViews.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is ignored because every position already owns its view in the list.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Gallery.LayoutParams layoutParams;
		if (activity.isLandscape) {
			layoutParams = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT);
		} else {
			// In portrait the height is 480 scaled by screen density: with density 2.0 the view is
			// 960 pixels tall.
			layoutParams = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, (int) (480 * activity.density));
		}
		
		// The element is cast to ImageView, so the list must hold ImageViews at every position the
		// gallery asks for.
		ImageView thumbnailView = (ImageView) activity.thumbnailViews.get(position);
		thumbnailView.setLayoutParams(layoutParams);
		thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return thumbnailView;
	}
}
