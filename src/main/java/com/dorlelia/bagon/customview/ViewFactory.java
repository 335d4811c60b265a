/*
 * Builds list-item, shortcut and power-meter views for device components and scenes. createView
 * and createShortcutView walk the same ordered chain: first three device checks that can route a
 * component to FailedComponentView, then instanceof tests on the component that pick one concrete
 * view class and bind the component to it. createShortcutView adds a Scene branch and marks each
 * type view as "shortcut" before binding. createListItemView special-cases one dimmer
 * configuration and otherwise defers to createView. When nothing in a chain matches, the result is
 * null.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.activity.shortcut.SceneListItemShortcutView;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.HueDevice;
import com.dorlelia.bagon.device.NestDevice;
import com.dorlelia.bagon.device.NetworkType;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.device2.BinarySensor;
import com.dorlelia.bagon.device2.BinarySwitch;
import com.dorlelia.bagon.device2.ButtonDevice;
import com.dorlelia.bagon.device2.CameraComponent;
import com.dorlelia.bagon.device2.ColorLight;
import com.dorlelia.bagon.device2.MultiColorLight;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.ContactSensor;
import com.dorlelia.bagon.device2.DimmerSwitch;
import com.dorlelia.bagon.device2.DoorLock;
import com.dorlelia.bagon.device2.GasTimer;
import com.dorlelia.bagon.device2.HumiditySensor;
import com.dorlelia.bagon.device2.LuminanceMeter;
import com.dorlelia.bagon.device2.LuminanceSensor;
import com.dorlelia.bagon.device2.MotionSensor;
import com.dorlelia.bagon.device2.HsmMotionSensor;
import com.dorlelia.bagon.device2.MultilevelSensor;
import com.dorlelia.bagon.device2.Siren;
import com.dorlelia.bagon.device2.TemperatureSensor;
import com.dorlelia.bagon.device2.Thermostat;
import com.dorlelia.bagon.device2.UvSensor;
import com.dorlelia.bagon.device2.VoicePlayer;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.api.TargetClass;

public final class ViewFactory {

	private static String TAG = "ViewFactory";

	/**
	 * Returns a LightingDimmerSwitchView in "others" mode only when the component is a
	 * DimmerSwitch, mode equals "others" and the target classes include ZWAVE_BASIC. Every other
	 * case, including any other mode string, goes to createView. mode is only dereferenced for
	 * DimmerSwitch components, which then throw on a null mode.
	 */
	public static View createListItemView(Context context, Component component, String mode) {
		View view;
		if (component instanceof DimmerSwitch
				&& mode.equals("others")
				&& component.getTargetClasses().contains(
						TargetClass.ZWAVE_BASIC)) {
			// This path skips createView's device checks, so such a dimmer gets the dimmer view
			// even where createView would have chosen FailedComponentView.
			LightingDimmerSwitchView dimmerView = new LightingDimmerSwitchView(
					context);
			// Mode is set before bindDevice, so the bind already runs in "others" mode.
			dimmerView.setMode("others");
			dimmerView.bindDevice(component);
			view = dimmerView;
		} else {
			view = createView(context, component);
		}
		return view;
	}

	/**
	 * Picks a concrete view for the component and binds it. The device checks run first, so a
	 * component whose device matches one of them gets FailedComponentView whatever its component
	 * type. The local is typed LinearLayout, so every view class assigned here must extend
	 * LinearLayout for this to compile. Returns null when no branch matches.
	 */
	public static View createView(Context context, Component component) {
		LinearLayout view = null;
		// getDevice is called on every component, so a null component throws here. Only
		// ZWaveDevice, NestDevice and HueDevice devices are checked below; any other DeviceManager
		// goes straight to the type tests.
		DeviceManager device = component.getDevice();

		// Each of these three device checks tests a network state and, on a match, shows
		// FailedComponentView instead of a type-specific view. A device that matches none of them
		// falls through to the component-type tests.
		if (device instanceof ZWaveDevice
				&& ((ZWaveDevice) device).getNetworkType() != NetworkType.SLEEPING) {
			FailedComponentView failedComponentView = new FailedComponentView(
					context);
			failedComponentView.bind(component);
			view = failedComponentView;
		} else if (device instanceof NestDevice
				&& !((NestDevice) device).isOnline()) {
			FailedComponentView failedComponentView = new FailedComponentView(
					context);
			failedComponentView.bind(component);
			view = failedComponentView;
		} else if (device instanceof HueDevice
				&& ((HueDevice) device).getNetworkMode() != NetworkType.SLEEPING) {
			FailedComponentView failedComponentView = new FailedComponentView(
					context);
			failedComponentView.bind(component);
			view = failedComponentView;
		} else if (component instanceof BinarySwitch) {
			// The type tests start here, and the first matching instanceof wins. For example, a
			// component that is both HsmMotionSensor and MotionSensor gets HsmMotionSensorView,
			// and one that is both MultiColorLight and ColorLight gets MultiColorLightView.
			// Reordering these branches changes which view such components receive.
			LightingBinarySwitchView binarySwitchView = new LightingBinarySwitchView(
					context);
			binarySwitchView.bindDevice(component);
			view = binarySwitchView;
		} else if (component instanceof DimmerSwitch) {
			LightingDimmerSwitchView dimmerSwitchView = new LightingDimmerSwitchView(
					context);
			dimmerSwitchView.bindDevice(component);
			view = dimmerSwitchView;
		} else if (component instanceof ContactSensor) {
			// Contact sensors are bound with setComponent rather than bindDevice. The binding
			// method differs per view class, so each branch must call the one its class defines.
			DoorWindowSensorView contactSensorView = new DoorWindowSensorView(
					context);
			contactSensorView.setComponent(component);
			view = contactSensorView;
		} else if (component instanceof HsmMotionSensor) {
			HsmMotionSensorView hsmSensorView = new HsmMotionSensorView(
					context);
			hsmSensorView.bindDevice(component);
			view = hsmSensorView;
		} else if (component instanceof MotionSensor) {
			MotionSensorView motionSensorView = new MotionSensorView(context);
			motionSensorView.setDevice(component);
			view = motionSensorView;
		} else if (component instanceof BinarySensor) {
			BinarySensorView binarySensorView = new BinarySensorView(context);
			binarySensorView.bind(component);
			view = binarySensorView;
		} else if (component instanceof LuminanceMeter) {
			// LuminanceMeter is tested before LuminanceSensor and gets the percentage view. The
			// lux view is used only for LuminanceSensor components that are not LuminanceMeter.
			LuminancePercentageSensorView luminanceView = new LuminancePercentageSensorView(
					context);
			luminanceView.bindDevice(component);
			view = luminanceView;
		} else if (component instanceof LuminanceSensor) {
			LuminanceLuxSensorView luminanceSensorView = new LuminanceLuxSensorView(
					context);
			luminanceSensorView.bindDevice(component);
			view = luminanceSensorView;
		} else if (component instanceof HumiditySensor) {
			RelativeHumiditySensorView relativeHumiditySensorView = new RelativeHumiditySensorView(
					context);
			relativeHumiditySensorView.setSensor(component);
			view = relativeHumiditySensorView;
		} else if (component instanceof TemperatureSensor) {
			TemperatureSensorView temperatureSensorView = new TemperatureSensorView(
					context);
			temperatureSensorView.bindDevice(component);
			view = temperatureSensorView;
		} else if (component instanceof CameraComponent) {
			// Camera views are bound with bindSource. In createShortcutView the same class is
			// marked through setLabel rather than setMode.
			CameraListItemView cameraListItemView = new CameraListItemView(
					context);
			cameraListItemView.bindSource(component);
			view = cameraListItemView;
		} else if (component instanceof DoorLock) {
			DoorLockListItemView doorLockListItemView = new DoorLockListItemView(
					context);
			doorLockListItemView.setComponent(component);
			view = doorLockListItemView;
		} else if (component instanceof Thermostat) {
			ThermostatListItemView thermostatListItemView = new ThermostatListItemView(
					context);
			thermostatListItemView.bind(component);
			view = thermostatListItemView;
		} else if (component instanceof Siren) {
			SirenListItemView sirenListItemView = new SirenListItemView(context);
			sirenListItemView.bindDevice(component);
			view = sirenListItemView;
		} else if (component instanceof ButtonDevice) {
			ButtonSwitchView buttonSwitchView = new ButtonSwitchView(context);
			buttonSwitchView.bind(component);
			view = buttonSwitchView;
		} else if (component instanceof VoicePlayer) {
			VoicePlayerView voicePlayerView = new VoicePlayerView(context);
			voicePlayerView.setController(component);
			view = voicePlayerView;
		} else if (component instanceof MultiColorLight) {
			MultiColorLightView multiColorLightView = new MultiColorLightView(
					context);
			multiColorLightView.setDevice(component);
			view = multiColorLightView;
		} else if (component instanceof ColorLight) {
			HueLightView hueLightView = new HueLightView(context);
			hueLightView.bindLight(component);
			view = hueLightView;
		} else if (component instanceof GasTimer) {
			GasTimerListItemView gasTimerListItemView = new GasTimerListItemView(
					context);
			gasTimerListItemView.bind(component);
			view = gasTimerListItemView;
		} else if (component instanceof MultilevelSensor) {
			MultilevelSensorView multilevelSensorView = new MultilevelSensorView(
					context);
			multilevelSensorView.setSensor(component);
			view = multilevelSensorView;
		} else if (component instanceof UvSensor) {
			// UvSensor is the last test here and has no branch in createShortcutView.
			UvSensorView uvSensorView = new UvSensorView(context);
			uvSensorView.bindSensor(component);
			view = uvSensorView;
		}

		// Null when the device checks pass and no listed component type matched.
		return view;
	}

	/**
	 * Builds a PowerMeterView for one metric of the component. The index is set before the sensor,
	 * and the component is also stored as the view's tag so code holding only the view can get it
	 * back.
	 */
	public static View createPowerMeterView(Context context, Component component, int metric) {
		PowerMeterView meterView = new PowerMeterView(context);
		meterView.setIndex(metric);
		meterView.setSensor(component);
		meterView.setTag(component);
		return meterView;
	}

	/**
	 * Builds a compact shortcut view for either a Scene or a Component. A Scene gets a
	 * SceneListItemShortcutView tagged with the scene. Anything else is cast to Component, so an
	 * object of another type throws ClassCastException and a null obj throws at getDevice.
	 * Components go through the same device checks and type chain as createView, but each type
	 * view is marked "shortcut" before binding.
	 */
	public static View createShortcutView(Context context, Object obj) {
		LinearLayout view = null;

		if (obj instanceof Scene) {
			final Scene scene = (Scene) obj;
			SceneListItemShortcutView sceneView = new SceneListItemShortcutView(
					context);
			// The scene is both bound and stored as the tag, so it can be read back from the view.
			sceneView.bindItem(scene);
			sceneView.setTag(scene);
			view = sceneView;
		} else {
			Component component = (Component) obj;
			DeviceManager device = component.getDevice();

			// These are the same three device checks as in createView, in the same order. Changing
			// one method without the other makes list and shortcut views disagree for the same
			// device.
			if (device instanceof ZWaveDevice
					&& ((ZWaveDevice) device).getNetworkType() != NetworkType.SLEEPING) {
				FailedComponentView failedComponentView = new FailedComponentView(
						context);
				failedComponentView.bind(component);
				view = failedComponentView;
			} else if (device instanceof NestDevice
					&& !((NestDevice) device).isOnline()) {
				FailedComponentView failedComponentView = new FailedComponentView(
						context);
				failedComponentView.bind(component);
				view = failedComponentView;
			} else if (device instanceof HueDevice
					&& ((HueDevice) device).getNetworkMode() != NetworkType.SLEEPING) {
				FailedComponentView failedComponentView = new FailedComponentView(
						context);
				failedComponentView.bind(component);
				view = failedComponentView;
			} else if (component instanceof BinarySwitch) {
				LightingBinarySwitchView binarySwitchView = new LightingBinarySwitchView(
						context);
				// Every type branch below sets "shortcut" before its bind call, so binding already
				// sees the shortcut mode.
				binarySwitchView.setMode("shortcut");
				binarySwitchView.bindDevice(component);
				view = binarySwitchView;
			} else if (component instanceof DimmerSwitch) {
				LightingDimmerSwitchView dimmerSwitchView = new LightingDimmerSwitchView(
						context);
				dimmerSwitchView.setMode("shortcut");
				dimmerSwitchView.bindDevice(component);
				view = dimmerSwitchView;
			} else if (component instanceof ContactSensor) {
				DoorWindowSensorView contactSensorView = new DoorWindowSensorView(
						context);
				contactSensorView.setMode("shortcut");
				contactSensorView.setComponent(component);
				view = contactSensorView;
			} else if (component instanceof HsmMotionSensor) {
				HsmMotionSensorView hsmSensorView = new HsmMotionSensorView(
						context);
				hsmSensorView.setMode("shortcut");
				hsmSensorView.bindDevice(component);
				view = hsmSensorView;
			} else if (component instanceof MotionSensor) {
				MotionSensorView motionSensorView = new MotionSensorView(context);
				motionSensorView.setMode("shortcut");
				motionSensorView.setDevice(component);
				view = motionSensorView;
			} else if (component instanceof BinarySensor) {
				BinarySensorView binarySensorView = new BinarySensorView(context);
				binarySensorView.setMode("shortcut");
				binarySensorView.bind(component);
				view = binarySensorView;
			} else if (component instanceof LuminanceMeter) {
				LuminancePercentageSensorView luminanceView = new LuminancePercentageSensorView(
						context);
				luminanceView.setMode("shortcut");
				luminanceView.bindDevice(component);
				view = luminanceView;
			} else if (component instanceof LuminanceSensor) {
				LuminanceLuxSensorView luminanceSensorView = new LuminanceLuxSensorView(
						context);
				luminanceSensorView.setMode("shortcut");
				luminanceSensorView.bindDevice(component);
				view = luminanceSensorView;
			} else if (component instanceof HumiditySensor) {
				RelativeHumiditySensorView relativeHumiditySensorView = new RelativeHumiditySensorView(
						context);
				relativeHumiditySensorView.setMode("shortcut");
				relativeHumiditySensorView.setSensor(component);
				view = relativeHumiditySensorView;
			} else if (component instanceof TemperatureSensor) {
				TemperatureSensorView temperatureSensorView = new TemperatureSensorView(
						context);
				temperatureSensorView.setMode("shortcut");
				temperatureSensorView.bindDevice(component);
				view = temperatureSensorView;
			} else if (component instanceof CameraComponent) {
				CameraListItemView cameraListItemView = new CameraListItemView(
						context);
				// CameraListItemView and ThermostatListItemView take the shortcut marker through
				// setLabel, not setMode.
				cameraListItemView.setLabel("shortcut");
				cameraListItemView.bindSource(component);
				view = cameraListItemView;
			} else if (component instanceof DoorLock) {
				DoorLockListItemView doorLockListItemView = new DoorLockListItemView(
						context);
				doorLockListItemView.setMode("shortcut");
				doorLockListItemView.setComponent(component);
				view = doorLockListItemView;
			} else if (component instanceof Thermostat) {
				ThermostatListItemView thermostatListItemView = new ThermostatListItemView(
						context);
				thermostatListItemView.setLabel("shortcut");
				thermostatListItemView.bind(component);
				view = thermostatListItemView;
			} else if (component instanceof Siren) {
				SirenListItemView sirenListItemView = new SirenListItemView(
						context);
				sirenListItemView.setMode("shortcut");
				sirenListItemView.bindDevice(component);
				view = sirenListItemView;
			} else if (component instanceof ButtonDevice) {
				ButtonSwitchView buttonSwitchView = new ButtonSwitchView(
						context);
				buttonSwitchView.setMode("shortcut");
				buttonSwitchView.bind(component);
				view = buttonSwitchView;
			} else if (component instanceof VoicePlayer) {
				VoicePlayerView voicePlayerView = new VoicePlayerView(context);
				voicePlayerView.setMode("shortcut");
				voicePlayerView.setController(component);
				view = voicePlayerView;
			} else if (component instanceof MultiColorLight) {
				MultiColorLightView multiColorLightView = new MultiColorLightView(
						context);
				multiColorLightView.setMode("shortcut");
				multiColorLightView.setDevice(component);
				view = multiColorLightView;
			} else if (component instanceof ColorLight) {
				HueLightView hueLightView = new HueLightView(context);
				hueLightView.setMode("shortcut");
				hueLightView.bindLight(component);
				view = hueLightView;
			} else if (component instanceof GasTimer) {
				GasTimerListItemView gasTimerListItemView = new GasTimerListItemView(
						context);
				gasTimerListItemView.setMode("shortcut");
				gasTimerListItemView.bind(component);
				view = gasTimerListItemView;
			} else if (component instanceof MultilevelSensor) {
				MultilevelSensorView multilevelSensorView = new MultilevelSensorView(
						context);
				multilevelSensorView.setMode("shortcut");
				multilevelSensorView.setSensor(component);
				view = multilevelSensorView;
			}
		}
		// Null for a non-Scene object whose device passes the checks but whose component matches
		// none of these types. UvSensor is one such type, since this chain has no branch for it.
		return view;
	}

}
