package com.dorlelia.bagon.tile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TileLayout extends ViewGroup {

	private String tag = "bagon " + this.getClass().getSimpleName();
	public static float cellSize = 188f;
	public static float gap = 6f;
	public static float wideCellSize = cellSize * 2f + gap;
	public static float padding = 64f;
	public static int columns = 3;
	private float scale;
	
	public TileLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public TileLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("WrongCall")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	private int rowCount = -1;
	// tile types: 1 = 1x1, 1100 = 2x1, 1111 = 2x2
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int columns = TileLayout.columns;
		int childCount = this.getChildCount();
		if (scale == 0f) {
			int layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
			scale = layoutWidth / ((float) columns * (cellSize + gap) + padding);
		}
		for (int i = 0; i < childCount; i++) {
			Tile child = (Tile) getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				if (child.getType() == 1) {
					int widthSize = (int) (cellSize * scale);
					int width = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
					int heightSize = (int) (cellSize * scale);
					int height = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
					child.measure(width, height);
				} else if (child.getType() == 1100) {
					int widthSize = (int) (wideCellSize * scale);
					int width = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
					int heightSize = (int) (cellSize * scale);
					int height = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
					child.measure(width, height);
				} else if (child.getType() == 1111) {
					int widthSize = (int) (wideCellSize * scale);
					int width = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
					int heightSize = (int) (wideCellSize * scale);
					int height = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
					child.measure(width, height);
				}
				
				if (rowCount == -1) {
					if (child.getType() == 1) {
						rowCount = (int) (child.getY() + 1f);
					} else if (child.getType() == 1100) {
						rowCount = (int) (child.getY() + 1f);
					} else if (child.getType() == 1111) {
						rowCount = (int) (child.getY() + 2f);
					}
				} else {
					int newRowCount = 0;
					if (child.getType() == 1) {
						newRowCount = (int) (child.getY() + 1f);
					} else if (child.getType() == 1100) {
						newRowCount = (int) (child.getY() + 1f);
					} else if (child.getType() == 1111) {
						newRowCount = (int) (child.getY() + 2f);
					}
					if (rowCount < newRowCount) {
						rowCount = newRowCount;
					}
				}
			}
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = (int) (scale * (gap + (gap + cellSize) * rowCount));
		this.setMeasuredDimension(width, height);
		rowCount = -1;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			Tile child = (Tile) getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				if (child.getType() == 1) {
					int left = (int) (((child.getX() * cellSize) + (gap * (1f + child.getX()))) * scale);
					int top = (int) (((child.getY() * cellSize) + (gap * (1f + child.getY()))) * scale);
					int right = (int) (((child.getX() * cellSize) + (cellSize) + gap * (1f + child.getX())) * scale);
					int bottom = (int) (((child.getY() * cellSize) + (cellSize) + gap * (1f + child.getY())) * scale);
					child.layout(
							left,
							top,
							right,
							bottom);
				} else if (child.getType() == 1100) {
					int left = (int) (((child.getX() * cellSize) + (gap * (1f + child.getX()))) * scale);
					int top = (int) (((child.getY() * cellSize) + (gap * (1f + child.getY()))) * scale);
					int right = (int) (((child.getX() * cellSize) + (cellSize * 2f) + gap * (2f + child.getX())) * scale);
					int bottom = (int) (((child.getY() * cellSize) + (cellSize) + gap * (1f + child.getY())) * scale);
					child.layout(
							left,
							top,
							right,
							bottom);
				} else if (child.getType() == 1111) {
					int left = (int) (((child.getX() * cellSize) + (gap * (1f + child.getX()))) * scale);
					int top = (int) (((child.getY() * cellSize) + (gap * (1f + child.getY()))) * scale);
					int right = (int) (((child.getX() * cellSize) + (cellSize * 2f) + gap * (2f + child.getX())) * scale);
					int bottom = (int) (((child.getY() * cellSize) + (cellSize * 2f) + gap * (2f + child.getY())) * scale);
					child.layout(
							left,
							top,
							right,
							bottom);
				}
			}
		}
	}
}
