/*
 * Extends the base device with Z-Wave details parsed from server JSON: the constructor reads hex
 * vendor and product ids, versions, inclusion time, battery and network state from "info", and
 * turns "assoc" groups into a list of DeviceList objects. resolveDeviceNames must run after
 * construction to fill the product name that getLabel returns, plus the manufacturer; until then
 * the label is empty. update refreshes battery, network, device class and associations and
 * notifies association listeners. updateAssociation replaces one group, records its index, and
 * sends every group to the hub, with the changed group written in its pending form.
 */
package com.dorlelia.bagon.device;

import android.util.Pair;

import com.dorlelia.bagon.api.DeviceType;
import com.dorlelia.bagon.catalog.CodeNameTable;
import com.dorlelia.bagon.catalog.TripleKeyTable;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.service.AppRequest;
import com.dorlelia.bagon.service.RequestContext;
import com.dorlelia.bagon.service.ApiPaths;
import com.dorlelia.bagon.service.RequestType;
import com.dorlelia.bagon.service.Task;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZWaveDevice extends Device {

	private final String appName = "bagon";
	private String manufacturer = "";
	private String productName = "";
	private String productDescription = "";
	
	private int manufacturerId;
	private int productTypeId;
	private int productId;
	
	private String firmwareVersion = "";
	private String zlibVersion = "";
	private Date includedAt;
	
	private boolean inclusionFailed = false;
	private boolean securityFailed = false;
	/**
	 * -1 means no battery reading; the constructor uses the same default when batval is absent.
	 */
	private int batteryValue = -1;
	private boolean hasBattery = false;
	private boolean wakeup = false;
	/**
	 * Kept as LISTENING when the JSON has no info object.
	 */
	private int networkType = NetworkType.LISTENING;
	/**
	 * Separate from the base class's private device class; this copy comes from info.devclass and
	 * is what the overridden getDeviceClass returns.
	 */
	private String deviceClass = "";

	private ArrayList associations = new ArrayList();
	private boolean hasAssociations = false;
	private boolean multiChannel = false;
	private boolean queued = false;
	/**
	 * Index of the group last passed to updateAssociation, or -1; buildAssocJson writes that group
	 * with toPendingJson instead of toJson.
	 */
	private int changedIndex = -1;
	/**
	 * Listeners here are also registered in the base observer list by addAssociationListener.
	 */
	private final ArrayList associationListeners = new ArrayList();

	/**
	 *
	 * 서버로 부터 Device 객체를 생성하는 생성자
	 *
	 * @param @jsonObject Device 객체를 생성하기위한 서버로그 부터 온 객체
	 * @throws JSONException
	 *             Device 객체를 생성과정에서 에러 발생시
	 */
	public ZWaveDevice(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
		// Without an info object every Z-Wave field keeps its default, and assoc is not read
		// either, since its parsing sits inside this block.
		JSONObject info = jsonObject.optJSONObject("info");
		if (info != null) {
			inclusionFailed = info.optBoolean("inclusion_failed", false);

			// Strips a leading 0x and parses base 16, so "0x010F" becomes 271; a missing or
			// malformed value falls back to 0.
			String manfidStr = info.optString("manufacturer").replaceFirst("^0x", "");
			try {
				manufacturerId = Integer.parseInt(manfidStr, 16);
			} catch (Exception e) {
				manufacturerId = 0;
			}

			String prodtypeStr = info.optString("producttype").replaceFirst("^0x", "");
			try {
				productTypeId = Integer.parseInt(prodtypeStr, 16);
			} catch (Exception e) {
				productTypeId = 0;
			}

			String prodidStr = info.optString("productid").replaceFirst("^0x", "");
			try {
				productId = Integer.parseInt(prodidStr, 16);
			} catch (Exception e) {
				productId = 0;
			}

			zlibVersion = info.optString("zlibversion");
			firmwareVersion = info.optString("fwversion");
			String includedAtStr = info.optString("included_at");
			if (!includedAtStr.isEmpty()) {
				// Expects the compact form such as date, T, time with no separators, read as UTC;
				// text that fails to parse leaves includedAt null.
				SimpleDateFormat iso8601 = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
				iso8601.setTimeZone(TimeZone.getTimeZone("UTC"));
				try {
					includedAt = iso8601.parse(includedAtStr);
				} catch (Exception e) {
					includedAt = null;
				}
			}
			// securityFailed changes only when the key is present.
			if (info.has("security_failed")) {
				securityFailed = info.optBoolean("security_failed", false);
			}

			hasBattery = info.optBoolean("battery", false);
			batteryValue = info.optInt("batval", -1);

			wakeup = info.optBoolean("wakeup", false);

			// A missing network value defaults to 1, so only an explicit 0 marks the device as
			// sleeping.
			if (info.optInt("network", 1) == 0)
				networkType = NetworkType.SLEEPING;
			else
				networkType = NetworkType.LISTENING;

			deviceClass = info.optString("devclass");
			
			JSONObject assoc = jsonObject.optJSONObject("assoc");
			
			// A non-empty assoc must carry a groups array; getJSONArray throws JSONException
			// otherwise, and that exception leaves the constructor.
			if ((assoc != null) && (assoc.length() > 0)) {
				hasAssociations = true;
				associations = new ArrayList();
				this.multiChannel = assoc.optBoolean("mc");
				this.queued = assoc.optBoolean("queued");
				JSONArray groups = assoc.getJSONArray("groups");
				for (int i = 0; i < groups.length(); i++) {
					JSONObject group =  groups.getJSONObject(i);
					DeviceList dl = new DeviceList(group);
					// Groups keep server order, so index i here is the index used by
					// getAssociation and updateAssociation.
					associations.add(i, dl);
				}
			}
		}

	}

	/**
	 *
	 * deviceModel 에서 제조사와 제품명을 얻어온다.
	 *
	 * @param @deviceModel devicemodel 객체
	 */

	public final void resolveDeviceNames(TripleKeyTable deviceModel, CodeNameTable vendor) {
		// check device model
		Pair<String, String> deviceInfo = deviceModel.lookup(manufacturerId,productTypeId, productId);
		// Lookup uses all three parsed ids; an empty product name means the model is unknown and
		// triggers the fallbacks below.
		productName = deviceInfo.first;
		productDescription = deviceInfo.second;
		if (productName.isEmpty()) {
			// Fallback order: the type of the lowest-order component, else the device class, else
			// the generic label.
			Component component = getLowestComponent();
			if (component != null) {
				DeviceType type = component.getType();
				productName = type.getLabel();
				productDescription = type.getDescription();
			} else {
				productDescription = "Generic Z-Wave device";
				if (!deviceClass.isEmpty())
					productName = deviceClass;
				else
					productName = "Generic Z-Wave device";
			}
		}

		// resolve vendor name
		manufacturer = vendor.nameOf(manufacturerId);
	}

	/**
	 *
	 * 서버로 부터 정보를 받아 객체 정보 업데이트
	 *
	 * @param @jsonObject 업데이트를 위한 디바이스 객체
	 */
	@Override
	public final void update(JSONObject jsonObject) {
		// The base update handles name and description and their observers first.
		super.update(jsonObject);
		JSONObject info = jsonObject.optJSONObject("info");
		JSONObject assoc = jsonObject.optJSONObject("assoc");

		if (info != null) {
			// Only battery devices take a new reading; a missing batval keeps the current value.
			if (hasBattery)
				batteryValue = info.optInt("batval", batteryValue);

			// -1 marks a missing value: type and listeners are left alone. A value such as 2 still
			// fires onUpdate but leaves the type unchanged.
			final int network = info.optInt("network", -1);
			if (network == 0)
				networkType = NetworkType.SLEEPING;
			else if (network == 1)
				networkType = NetworkType.LISTENING;
			if (network >= 0) {
				for (Object l : associationListeners)
					((DeviceRefreshListener) l).onUpdate(this);
			}
			// Overwritten on every update with info; an absent devclass yields an empty string
			// from optString.
			deviceClass = info.optString("devclass");
		}
		
		if (assoc != null){
			ArrayList tmp = new ArrayList();			 			
			try {
				// If groups is missing the JSONException is caught before mc, queued or the list
				// are touched, so the previous associations stay.
				JSONArray groups = assoc.getJSONArray("groups");
				this.multiChannel = assoc.optBoolean("mc");
				this.queued = assoc.optBoolean("queued");
				for (int i = 0; i < groups.length(); i++) {
					JSONObject group =  groups.getJSONObject(i);
					tmp.add(i, new DeviceList(group));
				}
				// tmp is freshly built, so this reference check always passes and onSyncDone fires
				// whenever assoc parses; hasAssociations is not changed here.
				if (associations != tmp){
					associations = tmp;
					for (Object l : associationListeners){
						((DeviceRefreshListener) l).onSyncDone();
					}
				}				
			} catch (JSONException e) {
				new StringBuilder("updateAssoc " + e);
			}
		}
	}

	public final String getManufacturer() {
		return manufacturer;
	}

	@Override
	public final String getLabel() {
		// Empty until resolveDeviceNames has run.
		return productName;
	}

	public final String getProductDescription() {
		return productDescription;
	}

	public final String getFirmwareVersion() {
		return firmwareVersion;
	}

	public final String getZlibVersion() {
		return zlibVersion;
	}

	public final boolean isSecurityFailed() {
		return securityFailed;
	}

	public final boolean hasBattery() {
		return hasBattery;
	}

	public final int getBatteryValue() {
		return batteryValue;
	}

	public final boolean isWakeup() {
		return wakeup;
	}

	public final int getNetworkType() {
		return networkType;
	}

	@Override
	public final String getDeviceClass() {
		return deviceClass;
	}

	public final Date getIncludedAt() {
		return includedAt;
	}

	public final boolean isInclusionFailed() {
		return inclusionFailed;
	}

	public final boolean hasAssociationsFlag(){
		return hasAssociations;
	}
	public final boolean isMultiChannel(){
		return multiChannel;
	}
	public final boolean isQueued(){
		return queued;
	}
	
	public final ArrayList getAssociations() {
		// A new list holding the same DeviceList objects, so replacing entries in it leaves the
		// device alone while changes to a DeviceList are shared.
		return new ArrayList(associations);
	}

	public final DeviceList getAssociation(int index){
		// Only the upper bound is checked; a negative index reaches ArrayList.get, which throws
		// IndexOutOfBoundsException.
		if (index > associations.size() -1){
			return null;
		}
		return (DeviceList) associations.get(index);
	}
	
	public final void setAssociations(ArrayList tmp){
		// Stores the caller's list itself, so later setAssociation calls change that same list.
		associations = tmp;
	}
	
	public final void setAssociation(int index, DeviceList association){
		if (index > associations.size() -1){
			return;
		}
		associations.set(index, association);
	}
	public final void updateAssociation(int index, DeviceList association, Task callback){
		// 범위를 벗어난 인덱스는 무시한다.
		if (index > associations.size() -1){
			return;
		}
		// The local list changes before any request is sent, so a failed request leaves it already
		// modified; an out-of-range index returns without calling the callback.
		changedIndex = index;
		associations.set(index, association);
		AppRequest request = AppRequest.obtain(hub, this);
		if (request == null) {
			callback.fail("internal error");
			return;
		}
		
		// An empty group list makes buildAssocJson return null, reported as a data error.
		JSONObject assocdata = buildAssocJson();
		if (assocdata == null) {
			callback.fail("data value error");
			return;
		}
		RequestContext cr = new RequestContext();
		cr.type = RequestType.ASSOC;
		// Uses getId because the id field is private to the base class.
		cr.path = hub.getScope() + ApiPaths.getPathWithId(cr.type, getId());
		cr.callback = callback;
		try {
			request.put(cr.path, cr, assocdata); 	
		} catch (UnsupportedEncodingException e) {
			callback.fail("internal error");
		}		
	}
	
	/**
	 * Produces {"device":{"assoc":{"groups":[...]}}}; with three groups and changedIndex 1 the
	 * entries are toJson, toPendingJson, toJson.
	 */
	private JSONObject buildAssocJson(){
		if ((associations == null) || (associations.size() == 0)){
			return null;
		}
		JSONObject jobj = null;
		try {
			jobj = new JSONObject();
			JSONObject jdev = new JSONObject();
			JSONObject jassoc = new JSONObject();
			JSONArray jgroups = new JSONArray();			
			for (int i = 0; i < associations.size(); i++){
				DeviceList dl = (DeviceList)associations.get(i);
				if (changedIndex == i){
					jgroups.put(i, dl.toPendingJson());
				} else {
					jgroups.put(i, dl.toJson());
				}
			}
			jassoc.put("groups", jgroups);
			jdev.put("assoc", jassoc);
			jobj.put("device", jdev);
		} catch (Exception e) {
			new StringBuilder("getAssocData : " +e);
			jobj = null;
		}
		return jobj;
	}
	
	/**
	 * Posts the id given by the caller, not necessarily this device's own id.
	 */
	public final void refreshState(String id, Task callback) {
		JSONObject data = new JSONObject();
		try {
			data.putOpt("device", new JSONObject().put("id", id));
		} catch (JSONException e) {
			callback.fail("internal error");
		}
			
		AppRequest request = AppRequest.obtain(hub, this);
		if (request == null) {
			callback.fail("internal error");
			return;
		}

		RequestContext cr = new RequestContext();
		cr.type = RequestType.REFRESH_STATE;
		cr.path = hub.getScope() + ApiPaths.getPath(cr.type);
		cr.callback = callback;
		try {
			request.postJson(cr.path, cr, data);
		} catch (UnsupportedEncodingException e) {
			callback.fail("internal error");
		}
	}
	
	public final boolean addAssociationListener(DeviceRefreshListener listener) {
		// Also registers with the base observers so name, description and poll events reach the
		// listener; the return value reflects only the association list.
		super.addListener(listener);
		if (associationListeners.contains(listener)) {
			return false;
		} else {
			associationListeners.add(listener);
			return true;
		}
	}

	public final boolean removeAssociationListener(DeviceRefreshListener listener) {
		// Removes from the base observers too; the result reports only whether the association
		// list held the listener.
		super.removeListener(listener);
		if (associationListeners.contains(listener)) {
			associationListeners.remove(listener);
			return true;
		} else {
			return false;
		}
	}
}
