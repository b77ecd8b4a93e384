/*
 * A transparent SurfaceView, kept on top of other views, on which the user traces a loop with one
 * finger. Touch events draw line segments into an offscreen bitmap through mCanvas and record each
 * point in xList and yList. A background thread started in surfaceCreated copies that bitmap to
 * the surface every 50 ms until surfaceDestroyed clears RUN. When the finger lifts, the loop is
 * closed, its bounding box is stored for getLocation, and listeners are told. getCircleBitmap
 * later uses the recorded points to crop a matching region from another bitmap.
 */
package com.elleza.vrtime3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.elleza.vrtime3.recordup.Recorder;
import com.milavo.vrtime.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class DrawLineViewT extends SurfaceView implements Runnable, SurfaceHolder.Callback, View.OnTouchListener {

    private Paint mPaint;
    private Canvas mCanvas;
    private SurfaceHolder mHolder;
    private Bitmap mBitmap;

    private float startX, startY, stopX, stopY;
    private Random mRandom;
    /**
     * Touch coordinates truncated to int, in the order they arrived, until a sort reorders each
     * list on its own.
     */
    private List<Integer> xList, yList;
    /**
     * Volatile so the render thread sees the change made on the UI thread in surfaceDestroyed and
     * leaves its loop.
     */
    private volatile boolean RUN;
    private Thread mThread;
    private int crect_x, crect_y;
    private int crect_width, crect_height;
    private int[] mColors;

    /**
     * These are colour resource IDs, not colour values; randomColor resolves them through
     * getResources().
     */
    private void initColors() {
        mColors = new int[]{
                R.color.blue,
                R.color.cyan,
                R.color.green,
                R.color.orange,
                R.color.purple,
                R.color.red,
                R.color.yellow
        };

    }

    private void randomColor() {
        // nextInt(7) gives 0..6, one index for each of the seven entries. mCololr keeps the
        // resource ID, not the resolved colour.
        mCololr = mColors[mRandom.nextInt(7)];
        mPaint.setColor(getResources().getColor(mCololr));
    }

    private OnDrawLineListener mOnDrawLineListener;

    private int mCololr;
    /**
     * Start of the current loop, so that ACTION_UP can draw the closing segment back to it.
     */
    private float firstX;
    private float firstY;


    public void setOnDrawLineListener(OnDrawLineListener onDrawLineListener) {
        this.mOnDrawLineListener = onDrawLineListener;
    }

    public interface OnDrawLineListener {
        void redrawn();

        void drawFinish();
    }

    public DrawLineViewT(Context context) {
        super(context);
        init();
    }

    public DrawLineViewT(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        // surfaceView置顶
        setZOrderOnTop(true);
        mHolder = getHolder();
        mHolder.addCallback(this);
        // 使canvas背景透明
        mHolder.setFormat(PixelFormat.TRANSPARENT);
        setOnTouchListener(this);

        mRandom = new Random();
        initColors();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 设置抗锯齿
        randomColor();
        mPaint.setStrokeWidth(6);// 设置画笔粗细
        mPaint.setStyle(Paint.Style.STROKE);

        // The canvas has no bitmap until drawCanvas creates mBitmap on the first frame and
        // attaches it.
        mCanvas = new Canvas();// 创建一个画布
        // 使画布背景透明
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        xList = new ArrayList<Integer>();
        yList = new ArrayList<Integer>();

    }

    // 在手指触屏时确定起始点
    @Override
    public synchronized boolean onTouch(View v, MotionEvent event) {
        // Synchronized on the view, like drawCanvas, so a touch never draws into mBitmap while the
        // render thread is copying it to the surface.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                Recorder.put("circle");

                // Wipes the previous loop from the bitmap and drops its points, so each touch-down
                // starts a new loop.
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
            case MotionEvent.ACTION_MOVE:
                // 在触屏移动时确定移动的点
                stopX = event.getX();
                stopY = event.getY();
                // 在画布上画线
                mCanvas.drawLine(startX, startY, stopX, stopY, mPaint);
                // 将触屏移动的终点作为下次移动的起点
                startX = event.getX();
                startY = event.getY();
                addNum(event);
                break;
            case MotionEvent.ACTION_UP:
                // Computed before the closing line; only the recorded points feed the box, not the
                // line drawn here.
                calculateCircleRect();
                mCanvas.drawLine(startX, startY, firstX, firstY, mPaint);
                // The finished loop keeps its colour because its pixels are already in the bitmap;
                // only the next loop gets the new colour.
                randomColor();
                if (mOnDrawLineListener != null) {
                    mOnDrawLineListener.drawFinish();
                }
                break;
        }
        return true;
    }

    // 创建时开启子线程并启动线程
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        RUN = true;
        // A new thread is started only if none is running. If the old one has not yet left its
        // loop, setting RUN to true keeps it going.
        if (mThread == null || !mThread.isAlive()) {
            mThread = new Thread(this);
            mThread.start();// 启动线程
        }
        if (mHolder == null) {
            mHolder = this.getHolder();
            mHolder.addCallback(this);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    // 销毁时改变子线程状态为false
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        RUN = false;

    }

    @Override
    public void run() {
        // Each pass draws one frame and then waits 50 ms, so the loop exits within about one frame
        // after RUN goes false.
        while (RUN) {
            draw();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    private void draw() {

        // lockCanvas can return null while the surface is not ready; that frame is then skipped.
        Canvas canvas = mHolder.lockCanvas();
        if (canvas != null) {
            drawCanvas(canvas);
            mHolder.unlockCanvasAndPost(canvas);
        }

    }

    private synchronized void drawCanvas(Canvas canvas) {

        // CLEAR mode wipes the surface to fully transparent before the bitmap is copied, so the
        // views behind stay visible.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (mBitmap == null) {
            // Sized from the view on the first frame and kept at that size afterwards.
            mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mCanvas.setBitmap(mBitmap);
        }
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);

    }

    private void addNum(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        xList.add(x);
        yList.add(y);
    }


    /**
     * Crops sourceBitmap to the drawn loop, scaled from view to source pixels. Example: source
     * 1080 wide, view 540 wide gives 2.0, so x 100..300 becomes 200..600, width 400. Returns null
     * with no source, fewer than 3 points, or a box that is empty or not inside the source. The sort changes the lists in place and splits x from
     * y; only the extremes are used.
     */
    public Bitmap getCircleBitmap(Bitmap sourceBitmap) {
        Bitmap bitmap = null;

        if (sourceBitmap != null) {
            if (xList.size() >= 3 && yList.size() >= 3) {
                float biliWidth = (float) sourceBitmap.getWidth() / getWidth();
                float biliHeight = (float) sourceBitmap.getHeight() / getHeight();
                Collections.sort(xList);
                Collections.sort(yList);

                int minX = (int) (xList.get(0) * biliWidth);

                int maxX = (int) (xList.get(xList.size() - 1) * biliWidth);

                int minY = (int) (yList.get(0) * biliHeight);

                int maxY = (int) (yList.get(yList.size() - 1) * biliHeight);


                if (minX >= 0 && minY >= 0 && maxX > minX && maxY > minY
                        && maxX <= sourceBitmap.getWidth() && maxY <= sourceBitmap.getHeight())
                    bitmap = Bitmap.createBitmap(sourceBitmap, minX, minY, maxX - minX, maxY - minY);


            }
        }
        return bitmap;
    }


    /**
     * Integer centre of the last stored box. Example: crect_x 40 and crect_width 260 give x = 130
     * + 40 = 170. Before any loop has three points it returns 0,0.
     */
    public int[] getLocation() {

        //center location
        return new int[]{crect_width / 2 + crect_x, crect_height / 2 + crect_y};
    }


    private void calculateCircleRect() {
        // A loop with fewer than three points leaves the previous box in place. Sorting puts the
        // extremes at the ends of each list. Example: x values 120, 40, 300 give crect_x 40 and
        // crect_width 260.
        if (xList.size() >= 3 && yList.size() >= 3) {
            Collections.sort(xList);
            Collections.sort(yList);
            crect_x = xList.get(0);
            crect_width = xList.get(xList.size() - 1) - crect_x;
            crect_y = yList.get(0);
            crect_height = yList.get(yList.size() - 1) - crect_y;
        }
    }
}
