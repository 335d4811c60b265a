/*
 * Configuration parameter whose value is chosen from a list: it keeps the selected "value" and, in
 * array order, one Pair per "list" entry.
 */
package com.dorlelia.bagon.device;

import android.util.Pair;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * String list parameter attribute.
 */
public final class ListSetting extends ConfigParam {

    private final LinkedList items = new LinkedList();
	private String selected = "";

    public ListSetting(JSONObject object) {
        super(object);

		selected = object.optString("value");

        JSONArray array = object.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Each element must be a JSON object; a missing "value" or "title" becomes an
                // empty string, and each Pair holds the title first and the value second.
                JSONObject o = array.optJSONObject(i);
                String value = o.optString("value");
				String description = o.optString("title");
				items.add(new Pair(description, value));
            }
        }
    }

    public final String getSelected() {
        return selected;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public final LinkedList getItems() {
        return items;
    }
}
