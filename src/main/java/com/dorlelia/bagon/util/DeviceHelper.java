/*
 * Static helpers over device and component lists. countVisibleTiles walks the hub's devices and
 * counts those matched by letters in the mgmt_tile setting, writing a default first if it is
 * missing. Each component filter returns a new list without entries whose serial is empty. Which
 * target classes survive depends on isSpecialBuild. joinSkus and sortByOrder share one format, a
 * comma-separated label string.
 */
package com.dorlelia.bagon.util;

import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.api.HubType;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.HueDevice;
import com.dorlelia.bagon.device.NestDevice;
import com.dorlelia.bagon.device.NetworkType;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.GamutData;
import com.dorlelia.bagon.service.HubService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Device related utilities
 */
public final class DeviceHelper {
    private static String TAG = "DeviceHelper";

    /**
     * Find out how many is displayed in the device management screen
     * @return -1 means there is no device at all
     */
    public static int countVisibleTiles(HubService hub) {
        // The setting is read only with contains, so letter order and repeats don't matter. A null
        // or empty value is replaced by "ufb", stored and persisted through toJson before counting
        // starts.
        String mtm = hub.getAppSetting("mgmt_tile");
        if(mtm == null || mtm.isEmpty()) {
            mtm = "ufb";
            hub.putAppSetting("mgmt_tile", mtm);
            hub.toJson();
        }

        ArrayList<DeviceManager> mgmtNeeded = new ArrayList<>();
        int n = 0;
        // The cast is unchecked. PRIZM and IPCAM_DEVICE entries are skipped before n grows, so
        // they affect neither the count nor the -1 result.
        for (DeviceManager device : (ArrayList<DeviceManager>) hub.getDeviceList()) {
            if (device.getType() == HubType.PRIZM || device.getType() == HubType.IPCAM_DEVICE) {
                continue;
            }
            n++;
            // Each device is added at most once because only one branch of each else-if chain can
            // match. Letter u flags an empty name for all three kinds. Letter f flags a named
            // Z-Wave device that is not SLEEPING, an offline Nest, or a Hue that is not SLEEPING.
            // Devices of other classes are counted in n but never flagged.
            if (device instanceof ZWaveDevice) {
                ZWaveDevice znet = (ZWaveDevice)device;
                if (znet.getName().isEmpty()) {
                    if (mtm.contains("u")) {
                        mgmtNeeded.add(device);
                    }
                } else if (znet.getNetworkType() != NetworkType.SLEEPING) {
                    if (mtm.contains("f")) {
                        mgmtNeeded.add(device);
                    }
                } else if (znet.hasBattery() && znet.getBatteryValue() < 0) {
                    if (mtm.contains("b")) {
                        mgmtNeeded.add(device);
                    }
                }
            } else if (device instanceof NestDevice) {
                NestDevice nest = (NestDevice)device;
                if (nest.getName().isEmpty()) {
                    if (mtm.contains("u")) {
                        mgmtNeeded.add(device);
                    }
                } else if (!nest.isOnline() && mtm.contains("f")) {
                    mgmtNeeded.add(device);
                }
            } else if (device instanceof HueDevice) {
                HueDevice hue = (HueDevice)device;
                if (hue.getName().isEmpty()) {
                    if (mtm.contains("u")) {
                        mgmtNeeded.add(device);
                    }
                } else if (hue.getNetworkMode() != NetworkType.SLEEPING && mtm.contains("f")) {
                    mgmtNeeded.add(device);
                }
            }
        }
        // Example: two counted devices, one of them unnamed, with setting "ufb" give 1. Zero means
        // devices exist but none is flagged; -1 means none was counted.
        if (n <= 0) {
            return -1;
        }
        return mgmtNeeded.size();
    }

    /**
     * When order is empty this returns the very list passed in. Otherwise it builds a new list:
     * components whose labels appear in order come first, in that order, then the rest keep their
     * input order. Example: labels A,B,C with order "C,A" give C,A,B.
     */
    public static ArrayList sortByOrder(ArrayList<Component> comps, String order) {
        ArrayList<Component> result = comps;

        //Sort by tile order
        if(order.length()>0) {
            // String.split drops trailing empty strings, so a joinSkus result such as "A,B,"
            // yields just two labels.
            String[] labels = order.split(",");
            HashMap<String,Integer> ordered = new HashMap<>();
            ArrayList<Component> calcOrder = new ArrayList<>();

            //Load the tile sequence
            for(int d=0; d<labels.length; d++) {
                // If a label repeats, its last position wins.
                ordered.put(labels[d], d);
            }
            // Indexed by each label's position in order. Slots for labels no component carries
            // stay null and are skipped below.
            Component[] relOrder = new Component[labels.length];   //place in the correct relative order to the rest

            for (Component comp : comps) {
                if (ordered.containsKey(comp.getLabel())) {
                    relOrder[ordered.get(comp.getLabel())] = comp;
                } else {
                    calcOrder.add(comp);    //any tiles that aren't already tracked end up below the ordered ones
                }
            }

            //Add the ordered ones in relative order above the untracked ones
            //Note we do reverse, but add at the position 0 which is also the top
            for(int s=labels.length-1; s>=0; s--) {
                // Walking backwards and inserting at index 0 leaves the slots in ascending order.
                // With relOrder [C, A] and untracked [B], A goes in first, then C lands ahead of
                // it.
                if(relOrder[s]!=null) {
                    calcOrder.add(0, relOrder[s]);
                }
            }

            result = calcOrder;
        }
        return result;
    }

    /**
     * Join the labels of the components, each followed by a comma
     * @param components list of components
     * @return comma separated labels
     */
    public static String joinSkus(ArrayList<Component> components) {
        // Every label gets a trailing comma: two components give "A,B," and an empty list gives an
        // empty string.
        StringBuffer skus = new StringBuffer();
        for(Component c : components) {
            skus.append(c.getLabel() + ",");
        }
        return skus.toString();
    }

    /**
     * Filter the list of components, dropping those without a serial and those of the excluded types
     *
     * @param components list of components found
     * @return                      filtered list of components
     */
    public static ArrayList<Component> filterSupportedDevices(ArrayList<Component> components) {
        ArrayList<Component> result;
        // The special branch also excludes FRIDGE, POWER_SWITCH, RECEPTACLE and SHADE, which
        // filterLightLikeDevices accepts in that case. So in either build a component lands in at
        // most one of the two lists.
        if (isSpecialBuild()) {
            result = new ArrayList<>();
            for (Component comp : components) {
                if (comp.getSerial().isEmpty()) {
                    continue;
                }
                switch (comp.getTargetClass()) {
                    case UNKNOWN:
                    case LIGHT:
                    case FRIDGE:
                    case POWER_SWITCH:
                    case RECEPTACLE:
                    case SHADE:
                    case THERMOSTAT:
                    case IP_CAMERA:
                    case DOORLOCK:
                    case ZW_CONTROLLER:
                    case ELECTRIC_METER:
                        break;
                    default:
                        result.add(comp);
                }
            }
        } else {
            result = filterSupportedLegacy(components);
        }
        return result;
    }

    /**
     * Same serial check as the special branch, with a shorter exclusion list. Any class not
     * listed, including ones added to the enum later, falls to default and is kept.
     */
    private static ArrayList<Component> filterSupportedLegacy(ArrayList<Component> components) {
        ArrayList<Component> result = new ArrayList<>();
        for (Component comp : components) {
            if (comp.getSerial().isEmpty()) {
                continue;
            }
            switch (comp.getTargetClass()) {
                case UNKNOWN:
                case LIGHT:
                case THERMOSTAT:
                case IP_CAMERA:
                case DOORLOCK:
                case ZW_CONTROLLER:
                case ELECTRIC_METER:
                    break;
                default:
                    result.add(comp);
            }
        }
        return result;
    }

    /**
     * Compares constant strings, so the result is fixed at build time. With the literals here it
     * is false, and both filters take their non-special path.
     */
    public static boolean isSpecialBuild() {
        return "acme".equals("globex") || "acme".equals("initech");
    }

    /**
     * Keeps only GamutData instances that have a serial, in input order.
     */
    public static ArrayList<Component> filterAdItems(ArrayList<Component> components) {
        ArrayList<Component> result = new ArrayList<>();
        for (Component c : components)
            if ((c instanceof GamutData) && !c.getSerial().isEmpty()) {
                result.add(c);
            }
        return result;
    }

    /**
     * Matches the target class exactly and skips empty serials. filterLightLikeDevices uses this
     * for its non-special path.
     */
    public static ArrayList<Component> filterByType(ArrayList<Component> allComponents, TargetClass type) {
        ArrayList<Component> resultComponents = new ArrayList<>();
        for (Component c : allComponents) {
            if (!c.getSerial().isEmpty()) {
                if (c.getTargetClass() == type) {
                    resultComponents.add(c);
                }
            }
        }
        return resultComponents;
    }

    public static ArrayList<Component> filterLightLikeDevices(ArrayList<Component> components) {
        ArrayList<Component> result;
        if (DeviceHelper.isSpecialBuild()) {
            result = new ArrayList<>();
            for (Component comp : components) {
                if (comp.getSerial().isEmpty()) {
                    continue;
                }
                // These are the same four extra classes that the special filterSupportedDevices
                // drops, accepted here alongside LIGHT.
                if (comp.getTargetClass() == TargetClass.LIGHT ||
                        comp.getTargetClass() == TargetClass.FRIDGE ||
                        comp.getTargetClass() == TargetClass.POWER_SWITCH ||
                        comp.getTargetClass() == TargetClass.RECEPTACLE ||
                        comp.getTargetClass() == TargetClass.SHADE) {
                    result.add(comp);
                }
            }
        } else {
            result = filterByType(components, TargetClass.LIGHT);
        }
        return result;
    }
}
