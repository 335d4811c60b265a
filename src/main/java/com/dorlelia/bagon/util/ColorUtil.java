package com.dorlelia.bagon.util;

import android.graphics.Color;
import android.graphics.PointF;

/**
 * Converts between a colour light's CIE 1931 xy position and a screen colour. The reachable
 * colours depend on the lamp model's gamut triangle: a position outside it is moved to the
 * nearest point inside before converting.
 */
public final class ColorUtil {
	private static final float[][] GAMUT_A = { { 0.704f, 0.296f }, { 0.2151f, 0.7106f }, { 0.138f, 0.08f } };
	private static final float[][] GAMUT_B = { { 0.675f, 0.322f }, { 0.409f, 0.518f }, { 0.167f, 0.04f } };
	private static final float[][] GAMUT_C = { { 0.692f, 0.308f }, { 0.17f, 0.7f }, { 0.153f, 0.048f } };

	private static float[][] gamutOf(String model) {
		if (model == null) {
			return GAMUT_C;
		}
		if (model.startsWith("LLC") || model.equals("LST001")) {
			return GAMUT_A;
		}
		if (model.equals("LCT001") || model.equals("LCT002") || model.equals("LCT003") || model.equals("LCT007")) {
			return GAMUT_B;
		}
		return GAMUT_C;
	}

	public static int toDisplayColor(PointF position, String model) {
		return xyToColor(position.x, position.y, model);
	}

	/** Text in the light's colour, darkened when it would be too pale to read on white. */
	public static int toTextColor(PointF position, String model) {
		float[] hsv = new float[3];
		Color.colorToHSV(toDisplayColor(position, model), hsv);
		if (hsv[1] < 0.3f) {
			hsv[2] = Math.min(hsv[2], 0.45f);
		}
		return Color.HSVToColor(hsv);
	}

	/** The xy position {x, y} of a screen colour, kept inside the model's gamut. */
	public static float[] toPosition(int color, String model) {
		float r = linear(Color.red(color) / 255f);
		float g = linear(Color.green(color) / 255f);
		float b = linear(Color.blue(color) / 255f);
		float x = r * 0.664511f + g * 0.154324f + b * 0.162028f;
		float y = r * 0.283881f + g * 0.668433f + b * 0.047685f;
		float z = r * 0.000088f + g * 0.072310f + b * 0.986039f;
		float sum = x + y + z;
		if (sum == 0f) {
			return new float[] { 0f, 0f };
		}
		PointF p = clamp(new PointF(x / sum, y / sum), gamutOf(model));
		return new float[] { p.x, p.y };
	}

	private static int xyToColor(float cx, float cy, String model) {
		PointF p = clamp(new PointF(cx, cy), gamutOf(model));
		if (p.y == 0f) {
			return Color.BLACK;
		}
		float y = 1f;
		float x = y / p.y * p.x;
		float z = y / p.y * (1f - p.x - p.y);
		float r = x * 1.656492f - y * 0.354851f - z * 0.255038f;
		float g = -x * 0.707196f + y * 1.655397f + z * 0.036152f;
		float b = x * 0.051713f - y * 0.121364f + z * 1.011530f;
		float max = Math.max(r, Math.max(g, b));
		if (max > 1f) {
			r /= max;
			g /= max;
			b /= max;
		}
		return Color.rgb(channel(gamma(r)), channel(gamma(g)), channel(gamma(b)));
	}

	private static float linear(float v) {
		return v > 0.04045f ? (float) Math.pow((v + 0.055f) / 1.055f, 2.4f) : v / 12.92f;
	}

	private static float gamma(float v) {
		return v <= 0.0031308f ? 12.92f * v : (float) (1.055f * Math.pow(v, 1 / 2.4f) - 0.055f);
	}

	private static int channel(float v) {
		return Math.max(0, Math.min(255, Math.round(v * 255f)));
	}

	private static PointF clamp(PointF p, float[][] t) {
		if (inside(p, t)) {
			return p;
		}
		PointF best = null;
		float bestDist = Float.MAX_VALUE;
		for (int i = 0; i < 3; ++i) {
			PointF c = closest(t[i], t[(i + 1) % 3], p);
			float d = (c.x - p.x) * (c.x - p.x) + (c.y - p.y) * (c.y - p.y);
			if (d < bestDist) {
				bestDist = d;
				best = c;
			}
		}
		return best;
	}

	private static boolean inside(PointF p, float[][] t) {
		float d1 = side(p, t[0], t[1]);
		float d2 = side(p, t[1], t[2]);
		float d3 = side(p, t[2], t[0]);
		boolean neg = d1 < 0 || d2 < 0 || d3 < 0;
		boolean pos = d1 > 0 || d2 > 0 || d3 > 0;
		return !(neg && pos);
	}

	private static float side(PointF p, float[] a, float[] b) {
		return (p.x - b[0]) * (a[1] - b[1]) - (a[0] - b[0]) * (p.y - b[1]);
	}

	private static PointF closest(float[] a, float[] b, PointF p) {
		float abx = b[0] - a[0], aby = b[1] - a[1];
		float t = ((p.x - a[0]) * abx + (p.y - a[1]) * aby) / (abx * abx + aby * aby);
		t = Math.max(0f, Math.min(1f, t));
		return new PointF(a[0] + t * abx, a[1] + t * aby);
	}
}
