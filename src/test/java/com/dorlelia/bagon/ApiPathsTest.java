package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;

import com.dorlelia.bagon.service.ApiPaths;

import org.junit.After;
import org.junit.Test;

/** The one server setting: every named host is sent to the configured base, paths kept. */
public class ApiPathsTest {
	@After
	public void clearSetting() {
		System.clearProperty("bagon.server");
	}

	@Test
	public void namedHostsPointAtTheSetting() {
		System.setProperty("bagon.server", "http://127.0.0.1:8480");
		assertEquals("http://127.0.0.1:8480/serviceset?sn=HUB-1", ApiPaths.getServiceSetUri("HUB-1").toString());
		assertEquals("ws://127.0.0.1:8480/faye", ApiPaths.route("wss://msg.example:8443/faye"));
	}

	@Test
	public void withoutTheSettingHostsStay() {
		assertEquals("http://service.example/serviceset?sn=HUB-1", ApiPaths.getServiceSetUri("HUB-1").toString());
	}
}
