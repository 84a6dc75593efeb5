/*
 * Checks FCMPlugin's forwarding by reading Robolectric's log, where UnitySendMessage calls appear
 * under the tag Unity as Object.Method(message) and topic subscriptions under FirebaseMessaging.
 */
package com.misaria.fcm;

import static org.junit.Assert.assertEquals;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FCMPluginTest {

	@Before
	public void freshPlugin() {
		// The plugin keeps a static instance; clearing it lets each test start with no handler
		// set.
		FCMPlugin.instance = null;
	}

	private static List<String> logged(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void tokenHandlerReceivesTheTokenAndEachNewOne() {
		FCMPlugin.setTokenHandler("Push", "OnToken");
		FCMPlugin.updateToken("new-token");

		// getToken returns the same random token on every call, so it matches what setTokenHandler
		// sent first.
		String token = FirebaseInstanceId.getInstance().getToken();
		assertEquals(Arrays.asList("Push.OnToken(" + token + ")", "Push.OnToken(new-token)"), logged("Unity"));
	}

	@Test
	public void tokenBeforeAnyHandlerSendsNothing() {
		// With no handler registered, the update sends nothing to Unity.
		FCMPlugin.updateToken("early-token");
		assertEquals(Collections.emptyList(), logged("Unity"));
	}

	@Test
	public void subscribeToTopicReachesFirebaseMessaging() {
		FCMPlugin.subscribeToTopic("news");
		assertEquals(Arrays.asList("subscribed to topic news"), logged("FirebaseMessaging"));
	}
}
