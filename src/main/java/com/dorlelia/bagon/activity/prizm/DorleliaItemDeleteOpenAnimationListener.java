package com.dorlelia.bagon.activity.prizm;

import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.dorlelia.bagon.Res;
import android.view.View;

final class DorleliaItemDeleteOpenAnimationListener
    implements android.view.animation.Animation.AnimationListener {
    final DorleliaItemDeleteView view;

    DorleliaItemDeleteOpenAnimationListener(DorleliaItemDeleteView enblinkitemdeleteview)
    {       
        view = enblinkitemdeleteview;
    }

    public final void onAnimationEnd ( Animation animation )
    {
        view.isOpen = true;
        view.isAnimating = false;
        // A close requested during the opening animation is carried out as soon as that animation
        // ends.
        if ( view.pendingClose )
        {
            view.clearPendingClose ();
            view.slideOut ();
        } else
        {
            ((LinearLayout) view.findViewById ( Res.id.delete_layout )).setVisibility ( View.VISIBLE );
        }
    }

    public final void onAnimationRepeat ( Animation animation )
    {
    }

    public final void onAnimationStart ( Animation animation )
    {
        view.isAnimating = true;
    }
}
