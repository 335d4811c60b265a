/*
 * Keeps coordinators in memory keyed by serial and persists them, with the selected serial and a
 * registration id, to one private file named coordinators. The file holds a single writeUTF
 * string, which is a JSON object with version, selected, registration_id and a coordinators array.
 * loadCoordinators creates HubService objects from the file, restoreCoordinators only updates
 * widgets on coordinators already in the map, and saveCoordinators rewrites the whole file. Adding
 * or removing a coordinator changes memory only; the two setters save at once.
 */
package com.dorlelia.bagon.service;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CoordinatorStore {
    /**
     * stored properties
     */
    private final Context context;
    /**
     * Raw map from serial to HubService; LinkedHashMap keeps insertion order, so iteration, the
     * saved array and getActiveCoordinators all follow the order in which coordinators were added.
     */
    private final LinkedHashMap coordinators = new LinkedHashMap<String,
            HubService>();
    /**
     * Both start empty and are replaced by loadCoordinators, which also falls back to an empty
     * string when the key is missing.
     */
    private String selected = "";
    private String registrationId = "";

    /**
     * ctor
     *
     * @param context the application context
     */
    public CoordinatorStore(final Context context) {
        this.context = context;
    }

    public final String getSelected() {
        return selected;
    }

    public final void setSelected(final String serial) {
        this.selected = serial;
        // Each change rewrites the entire file, and the boolean result of the save is dropped, so
        // a failed write goes unnoticed here.
        saveCoordinators();
    }

    public final String getRegistrationId() {
        return registrationId;
    }

    public final void setRegistrationId(final String regId) {
        this.registrationId = regId;
        // Persisted the same way as the selected serial.
        saveCoordinators();
    }

    /**
     * restores coordinators from internal storage
     *
     * @return true on success
     */
    public final boolean restoreCoordinators() {
        FileInputStream in;
        ObjectInputStream oin = null;
        String s;
        JSONObject json;
        Integer version;
        JSONArray arr;
        boolean ret = true;
        int i;
        String serial;

        // Reads the same file as loadCoordinators but creates nothing: entries whose serial is not
        // already in the map are skipped, so load must run first for widgets to be restored.
        try {
            in = context.openFileInput("coordinators");
            oin = new ObjectInputStream(in);
            // readUTF reads back the single string that saveCoordinators wrote with writeUTF, so
            // both methods must keep this framing.
            s = oin.readUTF();
            json = new JSONObject(s);
            version = json.optInt("version", 1);
            if (version != 1) {
                StringBuilder sb = new StringBuilder();
                sb.append("not supported version: ").append(version);
            }
            arr = json.optJSONArray("coordinators");
            for (i = 0; i < arr.length(); i++) {
                serial = arr.getJSONObject(i).optString("serial");
                if (coordinators.containsKey(serial)) {
                    ((HubService) coordinators.get(serial)).restoreWidgets(arr
                            .getJSONObject(i));
                }
            }

        } catch (FileNotFoundException fnfe) {
            // A missing file, as before the first save, yields false; FileNotFoundException and
            // StreamCorruptedException are caught before IOException because both are its
            // subclasses.
            ret = false;

        } catch (StreamCorruptedException sce) {
            ret = false;

        } catch (IOException ioe) {
            ret = false;

        } catch (JSONException je) {
            je.printStackTrace();
            ret = false;

        } finally {
            // Closing the object stream also closes the file stream under it; close errors are
            // ignored so they cannot change the result.
            if (oin != null) {
                try {
                    oin.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }
        return ret;
    }

    /**
     * load coordinators from internal storage
     *
     * @return true on success
     */
    public final boolean loadCoordinators() {
        FileInputStream in;
        ObjectInputStream oin = null;
        String s;
        JSONObject json;
        Integer version;
        JSONArray arr;
        HubService coord;
        boolean ret = true;
        int i;

        try {
            in = context.openFileInput("coordinators");
            oin = new ObjectInputStream(in);
            s = oin.readUTF();
            json = new JSONObject(s);
            version = json.optInt("version", 1);
            if (version != 1) {
                StringBuilder sb = new StringBuilder();
                sb.append("not supported version: ").append(version);
            }
            // restore registration id
            registrationId = json.optString("registration_id", "");

            // restore selected controller id
            selected = json.optString("selected", "");

            // restore coordinators
            arr = json.optJSONArray("coordinators");
            // Each entry becomes a new HubService whose serial is set by restoreState before it is
            // added, since getSerial supplies the map key; the map is not cleared, so an existing
            // serial keeps its instance and duplicates in the file are ignored.
            for (i = 0; i < arr.length(); i++) {
                coord = new HubService();
                coord.restoreState(arr.getJSONObject(i));
                addCoordinator(coord);
            }

        } catch (FileNotFoundException fnfe) {
            ret = false;

        } catch (StreamCorruptedException sce) {
            ret = false;

        } catch (IOException ioe) {
            ret = false;

        } catch (JSONException je) {
            je.printStackTrace();
            // A parse error part-way leaves the ids and any coordinators read so far in place, yet
            // the method returns false.
            ret = false;

        } finally {
            if (oin != null) {
                try {
                    oin.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }
        return ret;
    }

    /**
     * saves coordinators to internal storage
     *
     * @return true on success
     */
    public final boolean saveCoordinators() {
        FileOutputStream out;
        ObjectOutputStream oos = null;
        JSONObject json;
        JSONArray arr;
        Object[] coords;
        int i;
        String s;
        boolean ret = true;

        try {
            // save controllers and controller profiles
            json = new JSONObject();
            // The JSON is built completely before the file is opened, so a JSONException here
            // leaves the previous file untouched.
            json.put("version", 1).put(
                    "selected", selected).put(
                    "registration_id", registrationId);
            arr = new JSONArray();
            coords = coordinators.values().toArray();
            for (i = 0; i < coords.length; i++) {
                // Only coordinators with a manager id are written, the same filter
                // getActiveCoordinators uses; others are absent after the next load.
                if (((HubService) coords[i]).hasManagerId()) {
                    arr.put(((HubService) coords[i]).toJson());
                }
            }
            json.put("coordinators", arr);
            s = json.toString();
            out = context.openFileOutput("coordinators",
                    Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(out);
            // writeUTF accepts at most 65535 bytes of modified UTF-8; a longer string throws
            // UTFDataFormatException, an IOException, and the method returns false.
            oos.writeUTF(s);

        } catch (FileNotFoundException fnfe) {
            ret = false;

        } catch (IOException ioe) {
            ret = false;

        } catch (JSONException je) {
            ret = false;

        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }
        return ret;
    }

    /**
     * adds a coordinator to manager store in memory
     *
     * @param coord the coordinator
     */
    public final void addCoordinator(final HubService coord) {
        new StringBuilder().append(getClass().getSimpleName()).append(
                ":coordinator ").append(coord.getSerial()).append(" added.");
        // A serial already in the map keeps the existing instance; the new one is dropped without
        // error.
        if (coordinators.containsKey(coord.getSerial())) {
            new StringBuilder().append(getClass().getSimpleName()).append(
                    ":coordinator ").append(coord.getSerial()).append(
                    " already added.");
        } else {
            coordinators.put(coord.getSerial(), coord);
        }
    }

    /**
     * removes a coordinator from in memory store
     *
     * @param coord the coordinator
     */
    public final void removeCoordinator(final HubService coord) {
        // Removal is by serial, so whatever instance is stored under that serial goes; an unknown
        // serial does nothing.
        if (!coordinators.containsKey(coord.getSerial())) {
            new StringBuilder().append(getClass().getSimpleName()).append(
                    ":no such coordinator ").append(coord.getSerial());
        } else {
            coordinators.remove(coord.getSerial());
        }

    }

    /**
     * retrieves a coordinator from the in-memory store
     *
     * @param serial the serial number of the request coordinator
     * @return the coordinator or null
     */
    public final HubService getCoordinator(final String serial) {
        // Returns null for a serial that is not in the map.
        return (HubService) coordinators.get(serial);
    }

    /**
     * retrieves the cached coordinators that have a manager id
     *
     * @return an array-list of those coordinators
     */
    public final ArrayList getActiveCoordinators() {
        // A new list is built on each call, in insertion order.
        ArrayList ret = new ArrayList();
        Object[] coords = coordinators.values().toArray();
        for (int i = 0; i < coords.length; i++) {
            if (((HubService) coords[i]).hasManagerId()) {
                ret.add((HubService) coords[i]);
            }
        }
        return ret;
    }

    /**
     * Given a widget id, find the corresponding coordinator
     *
     * @param widgetId the widget id
     * @return the coordinator object, or null
     */
    public final HubService findCoordinator(final int widgetId) {
        HubService coord = null;
        Iterator i = coordinators.values().iterator();
        while (i.hasNext()) {
            coord = (HubService) i.next();
            if (coord.hasWidget(widgetId)) {
                break;
            }
            // Reset after each miss so the loop ends with null when no coordinator, or an empty
            // map, has the widget; the first match wins.
            coord = null;
        }
        return coord;
    }
}
