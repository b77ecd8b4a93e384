/*
 * A transparent surface drawn above the window that runs its own render thread and turns touches
 * into a small state machine. Drawing a line moves to the locking menu, a menu hit moves to none,
 * and a timeout while idle moves to teach. onTouch on the UI thread and drawCanvas on the render
 * thread both synchronize on the view, so their reads and writes of STATE do not interleave. A
 * listener is told of the switch to locking and of the menu id chosen.
 */
package com.elleza.vrtime3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.elleza.vrtime3.tools.VibratorTools;

public class LayersPanelView extends SurfaceView implements Runnable,
		SurfaceHolder.Callback, View.OnTouchListener {
	/**
	 * 正在繪製移動畫面
	 */
	public static final int STATE_DRAWING_LINE = 1;
	/**
	 * 顯示解鎖按鈕狀態
	 */
	public static final int STATE_LOCKING = 2;
	/**
	 * 什麼事情都沒有做
	 */
	public static final int STATE_NONE = 3;
	/**
	 * 顯示教學數字狀態
	 */
	public static final int STATE_TEACH = 4;
	/**
	 * 解鎖按鈕
	 */
	public static final int ID_LOCKING = 257;

	private Context mContext;
	private Thread mThread;
	private OnLayersListener mOnStateChanged;
	private SurfaceHolder mHolder;
	private DrawLine mDrawLine;
	private Locking mLocking;
	private Teach mTeach;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; volatile so the render loop sees the
	 * clear and exits.
	 */
	private volatile boolean RUN;
	private int STATE = STATE_DRAWING_LINE;
	/**
	 * Written by startTeachCountdown; drawCanvas compares it with need_teach_time. Example: armed
	 * at t=0 with no touch, the first frame after t=3000 switches to STATE_TEACH.
	 */
	private long start_time;
	/**
	 * Lets drawCanvas anchor the menu at the circle centre only the first time it finds
	 * STATE_LOCKING.
	 */
	private boolean is_first_time_show_locking;
	/**
	 * False only between startTeachCountdown and the next touch-down or teach switch; while true,
	 * no countdown runs.
	 */
	private boolean is_teach;
	private final int need_teach_time = 3000;

	public LayersPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public void setOnStateChangedListener(
			OnLayersListener onStateChangedListener) {
		this.mOnStateChanged = onStateChangedListener;
	}

	private void init(Context context) {
		// Paired with the TRANSPARENT format so the surface overlays the window and only the
		// pixels drawn cover what is beneath.
		this.setZOrderOnTop(true);
		this.setOnTouchListener(this);

		mHolder = getHolder();
		mHolder.addCallback(this);

		mHolder.setFormat(PixelFormat.TRANSPARENT);

		mLocking = new Locking();
		mTeach = new Teach();
		mContext = context;
		is_first_time_show_locking = true;
		is_teach = true;
	}

	@Override
	public synchronized boolean onTouch(View v, MotionEvent event) {
		// Locking receives every event in every state; DrawLine receives events only while drawing
		// or teaching.
		if (mLocking != null) {
			mLocking.setMotionEvent(event);
		}
		if ((STATE == STATE_DRAWING_LINE || STATE == STATE_TEACH) && mDrawLine != null) {
			mDrawLine.setMotionEvent(event);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (STATE) {
			case STATE_LOCKING:
				// Join-us fires on touch-down with a vibration, while the cube-box menus fire on
				// touch-up.
				mLocking.onLockingDown((int) event.getX(), (int) event.getY());
				switch (mLocking.MENU_STATE) {
				case Locking.MENU_JOIN_US:
					if (null != mOnStateChanged) {
						VibratorTools.shock();
						mOnStateChanged.onTouch(Locking.MENU_JOIN_US);
						// The state leaves locking only when a listener exists; without one the
						// menu stays shown.
						STATE = STATE_NONE;
					}
					break;
				}
				break;
			case STATE_DRAWING_LINE:
				// A touch while drawing cancels a pending teach countdown.
				is_teach = true;
				break;
			case STATE_TEACH:
				STATE = STATE_DRAWING_LINE;
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			// 放開後，切換到解鎖狀態
			switch (STATE) {
			case STATE_DRAWING_LINE:
				// Lifting the finger after drawing opens the menu at the centre reported by
				// DrawLine.
				STATE = STATE_LOCKING;

				if (mOnStateChanged != null)
					mOnStateChanged.onChanged(STATE);

				int circleCenter[] = mDrawLine.getCircleCenterLocation();
				mLocking.setLocation(circleCenter[0], circleCenter[1]);
				break;
			case STATE_LOCKING:
				switch (mLocking.MENU_STATE) {
				case Locking.MENU_CUBEBOX_1:
					if (mOnStateChanged != null) {
						mOnStateChanged.onTouch(Locking.MENU_CUBEBOX_1);
						STATE = STATE_NONE;
					}
					break;
				case Locking.MENU_CUBEBOX_2:
					if (mOnStateChanged != null) {
						mOnStateChanged.onTouch(Locking.MENU_CUBEBOX_2);
						STATE = STATE_NONE;
					}
					break;
				case Locking.MENU_CUBEBOX_3:
					if (mOnStateChanged != null) {
						mOnStateChanged.onTouch(Locking.MENU_CUBEBOX_3);
						STATE = STATE_NONE;
					}
					break;
				}
				break;
			}
			break;
		}
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		RUN = true;
		// A new loop thread starts for each created surface; the previous loop ended when RUN was
		// cleared.
		mThread = new Thread(this);
		mThread.start();

		if (mHolder == null) {
			mHolder = getHolder();
			mHolder.addCallback(this);
		}

		if (mDrawLine == null) {
			// Sized from the view at creation and built once; surfaceChanged does nothing, so
			// later size changes do not rebuild it.
			mDrawLine = new DrawLine(getResources(), getWidth(), getHeight());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		RUN = false;
	}

	@Override
	public void run() {

		while (RUN) {
			draw();

			try {
				// Caps the loop at about 33 frames per second; an interrupt is only printed, and
				// the loop runs on while RUN is true.
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void draw() {
		// A null canvas skips the frame, so nothing is drawn until the surface can be locked.
		Canvas canvas = mHolder.lockCanvas();
		if (canvas != null) {
			drawCanvas(canvas);
			mHolder.unlockCanvasAndPost(canvas);
		}
	}

	private synchronized void drawCanvas(Canvas canvas) {
		// The thread starts before surfaceCreated builds DrawLine, so the first frame may have to
		// create it.
		if (mDrawLine == null) {
			mDrawLine = new DrawLine(getResources(), getWidth(), getHeight());
		}

		// 清空畫布
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		switch (STATE) {
		case STATE_DRAWING_LINE:
			if (!is_teach
					&& System.currentTimeMillis() - start_time > need_teach_time) {
				// The break skips drawing this frame; the teach branch draws from the next frame.
				STATE = STATE_TEACH;
				is_teach = true;
				break;
			}

			if (mDrawLine != null)
				mDrawLine.draw(canvas);
			else
				Log.e(mContext.getApplicationContext().getPackageName(), this
						.getClass().getName()
						+ " drawCanvas(Canvas canvas) drawCanvas(Canvas canvas) is null");
			break;
		case STATE_TEACH:
			// Teach supplies a simulated event that DrawLine draws as a touch, then Teach draws
			// over it.
			mDrawLine.setImitationMotionEvent(mTeach.getMotionEvent());
			mDrawLine.draw(canvas);
			mTeach.draw(canvas);
			break;
		case STATE_LOCKING:
			// 只在第一次進入center locked的時候執行設定中心位置
			if (is_first_time_show_locking) {
				int circleCenter[] = mDrawLine.getCircleCenterLocation();
				mLocking.setLocation(circleCenter[0], circleCenter[1]);
				is_first_time_show_locking = false;
			}

			mLocking.draw(canvas);
			break;
		case STATE_NONE:
			// The canvas was already cleared above; this also clears DrawLine's own content.
			mDrawLine.clearCanvas();
			break;
		}

	}

	public interface OnLayersListener {
		public void onChanged(int state);

		public void onTouch(int id);
	}

	/**
	 * Holds integer coordinates and its own action codes, independent of MotionEvent's; it starts
	 * as ACTION_NONE.
	 */
	public static class MyMotionEvent {
		private int x;
		private int y;
		private int Action = ACTION_NONE;

		public MyMotionEvent() {

		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public void setLocation(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public int getAction() {
			return Action;
		}

		public void setAction(int action) {
			Action = action;
		}

		public static final int ACTION_DOWN = 1;
		public static final int ACTION_MOVE = 2;
		public static final int ACTION_UP = 3;
		public static final int ACTION_NONE = 4;

		@Override
		public String toString() {
			return "MyMotionEvent [x=" + x + ", y=" + y + ", Action=" + Action
					+ "]";
		}

	}

	/**
	 * Works only once DrawLine exists, which is after surface creation or the first frame.
	 */
	public Bitmap getBitmapFromCircle(Bitmap bitmap) {
		return mDrawLine.getCircleBitmap(bitmap);
	}

	public void setLockingLocation(int x, int y) {
		// Puts the menu into its breathing state before moving it.
		mLocking.setState(Locking.STATE_BREATHING);
		mLocking.setLocation(x, y);
	}

	public void showLocking() {
		STATE = STATE_LOCKING;
	}

	/**
	 * Does not reset is_first_time_show_locking; the next touch-up anchors the menu anew.
	 */
	public void resetState() {
		STATE = STATE_DRAWING_LINE;
	}

	public void startTeachCountdown() {
		start_time = System.currentTimeMillis();
		is_teach = false;
	}

}
