package com.dorlelia.bagon.activity.prizm;

import com.dorlelia.bagon.service.HubService;

import java.util.Comparator;

/**
 * Orders hubs by the string setting "codi_list_order", compared as numbers: the shorter string
 * first, so "9" sorts before "10" and an unset "" before both.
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
        String lhs = ((HubService)o).getAppSetting("codi_list_order");
        String rhs = ((HubService)o2).getAppSetting("codi_list_order");
        return lhs.length() != rhs.length() ? lhs.length() - rhs.length() : lhs.compareTo(rhs);
    }
}
