package com.dorlelia.bagon;

import static com.dorlelia.bagon.activity.HubWithNodes.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsSeekBar;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlelia.bagon.activity.FromTheStart;
import com.dorlelia.bagon.activity.HubWithNodes;
import com.dorlelia.bagon.activity.prizm.DorleliaListItemView;
import com.dorlelia.bagon.activity.prizm.InputPasscodeActivity;
import com.dorlelia.bagon.activity.prizm.InputSerialActivity;
import com.dorlelia.bagon.activity.prizm.NameDescLocationActivity;
import com.dorlelia.bagon.activity.prizm.PrizmListActivity;
import com.dorlelia.bagon.activity.prizm.PrizmManagerNameActivity;
import com.dorlelia.bagon.activity.prizm.RegisterLoadingActivity;
import com.dorlelia.bagon.activity.prizm.RequestChangeInfoLoadingActivity;
import com.dorlelia.bagon.activity.prizm.RequestNickChangeActivity;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.haf.zwave.standin.StandInNode;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The app by touch from its first start on a 360 x 740 dp phone: the hub list, add, serial, passcode and names;
 * home, each tile and drawer row, and on each screen they open its title bar's button (its menu's first item)
 * and its first row. Each screen's shown views are printed and drawn to target/walk/; a shown control, text or
 * picture that is 0 px, off the window or missed by a touch at its centre is a fault, all listed at the end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp", shadows = HubWithNodes.StickConnection.class)
public class WalkFromTheStartTest extends HubWithNodes.JobTest {
	private static final String SERIAL = "HUB-0551";
	private final Set<String> faults = new LinkedHashSet<>();
	private int shots;

	@Test
	public void everyScreenNearTheStartIsUsableByTouch() throws Exception {
		hub = new HubWithNodes(SERIAL, false);
		CloudService service = HubWithNodes.bindCloudService();
		service.onStartCommand(new Intent().putExtra("command", "gcm_registration").putExtra("registration_id", "push-" + SERIAL), 0, 1);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(46.5);
		here.setLongitude(7.9);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

		// first start: the hub list, its add button, the serial and the passcode, the names asked on the way
		FromTheStart.splash();
		FromTheStart.next(); // TopActivity
		look(FromTheStart.open(PrizmListActivity.class));
		tap(FromTheStart.top().findViewById(R.id.titlebar_right_button));
		type(look(FromTheStart.open(InputSerialActivity.class)), R.id.serial_field, SERIAL);
		type(look(FromTheStart.open(InputPasscodeActivity.class)), R.id.passcode_field, "0000");
		FromTheStart.open(RegisterLoadingActivity.class);
		type(look(FromTheStart.open(PrizmManagerNameActivity.class)), R.id.name_input, "Owner");
		FromTheStart.open(RequestNickChangeActivity.class);
		Activity naming = look(FromTheStart.open(NameDescLocationActivity.class));
		((TextView) naming.findViewById(R.id.input_name_edittext)).setText("Home");
		type(naming, R.id.input_eail_edittext, "owner@example.com");
		Activity saving = FromTheStart.open(RequestChangeInfoLoadingActivity.class);
		assertTrue(FromTheStart.waitClock(() -> saving.findViewById(R.id.titlebar).isShown(), 10000));
		tap(look(saving).findViewById(R.id.titlebar_right_button));
		FromTheStart.back();
		FromTheStart.open(TopActivity.class);
		Activity list = look(FromTheStart.open(PrizmListActivity.class));

		// a light, a sensor, a metered plug, a thermostat and a lock, included through the app; then the hub's row: home
		hub.hub = service.findOrCreateWidget(SERIAL, false);
		hub.connect();
		hub.include(new StandInNode(0x10, 0x01, new byte[] { 0x25, 0x72, (byte) 0x86 }, 0x7f01, 1, 1, 1), "Hall light");
		hub.include(new StandInNode(0x20, 0x01, new byte[] { 0x30, 0x72, (byte) 0x86 }, 0x7f01, 4, 1, 0), "Hall sensor");
		hub.include(new StandInNode(0x10, 0x01, new byte[] { 0x25, 0x32, 0x72, (byte) 0x86 }, 0x7f01, 1, 2, 0), "Heater plug");
		hub.include(new StandInNode(0x08, 0x06, new byte[] { 0x31, 0x40, 0x43, 0x44, 0x72, (byte) 0x86 }, 0x7f01, 8, 1, 1), "Hall thermostat");
		hub.include(new StandInNode(0x40, 0x03, new byte[] { 0x62, 0x72, (byte) 0x86 }, 0x7f01, 3, 2, 0), "Front door");
		// the hub's row, once the list has made it ready to open (as the user waits for it)
		Predicate<View> ready = v -> v instanceof DorleliaListItemView && v.hasOnClickListeners();
		assertTrue(FromTheStart.waitClock(() -> HubWithNodes.find(FromTheStart.root(list), ready) != null, 10000));
		tap(HubWithNodes.find(FromTheStart.root(list), ready));
		FromTheStart.open(TopActivity.class);
		Activity home = look(FromTheStart.open(HomeActivity.class));

		for (int tile : new int[] { R.id.lighting_tile, R.id.events_scene_tile, R.id.shortcut_tile, R.id.energy_tile, R.id.prizm_box_tile,
				R.id.cam_tile, R.id.doorlock_tile, R.id.device_management_tile, R.id.others_tile, R.id.security_tile }) {
			tap(home.findViewById(tile));
			walkIn(home);
		}
		for (int row : new int[] { R.id.drawer_notifications_row, R.id.drawer_notice_row, R.id.drawer_setting_row }) {
			tap(home.findViewById(R.id.menu_button));
			look(home, R.id.drawer_overlay);
			tap(home.findViewById(row));
			walkIn(home);
		}
		assertTrue(faults.size() + " faults:\n" + String.join("\n", faults), faults.isEmpty());
	}

	/** The screen a touch opened (else the one below, as the touch left it); its title bar's button and its first row; back. */
	private void walkIn(Activity below) throws Exception {
		if (!opened()) {
			System.out.println("[walk] no screen opened; toast: " + ShadowToast.getTextOfLatestToast());
			look(below);
			return;
		}
		Activity screen = FromTheStart.top();
		View bar = screen.findViewById(R.id.titlebar), button = screen.findViewById(R.id.titlebar_right_button);
		View menu = screen.findViewById(R.id.titlebar_more_menu);
		if (button != null && button.isShown()) {
			tap(button);
			if (!opened() && menu.isShown()) {
				look(screen, R.id.titlebar);
				for (int item : new int[] { R.id.titlebar_more_item1, R.id.titlebar_more_item2, R.id.titlebar_more_item3 }) {
					if (!menu.isShown() && !screen.isFinishing())
						tap(button);
					if (screen.findViewById(item).isShown())
						press(screen.findViewById(item), screen);
				}
			}
			while (FromTheStart.top() != screen && !screen.isFinishing())
				FromTheStart.back();
		}
		// the first row: the first control under the title bar
		View row = HubWithNodes.find(FromTheStart.root(screen), v -> v.isShown() && control(v) && !related(v, bar));
		if (row != null && !screen.isFinishing())
			press(row, screen);
		while (FromTheStart.top() != below)
			FromTheStart.back();
	}

	/** A touch on the control: the screen it opens looked at and left, else this screen looked at as the touch left it. */
	private void press(View control, Activity screen) throws Exception {
		tap(control);
		if (!opened())
			look(screen);
		while (FromTheStart.top() != screen && !screen.isFinishing())
			FromTheStart.back();
	}

	/** The screen the last touch started (a popup too), opened and looked at; false when none came. */
	private boolean opened() throws Exception {
		if (!FromTheStart.waitClock(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 2000))
			return false;
		look(FromTheStart.next());
		return true;
	}

	/** Typed into the field, then the title bar's OK. */
	private static void type(Activity screen, int field, String text) {
		((TextView) screen.findViewById(field)).setText(text);
		tap(screen.findViewById(R.id.titlebar_right_button));
	}

	/** Once it has loaded: the screen's shown views printed, the part's faults kept (a drawer, a menu; else all), its picture written. */
	private <T extends Activity> T look(T screen, int... part) throws Exception {
		View root = FromTheStart.root(screen);
		FromTheStart.waitClock(() -> HubWithNodes.find(root, v -> v.isShown() && (v instanceof ProgressBar && !(v instanceof AbsSeekBar)
				|| v.getId() == R.id.overlayLayout)) == null, 5000);
		String name = String.format("%02d-%s", ++shots, screen.getClass().getSimpleName());
		System.out.println("[walk] " + name);
		for (View v : HubWithNodes.all(part.length == 0 ? root : screen.findViewById(part[0]), View.class)) {
			int[] at = new int[2];
			v.getLocationInWindow(at);
			String view = name(v) + " " + v.getWidth() + "x" + v.getHeight() + " at " + at[0] + "," + at[1], fault = fault(root, v, at);
			if (v.isShown())
				System.out.println("[walk]   " + view + (control(v) ? " control" : "") + (fault == null ? "" : " FAULT: " + fault));
			if (fault != null)
				faults.add(name.substring(3) + " " + view + ": " + fault);
		}
		new File("target/walk").mkdirs();
		StartApp.writePng(root, new File("target/walk/" + name + ".png"));
		return screen;
	}

	/** What is wrong with a shown control, text or picture: 0 px, off the window (no scroller), or missed by a touch at its centre. */
	private static String fault(View root, View v, int[] at) {
		boolean text = v instanceof TextView && !((TextView) v).getText().toString().trim().isEmpty();
		if (!v.isShown() || !control(v) && !text && !(v instanceof ImageView && ((ImageView) v).getDrawable() != null))
			return null;
		if (v.getWidth() <= 0 || v.getHeight() <= 0)
			return "0 px";
		Rect shown = new Rect();
		if (!scrolls(v) && (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > root.getWidth() || at[1] + v.getHeight() > root.getHeight()))
			return "off the window";
		if (!v.getGlobalVisibleRect(shown) || shown.isEmpty())
			return scrolls(v) ? null : "clipped away by a parent";
		View hit = control(v) ? hit(root, shown.centerX(), shown.centerY()) : null;
		return hit == null || related(hit, v) ? null : "a touch at its centre goes to " + name(hit);
	}

	/** class#id, the id as the resources name it, or its number set by code. */
	private static String name(View v) {
		int id = v.getId();
		return v.getClass().getSimpleName() + (id > 0xffffff ? "#" + v.getResources().getResourceEntryName(id) : id > 0 ? "#" + id : "");
	}

	private static boolean control(View v) {
		return v.isClickable() || v.hasOnClickListeners() || v instanceof EditText || v instanceof CompoundButton || v instanceof SeekBar;
	}

	private static boolean scrolls(View v) {
		for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent())
			if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AdapterView || p.getClass().getName().matches(".*(ViewPager|RecyclerView).*"))
				return true;
		return false;
	}

	/** The view a touch at (x, y) of the window goes to: the topmost clickable one on the way down, children last to first. */
	private static View hit(View v, int x, int y) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight())
			return null;
		for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
			View h = hit(((ViewGroup) v).getChildAt(i), x, y);
			if (h != null)
				return h;
		}
		return v.isClickable() || v.hasOnClickListeners() ? v : null;
	}

	/** One holds the other (or they are the same view). */
	private static boolean related(View a, View b) {
		return within(a, b) || within(b, a);
	}

	private static boolean within(View v, View group) {
		return v != null && (v == group || v.getParent() instanceof View && within((View) v.getParent(), group));
	}
}
