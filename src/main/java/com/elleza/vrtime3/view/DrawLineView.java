/*
 * A view on which the user draws a red loop with a finger; the area the loop spans can then be
 * cropped from a given bitmap. onTouchEvent clears the overlay on each new touch, draws segments
 * into an offscreen bitmap, closes the loop on release and records every point. onDraw shows that
 * bitmap over the view. getCircleBitmap outlines and crops the bounding box of the recorded
 * points.
 */
package com.elleza.vrtime3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrawLineView extends View {

	public DrawLineView(Context context) {
		super(context);
		init();
	}

	public DrawLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		bringToFront();
		mPaint = new Paint();
		mPaint.setColor(Color.RED);
		mPaint.setStrokeWidth(6);
		mPaint.setStyle(Paint.Style.STROKE);
		mCanvas = new Canvas();
		mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		xList = new ArrayList<Integer>();
		yList = new ArrayList<Integer>();
	}

	private float stopY;
	private float stopX;
	private float startY;
	private float startX;
	private Paint mPaint;
	private Canvas mCanvas;
	private Bitmap mBitmap;
	private float firstX;
	private float firstY;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// The bitmap is made on the first draw, when the view has a size, and keeps that size
		// afterwards.
		if (mBitmap == null) {
			mBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			mCanvas.setBitmap(mBitmap);
		}
		canvas.drawBitmap(mBitmap, 0, 0, mPaint);
	}

	private List<Integer> xList;
	private List<Integer> yList;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new touch erases the previous loop from the overlay.
			mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			startX = event.getX();
			startY = event.getY();
			firstX = startX;
			firstY = startY;
			xList.clear();
			yList.clear();
			addNum(event);
			break;
		// The point lists are cleared when a new loop starts, so getCircleBitmap sees the points of
		// the latest loop, finished or not.
		case MotionEvent.ACTION_UP:
			mCanvas.drawLine(startX, startY, firstX, firstY, mPaint);
			break;
		case MotionEvent.ACTION_MOVE:
			stopX = event.getX();
			stopY = event.getY();
			// Each move draws from the previous point to this one, then makes this point the next
			// segment's start.
			mCanvas.drawLine(startX, startY, stopX, stopY, mPaint);
			startX = event.getX();
			startY = event.getY();
			addNum(event);
			break;

		default:
			break;
		}
		// Redrawing after every event shows each segment at once. Returning true keeps the
		// gesture's move and up events coming to this view.
		invalidate();
		return true;
	}

	private void addNum(MotionEvent event) {
		xList.add((int) event.getX());
		yList.add((int) event.getY());
	}

	/**
	 * Outlines the box on the overlay, then crops with unscaled view coordinates. The bitmap must
	 * therefore share the view's coordinate space. Returns null for a box that is empty or not
	 * inside the bitmap.
	 */
	public Bitmap getCircleBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		// Needs at least one recorded point: with empty lists get(0) throws
		// IndexOutOfBoundsException.
		Collections.sort(xList);
		Collections.sort(yList);
		int x_min = xList.get(0);
		int x_max = xList.get(xList.size() - 1);
		int y_min = yList.get(0);
		int y_max = yList.get(yList.size() - 1);

		// The outline is drawn before the checks, so it stays in the overlay bitmap even when null
		// is returned, until the next touch clears it.
		mCanvas.drawRect(x_min, y_min, x_max, y_max, mPaint);
		if (x_min < 0 || y_min < 0 || x_max <= x_min || y_max <= y_min
				|| x_max > bitmap.getWidth() || y_max > bitmap.getHeight())
			return null;
		return Bitmap.createBitmap(bitmap, x_min, y_min, x_max - x_min, y_max
				- y_min);
	}
}
