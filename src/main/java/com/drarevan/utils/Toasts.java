/*
 * Shows custom toasts in two ways: ordinary Toast objects built from inflated layouts, and a push
 * banner added straight to the WindowManager near the top of the screen. The banner's window
 * manager, view, handler and hide task live in static fields so that a new banner, the cancel
 * icon, a tap on the text or the 6-second timer can each remove whichever banner is currently
 * shown. Every removal first checks isShow and that the view still has a parent. A tap on the text
 * also runs the caller's callback.
 */
package com.drarevan.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milavo.vrtime.R;

import in.srain.cube.util.LocalDisplay;

public class Toasts {

	/**
	 * Static state shared by toastPush, its click listeners and the hide task, so only one banner
	 * exists at a time.
	 */
	private static WindowManager wm;
	private static View view;
	private static boolean isShow = false;
	private static Handler mainHandler;
	private static Runnable hideRunnable;

	public static void toast(Context context, String content) {
		toast(context, content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
	}

	public static void toastEx(Context context, String content, int duration) {
		toast(context, content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, duration);
	}

	public static void toastPush(Context context,final String content,
			Handler handler, final OnToastPushCallBack toastPushCB) {

		// Clear any banner still on screen; cancelling the old hide task matters because it reads
		// the static view, and would otherwise hide the new banner early.
		if (isShow && view.getParent() != null) {
			wm.removeView(view);
			mainHandler.removeCallbacks(hideRunnable);
			isShow = false;
		}

		wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

		view = LayoutInflater.from(context).inflate(R.layout.toast_item_push,
				null);

		final TextView textView = (TextView) view.findViewById(R.id.toast_text);
		textView.setText(content);

		ImageView imgView = (ImageView) view.findViewById(R.id.toast_cancel);
		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cancel icon dismisses without running the callback.
				if (isShow && view.getParent() != null) {
					wm.removeView(view);
					mainHandler.removeCallbacks(hideRunnable);
					isShow = false;
				}
			}
		});

		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback runs only if the banner was still showing, so a tap after the timer
				// fired does nothing.
				if (isShow && view.getParent() != null) {
					wm.removeView(view);
					mainHandler.removeCallbacks(hideRunnable);
					isShow = false;
					toastPushCB.toastPush();
				}
			}
		});

		// An overlay window that takes no focus and, being not touch-modal, lets touches outside
		// it reach the window beneath.
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		// Full screen width, 40dp tall, placed 55dp below the top edge.
		wmParams.width = LocalDisplay.SCREEN_WIDTH_PIXELS;
		wmParams.height = DipPixesUtil.dip2px(context, 40);

		wmParams.gravity = Gravity.TOP;

		wmParams.x = 0;
		wmParams.y = DipPixesUtil.dip2px(context, 55);

		wm.addView(view, wmParams);
		isShow = true;
		// Kept so later dismissals can cancel the timer posted on this same handler.
		mainHandler = handler;
		hideRunnable = new Runnable() {

			@Override
			public void run() {
				// No removeCallbacks here, since this task is the pending callback.
				if (isShow && view.getParent() != null) {
					wm.removeView(view);
					isShow = false;
				}
			}
		};
		// Auto-hide after 6000 ms.
		mainHandler.postDelayed(hideRunnable, 6000);

	}

	private static void toast(Context context, String content, int gravity,
			int duration) {

		// Inflates toast_item and offsets it 200 px upward from the bottom edge the callers pass.
		View view = LayoutInflater.from(context).inflate(R.layout.toast_item, null);
		final TextView textView = (TextView) view.findViewById(R.id.toast_text);
		textView.setText(content);
		Toast toast = new Toast(context);
		toast.setDuration(duration);
		toast.setGravity(gravity, 0, 200);
		toast.setView(view);
		toast.show();

	}

	/**
	 * Variant with an image resource drawn as the icon background, shown centred with a 17,17
	 * offset.
	 */
	public static void toast(Context context, int id, String content) {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_item2, null);
		final TextView textView = (TextView) view.findViewById(R.id.toast_text);
		ImageView imageView = (ImageView) view.findViewById(R.id.toast_img);
		imageView.setBackgroundResource(id);
		textView.setText(content);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 17, 17);
		toast.setView(view);
		toast.show();
	}

	/**
	 * Called when the user taps the banner text.
	 */
	public interface OnToastPushCallBack {
		public abstract void toastPush();
	}
}
