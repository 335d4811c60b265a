package com.dorlelia.bagon.activity.prizm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorlelia.bagon.Res;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DisplayUtil;
import android.view.Gravity;

final class DorleliaDragDropHelper {
    private Context context;
    private Bitmap dragBitmap;
    private ImageView dragImageView;
    private int dragItemHeight;
    /**
     * The height in dp that an item-backed drop target grows to while it is hovered.
     */
    private final float expandedHeightDp;
    private WindowManager.LayoutParams windowParams;
    private final WindowManager windowManager;
    private int touchY;

    final DorleliaDragDropView view;

    public DorleliaDragDropHelper(DorleliaDragDropView view, Context context)
    {
        dragBitmap = null;
        expandedHeightDp = 272F;

        this.view = view;
        touchY = 0;
        this.context = context;
        windowManager = (WindowManager) context.getSystemService ( "window" );
    }

    public final void startDrag ( MotionEvent motionevent )
    {
        touchY = (int) motionevent.getRawY ();
        // If no child lies under the touch, nothing is set up, and moveDrag is a no-op because
        // windowParams stays null.
        view.draggedView = view.findChildAt ( touchY );
        if ( view.draggedView == null )
            return;
        view.placeholderView = null;
        view.draggedView.setDrawingCacheEnabled ( true );
        // When no drawing cache is available, the drag is aborted right away and the list is
        // restored through endDrag.
        if ( view.draggedView.getDrawingCache () == null )
        {
            (new StringBuilder ( "getDrawingCache == null, width: " )).append ( view.draggedView.getWidth () ).append ( ", height = " ).append ( view.draggedView.getHeight () );
            endDrag ();
            return;
        }
        // 4 is INVISIBLE. The item keeps its space until the first move, and moveDrag then
        // switches it to GONE (8).
        view.draggedView.setVisibility ( View.INVISIBLE );
        dragItemHeight = view.draggedView.getHeight ();
        dragImageView = new ImageView ( context );
        dragImageView.setBackgroundResource ( Res.drawable.drag_shadow );
        view.moveListener.onViewTapped ( view.draggedView );
        view.service = (HubService) view.draggedView.getTag ();
        view.draggedView.setBackgroundColor ( Color.parseColor ( "#bb2b2b2b" ) );
        // The cache is turned off and on so the snapshot includes the new background colour.
        view.draggedView.setDrawingCacheEnabled ( false );
        view.draggedView.setDrawingCacheEnabled ( true );
        dragBitmap = Bitmap.createBitmap ( view.draggedView.getDrawingCache () );
        dragImageView.setImageBitmap ( dragBitmap );
        windowParams = new WindowManager.LayoutParams ();
        // Gravity 48 is TOP, so y is measured from the top edge. The image is centred on the
        // finger, for example a touch at 600 with an item 100 tall gives y = 550.
        windowParams.gravity = Gravity.TOP;
        windowParams.x = 0;
        windowParams.y = touchY - dragItemHeight / 2;
        windowParams.height = (int) ( 328F * view.density );
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.flags = 408;
        windowParams.format = -3;
        windowParams.windowAnimations = 0;
        windowManager.addView ( dragImageView, windowParams );
    }

    public final void moveDrag ( MotionEvent motionevent )
    {
        if ( windowParams == null )
            return;
        touchY = (int) motionevent.getRawY ();
        int ai[] = new int[ 2 ];
        view.getLocationInWindow ( ai );
        // The overlay is clamped so it never rises above this view's top in the window.
        if ( touchY < ai[ 1 ] )
            touchY = ai[ 1 ];
        windowParams.y = touchY - dragItemHeight / 2;
        windowManager.updateViewLayout ( dragImageView, windowParams );
        if ( view.draggedView.getVisibility () == View.INVISIBLE )
            view.draggedView.setVisibility ( View.GONE );
        setDropTarget ( view.findChildAt ( motionevent.getRawY () ) );
    }

    public final void setDropTarget ( View target )
    {
        // Repeated moves over the same target are ignored to avoid relayouts.
        if ( target == null || view.placeholderView == target )
            return;
        // A target without a tag is a spacer that normally has zero height. Item targets keep
        // their expanded height. In both cases a bottom margin equal to the dragged item's height
        // opens a gap.
        if ( target.getTag () == null )
        {
            android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams ( android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 0 );
            layoutparams.bottomMargin = view.draggedView.getHeight ();
            target.setLayoutParams ( layoutparams );
        } else
        {
            android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams ( -1, (int) ( expandedHeightDp * view.density ) );
            layoutparams.bottomMargin = view.draggedView.getHeight ();
            target.setLayoutParams ( layoutparams );
        }
        // The previous target is restored to its resting height without the gap.
        if ( view.placeholderView != null )
            if ( view.placeholderView.getTag () == null )
            {
                android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams ( -1, 0 );
                view.placeholderView.setLayoutParams ( layoutparams );
            } else
            {
                android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams ( -1, (int) ( expandedHeightDp * view.density ) );
                view.placeholderView.setLayoutParams ( layoutparams );
            }
        view.placeholderView = target;
    }

    public final void endDrag ()
    {
        // The index is taken before removal, so without a target item the service goes back to its
        // original position.
        int i = view.items.indexOf ( view.service );
        view.items.remove ( view.service );
        int j = ( i );
        if ( view.placeholderView != null )
        {
            HubService hubservice = (HubService) view.placeholderView.getTag ();
            if ( hubservice != null )
            {
                int k = 0;
                do
                {
                    j = i;
                    if ( k >= view.items.size () )
                        break;
                    if ( view.items.get ( k ) == hubservice )
                    {
                        // The dragged service is inserted just after the target item. If the
                        // target is no longer in the list, the original index is used.
                        j = k + 1;
                        break;
                    }
                    k++;
                } while ( true );
            } else
            {
                // a placeholder without an item puts the dragged item first
                j = 0;
            }
        }
        // Reordering is reported before the overlay is torn down and the list is rebuilt.
        view.items.add ( j, view.service );
        view.deleteListener.onItemsChanged ( view.items );
        if ( dragImageView != null )
        {
            windowManager.removeView ( dragImageView );
            dragImageView.setImageDrawable ( null );
            dragImageView = null;
        }
        if ( dragBitmap != null )
        {
            // The snapshot bitmap is recycled only after the image view has been detached and
            // cleared.
            dragBitmap.recycle ();
            dragBitmap = null;
        }
        if ( view.placeholderView != null )
        {
            android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams ( android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT );
            // The hovered target goes back to wrap-content with a 32-unit scaled margin.
            layoutparams.bottomMargin = (int) ( 32F * DisplayUtil.getScale ( context ) );
            view.placeholderView.setLayoutParams ( layoutparams );
        }
        view.rebuildItems ();
        view.topSpacer.setVisibility ( View.GONE );
    }
}
