package com.dorlelia.bagon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.PointF;

import com.dorlelia.bagon.util.ColorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Colour lights: a position outside the lamp's gamut is shown as the nearest reachable colour. */
@RunWith(RobolectricTestRunner.class)
public class ColorUtilTest {
	@Test
	public void redCornerIsRedAndRoundTrips() {
		int red = ColorUtil.toDisplayColor(new PointF(0.675f, 0.322f), "LCT001");
		assertTrue(Color.red(red) > 200 && Color.green(red) < 80 && Color.blue(red) < 80);
		float[] back = ColorUtil.toPosition(red, "LCT001");
		assertEquals(0.675f, back[0], 0.02f);
		assertEquals(0.322f, back[1], 0.02f);
	}

	@Test
	public void positionOutsideTheGamutIsClamped() {
		assertEquals(ColorUtil.toDisplayColor(new PointF(0.675f, 0.322f), "LCT001"),
				ColorUtil.toDisplayColor(new PointF(0.8f, 0.3f), "LCT001"));
	}
}
