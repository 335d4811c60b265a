/*
 * Maps each action button to a pair of drawable resource ids, one for its normal look and one for
 * its pressed look. Both ids are fixed when the constant is created, and callers read them through
 * the two getters to build the button's states.
 */
package com.dorlelia.bagon;

import com.dorlelia.bagon.ResourceIds.DrawableIds;

public enum ActionButton {
    ADD(DrawableIds.btnAdd, DrawableIds.btnAddPressed),
    DELETE(DrawableIds.btnDelete, DrawableIds.btnDeletePressed),
    DELMOVE(DrawableIds.btnDelmove, DrawableIds.btnDelmovePressed),
    EDIT(DrawableIds.btnEdit, DrawableIds.btnEditPressed),
    INCLUSION(DrawableIds.btnInclusion, DrawableIds.btnInclusionPressed),
    MOVE(DrawableIds.btnMove, DrawableIds.btnMovePressed),
    RESET(DrawableIds.btnReset, DrawableIds.btnResetPressed),
    SEARCH(DrawableIds.btnSearch, DrawableIds.btnSearchPressed),
    SHARE(DrawableIds.btnShare, DrawableIds.btnSharePressed),
    TRIGGER(DrawableIds.btnTrigger, DrawableIds.btnTriggerPressed),
    BACK(DrawableIds.btnBack, DrawableIds.btnBackPressed),
    CLOSE(DrawableIds.btnClose, DrawableIds.btnClosePressed),
    /**
     * MORE1 and MORE2 pass the same drawable for both states, so these buttons do not change when
     * pressed.
     */
    MORE1(DrawableIds.btnMore1, DrawableIds.btnMore1),
    MORE2(DrawableIds.btnMore2, DrawableIds.btnMore2),
    NEXT(DrawableIds.btnNext, DrawableIds.btnNextPressed),
    OK(DrawableIds.btnOk, DrawableIds.btnOkPressed),
    CHECK(DrawableIds.btnCheck, DrawableIds.btnCheckPressed),
    APPLY(DrawableIds.btnApply, DrawableIds.btnApplyPressed),
    /**
     * REAUTH likewise reuses one drawable for both states.
     */
    REAUTH(DrawableIds.btnReauth, DrawableIds.btnReauth);
    
    private final int iconResId;
    private final int pressedIconResId;
    
    ActionButton(int iconResId, int pressedIconResId) {
        this.iconResId = iconResId;
        this.pressedIconResId = pressedIconResId;
    }
    
    public final int getIconResId() {
        return this.iconResId;
    }
    
    public final int getPressedIconResId() {
        return this.pressedIconResId;
    }
}
