/*
 * Orders scenes by a comma-separated list of their labels. joinIds builds that list from a scene
 * list.
 */
package com.dorlelia.bagon.activity.scene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.dorlelia.bagon.scene.Scene;

public final class SceneHelper {

	private static String TAG = "bagon SceneHelper";

	/**
	 * Scenes whose labels appear in the order string move to the front, in that order. The others
	 * follow in their original order. For example, order "b,a" with scenes [a,c,b] gives [b,a,c].
	 * An empty order string returns the same list instance unchanged. If two scenes share a listed
	 * label, only the later one is kept.
	 */
	public static ArrayList sortByOrder(final ArrayList scenes, final String order) {
		ArrayList sorted = scenes;
		if (order.length() > 0) {
			final String[] itemIds = order.split(",");
			final HashMap<String, Integer> IndexOrder = new HashMap<String, Integer>();
			sorted = new ArrayList();
			for (int i = 0; i < itemIds.length; i++) {
				IndexOrder.put(itemIds[i], i);
			}
			// The table has one slot per id in the order. A duplicate id keeps its last position,
			// and its earlier slots stay empty.
			final Scene[] sceneTable = new Scene[itemIds.length];
			final Iterator<Scene> iterator = scenes.iterator();
			while (iterator.hasNext()) {
				final Scene scene = iterator.next();
				if (IndexOrder.containsKey(scene.getLabel())) {
					sceneTable[IndexOrder.get(scene.getLabel())] = scene;
				} else {
					sorted.add(scene);
				}
			}
			// The loop walks backwards and inserts each scene at index 0. With table [b,a] and
			// sorted [c], inserting a gives [a,c], then inserting b gives [b,a,c].
			for (int i = itemIds.length - 1; i >= 0; i--) {
				if (sceneTable[i] != null) {
					sorted.add(0, sceneTable[i]);
				}
			}
		}
		return sorted;
	}

	/**
	 * Each label gets a trailing comma, so [a,b] gives "a,b,". String.split drops the trailing
	 * empty piece when sortByOrder reads it back. An empty list gives "", which sortByOrder treats
	 * as no ordering.
	 */
	public static String joinIds(final ArrayList<Scene> scenes) {
		final StringBuffer s = new StringBuffer();
		final Iterator<Scene> iterator = scenes.iterator();
		while (iterator.hasNext()) {
			final Scene scene = iterator.next();
			s.append(scene.getLabel()+",");
		}
		return s.toString();
	}
}
