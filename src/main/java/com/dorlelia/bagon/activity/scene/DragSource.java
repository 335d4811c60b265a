package com.dorlelia.bagon.activity.scene;

import android.view.View;

import java.util.ArrayList;

/**
 * Receives the taps, the new order and the delete requests of the scene list edit rows.
 */
public interface DragSource {
	void onSingleTap(View view);

	void onOrderChanged(ArrayList orderView);

	void onDelete(View view);
}
