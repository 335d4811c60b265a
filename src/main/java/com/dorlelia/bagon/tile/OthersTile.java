/*
 * Shows a dashboard tile that counts supported non-light devices that are currently active, such
 * as an open contact, a switched-on sensor, siren, shade, voice player, switch or dimmer, or an
 * open valve, and draws that count in a circle. bind attaches the tile to a HubService;
 * reloadItems then registers the tile with each matching device and recomputes the count. Most hub
 * and device callbacks repeat that rebuild and call invalidate so onDraw repaints. All sizes and
 * positions are design units multiplied by scale, which onMeasure derives from the measured width,
 * and unregisterListeners detaches the tile from the service and from every tracked device.
 */
package com.dorlelia.bagon.tile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.NetworkType;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.device2.BinarySensor;
import com.dorlelia.bagon.device2.BinarySwitch;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.ContactSensor;
import com.dorlelia.bagon.device2.DimmerSwitch;
import com.dorlelia.bagon.device2.GasTimer;
import com.dorlelia.bagon.device2.Shade;
import com.dorlelia.bagon.device2.Siren;
import com.dorlelia.bagon.device2.VoicePlayer;
import com.dorlelia.bagon.device.listener.DataLoadCallback;
import com.dorlelia.bagon.device.listener.ReadyCallback;
import com.dorlelia.bagon.device.listener.RefreshCallback;
import com.dorlelia.bagon.device.listener.ResetCallback;
import com.dorlelia.bagon.device.listener.ResumeCallback;
import com.dorlelia.bagon.device.listener.StateCallback;
import com.dorlelia.bagon.device.listener.SuspendCallback;
import com.dorlelia.bagon.service.CoordinatorCallback;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DeviceHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as the listener for both the hub service and the individual device components, so one
 * instance is registered in many places at once.
 */
public class OthersTile extends Tile implements DataLoadCallback, StateCallback,
		RefreshCallback, ResetCallback, ResumeCallback, SuspendCallback,
		ReadyCallback, CoordinatorCallback {

	/**
	 * Child view bounds in design units; onLayout multiplies each edge by scale, so with scale 2
	 * the icon lands at (100,110)-(196,212).
	 */
	private static final Rect ICON_RECT = new Rect(50, 55, 98, 106);
	private static final Rect PRIMARY_TEXT_RECT = new Rect(0, 59, 188, 100);
	private static final Rect SECONDARY_TEXT_RECT = new Rect(0, 85, 188, 140);
	private static final Rect EMPTY_IMAGE_RECT = new Rect(157, -3, 537, 191);

	/**
	 * Badge drawing constants in design units, each multiplied by scale in onDraw.
	 */
	private final float textSizeBase = 32.0f;
	private final float centerX = 116.0f;
	private final float centerY = 80.0f;
	private final float valueX = 116.0f;
	private final float textBaseY = 90.0f;
	private final float circleRadius = 21.0f;

	/**
	 * Active-device count shown in the badge; -1 means no non-empty device list has been counted
	 * yet and is drawn as "--".
	 */
	private int badgeCount = -1;

	/**
	 * Set by bind and cleared by unregisterListeners; reloadItems dereferences it, so it must be
	 * non-null whenever a rebuild runs.
	 */
	private HubService dataSource;

	ImageView emptyImage;
	private ImageView iconView;
	TextView primaryText;
	TextView secondaryText;

	/**
	 * Devices this tile is registered with, grouped by type, so unregisterListeners can call the
	 * matching remove method on each; null until the first reloadItems.
	 */
	private ArrayList contactSensorListeners;
	private ArrayList binarySensorListeners;
	private ArrayList sirenListeners;
	private ArrayList shadeListeners;
	private ArrayList voicePlayerListeners;
	private ArrayList lightListeners;
	private ArrayList dimmerListeners;
	private ArrayList motionListeners;

	/**
	 * Built in onMeasure because the slide distance depends on scale; startAnimation does nothing
	 * while slideOutAnimation is still null.
	 */
	private Animation slideOutAnimation;
	Animation slideInAnimation;

	/**
	 * Gate startAnimation: animationStarted makes it run at most once until cleared, and
	 * animationPending picks which runnable it posts.
	 */
	boolean animationStarted = false;
	boolean animationPending = false;

	/**
	 * Posted on the view's handler by startAnimation; the same instances are reused so
	 * removeCallbacks can cancel a queued one.
	 */
	private final Runnable startRunnable = new OthersShowTask(this);
	final Runnable stopRunnable = new OthersHideTask(this);
	final Runnable resetRunnable = new OthersResetTask(this);

	/**
	 * Each constructor builds the child views right away, so they exist before the first measure.
	 */
	public OthersTile(Context context) {
		super(context);
		initFonts(context);
	}

	public OthersTile(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFonts(context);
	}

	/**
	 * Delegates with a default style of 0, so child setup runs once through the three-argument
	 * constructor.
	 */
	public OthersTile(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Despite the name, creates and adds all child views: the icon, the empty-state image and the
	 * two hidden text labels.
	 */
	private void initFonts(Context context) {
		iconView = new ImageView(getContext());
		iconView.setImageResource(ResourceIds.DrawableIds.othersTileIcon);
		addView(iconView);
		// Base background colour; onTouchEvent switches to a lighter value while pressed and back
		// to this one on release or cancel.
		setBackgroundColor(Color.parseColor("#4a65ac"));
		emptyImage = new ImageView(getContext());
		emptyImage.setImageResource(ResourceIds.DrawableIds.othersEmptyImage);
		primaryText = new TextView(getContext());
		primaryText.setText(context.getResources().getString(ResourceIds.StringIds.othersPrimaryText));
		// Both labels start hidden and are set to the centred semibold italic face inherited from
		// Tile.
		primaryText.setVisibility(View.INVISIBLE);
		primaryText.setGravity(Gravity.CENTER);
		secondaryText = new TextView(getContext());
		secondaryText.setText(context.getResources().getString(ResourceIds.StringIds.othersSecondaryText));
		secondaryText.setVisibility(View.INVISIBLE);
		secondaryText.setGravity(Gravity.CENTER);
		primaryText.setTypeface(semiboldItalicFont);
		secondaryText.setTypeface(semiboldItalicFont);
		// Children are drawn in the order they were added, so the empty image and labels paint
		// over the icon.
		addView(emptyImage);
		addView(primaryText);
		addView(secondaryText);
	}

	/**
	 * Removes the tile from the hub service, then from each tracked device, and finally nulls the
	 * lists so a second call finds nothing to remove.
	 */
	public final void unregisterListeners() {
		int i;

		if (dataSource != null) {
			dataSource.removeCallback(this);
			dataSource = null;
		}

		// The null check covers a tile whose device lists were never built because reloadItems has
		// not run.
		if (contactSensorListeners != null && contactSensorListeners.size() > 0) {
			for (i = 0; i < contactSensorListeners.size(); ++i) {
				((ContactSensor) contactSensorListeners.get(i)).removeListener(this);
			}
		}

		if (binarySensorListeners != null && binarySensorListeners.size() > 0) {
			for (i = 0; i < binarySensorListeners.size(); ++i) {
				((BinarySensor) binarySensorListeners.get(i)).removeListener(this);
			}
		}

		// Sirens and dimmers use unregisterListener, matching the registerListener call
		// reloadItems made for them.
		if (sirenListeners != null && sirenListeners.size() > 0) {
			for (i = 0; i < sirenListeners.size(); ++i) {
				((Siren) sirenListeners.get(i)).unregisterListener(this);
			}
		}

		if (shadeListeners != null && shadeListeners.size() > 0) {
			for (i = 0; i < shadeListeners.size(); ++i) {
				((Shade) shadeListeners.get(i)).removeListener(this);
			}
		}

		if (voicePlayerListeners != null && voicePlayerListeners.size() > 0) {
			for (i = 0; i < voicePlayerListeners.size(); ++i) {
				((VoicePlayer) voicePlayerListeners.get(i)).removeListener(this);
			}
		}

		if (lightListeners != null && lightListeners.size() > 0) {
			for (i = 0; i < lightListeners.size(); ++i) {
				((BinarySwitch) lightListeners.get(i)).removeListener(this);
			}
		}

		if (dimmerListeners != null && dimmerListeners.size() > 0) {
			for (i = 0; i < dimmerListeners.size(); ++i) {
				((DimmerSwitch) dimmerListeners.get(i)).unregisterListener(this);
			}
		}

		if (motionListeners != null && motionListeners.size() > 0) {
			for (i = 0; i < motionListeners.size(); ++i) {
				((GasTimer) motionListeners.get(i)).removeListener(this);
			}
		}

		contactSensorListeners = null;
		binarySensorListeners = null;
		sirenListeners = null;
		shadeListeners = null;
		voicePlayerListeners = null;
		lightListeners = null;
		dimmerListeners = null;
		motionListeners = null;
	}

	/**
	 * Rebuilds the per-type lists from the hub's supported components, registers this tile on each
	 * kept device and recounts the active ones into badgeCount.
	 */
	private void reloadItems() {
		ArrayList list = DeviceHelper.filterSupportedDevices(this.dataSource.getComponents());
		// Fresh lists replace the previous ones on every rebuild, so they reflect only the
		// components returned this time.
		contactSensorListeners = new ArrayList();
		binarySensorListeners = new ArrayList();
		sirenListeners = new ArrayList();
		shadeListeners = new ArrayList();
		voicePlayerListeners = new ArrayList();
		lightListeners = new ArrayList();
		dimmerListeners = new ArrayList();
		motionListeners = new ArrayList();
		// When no supported device exists the empty image is shown and badgeCount is left
		// unchanged, so a tile that never saw devices keeps drawing "--".
		if (list.size() == 0) {
			this.emptyImage.setVisibility(View.VISIBLE);
		} else {
			this.emptyImage.setVisibility(View.GONE);
			// Counting restarts from zero on each rebuild, so devices that have turned off drop
			// out of the total.
			this.badgeCount = 0;
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				Component component = (Component) iter.next();
				// The first matching instanceof branch wins, so reordering these branches changes
				// where a component that fits more than one type is filed.
				if (component instanceof ContactSensor) {
					ContactSensor item = (ContactSensor) component;
					item.addListener(this);
					contactSensorListeners.add(item);
					DeviceManager device = component.getDevice();
					// Z-Wave devices are only counted while their network type is SLEEPING
					if (device instanceof ZWaveDevice && ((ZWaveDevice) device).getNetworkType() != NetworkType.SLEEPING) {
						continue;
					}
					// Listeners are registered before the Z-Wave check, so a skipped device still
					// triggers rebuilds when it changes.
					if (item.isOpen() == true) {
						this.badgeCount++;
					}
				} else if (component instanceof BinarySensor) {
					BinarySensor item = (BinarySensor) component;
					item.addListener(this);
					binarySensorListeners.add(item);
					DeviceManager device = component.getDevice();
					if (device instanceof ZWaveDevice && ((ZWaveDevice) device).getNetworkType() != NetworkType.SLEEPING) {
						continue;
					}
					if (item.isOn() == true) {
						this.badgeCount++;
					}
				} else if (component instanceof Siren) {
					Siren item = (Siren) component;
					item.registerListener(this);
					sirenListeners.add(item);
					DeviceManager device = component.getDevice();
					if (device instanceof ZWaveDevice && ((ZWaveDevice) device).getNetworkType() != NetworkType.SLEEPING) {
						continue;
					}
					if (item.isOn() == true) {
						this.badgeCount++;
					}
				} else if (component instanceof Shade) {
					Shade item = (Shade) component;
					item.addListener(this);
					shadeListeners.add(item);
					DeviceManager device = component.getDevice();
					if (device instanceof ZWaveDevice && ((ZWaveDevice) device).getNetworkType() != NetworkType.SLEEPING) {
						continue;
					}
					if (item.isOn() == true) {
						this.badgeCount++;
					}
				} else if (component instanceof VoicePlayer) {
					VoicePlayer item = (VoicePlayer) component;
					item.addListener(this);
					voicePlayerListeners.add(item);
					DeviceManager device = component.getDevice();
					if (device instanceof ZWaveDevice && ((ZWaveDevice) device).getNetworkType() != NetworkType.SLEEPING) {
						continue;
					}
					if (item.isOn() == true) {
						this.badgeCount++;
					}
				} else if (component instanceof BinarySwitch) {
					// The list named lightListeners collects only switches whose target class is
					// not LIGHT.
					BinarySwitch item = (BinarySwitch) component;
					// Switches and dimmers targeting LIGHT are ignored entirely: no listener, no
					// list entry and no count.
					if (!item.getTargetClass().equals(TargetClass.LIGHT)) {
						item.addListener(this);
						lightListeners.add(item);
						DeviceManager device = component.getDevice();
						if (device instanceof ZWaveDevice && ((ZWaveDevice) device).getNetworkType() != NetworkType.SLEEPING) {
							continue;
						}
						if (item.isOn() == true) {
							this.badgeCount++;
						}
					}
				} else if (component instanceof DimmerSwitch) {
					DimmerSwitch item = (DimmerSwitch) component;
					if (!item.getTargetClass().equals(TargetClass.LIGHT)) {
						item.registerListener(this);
						dimmerListeners.add(item);
						DeviceManager device = component.getDevice();
						if (device instanceof ZWaveDevice && ((ZWaveDevice) device).getNetworkType() != NetworkType.SLEEPING) {		
							continue;
						}
						if (item.isOn() == true) {
							this.badgeCount++;
						}
					}
				} else if (component instanceof GasTimer) {
					GasTimer item = (GasTimer) component;
					item.addListener(this);
					motionListeners.add(item);
					DeviceManager device = component.getDevice();
					if (device instanceof ZWaveDevice && ((ZWaveDevice) device).getNetworkType() != NetworkType.SLEEPING) {
						continue;
					}
					if (item.isValveOpen() == true) {
						this.badgeCount++;
					}
				}
			}
		}
	}

	/**
	 * Stores the service before registering and rebuilding, because reloadItems reads dataSource
	 * and would fail if it were still null.
	 */
	public final void bind(HubService dataSource) {
		this.dataSource = dataSource;
		this.dataSource.addCallback(this);
		reloadItems();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Scale is computed once, on the first measure pass; e.g. a measured width of twice
		// TileLayout.cellSize gives scale 2, and later passes reuse it.
		if (scale == 0.0f) {
			scale = MeasureSpec.getSize(widthMeasureSpec) / TileLayout.cellSize;
		}

		// Label text size is set in raw pixels so the 25-unit design size scales exactly with the
		// tile.
		primaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 25.0f);
		secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 25.0f);
		// Slide-out moves the empty image 320 units left over 500 ms, and slide-in reverses it;
		// setFillAfter keeps each at its end position.
		slideOutAnimation = new TranslateAnimation(0.0f, scale * -320.0f, 0.0f, 0.0f);
		slideOutAnimation.setDuration(500L);
		slideOutAnimation.setFillAfter(true);
		slideInAnimation = new TranslateAnimation(scale * -320.0f, 0.0f, 0.0f, 0.0f);
		slideInAnimation.setDuration(500L);
		slideInAnimation.setFillAfter(true);
		// Children get EXACTLY specs sized in design units, e.g. the empty image is 380 by 194,
		// matching the width and height of EMPTY_IMAGE_RECT.
		emptyImage.measure(MeasureSpec.makeMeasureSpec((int) (380.0f * scale), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec((int) (194.0f * scale), MeasureSpec.EXACTLY));
		primaryText.measure(MeasureSpec.makeMeasureSpec((int) (188.0f * scale), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec((int) (scale * 55.0f), MeasureSpec.EXACTLY));
		secondaryText.measure(MeasureSpec.makeMeasureSpec((int) (188.0f * scale), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec((int) (scale * 55.0f), MeasureSpec.EXACTLY));
		iconView.measure(MeasureSpec.makeMeasureSpec((int) (48.0f * scale), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec((int) (51.0f * scale), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int top, int right, int bottom) {
		// Places every child at its design rectangle scaled by the value fixed in onMeasure,
		// ignoring the bounds passed in.
		iconView.layout((int) (ICON_RECT.left * scale), (int) (ICON_RECT.top * scale), (int) (ICON_RECT.right * scale), (int) (ICON_RECT.bottom * scale));
		emptyImage.layout((int) (EMPTY_IMAGE_RECT.left * scale), (int) (EMPTY_IMAGE_RECT.top * scale), (int) (EMPTY_IMAGE_RECT.right * scale), (int) (EMPTY_IMAGE_RECT.bottom * scale));
		primaryText.layout((int) (PRIMARY_TEXT_RECT.left * scale), (int) (PRIMARY_TEXT_RECT.top * scale), (int) (PRIMARY_TEXT_RECT.right * scale), (int) (PRIMARY_TEXT_RECT.bottom * scale));
		secondaryText.layout((int) (SECONDARY_TEXT_RECT.left * scale), (int) (SECONDARY_TEXT_RECT.top * scale), (int) (SECONDARY_TEXT_RECT.right * scale), (int) (SECONDARY_TEXT_RECT.bottom * scale));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Draws a white circle, then the count centred on it in the background colour, then the
		// title in white below.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawCircle(centerX * scale, centerY * scale, circleRadius * scale, paint);
		paint.setTypeface(semiboldFont);
		paint.setTextSize(textSizeBase * scale);
		paint.setColor(Color.parseColor("#4a65ac"));
		// The "--" placeholder is shifted one design unit left of the number position.
		if (this.badgeCount < 0) {
			canvas.drawText("--", (valueX - 1.0f) * scale, textBaseY * scale, paint);
		} else {
			canvas.drawText(this.badgeCount + "", valueX * scale, textBaseY * scale, paint);
		}

		paint.setAntiAlias(true);
		paint.setTypeface(regularFont);
		paint.setColor(Color.WHITE);
		// textSize comes from Tile; the title is drawn at design point (95,140) with centre
		// alignment still set from the badge text.
		paint.setTextSize(textSize * scale);
		canvas.drawText(context.getResources().getString(ResourceIds.StringIds.othersTileTitle), 95.0f * scale, 140.0f * scale, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// Only the background colour is swapped here; super.onTouchEvent still handles the touch
		// so click handling works as usual.
		if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.parseColor("#4a65ac"));
		}

		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			setBackgroundColor(Color.parseColor("#4a65ac"));
		}

		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			setBackgroundColor(Color.parseColor("#6a8be3"));
		}

		return super.onTouchEvent(motionEvent);
	}

	/**
	 * Runs only once per animationStarted cycle and only after onMeasure has built the animations.
	 */
	public final void startAnimation() {
		if (!animationStarted && slideOutAnimation != null) {
			animationStarted = true;
			// With nothing pending, the empty image slides out and startRunnable is delayed 500 ms
			// to match the animation's duration.
			if (!animationPending) {
				emptyImage.startAnimation(slideOutAnimation);
				getHandler().postDelayed(startRunnable, 500L);
			} else {
				// Any queued stopRunnable is removed before posting it again, so it runs once,
				// immediately, rather than twice.
				getHandler().removeCallbacks(stopRunnable);
				getHandler().post(stopRunnable);
			}
		}
	}
	
	/**
	 * Hub and device events below all rebuild the device lists and count, then request a redraw;
	 * the callbacks with empty bodies cause no update.
	 */
	@Override
	public final void onDataLoaded() {
		reloadItems();
		invalidate();
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onStop() {
	}

	@Override
	public final void onRefreshed() {
		reloadItems();
		invalidate();
	}

	@Override
	public final void onCoordinatorUpdated(HubService service, DeviceManager device) {
		reloadItems();
		invalidate();
	}

	@Override
	public final void bindDevice(HubService service) {
	}

	@Override
	public final void onCoordinatorRemoved(HubService service) {
	}

	@Override
	public final void poll() {
	}

	@Override
	public final void onStateChanged() {
		reloadItems();
		invalidate();
	}

	@Override
	public final void onReady() {
		reloadItems();
		invalidate();
	}

	@Override
	public final void onRefreshFailed() {
		reloadItems();
		invalidate();
	}

	@Override
	public final void onSuspend() {
		reloadItems();
		invalidate();
	}

	@Override
	public final void onResume() {
		reloadItems();
		invalidate();
	}

	@Override
	public final void onReset() {
		reloadItems();
		invalidate();
	}

	@Override
	public final void onRefresh() {
		reloadItems();
		invalidate();
	}
}
