/*
 * Loads tab-separated lines of three hexadecimal numbers and two strings, keys each string pair by
 * its three numbers, and returns the pair for a given triple. load and lookup build the key the
 * same way, so a lookup matches an entry regardless of letter case or leading zeros in the file.
 */
package com.dorlelia.bagon.catalog;

import android.util.Pair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * A hash table keyed by a triple of integers, mapping to a pair of strings.
 */
public final class TripleKeyTable {
    private HashMap entries;

    public final void load(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        HashMap hashMap = new HashMap();

        while (true) {
            String line = reader.readLine();
            if (line == null)
                break;

            // Line format: "<vendor hex>\t<model hex>\t<profile hex>\t<first>\t<second>"
            String[] parts = line.split("\t");
            // Lines without exactly five fields are skipped, and a line whose numbers fail to
            // parse is dropped.
            if (parts.length != 5)
                continue;

            try {
                int vendor = Integer.parseInt(parts[0], 16);
                int model = Integer.parseInt(parts[1], 16);
                int profile = Integer.parseInt(parts[2], 16);
                // Each number becomes at least four uppercase hex digits, so 1, 0x2A and 3 give
                // "0001002A0003"; a later line with the same triple replaces the earlier pair.
                String hexKey = String.format("%04X%04X%04X", vendor, model, profile);

                hashMap.put(hexKey, new Pair(parts[3], parts[4]));
            } catch (Exception e) {
                // ignore invalid entries
            }
        }

        this.entries = hashMap;
    }

    public final Pair lookup(int vendor, int model, int profile) {
        if (this.entries == null) {
            // Before load, and for a triple with no entry, a pair of two empty strings is
            // returned.
            return new Pair("", "");
        }

        String hexKey = String.format("%04X%04X%04X", vendor, model, profile);
        if (!this.entries.containsKey(hexKey)) {
            return new Pair("", "");
        }

        return (Pair) this.entries.get(hexKey);
    }
}
