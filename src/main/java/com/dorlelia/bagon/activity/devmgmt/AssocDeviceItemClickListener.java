/*
 * Toggles a swipe-to-delete list row on tap: an expanded row slides back, while a collapsed row
 * first tells the row's listener about the single tap and then slides out.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class AssocDeviceItemClickListener implements View.OnClickListener
{
    final AssocDeviceItemDeleteView itemView;

    AssocDeviceItemClickListener(AssocDeviceItemDeleteView itemView)
    {
        this.itemView    = itemView;
    }

    @Override
    public final void onClick(View view)
    {
        if (itemView.expanded)
        {
            itemView.slideBack();
        }
        else
        {
            if (itemView.listener != null)
                itemView.listener.onSingleTap(itemView);

            AssocDeviceItemDeleteView.slideOut(itemView);
        }
    }
}
