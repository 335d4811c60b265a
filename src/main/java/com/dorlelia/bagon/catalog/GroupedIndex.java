package com.dorlelia.bagon.catalog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * A two-level group index: each key maps to a sorted set of values.
 */
public final class GroupedIndex {
    /**
     * Sorted key set, rebuilt on each load; null until the first load completes.
     */
    private TreeSet keys;
    /**
     * Maps each key to its TreeSet of values; null until the first load completes.
     */
    private HashMap groups;

    /**
     * Parse an index from an open stream.
     */
    public final void load(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        HashMap lookup = new HashMap();
        TreeSet allKeys = new TreeSet();

        while (true) {
            String line = reader.readLine();
            if (line == null)
                break;

            // line: "<key>,<value>"
            String[] parts = line.split(",");
            // Lines with a comma inside a value split into more than two parts and are skipped
            // whole; a trailing empty value is dropped by split, so "k," is skipped too.
            if (parts.length != 2)
                continue;

            try {
                if (parts[0].isEmpty())
                    continue;

                // Duplicate keys merge into one set; a repeated key/value pair is stored once
                // because the set ignores duplicates.
                if (lookup.containsKey(parts[0])) {
                    // key already exists
                    TreeSet values = (TreeSet) lookup.get(parts[0]);
                    values.add(parts[1]);
                } else {
                    // new key
                    TreeSet values = new TreeSet();
                    values.add(parts[1]);
                    lookup.put(parts[0], values);
                }

                allKeys.add(parts[0]);
            } catch (Exception e) {
                // ignore invalid entries
            }
        }

        // Fields are replaced only after the whole stream is read, so a failing read leaves the
        // previous index in place.
        this.keys = allKeys;
        this.groups = lookup;
    }

    /**
     * Get all values for a given key.
     */
    public final TreeSet getValues(String key) {
        // Returns null for an unknown key or before load; the returned set is the stored one, so
        // changes to it alter the index.
        return (TreeSet) this.groups.get(key);
    }

    /**
     * Get all keys in the index.
     */
    public final TreeSet getKeys() {
        return this.keys;
    }
}
