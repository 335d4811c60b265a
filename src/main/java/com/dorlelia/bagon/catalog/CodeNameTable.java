/*
 * Loads a table that maps hexadecimal codes to names from tab-separated text and looks names up by
 * code; until load has run, nameOf returns an empty string.
 */
package com.dorlelia.bagon.catalog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * A hash table keyed by an integer, mapping to a name.
 */
public final class CodeNameTable {
    private HashMap names;

    public final void load(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        HashMap data = new HashMap();

        while (true) {
            String line = reader.readLine();
            if (line == null)
                break;

            // Line format: "<name>\t<code>"
            String[] parts = line.split("\t");
            if (parts.length != 2)
                continue;

            try {
                // The code is read as hexadecimal, so "1A" gives 26; a line that fails to parse is
                // dropped, and a repeated code keeps the later name.
                int code = Integer.parseInt(parts[1], 16);
                data.put(Integer.valueOf(code), parts[0]);
            } catch (Exception e) {
                // ignore invalid entries
            }
        }

        // The map is replaced only after the whole stream has been read.
        this.names = data;
    }

    public final String nameOf(int code) {
        if (this.names == null) {
            return "";
        }

        if (!this.names.containsKey(Integer.valueOf(code))) {
            // A missing code yields a placeholder with at least four hex digits, for example 26
            // gives Unknown(001A).
            return String.format("Unknown(%04X)", code);
        }

        return (String) this.names.get(Integer.valueOf(code));
    }
}
