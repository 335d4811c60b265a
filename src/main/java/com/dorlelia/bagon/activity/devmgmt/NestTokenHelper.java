/*
 * Saves an access token's string and its expires-in value, as text, into the hub service's app
 * settings.
 */
package com.dorlelia.bagon.activity.devmgmt;

import com.dorlelia.bagon.service.HubService;
import com.nestapi.lib.API.AccessToken;

public final class NestTokenHelper {
	public static void putNestToken(HubService hubService, AccessToken token) {
		hubService.putAppSetting("nest_token", token.getToken());
		hubService.putAppSetting("nest_expire", token.getExpiresIn() + "");
	}
}
