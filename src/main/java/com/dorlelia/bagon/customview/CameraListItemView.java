/*
 * Shows one camera as a list row: a snapshot on the left, a name and date row, an info and status
 * row, a location line and an arrow indicator. Construction inflates the row layout and sizes each
 * child from fixed pixel constants multiplied by the display scale. Callers must call bindSource
 * with a CameraComponent before bindHub, because bindHub fills nothing while no camera is bound.
 * bindHub then sets the name and location text and builds a stream that feeds the snapshot view.
 * release drops the camera reference, and a touch-down replays the arrow animation without
 * consuming the event.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.ResourceIds.AnimRes;
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.device2.CameraComponent;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.ipcam.IpCamSnapshotView;
import com.dorlelia.bagon.ipcam.IpCamStream;
import com.dorlelia.bagon.ipcam.IpCamStreamFactory;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DisplayUtil;

import java.net.UnknownHostException;

public class CameraListItemView extends LinearLayout implements Releasable {

	private final String tag = this.getClass().getSimpleName();

	TextView statusView;
	IpCamSnapshotView snapshotView;
	TextView infoView;

	private TextView locationView;
	private TextView dateView;
	private TextView nameView;
	private ImageView indicatorView;

	/**
	 * Sizes are given for a reference display and multiplied by scale when applied; for example,
	 * itemHeight 260 at scale 1.5 gives a 390 px row.
	 */
	private final float itemHeight = 260; // real-pixel
	private final float snapshotMargin = 20; // real-pixel
	private final float textPadding = 30; // real-pixel
	private final float statusPadding = 10; // real-pixel
	private final float snapshotWidth = 240; // real-pixel
	private final float snapshotHeight = 180; // real-pixel
	private final float rowHeight = 52f; // real-pixel
	private final float infoWidth = 200f; // real-pixel
	private final float infoHeight = 40f; // real-pixel
	private final float bottomMargin = 15f; // real-pixel
	private final float locationWidth = 340f; // real-pixel
	private final float titleTextSize = 32; // real-pixel
	private final float infoTextSize = 30; // real-pixel
	private final float locationTextSize = 55; // real-pixel
	private final float arrowWidth = 18f; // real-pixel
	private final float arrowHeight = 32f; // real-pixel

	/**
	 * Set once in initViews from DisplayUtil.getScale, so every layout size below depends on it.
	 */
	private float scale;
	private LayoutInflater inflater;
	private Animation touchAnimation;
	private CameraComponent cameraInfo;
	private HubService source;
	private String label = "";
	private Typeface regularTypeface;
	private Typeface lightTypeface;

	public CameraListItemView(Context context) {
		super(context);
		initViews(context);
	}

	public CameraListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {

		// scale and font definition
		scale = DisplayUtil.getScale(context);

		lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
		regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");

		inflater = LayoutInflater.from(context);
		inflater.inflate(LayoutIds.cameraListItem, this);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (itemHeight * scale));
		this.setLayoutParams(lp);

		// snapshot
		lp = new LinearLayout.LayoutParams((int) (snapshotWidth * scale), (int) (snapshotHeight * scale));

		lp.leftMargin = (int) (snapshotMargin * scale);
		snapshotView = (IpCamSnapshotView) findViewById(IdRes.cameraSnapshot);
		snapshotView.setLayoutParams(lp);
		// The snapshot indicator is one sixth of the scaled snapshot height; at scale 1.0 that is
		// 180 / 6 = 30 px.
		snapshotView.setIndicatorSize((int) (snapshotHeight * scale / 6f));

		// status height field
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (snapshotHeight * scale));
		LinearLayout statusMainLayout = (LinearLayout) findViewById(IdRes.cameraStatusLayout);
		statusMainLayout.setLayoutParams(lp);

		// row1
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (rowHeight * scale));
		lp.bottomMargin = (int) (bottomMargin * scale);
		LinearLayout row1 = (LinearLayout) findViewById(IdRes.cameraRow1);
		row1.setLayoutParams(lp);

		dateView = (TextView) findViewById(IdRes.cameraDate);
		// Title and location text are sized with DisplayUtil.getTextScale, while info and status
		// text use the layout scale, so the two groups can scale differently.
		dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.getTextScale(context) * titleTextSize);
		dateView.setTypeface(regularTypeface);
		dateView.setPadding((int) (textPadding * scale), 0, 0, 0);

		nameView = (TextView) findViewById(IdRes.cameraName);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.getTextScale(context) * titleTextSize);
		nameView.setTypeface(lightTypeface);

		// row2

		lp = new LinearLayout.LayoutParams((int) (infoWidth * scale), (int) (infoHeight * scale));
		infoView = (TextView) findViewById(IdRes.cameraInfo);
		infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize * scale);
		infoView.setTypeface(regularTypeface);
		infoView.setPadding((int) (textPadding * scale), 0, 0, 0);

		statusView = (TextView) findViewById(IdRes.cameraStatus);
		statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize * scale);
		statusView.setTypeface(lightTypeface);
		statusView.setPadding((int) (statusPadding * scale), 0, 0, 0);

		// location field
		lp = new LinearLayout.LayoutParams((int) (locationWidth * scale), LayoutParams.WRAP_CONTENT);

		locationView = (TextView) findViewById(IdRes.cameraLocation);
		locationView.setTypeface(regularTypeface);
		locationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, locationTextSize * DisplayUtil.getTextScale(context));
		locationView.setPadding((int) (textPadding * scale), 0, 0, 0);
		// Dropping the font's extra top and bottom padding keeps the large 55 px location text
		// tight inside the wrap-content height.
		locationView.setIncludeFontPadding(false);
		locationView.setLayoutParams(lp);

		// arrow
		lp = new LinearLayout.LayoutParams((int) (arrowWidth * scale), (int) (arrowHeight * scale));
		indicatorView = (ImageView) findViewById(IdRes.cameraArrow);
		indicatorView.setLayoutParams(lp);

		touchAnimation = AnimationUtils.loadAnimation(context, AnimRes.listItemTouch);

		// The same Animation instance is attached here and restarted by onTouchEvent, so each
		// touch replays it from the start.
		indicatorView.setAnimation(touchAnimation);

	}

	@Override
	public final void release() {
		// Only the camera reference is cleared; the hub source and any stream already given to the
		// snapshot view are left as they are.
		if (cameraInfo != null) {
			cameraInfo = null;
		}
	}

	/**
	 * The hub is stored before the early return, but nothing is displayed unless a camera is
	 * already bound. Calling bindHub again after bindSource fills the row.
	 */
	public final void bindHub(HubService source) {
		this.source = source;
		if (cameraInfo == null || this.source == null)
			return;

		// field name
		String name = DeviceStrings.getDeviceTypeName(this.getContext(), cameraInfo.getTargetClass());
		// The device type name gets a suffix; with a type name "Camera" and serial "AB12" the text
		// is "Camera. AB12", and with an empty serial it is "Camera. no name".
		name = cameraInfo.getSerial().isEmpty() ? name + ". no name" : name + ". " + cameraInfo.getSerial();
		nameView.setText(name);

		// field location
		if (cameraInfo.getDescription().isEmpty()) {
			locationView.setText("no location");
		} else {
			locationView.setText(cameraInfo.getDescription());
		}
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("RTP source : ").append(this.source.getLocalIp()).append(":").append(this.source.getLocalPort())
					.append(" / id: ").append(cameraInfo.getLabel());

			// The factory receives the hub's address, port, auth token, serial, local flag and
			// storage. A null result means no stream could be built, so a fixed placeholder bitmap
			// is shown and the row is redrawn.
			IpCamStream stream = IpCamStreamFactory.create(this.source.getCameraCache(), this.source.getLocalIp(),
					this.source.getLocalPort(), cameraInfo, this.source.getLocalAuthToken(), this.source.getSerial(),
					this.source.isLocal(), this.source.getStorage());

			if (stream == null) {
				snapshotView.setBitmap(BitmapFactory.decodeResource(getResources(), DrawableIds.cameraNoSnapshot));
				this.invalidate();
			} else {
				CameraListItemRefreshTask task;
				// The refresh task is tied to this row so the snapshot view can refresh it as new
				// frames arrive from the stream.
				task = new CameraListItemRefreshTask(this);
				snapshotView.setStream(stream, task);
			}

		} catch (UnknownHostException e) {
			// On this failure the name and location text are already set, and the snapshot view
			// keeps whatever it showed before.
			Log.e(tag, "rtp source", e);
		}
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void bindSource(Component source) {
		// A null argument keeps the previously bound camera. A non-null Component that is not a
		// CameraComponent throws ClassCastException at the cast.
		if (source != null) {
			this.cameraInfo = (CameraComponent) source;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			indicatorView.startAnimation(touchAnimation);
		}
		// Returning false means the row does not consume the touch, so the parent can still handle
		// it, for example as a list click. Android also stops sending the rest of the gesture to
		// this view, so only ACTION_DOWN ever reaches this method.
		return false;
	}

}
