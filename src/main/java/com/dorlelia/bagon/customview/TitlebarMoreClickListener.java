/*
 * Click listener that opens or closes the titlebar's more panel, depending on the current button
 * type.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

final class TitlebarMoreClickListener implements View.OnClickListener {
    TitlebarMoreClickListener(TitlebarLayout titlebar) {
        this.titlebar = titlebar;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are ignored unless the right icon is visible.
        if (titlebar.rightIcon.getVisibility() != View.VISIBLE) {
            return;
        }
        // MORE1 shows the panel and MORE2 hides it. Any other button type does nothing.
        switch (titlebar.buttonType) {
            case MORE1:
                titlebar.setMoreVisible(true);
                break;
            case MORE2:
                titlebar.setMoreVisible(false);
                break;
        }
    }

    final TitlebarLayout titlebar;
}
