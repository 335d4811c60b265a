/*
 * Switches a NotificationItemView between its one-line message and its full message when the row
 * is clicked. It writes the view's shared expanded flag and resizes the arrow container, the arrow
 * image and the message area to match.
 */
package com.dorlelia.bagon;

import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.res.DrawableIds;

final class NotificationItemToggleListener implements View.OnClickListener {

    final NotificationItemView itemView;

    /**
     * Constructor.
     */
    NotificationItemToggleListener(NotificationItemView viewer) {
        this.itemView = viewer;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        
        // Rows whose message fitted on one line never toggle, so their arrow and layout stay as
        // the constructor built them.
        if(this.itemView.truncated == false){
            return;
        }
        
        // Collapse path: restores the constructor's sizes, all times density. These are a 30 by 32
        // arrow container with top margin 40, an 18 by 32 expand arrow and a message area 65 tall.
        if(this.itemView.expanded){
            this.itemView.expanded = false;
            
            this.itemView.messageView.setVisibility(View.VISIBLE);
            this.itemView.expandedMessageView.setVisibility(View.GONE);
            
            // With density 2.0 this container becomes 60 by 64 pixels with an 80-pixel top margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(this.itemView.density * 30f), (int)(this.itemView.density * 32f));
            params.topMargin = (int)(this.itemView.density * 40f);
            params.rightMargin = (int)(this.itemView.density * 15f);
            this.itemView.iconContainer.setLayoutParams(params);
            
            // Each view gets a fresh params object, because setLayoutParams keeps the object it is
            // given and sharing one would tie the views' sizes together.
            params = new LinearLayout.LayoutParams((int)(this.itemView.density * 18f), (int)(this.itemView.density * 32f));
            this.itemView.iconView.setImageResource(DrawableIds.noti_arrow_expand);
            this.itemView.iconView.setLayoutParams(params);
            
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(this.itemView.density * 65f));
            this.itemView.bottomContainer.setLayoutParams(params);
        } else {
            // Expand path: shows the full text and moves the arrow container 10 density units
            // lower. It turns the arrow into a 30 by 18 collapse image and lets the message area
            // wrap its content instead of staying 65 tall.
            this.itemView.expanded = true;
            
            this.itemView.messageView.setVisibility(View.GONE);
            this.itemView.expandedMessageView.setVisibility(View.VISIBLE);
            
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(this.itemView.density * 30f), (int)(this.itemView.density * 32f));
            params.topMargin = (int)(this.itemView.density * 50f);
            params.rightMargin = (int)(this.itemView.density * 15f);
            this.itemView.iconContainer.setLayoutParams(params);
            
            params = new LinearLayout.LayoutParams((int)(this.itemView.density * 30f), (int)(this.itemView.density * 18f));
            this.itemView.iconView.setLayoutParams(params);
            this.itemView.iconView.setImageResource(DrawableIds.noti_arrow_collapse);
            
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.itemView.bottomContainer.setLayoutParams(params);
        }
    }
}
