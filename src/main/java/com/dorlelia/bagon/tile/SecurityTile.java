/*
 * Shows the alarm state as an icon and a status line, derived from the hub's scene service.
 * setHubService must run first: it registers this tile as a SceneListener and calls refreshStatus,
 * which retries every second through the handler until the scene service reports it is loaded.
 * After loading, an enabled editable scene with serial "Arm Away" or "Arm Stay" sets the status;
 * otherwise it reads disarmed. detach unregisters the tile and drops both references, and adding
 * an editable scene triggers a refresh and redraw.
 */
package com.dorlelia.bagon.tile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.service.HubService;

import java.util.ArrayList;

public class SecurityTile extends Tile implements SceneListener {
    private ImageView   iconView;
    private String      statusText  = "";
    private HubService  dataSource;
    /**
     * Set together with dataSource in setHubService and cleared by detach; refreshStatus needs it
     * to be non-null.
     */
    SceneManager        securitySystem;

    private final Runnable refreshRunnable;
    /**
     * initViews creates it with the no-argument constructor, so it posts to the looper of the
     * thread that built the tile.
     */
    private Handler handler;
    /**
     * Icon bounds in design units, scaled in onLayout.
     */
    private static final Rect iconRect = new Rect(110, 55, 158, 106);

    public SecurityTile(Context context) {
        super(context);

        this.refreshRunnable = new SecurityRefreshTask(this);
        this.initViews();
    }

    public SecurityTile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecurityTile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.refreshRunnable = new SecurityRefreshTask(this);
        this.initViews();
    }

    private void initViews() {
        this.handler = new Handler();
        this.iconView = new ImageView(this.getContext());
        this.addView(this.iconView);
        this.setBackgroundColor(Color.parseColor("#444444"));
    }

    public final void setHubService(HubService service) {
        this.dataSource = service;
        // service must be non-null, since it is dereferenced at once.
        this.securitySystem = this.dataSource.getSceneService();
        this.securitySystem.addListener(this);
        this.refreshStatus();
    }

    /**
     * Unregisters from the scene manager so it no longer calls this tile, then clears both
     * references.
     */
    public final void detach() {
        if (this.dataSource != null) {
            this.dataSource = null;
        }

        if (this.securitySystem != null) {
            this.securitySystem.removeListener(this);
            this.securitySystem = null;
        }

    }

    /**
     * If scenes are not loaded yet, it queues refreshRunnable one second later and keeps the
     * current status. Once loaded, it starts from disarmed and checks every scene, skipping
     * non-editable ones. Each enabled match overwrites the result, so if both Arm Away and Arm
     * Stay are enabled, the one later in the list wins. It does not invalidate; onSceneAdded
     * redraws afterwards.
     */
    final void refreshStatus() {
        if (!this.securitySystem.isLoaded()) {
            this.handler.postDelayed(this.refreshRunnable, 1000L);
        } else {
            ArrayList<Scene> scenes = this.dataSource.getSceneService().getScenes();
            this.statusText = context.getResources().getString(ResourceIds.StringIds.security_disarmed);
            this.iconView.setImageResource(ResourceIds.DrawableIds.security_disarmed);

            for (Scene scene : scenes) {
                if (scene.isEditable()) {
                    if (scene.getSerial().equals("Arm Away")) {
                        if (scene.isEnabled()) {
                            this.statusText = context.getResources().getString(ResourceIds.StringIds.security_arm_away);
                            this.iconView.setImageResource(ResourceIds.DrawableIds.security_arm_away);
                        }
                    } else if (scene.getSerial().equals("Arm Stay") && scene.isEnabled()) {
                        this.statusText = context.getResources().getString(ResourceIds.StringIds.security_arm_stay);
                        this.iconView.setImageResource(ResourceIds.DrawableIds.security_arm_stay);
                    }
                }
            }
        }
    }


    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Scale is set once from the tile type: type 1 divides by cellSize, while 1100 and 1111
        // divide by wideCellSize. For type 1 at a width equal to cellSize, scale is 1 and the icon
        // is 48 by 51 px. Any other type leaves scale at 0, so the icon and all text have size 0
        // until a later pass sees a known type.
        if (this.scale == 0.0F) {
            if (this.getType() == 1) {
                this.scale = MeasureSpec.getSize(widthMeasureSpec) / TileLayout.cellSize;
            } else if (this.getType() == 1100) {
                this.scale = MeasureSpec.getSize(widthMeasureSpec) / TileLayout.wideCellSize;
            } else if (this.getType() == 1111) {
                this.scale = MeasureSpec.getSize(widthMeasureSpec) / TileLayout.wideCellSize;
            }
        }

        this.iconView.measure(MeasureSpec.makeMeasureSpec((int)(48.0F * this.scale), MeasureSpec.EXACTLY),
                         MeasureSpec.makeMeasureSpec((int)(51.0F * this.scale), MeasureSpec.EXACTLY));
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        this.iconView.layout((int)(iconRect.left * this.scale), (int)(iconRect.top * this.scale),
                             (int)(iconRect.right * this.scale), (int)(iconRect.bottom * this.scale));
    }

    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setTypeface(this.semiboldFont);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(30.0F * this.scale);
        paint.setTextAlign(Paint.Align.CENTER);
        // Status text is centred at x 220 design units; the title below it is centred at x 195.
        canvas.drawText(this.statusText, 220.0F * this.scale, 90.0F * this.scale, paint);
        paint.setTypeface(this.regularFont);
        paint.setTextSize(this.textSize * this.scale);
        canvas.drawText(context.getResources().getString(ResourceIds.StringIds.security_title),
                195.0F * this.scale, 140.0F * this.scale, paint);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Pressing shows #6e6e6e, and release or cancel restores #444444; the event then goes on
        // to Tile's gesture handling.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.setBackgroundColor(Color.parseColor("#444444"));
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.setBackgroundColor(Color.parseColor("#444444"));
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.setBackgroundColor(Color.parseColor("#6e6e6e"));
        }

        return super.onTouchEvent(event);
    }

    /** Scene Methods **/

    @Override
    public final void onSceneAdded(Scene scene) {
        // Only editable scenes can change the status, because refreshStatus skips the rest.
        if (scene.isEditable()) {
            this.refreshStatus();
            this.invalidate();
        }
    }

    /**
     * Removals leave the status as it was until the next refresh.
     */
    @Override
    public final void onSceneRemoved(Scene scene) {
    }
}
