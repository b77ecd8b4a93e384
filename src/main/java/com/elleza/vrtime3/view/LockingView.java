/*
 * A transparent SurfaceView placed on top of the window that animates two concentric circles
 * joined by four swinging spokes and reports presses on them. surfaceCreated starts a background
 * thread whose run loop redraws while the volatile RUN flag is set; surfaceDestroyed clears it so
 * the loop ends after its current frame. onTouch tests each ACTION_DOWN against the outer circle
 * at the centre given by setLocation and calls one of the two OnTouch methods.
 */
package com.elleza.vrtime3.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class LockingView extends SurfaceView implements Runnable, SurfaceHolder.Callback,
	View.OnTouchListener {
	public interface OnTouch {
		void lockingViewOnDown();
		void blankOnDown();
	}
	private OnTouch mOnTouch;
	private SurfaceHolder mHolder;
	/**
	 * Written on the UI thread and read by the drawing thread; volatile makes the loop see the
	 * change.
	 */
	private volatile boolean RUN;
	private Thread mThread;
	private Paint mPaint;
	private int x;
	private int y;
	private int radius;
	private int radius_s;
	private double angle;
	private double rotate_speed;
	private boolean speed_rising;
	private boolean angle_rising;
	
	public void setOnTouch(OnTouch onTouch) {
		this.mOnTouch = onTouch;
	}

	public LockingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new drawing thread is started unless the last one is still running.
		RUN = true;
		if (mThread == null || !mThread.isAlive()) {
			mThread = new Thread(this);
			mThread.start();
		}
		if (mHolder == null) {
			mHolder = getHolder();
			mHolder.addCallback(this);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The thread is not joined; it finishes the frame it is on and then leaves run.
		RUN = false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mOnTouch != null) {
				int distance = getDistanceBetweenTwoPoints((int) event.getX(), (int) event.getY(), x, y);
				if(distance <= radius){
					mOnTouch.lockingViewOnDown();
				}else{
					mOnTouch.blankOnDown();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// Returning true consumes the gesture, so later events of it keep coming to this listener.
		return true;
	}

	@Override
	public void run() {
		while (RUN) {
			draw();
			try {
				// About 30 ms between frames plus drawing time, so at most about 33 frames a
				// second.
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void draw(){
		Canvas canvas = mHolder.lockCanvas();
		// lockCanvas can return null while the surface isn't ready, and that frame is skipped.
		if(canvas != null){
			drawCanvas(canvas);
			mHolder.unlockCanvasAndPost(canvas);
		}
	}
	private void drawCanvas(Canvas canvas){
		// Clears to transparent each frame so the window behind shows through.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.drawCircle(x, y, radius, mPaint);
		canvas.drawCircle(x, y, radius_s, mPaint);
		// The angle advances once per frame before the spokes are drawn.
		setRadLaw();
		drawLines(canvas);
	}
	private void init() {
		this.setZOrderOnTop(true);// 置于窗口最上层
		this.setOnTouchListener(this);
		mHolder = this.getHolder();// 获得surfaceHolder引用
		mHolder.addCallback(this);
		mHolder.setFormat(PixelFormat.TRANSPARENT);// 设置背景透明
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(3);
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Style.STROKE);
		x = 150;
		y = 150;
		radius = 100;
		radius_s = 58;
		angle = 1;
		rotate_speed = 1;
		speed_rising = true;
		angle_rising = true;
	}
	
	/**
	 * Speed rises by 0.03 per frame until above 1.8, then falls until below 0.5; the angle moves
	 * by that speed each frame and turns back at 90 and 1, so the spokes swing within about a
	 * quarter turn.
	 */
	private void setRadLaw(){
		//1、speed
		if(speed_rising){
			rotate_speed += 0.03;
			if(rotate_speed > 1.8){
				speed_rising = false;
			}
		}else{
			rotate_speed -= 0.03;
			if(rotate_speed < 0.5){
				speed_rising = true;
			}
		}
		//2、angle
		if(angle_rising){
			angle += rotate_speed;
			if(angle >= 90){
				angle_rising = false;
			}
		}else{
			angle -= rotate_speed;
			if(angle <= 1){
				angle_rising = true;
			}
		}
	}
	
	private void drawLines(Canvas canvas){
		drawLine(canvas,angle+0);
		drawLine(canvas,angle+90);
		drawLine(canvas,angle+180);
		drawLine(canvas,angle+270);
	}
	private void drawLine(Canvas canvas, double angle){
		float rad_x = (float) Math.sin(Math.PI*angle/180);
		float rad_y = (float) Math.cos(Math.PI*angle/180);
		
		// angle 0 gives sin 0 and cos 1, so with the default sizes the first spoke runs straight
		// down from (x, y+100) to (x, y+58).
		float line1_p1_x = this.radius*rad_x+x;
		float line1_p1_y = this.radius*rad_y+y;
		float line1_p2_x = this.radius_s*rad_x+x;
		float line1_p2_y = this.radius_s*rad_y+y;
		canvas.drawLine(line1_p1_x, line1_p1_y, line1_p2_x, line1_p2_y, mPaint);
	}
	private int getDistanceBetweenTwoPoints(int x1,int y1,int x2,int y2){
		return (int) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}
	/**
	 * Not checked; the new centre is used by the next frame and the next touch test.
	 */
	public void setLocation(int x, int y){
		this.x = x;
		this.y = y;
	}
}
