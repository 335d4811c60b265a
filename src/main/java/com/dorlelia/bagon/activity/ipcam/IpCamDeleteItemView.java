/*
 * A list row for one camera component that slides its content left to reveal a delete button. Both
 * constructors call initViews, which inflates the layout, sizes every child from unscaled
 * constants times the display scale, and builds the two slide animations. Callers must call
 * setItem before setHubService, because setHubService fills the texts and attaches a snapshot
 * stream only when an item is already held. showMenu and hideMenu start paired animations on the
 * content and info layouts. The package-visible flags animating, menuOpen and pendingHide are
 * shared with the listener objects that receive this view.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.activity.devmgmt.DeleteTapListener;
import com.dorlelia.bagon.device2.CameraComponent;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.ipcam.IpCamSnapshotView;
import com.dorlelia.bagon.ipcam.IpCamStream;
import com.dorlelia.bagon.ipcam.IpCamStreamFactory;
import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DisplayUtil;

import java.net.UnknownHostException;

public class IpCamDeleteItemView extends LinearLayout implements Releasable {
	
	/**
	 * Tag for the error logged when the hub's address cannot be resolved.
	 */
	private String logTag = getClass().getSimpleName();
	/**
	 * Display scale read in initViews; every pixel size below is a constant times this value, so
	 * 260 at scale 1.5 gives a 390 px row.
	 */
	private float scale;
	
	/**
	 *  Item info
	 */
	private CameraComponent item;
	private HubService source;
	/**
	 * Package-visible so the listener objects built with this view can read it.
	 */
	DeleteTapListener listener;	
	Animation slideOutAnim;
	private Animation slideInAnim;
	/**
	 * Cleared by hideMenu, which slides back only while this is true; showMenu does not set it.
	 */
	boolean menuOpen;
	/**
	 * While true, showMenu ignores the request and hideMenu defers it.
	 */
	boolean animating;
	/**
	 * Set by hideMenu when a hide request arrives mid-animation; this class never clears it.
	 */
	boolean pendingHide;
	
	/**
	 *  Fonts
	 */
	private Typeface regularFont;
	private Typeface lightFont;
	
	/**
	 * Views
	 */
	private LayoutInflater inflater;	

	private TextView titleText;
	private TextView nameText;
	TextView timeText;
	TextView detailText;
	private TextView locationText;

	IpCamSnapshotView snapshotView;
	
	/**
	 * Sizes in unscaled units, each multiplied by scale before use.
	 */
	private final float rowHeight = 260f;
	
	private final float snapshotMarginLeft = 20f;
	
	private final float titleLeftPadding = 30f;
	private final float detailLeftPadding = 10f;
	
	private final float snapshotWidth = 240f;	
	private final float snapshotHeight = 180f;

	private final float bottomRowHeight = 52;
	private final float nameWidth = 200f;
	private final float nameHeight = 40f;
	private final float bottomMargin = 15f;
	
	private final float locationWidth = 340f;
	
	/**
	 * Title, name and location sizes are multiplied by DisplayUtil's text scale; time, detail and
	 * delete sizes use scale.
	 */
	private final float titleTextSize = 32f;
	private final float detailTextSize = 30f;
	private final float locationTextSize = 55f;
	
	private final float buttonWidth = 80f;
	private final float iconSize = 48f;
	private final float thumbSize = 48f;
	private final float deleteWidth = 140f;
	private final float deleteTextSize = 40f;

	public IpCamDeleteItemView(Context context) {
		super(context);
		
		initViews(context);
	}


	public IpCamDeleteItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews(context);
	}

	/**
	 * Runs from both constructors, so every field used by the other methods is set before any of
	 * them can be called.
	 */
	private void initViews(Context context) {
		
		scale = DisplayUtil.getScale(context);
		lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
		regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
		
		inflater = LayoutInflater.from(context);
		inflater.inflate(LayoutIds.ipcam_delete_item, this);
		
		LayoutParams mainParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(rowHeight * scale));
		setLayoutParams(mainParams);
		
		// The delete button column is buttonWidth wide and fills the row height.
		LayoutParams containerParams = new LayoutParams((int)(buttonWidth * scale), LayoutParams.FILL_PARENT);
		LinearLayout container = (LinearLayout)findViewById(IdRes.delete_button_layout);
		container.setLayoutParams(containerParams);
		container.setVisibility(View.VISIBLE);
		container.setOnClickListener(new IpCamDeleteItemDeleteListener(this));
		
		LayoutParams iconParams = new LayoutParams((int)(iconSize * scale), (int)(iconSize * scale));
		ImageView icon = (ImageView)findViewById(IdRes.delete_button_icon);
		icon.setLayoutParams(iconParams);
		icon.setVisibility(View.VISIBLE);
		icon.setImageResource(DrawableIds.delete_button);
		
		LayoutParams snapshotParams = new LayoutParams((int)(snapshotWidth * scale), (int)(snapshotHeight * scale));
		snapshotParams.leftMargin = (int)(snapshotMarginLeft * scale);
		snapshotView = (IpCamSnapshotView)findViewById(IdRes.snapshot_view);
		snapshotView.setLayoutParams(snapshotParams);
		// The indicator is one sixth of the snapshot height, so 30 px at scale 1.
		snapshotView.setIndicatorSize((int)(snapshotHeight * scale / 6f));
		
		LayoutParams leftParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(snapshotHeight * scale));		
		((LinearLayout)findViewById(IdRes.snapshot_layout)).setLayoutParams(leftParams);
		
		LayoutParams bottomRowParams = new LayoutParams(LayoutParams.FILL_PARENT, (int)(bottomRowHeight * scale));
		bottomRowParams.bottomMargin = (int)(bottomMargin * scale);
		((LinearLayout)findViewById(IdRes.bottom_row)).setLayoutParams(bottomRowParams);
		
		titleText = (TextView)findViewById(IdRes.title_text);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * DisplayUtil.getTextScale(context));
		titleText.setTypeface(regularFont);
		titleText.setPadding((int)(titleLeftPadding * scale), 0, 0, 0);
		
		nameText = (TextView)findViewById(IdRes.name_text);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * DisplayUtil.getTextScale(context));
		nameText.setTypeface(lightFont);
		new LayoutParams((int)(nameWidth * scale), (int)(nameHeight * scale));
		
		timeText = (TextView)findViewById(IdRes.time_text);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailTextSize * scale);
		timeText.setTypeface(regularFont);
		timeText.setPadding((int)(titleLeftPadding * scale), 0, 0, 0);
		
		detailText = (TextView)findViewById(IdRes.detail_text);
		detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailTextSize * scale);
		detailText.setTypeface(lightFont);
		detailText.setPadding((int)(detailLeftPadding * scale), 0, 0, 0);
		
		LayoutParams locationParams = new LayoutParams((int)(locationWidth * scale), ViewGroup.LayoutParams.WRAP_CONTENT);		
		locationText = (TextView)findViewById(IdRes.location_text);
		locationText.setTypeface(regularFont);
		locationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, locationTextSize * DisplayUtil.getTextScale(context));
		locationText.setPadding((int)(titleLeftPadding * scale), 0, 0, 0);
		locationText.setIncludeFontPadding(false);
		locationText.setLayoutParams(locationParams);
		
		// The info layout has the same width as the slide distance and the delete container.
		LayoutParams infoParams = new LayoutParams((int)(deleteWidth * scale), LayoutParams.FILL_PARENT);
		((LinearLayout)findViewById(IdRes.info_layout)).setLayoutParams(infoParams);
		
		FrameLayout.LayoutParams deleteContainerParams = new FrameLayout.LayoutParams((int)(deleteWidth * scale), LayoutParams.FILL_PARENT);
		deleteContainerParams.gravity = Gravity.RIGHT;
		LinearLayout deleteContainer = (LinearLayout)findViewById(IdRes.delete_container);			
		deleteContainer.setLayoutParams(deleteContainerParams);
		deleteContainer.setOnClickListener(new IpCamDeleteItemDeleteListener(this));
		// The delete container starts hidden; hideMenu hides it again on every close.
		deleteContainer.setVisibility(View.GONE);
		
		TextView deleteText = (TextView)findViewById(IdRes.delete_text);
		deleteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * deleteTextSize);
		deleteText.setTypeface(regularFont);
		
		// A tap anywhere on the row goes to the tap listener, which receives this view.
		setOnClickListener(new IpCamDeleteItemTapListener(this));
		
		// Moves left by exactly the delete container width, 280 px at scale 2, which uncovers the
		// right-aligned container. Fill-after keeps the content at its moved position once the
		// animation ends.
		slideOutAnim = new TranslateAnimation(0, -deleteWidth * scale, 0, 0);
		slideOutAnim.setDuration(300);
		slideOutAnim.setFillAfter(true);
		slideOutAnim.setAnimationListener(new IpCamDeleteItemShowAnimationListener(this));
		
		// Starts at the moved position and returns to zero, the exact reverse of slideOutAnim.
		slideInAnim = new TranslateAnimation(-deleteWidth * scale, 0, 0, 0);
		slideInAnim.setDuration(300);
		slideInAnim.setFillAfter(true);
		slideInAnim.setAnimationListener(new IpCamDeleteItemHideAnimationListener(this));
		
		// The row starts closed and idle.
		animating = false;
		menuOpen = false;
		pendingHide = false;
	}

	@Override
	public final void release() {
		// Drops the component reference; texts and snapshot stay as they were.
		if (item != null) {
			item = null;
		}
	}
	
	/**
	 * Slides the item content to reveal the delete button, unless an animation is running.
	 */
	void showMenu() {
		// Content and info layouts get the same animation object, so they move together.
		if (!animating) {
			((LinearLayout)findViewById(IdRes.content_layout)).startAnimation(slideOutAnim);
			((LinearLayout)findViewById(IdRes.info_layout)).startAnimation(slideOutAnim);
		}
	}
	
	public final void hideMenu() {
		// The request is only recorded and no animation starts.
		if (animating) {
			pendingHide = true;
		} else {
			// A closed row gets no animation, so repeated calls are harmless.
			if (menuOpen) {				
				((LinearLayout)findViewById(IdRes.content_layout)).startAnimation(slideInAnim);
				((LinearLayout)findViewById(IdRes.info_layout)).startAnimation(slideInAnim);
				((LinearLayout)findViewById(IdRes.delete_container)).setVisibility(View.GONE);
				menuOpen = false;
			}
			
		}
	}
	
	/**
	 * Stores the hub and, when an item is present, fills the name, location and snapshot from it.
	 */
	public final void setHubService(HubService serv) {
		source = serv;
		// A null hub or missing item leaves every view unchanged.
		if (item != null && source != null) {
			String prefix = DeviceStrings.getDeviceTypeName(getContext(), item.getTargetClass());
			String title = "";
			// A type name P with serial S gives "P. S"; an empty serial gives "P. no name".
			if (item.getSerial().isEmpty()) {
				title = prefix + ". no name";
			} else {
				title = prefix +  ". " + item.getSerial();
			}
			nameText.setText(title);
			
			// An empty description shows "no location".
			if (item.getDescription().isEmpty()) {
				locationText.setText("no location");
			} else {
				locationText.setText(item.getDescription());
			}

			try {
				StringBuilder sb = new StringBuilder();
				sb.append("RTP source : ").append(source.getLocalIp()).append(":").append(source.getLocalPort());
				sb.append(" / id: ").append(item.getLabel());
				
				// The stream is built from the hub's camera cache, local address and port, auth
				// token, serial, locality and storage, plus this item.
				IpCamStream stream = IpCamStreamFactory.create(source.getCameraCache(), 
														  source.getLocalIp(), 
														  source.getLocalPort(),
														  item, 
														  source.getLocalAuthToken(), 
														  source.getSerial(), 
														  source.isLocal(),
														  source.getStorage());
				
				// With no stream, the placeholder bitmap is shown and the row redrawn.
				if (stream == null) {
					snapshotView.setBitmap(BitmapFactory.decodeResource(getResources(), DrawableIds.no_snapshot));
					invalidate();
				} else {
					// The refresh task receives this view so stream updates can reach the row.
					snapshotView.setStream(stream, new IpCamDeleteItemRefreshTask(this));
				}
				
			} catch (UnknownHostException e) {
				// A resolution failure is only logged; the name and location texts set above stay,
				// and the snapshot is not touched.
				Log.e(logTag, "rtp source", e);
			}
		}
	}

	public final void setItem(Component device) {
		// A null component is ignored and the previous item kept. A non-camera component makes the
		// cast throw ClassCastException.
		if (device != null) {
			item = (CameraComponent)device;
		}
	}

	/**
	 * The listener is package-visible for the delete listener objects; this class only stores it.
	 */
	public final void setDeleteListener(DeleteTapListener del) {
		listener = del;
	}
}
