package com.dorlelia.bagon.device;

import com.dorlelia.bagon.api.BaseResponse;
import com.dorlelia.bagon.api.ConfigResponse;
import com.dorlelia.bagon.api.HubType;
import com.dorlelia.bagon.api.ResponseStatus;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.DeviceFactory;
import com.dorlelia.bagon.service.AppRequest;
import com.dorlelia.bagon.service.AuthInfo;
import com.dorlelia.bagon.service.RequestContext;
import com.dorlelia.bagon.service.ApiPaths;
import com.dorlelia.bagon.service.RequestSender;
import com.dorlelia.bagon.service.RequestType;
import com.dorlelia.bagon.service.Task;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.http.client.CookieStore;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 디바이스의 정보와 명령을 관리한다.
 *
 */
public class Device implements DeviceManager, RequestSender {

	private final String productName = "bagon";
		
	private final String deviceId;
	private String name;
	private final HubType deviceType;
	private String description;
	private final HashMap components = new HashMap();
	private String label;
	private String deviceClass;
	/** 이 기기를 소유한 허브 정보. */
	protected AuthInfo hub;
	
	/** 디바이스특성 관리 개체들 */
	private boolean hasConfigParams;
	private LinkedHashMap configParams = new LinkedHashMap();
	
	private final ArrayList listeners = new ArrayList();
	
	/**
	 * 
	 * 서버로 부터 Device 객체를 생성하는 생성자
	 * 
	 * @param @jsonObject Device 객체를 생성하기위한 서버로그 부터 온 객체
	 * @throws JSONException Device 객체를 생성과정에서 에러 발생시
	 */
	public Device(JSONObject jsonObject) throws JSONException {
		// optString yields "" for a missing key, so deviceId, name, description and deviceClass
		// are never null after construction, only empty.
		deviceId = jsonObject.optString("id");
		name = jsonObject.optString("name");
		deviceType = HubType.fromProtocol(jsonObject.optString("type"));
		description = jsonObject.optString("description");
		deviceClass = jsonObject.optString("devclass");
				
		// Components are keyed by label, so two components with the same label keep only the last
		// one parsed; a missing "components" array leaves the device with none.
		JSONArray compList = jsonObject.optJSONArray("components");
		if (compList != null) {
			for (int i = 0; i < compList.length(); i++) {
				Component component = DeviceFactory.create((JSONObject)compList.get(i));
				component.setDevice(this);
				components.put(component.getLabel(), component);
			}
		}
		
		// Only the presence of a non-empty "cfgparam" array is recorded here; the parameter values
		// themselves stay empty until fetchConfig completes.
		JSONArray cfgparamList = jsonObject.optJSONArray("cfgparam");
		if ((cfgparamList != null) && (cfgparamList.length() > 0)) {
			hasConfigParams = true;
		} else {
			hasConfigParams = false;
		}	
	}

	/**
	 * 
	 * 디바이스 특성 사용 가능 여부 조사
	 * 
	 * @return boolean 디바이스 특성 사용 가능 or 불가능
	 */
	@Override
	public final boolean isConfigurable() {
		return hasConfigParams;
	}
	
	/**
	 * 
	 * 디바이스 특성 조사
	 * 
	 * @return LinkedList 현재 디바이스 설정 조사
	 */
	@Override
	public final LinkedList getConfigParams() {
		// Returns a fresh list in the server's key order, since configParams is a LinkedHashMap;
		// editing it does not change the stored parameters.
		LinkedList result = new LinkedList();
		Collection values = configParams.values();
		for (Object object : values)
			result.add(object);
		return result;
	}
	
	/**
	 * 
	 * 서버로부터 get한 디바이스 특성의 key를 통해 현재 디바이스 특성 조사
	 * 
	 * @param @key 디바이스 특성 키값
	 * @return ConfigParam 해당 키값에 해당하는 디바이스 특성 객체
	 */
	@Override
	public final ConfigParam getConfigParam(String key) {
		// Returns null for an unknown key and for every key before fetchConfig has succeeded.
		return (ConfigParam)configParams.get(key);
	}
	
	/**
	 * 
	 * id 정보 요청
	 * 
	 * @return String 현재 객체의 id
	 */
	@Override
	public final String getId() {
		return deviceId;
	}
	
	/**
	 * 
	 * 기기 타입 정보 요청
	 * 
	 * @return HubType 현재 객체의 device type
	 */
	@Override
	public final HubType getType() {
		return deviceType;
	}
	
	/**
	 * 
	 * 기기 description 정보 요청
	 * 
	 * @return String 현재 객체의 device description
	 */
	@Override
	public String getDescription() {
		return description;
	}
	
	/**
	 * 
	 * 서버로 부터 정보를 받아 객체 정보 업데이트
	 * 
	 * @param @jsonObject 업데이트를 위한 디바이스 객체
	 */
	@Override
	public void update(JSONObject jsonObject) {
		// An empty or absent name is treated as "no change", so a server update can never clear
		// the name; observers fire only on a real change.
		String tempName = jsonObject.optString("name");
		if (!tempName.isEmpty() && !tempName.equals(name)) {
			name = tempName;
			for (Object l : listeners)
				((DeviceObserver) l).onNameChanged(this);
		}

		// Same rule as the name: an empty description is ignored and observers fire only when the
		// text actually differs.
		String tempDesc = jsonObject.optString("description");
		if (!tempDesc.isEmpty() && !tempDesc.equals(description)) {
			description = tempDesc;
			for (Object l : listeners)
				((DeviceObserver) l).onDescriptionChanged(this);
		}
	}
	
	/**
	 * 
	 * device 이름 정보 요청
	 * 
	 * @return String 디바이스 이름
	 */
	@Override
	public String getName() {
		return name;
	}
	
	/**
	 * 
	 * Components 들 re construtor and get the all components
	 * 
	 * @return ArrayList 벡터형 Components 들이 저장된 객체
	 */
	@Override
	public final ArrayList getComponents() {
		// Copies the values and sorts them by Component's natural order, so callers get a stable
		// order instead of HashMap iteration order.
		ArrayList ret = new ArrayList();
		Collection values = components.values();
		for (Object object : values) {
			ret.add((Component) object);
		}
		Collections.sort(ret);
		return ret;
	}
	
	/**
	 * 
	 * 각 Components 접근을 위한 Components 개수 요청
	 * 
	 * @return int Components 개수
	 */
	@Override
	public final int getComponentCount() {
		return components.size();
	}
	
	/**
	 * 
	 * Components 검색
	 * 
	 * @param @name 조사를 원하는 component 이름
	 * 
	 * @return Component 해당 이름의 component 혹은 null
	 */
	@Override
	public final Component getComponent(String name) {
		return (Component) components.get(name);
	}
	
	/**
	 * 
	 * 현재 디바이스가 등록되어있는 hub 등록 및 업데이트
	 * 
	 * @param @hub 현재 디바이스가 등록되어있는 hub 객체
	 */
	@Override
	public final void setHub(AuthInfo hub) {
		this.hub = hub;
	}

	/**
	 * 
	 * Handles a failed request: notifies the observers and cancels the request's
	 * callback on 401, otherwise fails the request's callback
	 * 
	 * @param @uri Request's uri
	 * @param @request Request data
	 * @param @content Response data
	 * @param @statusCode Response's status code
	 */
	@Override
	public void sendRequest(URI uri, Object request, String content, int statusCode) {
		// Called for a failed HTTP response. A 401 notifies observers and cancels the request's
		// callback, as the components' requests do; a firmware upgrade's is failed by PrizmDevice.
		RequestContext cr = (RequestContext) request;
		if (statusCode == 401) {
			for (Object l : listeners)
				((DeviceObserver) l).poll();
			if (cr.type != RequestType.UPGRADE_FIRMWARE)
				cr.callback.cancel();
		} else {
			// Request types outside this list get no callback on failure.
			switch (cr.type) {
			case GET_CONFIG:
			case CHANGE_CONFIG:
			case UPDATE_DEVICE:
			case DESTROY_DEVICE:
			case ASSOCIATE_SCENE:
			case ASSOC:
				cr.callback.fail(content);
				break;
			}
		}
	}

	/**
	 * 
	 * 서버로 부터 응답을 받은 경우 Request type 에 따라 success or fail callback 을
	 * 완수
	 * 
	 * @param @uri Request's uri
	 * @param @request Request data
	 * @param @jsonObject Response's json object
	 * @param @store Cookies from the response.
	 */
	@Override
	public void sendRequest(URI uri, Object request, JSONObject jsonObject, CookieStore store) {
		RequestContext cr = (RequestContext) request;
		switch (cr.type) {
		case GET_CONFIG:
		    // A missing body counts as failure; return skips the status check, which would
		    // otherwise read a null object.
		    if (jsonObject == null) {
		        cr.callback.fail("no body object");
		        return;
		    }
			ConfigResponse cfgresp = new ConfigResponse(jsonObject);
			if (cfgresp.getStatus() != ResponseStatus.SUCCESS) {
				cr.callback.fail(cfgresp.getErrorMessage());
				break;
			}
			// Replaces the whole parameter map with the server's items, so parameters not in this
			// response are dropped.
			configParams = cfgresp.getItems();
			cr.callback.complete();
			break;
		case CHANGE_CONFIG:
		case UPDATE_DEVICE:
		case DESTROY_DEVICE:
		case ASSOCIATE_SCENE:
		case ASSOC:
            // Same guard as GET_CONFIG: no body means failure, before BaseResponse parses it.
            if (jsonObject == null) {
                cr.callback.fail("no body object");
                return;
            }
			BaseResponse resp = new BaseResponse(jsonObject);
			if (resp.getStatus() != ResponseStatus.SUCCESS) {
				cr.callback.fail(resp.getErrorMessage());
				break;
			}
			cr.callback.complete();
			break;
		}
	}

	/**
	 *
	 * Adds an observer for device change.
	 *
	 * @param listener An observer to add
	 * @return Whether this has added the observer
	 */
	@Override
	public final boolean addListener(DeviceObserver listener) {
		// Duplicates are refused, so one observer is notified at most once per event.
		if (listeners.contains(listener)) {
			return false;
		} else {
			listeners.add(listener);
			return true;
		}
	}

	/**
	 *
	 * Removes an observer of device change
	 * @param listener An observer to remove
	 * @return Whether this has removed the observer
	 */
	@Override
	public final boolean removeListener(DeviceObserver listener) {
		if (!listeners.contains(listener)) {
			return false;
		} else {
			listeners.remove(listener);
			return true;
		}
	}

	/**
	 * Exposes the live list, not a copy; changes made by the caller affect who is notified.
	 */
	protected final ArrayList getListeners() {
		return listeners;
	}

	/**
	 * 
	 * 허브에 있는 기기 삭제
	 * 
	 * @param @callback 성공 실패에 대한 콜백
	 */
	@Override
	public final void destroy(Task callback) {
		JSONObject data = new JSONObject();
		try {
			// The server expects the id wrapped as {"device":{"id":...}}.
			data.putOpt("device", new JSONObject().put("id", deviceId));
		} catch (JSONException e) {
			callback.fail("internal error");
			return;
		}

		// obtain may return null, for example with no hub set; the callback then fails rather than
		// throwing. hub must be set before the path is built from its scope.
		AppRequest request = AppRequest.obtain(hub, this);
		if (request == null) {
			callback.fail("internal error");
			return;
		}

		RequestContext cr = new RequestContext();
		cr.type = RequestType.DESTROY_DEVICE;
		// The destroy path has no device id in it; the id travels only in the body.
		cr.path = hub.getScope() + ApiPaths.getPath(cr.type);
		cr.callback = callback;
		try {
			request.postJson(cr.path, cr, data);
		} catch (UnsupportedEncodingException e) {
			callback.fail("internal error");
			return;
		}
	}

	/**
	 * 
	 * 기기 label 정보 조사 없으면 Unknown Device 리턴
	 * 
	 * @return String 디바이스 label 정보
	 */
	@Override
	public String getLabel() {
		// Falls back to a fixed text because label is never assigned in this class.
		return label == null ? "Unknown Device" : label;
	}

	/**
	 * 
	 * 기기 Device Class (기기대응 device class 리스트)
	 * 
	 * @return String 디바이스 클래스
	 */
	@Override
	public String getDeviceClass() {
		return deviceClass;
	}

	@Override
	public String getLinkedId() {
		return "";
	}

	/**
	 * 
	 * 기기 정보 업데이트 요청
	 * 
	 * @param @name 기기의 이름
	 * @param @description 기기의 설명
	 * @param @callback 성공 실패에 대한 콜백
	 */
	@Override
	public final void updateInfo(String name, String description, Task callback) {
		JSONObject data = new JSONObject();
		try {
			// A JSONException here calls fail but keeps going, so the request may still be sent
			// with a partial body and the callback can be reached twice.
			JSONObject deviceObject = new JSONObject()
			.put("name", name)
			.put("description", description);
			data.putOpt("device", deviceObject);
		} catch (JSONException e) {
			callback.fail("internal error");
		}
			
		AppRequest request = AppRequest.obtain(hub, this);
		if (request == null) {
			callback.fail("internal error");
			return;
		}

		RequestContext cr = new RequestContext();
		cr.type = RequestType.UPDATE_DEVICE;
		// Unlike destroy, the update path carries the device id.
		cr.path = hub.getScope() + ApiPaths.getPathWithId(cr.type, deviceId);
		cr.callback = callback;
		try {
			request.put(cr.path, cr, data);
		} catch (UnsupportedEncodingException e) {
			callback.fail("internal error");
		}
	}

	/**
	 * 
	 * 선택된 기기 씬 설정 요청
	 * 
	 * @param @callback 성공 실패에 대한 콜백
	 */
	@Override
	public final void associateScene(Task callback) {
		JSONObject data = new JSONObject();
		try {
			// Same body shape as destroy: {"device":{"id":...}}.
			data.putOpt("device", new JSONObject().put("id", deviceId));
		} catch (JSONException e) {
			callback.fail("internal error");
			return;
		}
		AppRequest request = AppRequest.obtain(hub, this);
		if (request == null) {
			callback.fail("internal error");
			return;
		}
		RequestContext cr = new RequestContext();
		cr.type = RequestType.ASSOCIATE_SCENE;
		cr.path = hub.getScope() + ApiPaths.getPath(cr.type);
		cr.callback = callback;
		try {
			request.postJson(cr.path, cr, data);
		} catch (UnsupportedEncodingException e) {
			callback.fail("internal error");
		}
	}
	
	/**
	 * 구성 요소 중 순서가 가장 작은 구성 요소를 반환한다.
	 *
	 * @return 가장 작은 순서의 구성 요소, 구성 요소가 없으면 {@code null}
	 */
	public final Component getLowestComponent() {
		// Returns null when there are no components. Because only a strictly smaller order
		// replaces the current one, ties keep whichever component HashMap iteration reached first.
		Component lowest = null;
		Collection components = this.components.values();
		for (Object object : components) {
			Component component = (Component) object;
			if (lowest != null && component.getOrder() >= lowest.getOrder()) {
				continue;
			}
			lowest = component;
		}
		return lowest;
	}

	/**
	 * 
	 * 기기 파라미터에 해당하는 값(String 타입) 세팅
	 * 
	 * @param @key 키 값
	 * @param @value 세팅할 값
	 * @param @callback 성공 실패에 대한 콜백
	 */
	@Override
	public final void setConfigParam(String key, String value, Task callback) {
		JSONObject data = new JSONObject();
		try {
			// Body is {"cfgparam":{"key":...,"value":...}}; the overloads differ only in the JSON
			// type of value.
			data.putOpt("cfgparam", new JSONObject().put("key", key).put("value", value));
		} catch (JSONException e) {
			callback.fail("internal error");
		}
		sendConfig(data, callback);
	}
	
	/**
	 * 
	 *기기 파라미터에 해당하는 값(int 타입) 세팅
	 * 
	 * @param @key 키 값
	 * @param @value 세팅할 값
	 * @param @callback 성공 실패에 대한 콜백
	 */
	@Override
	public final void setConfigParam(String key, int value, Task task) {
		JSONObject data = new JSONObject();
		try {
			data.putOpt("cfgparam", new JSONObject().put("key", key).put("value", value));
		} catch (JSONException e) {
			task.fail("internal error");
		}
		sendConfig(data, task);
	}

	/**
	 * 
	 * 기기 파라미터에 해당하는 값(float 타입) 세팅
	 * 
	 * @param @key 키 값
	 * @param @value 세팅할 값
	 * @param @callback 성공 실패에 대한 콜백
	 */
	@Override
	public final void setConfigParam(String key, float value, Task callback) {
		JSONObject data = new JSONObject();
		try {
			// JSONObject.put rejects NaN and infinite numbers, so such a float fails here;
			// sendConfig still runs afterwards.
			data.putOpt("cfgparam", new JSONObject().put("key", key).put("value", value));
		} catch (JSONException e) {
			callback.fail("float temp error");
		}
		sendConfig(data, callback);
	}

	/**
	 * 
	 * 서버로부터 기기의 파라미터 값들을 불러옴
	 * 
	 * @param @callback 성공 실패에 대한 콜백
	 */
	@Override
	public final void fetchConfig(Task callback) {
		AppRequest request = AppRequest.obtain(hub, this);
		if (request == null) {
			callback.fail("internal error");
			return;
		}
		RequestContext cr = new RequestContext();
		cr.type = RequestType.GET_CONFIG;
		cr.path = hub.getScope() + ApiPaths.getPathWithId(cr.type, deviceId);
		cr.callback = callback;
		// get throws no checked encoding exception, so unlike the POST and PUT paths there is no
		// catch here.
		request.get(cr.path, cr);
	}
	
	/**
	 * 
	 * 서버에 JSONObject 를 이용한 파라미터 값 전송
	 * 
	 * @param @jsonObject Send data
	 * @param @callback 성공 실패에 대한 콜백
	 */
	private void sendConfig(JSONObject data, Task callback) {
		// Shared by every setConfigParam overload; the result comes back through the CHANGE_CONFIG
		// case of sendRequest.
		AppRequest request = AppRequest.obtain(hub, this);
		if (request == null) {
			callback.fail("internal error");
			return;
		}
		RequestContext cr = new RequestContext();
		cr.type = RequestType.CHANGE_CONFIG;
		cr.path = hub.getScope() + ApiPaths.getPathWithId(cr.type, deviceId);
		cr.callback = callback;
		try {
			request.put(cr.path, cr, data);
		} catch (UnsupportedEncodingException e) {
			callback.fail("internal error");
		}
	}

}
