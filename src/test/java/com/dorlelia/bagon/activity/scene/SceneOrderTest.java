package com.dorlelia.bagon.activity.scene;

import static org.junit.Assert.assertEquals;

import com.dorlelia.bagon.scene.Scene;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order saved by the list edit screen is the one the scene list shows. */
@RunWith(RobolectricTestRunner.class)
public class SceneOrderTest {
	private static Scene scene(String id) throws Exception {
		return new Scene(new JSONObject().put("id", id).put("name", "scene " + id), null);
	}

	@Test
	public void savedOrderComesFirstAndUnknownIdsAreSkipped() throws Exception {
		Scene a = scene("a"), b = scene("b"), c = scene("c");
		String saved = SceneHelper.joinIds(new ArrayList<>(Arrays.asList(b, a)));
		assertEquals("b,a,", saved);

		ArrayList sorted = SceneHelper.sortByOrder(new ArrayList<>(Arrays.asList(a, c, b)), saved + "gone,");
		assertEquals(Arrays.asList(b, a, c), sorted);
	}
}
