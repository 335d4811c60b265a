/*
 * Ties each labelled action to an icon drawable id, a secondary icon id and a string resource id
 * for its caption. The icon id is returned as stored, but the caption is looked up through the
 * caller's Context on every getLabel call, so the text comes from that Context's resources.
 */
package com.dorlelia.bagon;

import android.content.Context;

import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.StringIds;

public enum ActionLabel {

    ADD (DrawableIds.btnAdd, DrawableIds.btnAddSecondary, StringIds.actionAdd),
    DELETE (DrawableIds.btnDelete, DrawableIds.btnDeleteSecondary, StringIds.actionDelete),
    DELMOVE (DrawableIds.btnDelmove, DrawableIds.btnDelmoveSecondary, StringIds.actionDelmove),
    EDIT (DrawableIds.btnEdit, DrawableIds.btnEditSecondary, StringIds.actionEdit),
    INCLUSION (DrawableIds.btnInclusion, DrawableIds.btnInclusionSecondary, StringIds.actionInclusion),
    MOVE (DrawableIds.btnMove, DrawableIds.btnMoveSecondary, StringIds.actionMove),
    RESET (DrawableIds.btnReset, DrawableIds.btnResetSecondary, StringIds.actionReset),
    SEARCH (DrawableIds.btnSearch, DrawableIds.btnSearchSecondary, StringIds.actionSearch),
    SHARE (DrawableIds.btnShare, DrawableIds.btnShareSecondary, StringIds.actionShare),
    TRIGGER (DrawableIds.btnTrigger, DrawableIds.btnTriggerSecondary, StringIds.actionTrigger),
    /**
     * SYNC_USERCODE shares the RESET drawables and differs from RESET only in its caption string.
     */
    SYNC_USERCODE (DrawableIds.btnReset, DrawableIds.btnResetSecondary, StringIds.actionSyncUsercode),
    ;
    
    private final int iconResId;
    private final int secondaryIconResId;
    private final int labelResId;
    
    ActionLabel(int iconResId, int secondaryIconResId, int labelResId) {
        this.iconResId = iconResId;
        this.secondaryIconResId = secondaryIconResId;
        this.labelResId = labelResId;
    }
    
    public final int getIconResId() {
        return this.iconResId;
    }

    /**
     * Needs a non-null Context; nothing is cached, so each call reads the resources again.
     */
    public final String getLabel(Context context) {
        return context.getResources().getString(this.labelResId);
    }
}
