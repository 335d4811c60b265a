package com.dorlelia.bagon.ipcam;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One camera a hub's search found, as the hub reports it: {"id", "ip", "port", "model"
 * ("Vendor,Model"), "new" (only for cameras not registered yet)}.
 */
public final class CameraProbeResult implements Parcelable {
	private final String identifier;
	private final String address;
	private final int port;
	private final String model;
	private final boolean registered;

	public CameraProbeResult(JSONObject json) throws JSONException {
		identifier = json.getString("id");
		address = json.getString("ip");
		port = json.getInt("port");
		model = json.getString("model");
		registered = !json.optBoolean("new", false);
		if (identifier.isEmpty() || address.isEmpty())
			throw new IllegalArgumentException("camera without id or address");
	}

	private CameraProbeResult(Parcel in) {
		identifier = in.readString();
		address = in.readString();
		port = in.readInt();
		model = in.readString();
		registered = in.readInt() != 0;
	}

	/** the camera's id, which the hub registers it under */
	public final String getIdentifier() {
		return identifier;
	}

	public final String getAddress() {
		return address;
	}

	public final int getPort() {
		return port;
	}

	/** "Vendor,Model", as the hub picks its driver by it */
	public final String getModel() {
		return model;
	}

	public final String getVendor() {
		int comma = model.indexOf(',');
		return comma < 0 ? "" : model.substring(0, comma);
	}

	/** the model without its vendor */
	public final String getName() {
		int comma = model.indexOf(',');
		return comma < 0 ? model : model.substring(comma + 1);
	}

	public final boolean isRegistered() {
		return registered;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeString(identifier);
		out.writeString(address);
		out.writeInt(port);
		out.writeString(model);
		out.writeInt(registered ? 1 : 0);
	}

	public static final Parcelable.Creator<CameraProbeResult> CREATOR = new Parcelable.Creator<CameraProbeResult>() {
		@Override
		public CameraProbeResult createFromParcel(Parcel in) {
			return new CameraProbeResult(in);
		}

		@Override
		public CameraProbeResult[] newArray(int size) {
			return new CameraProbeResult[size];
		}
	};
}
