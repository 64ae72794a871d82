/*
 * Swaps width and height in the measure and size callbacks so that SeekBar lays itself out
 * horizontally, then rotates the canvas at draw time.
 */
package com.evmero.windows.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright beside the apps grid: it is measured and drawn lying down, then
 * turned a quarter left, so a full bar reaches the top.
 */
public class MySeekBar extends SeekBar {

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures with the specs swapped: offered 40 wide and 300 tall, super measures a
		// horizontal bar 300 long, and the result is swapped back to 40 by 300.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		// After the -90 degree turn the bar would lie outside the view, so shifting by -height
		// brings it back. A drawn x of 0 lands at the bottom and x equal to the height lands at
		// the top.
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	/**
	 * The thumb is placed from the lying-down size, so it is placed again after each change.
	 */
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

}
