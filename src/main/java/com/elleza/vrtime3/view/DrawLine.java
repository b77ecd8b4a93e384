/*
 * Draws a freehand loop into an offscreen bitmap from touch events and reports the bounding box of
 * its points. setMotionEvent records every point and draws each segment with a paint whose color
 * is picked at random from seven color resources. On release it closes the loop back to its first
 * point and notifies the listener. draw() creates the mWidth×mHeight bitmap on first use and
 * paints it onto the caller's canvas. getCircleBitmap and getCircleCenterLocation work from the
 * recorded points.
 */
package com.elleza.vrtime3.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.MotionEvent;

import com.elleza.vrtime3.recordup.Recorder;
import com.milavo.vrtime.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class DrawLine {
    private float stopY;
    private float stopX;
    private float startY;
    private float startX;
    private Paint mPaint;
    private Canvas mCanvas;
    private Bitmap mBitmap;
    private float firstX;
    private float firstY;
    /**
     * Points of every down and move event of the latest loop. They are sorted in place on release
     * and in getCircleBitmap, so their drawing order does not survive.
     */
    private List<Integer> xList;
    private List<Integer> yList;
    /**
     * Bounding box of the last loop that had at least 3 points, in view coordinates. A shorter
     * loop leaves the previous values, which start at 0.
     */
    private int crect_width;
    private int crect_height;
    private int crect_x;
    private int crect_y;

    public void setOnDrawLineListener(OnDrawLineListener mOnDrawLineListener) {
        this.mOnDrawLineListener = mOnDrawLineListener;
    }

    private OnDrawLineListener mOnDrawLineListener;

    /**
     * redrawn fires on each touch down after the bitmap is cleared; drawFinish fires on release
     * after the box is computed and the closing segment drawn.
     */
    public interface OnDrawLineListener {
        public void redrawn();

        public void drawFinish();
    }

    private Random mRandom;
    private int[] mColors;
    /**
     * A color resource id, not a color value; randomColor resolves it through mResources.
     */
    private int mCololr;
    private Resources mResources;
    private int mWidth;
    private int mHeight;

    public DrawLine(Resources res, int width, int height) {
        mResources = res;
        mWidth = width;
        mHeight = height;
        init();
    }

    private void init() {
        mRandom = new Random();
        initColors();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // randomColor needs mRandom, mColors and mPaint, so it runs after all three are set.
        randomColor();
        mPaint.setStrokeWidth(6);
        mPaint.setStyle(Paint.Style.STROKE);
        mCanvas = new Canvas();
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        xList = new ArrayList<>();
        yList = new ArrayList<>();
    }

    private void initColors() {
        mColors = new int[7];
        mColors[0] = R.color.blue;
        mColors[1] = R.color.cyan;
        mColors[2] = R.color.green;
        mColors[3] = R.color.orange;
        mColors[4] = R.color.purple;
        mColors[5] = R.color.red;
        mColors[6] = R.color.yellow;
    }

    private void randomColor() {
        // nextInt(7) gives 0..6, one index per entry of mColors, so the bound must match the array
        // size.
        int index = mRandom.nextInt(7);
        mCololr = mColors[index];
        mPaint.setColor(mResources.getColor(mCololr));
    }

    private void addNum(MotionEvent event) {
        xList.add((int) event.getX());
        yList.add((int) event.getY());
    }

    /**
     * Crops the bounding box of the drawn points, scaled from mWidth×mHeight to the bitmap size.
     * Example: mWidth 1080 and bitmap width 540 give scale 0.5, so points x 200..600 give a crop
     * from 100 with width 200. Returns null for fewer than 3 points, a negative minimum, a maximum
     * past the bitmap's edge, or a side of 5 px or less.
     */
    public Bitmap getCircleBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        if (xList.size() < 3 || yList.size() < 3) {
            return null;
        }
        float scale_x = (float) bitmap.getWidth() / mWidth;
        float scale_y = (float) bitmap.getHeight() / mHeight;

        Collections.sort(xList);
        Collections.sort(yList);
        int x_min = (int) (xList.get(0) * scale_x);
        int x_max = (int) (xList.get(xList.size() - 1) * scale_x);
        int y_min = (int) (yList.get(0) * scale_y);
        int y_max = (int) (yList.get(yList.size() - 1) * scale_y);

        int new_width = x_max - x_min;
        int new_height = y_max - y_min;
        if (x_min < 0)
            return null;
        if (y_min < 0)
            return null;
        if (x_max > bitmap.getWidth() || y_max > bitmap.getHeight())
            return null;
        if (new_width <= 5)
            return null;
        if (new_height <= 5)
            return null;
        return Bitmap.createBitmap(bitmap, x_min, y_min, new_width, new_height);
    }

    /**
     * Returns {x, y} of the box centre with integer halving: a box at x 100 with width 301 gives
     * 100 + 150 = 250.
     */
    public int[] getCircleCenterLocation() {
        int[] cl = new int[2];
        cl[0] = crect_x + crect_width / 2;
        cl[1] = crect_y + crect_height / 2;
        return cl;
    }

    private void calculateCircleRect() {
        if (xList.size() < 3 || yList.size() < 3) {
            return;
        }
        Collections.sort(xList);
        Collections.sort(yList);
        crect_x = xList.get(0);
        int x_max = xList.get(xList.size() - 1);
        crect_width = x_max - crect_x;
        crect_y = yList.get(0);
        int y_max = yList.get(yList.size() - 1);
        crect_height = y_max - crect_y;

    }

    public void setMotionEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Recorder.put("circle");
                // Clearing here keeps only one loop on the bitmap at a time.
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                startX = event.getX();
                startY = event.getY();
                firstX = startX;
                firstY = startY;
                xList.clear();
                yList.clear();
                addNum(event);
                if (mOnDrawLineListener != null) {
                    mOnDrawLineListener.redrawn();
                }
                break;
            case MotionEvent.ACTION_UP:
                calculateCircleRect();
                // Closes the loop with a segment from the last move point back to the first point.
                mCanvas.drawLine(startX, startY, firstX, firstY, mPaint);
                // The next loop gets a newly drawn random color, which can repeat; the finished
                // loop keeps its pixels.
                randomColor();
                if (mOnDrawLineListener != null) {
                    mOnDrawLineListener.drawFinish();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                stopX = event.getX();
                stopY = event.getY();
                // Each move draws from the previous point to this one, which then becomes the
                // start of the next segment.
                mCanvas.drawLine(startX, startY, stopX, stopY, mPaint);
                startX = event.getX();
                startY = event.getY();
                addNum(event);
                break;

            default:
                break;
        }
    }

    /**
     * mCanvas has no bitmap before the first call; that call creates one of mWidth×mHeight and
     * binds it.
     */
    public void draw(Canvas canvas) {
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            mCanvas.setBitmap(mBitmap);
        }
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
    }

    /**
     * Erases the bitmap only; the recorded points and the box stay.
     */
    public void clearCanvas() {
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    /**
     * Replays strokes without recording points, changing color or notifying. Action 1 clears the
     * bitmap and sets the start point as a touch down does, action 2 draws a segment as a move
     * does, and any other action is ignored.
     */
    public void setImitationMotionEvent(LayersPanelView.MyMotionEvent event) {
        switch (event.getAction()) {
            case 1:
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                startX = event.getX();
                startY = event.getY();
                firstX = startX;
                firstY = startY;
                break;
            case 2:
                stopX = event.getX();
                stopY = event.getY();
                mCanvas.drawLine(startX, startY, stopX, stopY, mPaint);
                startX = event.getX();
                startY = event.getY();
                break;

            default:
                break;
        }
    }
}
