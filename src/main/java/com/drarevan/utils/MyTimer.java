/*
 * Repeating tick on a Handler: startTimer posts a Runnable after delay ms, and each run sends one
 * message with arg1 0, then reposts itself after period ms until stopTimer removes it.
 */
package com.drarevan.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 定时器：延时 delay 毫秒后，每隔 period 毫秒给 handler 发一个 arg1 = 0 的消息
 */
public class MyTimer {

	private Handler mHandler;
	private long delay = 0;
	private long period = 1000;

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			Message msg = mHandler.obtainMessage();
			msg.arg1 = 0;
			mHandler.sendMessage(msg);
			mHandler.postDelayed(this, period);
		}
	};

	public MyTimer(Handler handler) {
		mHandler = handler;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public void setPeriod(long period) {
		this.period = period;
	}

	public void startTimer() {
		// Removing any pending tick first keeps a second start from running two tick chains at
		// once.
		mHandler.removeCallbacks(tick);
		mHandler.postDelayed(tick, delay);
	}

	public void stopTimer() {
		mHandler.removeCallbacks(tick);
	}
}
