package com.dorlelia.bagon.activity.prizm;

import com.dorlelia.bagon.service.HubService;

import java.util.Comparator;

/**
 * Orders hubs by the string setting "codi_list_order", compared lexicographically. For example,
 * "10" sorts before "9".
 */
final class PrizmItemComparator implements Comparator
{
    final PrizmListActivity activity;

    PrizmItemComparator(final PrizmListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        // A missing setting would throw here if getAppSetting returns null.
        return ((HubService)o).getAppSetting("codi_list_order").compareTo(((HubService)o2).getAppSetting("codi_list_order"));
    }
}
