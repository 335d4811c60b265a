package com.dorlelia.bagon.activity.prizm;

import android.view.animation.Animation;

final class DorleliaItemDeleteCloseAnimationListener
    implements android.view.animation.Animation.AnimationListener {
    final DorleliaItemDeleteView view;

    DorleliaItemDeleteCloseAnimationListener(DorleliaItemDeleteView enblinkitemdeleteview)
    {
        view = enblinkitemdeleteview;
    }

    public final void onAnimationEnd ( Animation animation )
    {
        view.isAnimating = false;
        view.isOpen = false;
        // State is reset only once the closing animation ends.
        view.clearPendingClose ();
    }

    public final void onAnimationRepeat ( Animation animation )
    {
    }

    public final void onAnimationStart ( Animation animation )
    {
        view.isAnimating = true;
    }
}
