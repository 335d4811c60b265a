/*
 * Turns request types into API path fragments and builds the two service URIs, with every server
 * host open to redirection. The three path methods map a RequestType to a fragment carrying zero,
 * one or two ids, and return null for any type their switch does not list. Callers such as
 * PowerUsageService put the auth scope in front of the fragment. route rewrites the scheme, host
 * and port of an absolute URL from the bagon.server system property, and the two URI factories
 * pass their fixed URLs through it before parsing.
 */
package com.dorlelia.bagon.service;

import java.net.URI;
import java.net.URISyntaxException;

public final class ApiPaths {
    /**
     * The one setting for every server host the app names (cloud service lookup, the hub's API and
     * message server, update, weather and Nest hosts): the system property "bagon.server", a base
     * such as http://127.0.0.1:8480, replaces the scheme, host and port of each of their URLs
     * (ws/wss for the message server). Unset, the named hosts are used as they are.
     */
    public static String route(String url) {
        // Read on every call, so a change to the property applies to the next routed URL; the
        // empty default is the unset case.
        String base = System.getProperty("bagon.server", "");
        // Index of the scheme separator; -1 marks a URL with no scheme, which is returned
        // unchanged, as is any URL while the base is unset.
        int hostStart = url.indexOf("://");
        if (base.isEmpty() || hostStart < 0) {
            return url;
        }
        // The slash search starts past "://" so the scheme's own slashes are not taken as the path
        // start; with no slash after the host, rest is empty and the result is the base alone.
        int pathStart = url.indexOf('/', hostStart + 3);
        String rest = pathStart < 0 ? "" : url.substring(pathStart);
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        if (url.startsWith("ws")) {
            base = base.replaceFirst("^http", "ws");
        }
        return base + rest;
    }

    /**
     * Maps a request type that needs no id to its path fragment, without the scope prefix;
     * unlisted types, including the id-based ones handled below, get null.
     */
    public static String getPath(RequestType type) {
        String str = null;
        switch (type) {
            case GET_DEVICES:
                str = "/devices";
                break;
            case GET_COORDINATOR:
                str = "/coordinators/show";
                break;
            case SET_COORDINATOR:
                str = "/coordinators";
                break;
            // GET_SCENES and NEW_SCENE share one path.
            case GET_SCENES:
            case NEW_SCENE:
                str = "/scenes";
                break;
            case REGISTER:
                str = "/managers";
                break;
            case CHARGE_POINT:
                str = "/command/charge_points";
                break;
            case REAUTH:
                str = "/managers/authenticate";
                break;
            case VOICE_COMMAND:
                str = "/command/vcmd";
                break;
            case TOGGLE:
                str = "/command/toggle";
                break;
            case SET_NEST_AUTH:
                str = "/command/set_nest_auth";
                break;
            case REGISTER_NEST:
                str = "/command/register_nest";
                break;
            case GET_IPCAM:
                str = "/ipcam";
                break;
            case PROBE_CAMERA:
                str = "/command/probe_camera";
                break;
            case REGISTER_IPCAM:
                str = "/command/register_ipcam";
                break;
            case GET_WEATHER:
                str = "/coordinators/weather";
                break;
            case REFRESH_COMPONENT_STATES:
                str = "/command/refresh_states";
                break;
            case UPDATE_COMPONENT_STATES:
                str = "/command/update_component";
                break;
            case SET_MODE:
                str = "/command/set_mode";
                break;
            case UPDATE_NICK:
                str = "/managers/nickname";
                break;
            case REPORT_VERSION:
                str = "/managers/report_property";
                break;
            case UPDATE_PUSH_TOKEN:
                str = "/managers/push_token";
                break;
            case UPGRADE_FIRMWARE:
                str = "/command/upgrade";
                break;
            case CHANGE_PASSWORD:
                str = "/coordinators/change_password";
                break;
            case VERIFY_PASSWORD:
                str = "/coordinators/verify_password";
                break;
            case GOOGLE_IAB_PURCHASE:
                str = "/coordinators/google_iab_purchase";
                break;
            case REFRESH_STATE:
                str = "/command/refresh_device";
                break;
            case GET_LOGS:
                str = "/coordinators/getlogs";
                break;
            case CAM_LOG_CONSUME_POINT:
                str = "/ipcamlogs/downloaded";
                break;
            case PROBE_HUE:
                str = "/command/probe_hue";
                break;
            case REGISTER_HUE_LIGHT:
                str = "/command/register_hue_light";
                break;
            case GET_HUE_LIGHTS:
                str = "/command/get_hue_lights";
                break;
            case GET_POWER_TOTAL_USAGE:
                str = "/power";
                break;
            case DESTROY_DEVICE:
                str = "/command/destroy_device";
                break;
            case ASSOCIATE_SCENE:
                str = "/command/dev_scene";
        }

        return str;
    }

    /**
     * Like getPath but splices id in as a path segment or query value; id is concatenated as
     * given, with no encoding, and a null id becomes the text "null".
     */
    public static String getPathWithId(RequestType type,
                                       String id) {
        String str = null;
        switch (type) {
            case UNREGISTER:
                str = "/managers/" + id;
                break;
            case ASSOC:
                str = "/devices/" + id + "/assoc";
                break;
            case UPDATE_DEVICE:
                str = "/devices/" + id;
                break;
            case GET_CONFIG:
            case CHANGE_CONFIG:
                str = "/devices/" + id + "/cfgparam";
                break;
            case ACTIVATE_SCENE:
                str = "/scenes/" + id + "/activate";
                break;
            case DEACTIVATE_SCENE:
                str = "/scenes/" + id + "/deactivate";
                break;
            case NEW_ACTION:
                str = "/scenes/" + id + "/actions";
                break;
            case DELETE_SCENE:
            case UPDATE_SCENE:
                str = "/scenes/" + id;
                break;
            case NEW_TRIGGER:
                str = "/scenes/" + id + "/triggers";
                break;
            // These two carry the id as a query parameter rather than a path segment, e.g.
            // GET_CAPABILITY with "S1" gives "/coordinators/capability?sn=S1".
            case GET_CHANNEL:
                str = "/managers/channel?id=" + id;
                break;
            case GET_CAPABILITY:
                str = "/coordinators/capability?sn=" + id;
                break;
            // The id is appended right after "component" with no separator, so it must be a ready
            // query suffix: PowerUsageService passes "&c[]=Lamp&c[]=Plug", giving
            // "/power?mode=component&c[]=Lamp&c[]=Plug".
            case GET_POWER_DEVICE_USAGE:
                str = "/power?mode=component" + id;
        }

        return str;
    }

    /**
     * Two-id paths nest a child under its scene or device; UPDATE_TRIGGER with "7" and "3" gives
     * "/scenes/7/triggers/3", and unlisted types return null.
     */
    public static String getPathWithIds(RequestType type,
                                        String parentId, String childId) {
        String str = null;
        switch (type) {
            case UPDATE_TRIGGER:
            case DELETE_TRIGGER:
                str = "/scenes/" + parentId + "/triggers/" + childId;
                break;
            case UPDATE_ACTION:
            case DELETE_ACTION:
                str = "/scenes/" + parentId + "/actions/" + childId;
                break;
            case UPDATE_DEVICE_COMPONENT:
                str = "/devices/" + parentId + "/components/"
                        + childId;
                break;
            case SET_BOOKMARK:
                str = "/devices/" + parentId + "/components/"
                        + childId + "/bookmarks";
        }

        return str;
    }

    /**
     * Builds the service lookup URI for a serial after routing; a URISyntaxException, such as one
     * from a serial containing a space, is printed and null is returned.
     */
    public static URI getServiceSetUri(String serial) {
        URI uri = null;
        try {
            uri = new URI(route("http://service.example/serviceset?sn="
                    + serial));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Coordinates are appended raw in the order lat1, lon1, lat2, lon2, and the same
     * null-on-syntax-error rule applies.
     */
    public static URI getCoordinatesUri(String serial,
                                        String lat1, String lon1, String lat2,
                                        String lon2) {
        URI uri = null;
        try {
            uri = new URI(route("http://service.example/coordinates?sn="
                    + serial + "&lat1=" + lat1 + "&lon1="
                    + lon1 + "&lat2=" + lat2 + "&lon2="
                    + lon2));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return uri;
    }
}
