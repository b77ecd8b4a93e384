/*
 * Android button whose background drawable follows an integer mode and a button state (normal,
 * pressed or message). Each mode has its own set of three backgrounds, registered through
 * putBackGroudRes, and the first mode registered becomes the current one. setMode, setBtnState,
 * hasMessage and the touch handler each update the mode or state and then call
 * setBackgroundByStateMode, which looks up the current mode's set. A set must be registered for
 * the current mode before any of those calls.
 */
package com.elleza.vrtime3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.Button;

public class MessageButton extends Button {
	/**
	 * Background sets keyed by mode; a SparseArray avoids boxing the int keys.
	 */
	private SparseArray<BackgroundRes> mBgres = new SparseArray<MessageButton.BackgroundRes>();
	/**
	 * -1 means no mode has been registered yet.
	 */
	private int mBtnMode = -1;
	/**
	 * Kept separately from mBtnState so that releasing a press can go back to the message
	 * background.
	 */
	private boolean hasMessage = false;
	private BtnState mBtnState = BtnState.BUTTON_NORMAL;

	class BackgroundRes {
		int pressBackgroundRes;
		int normalBackgroundRes;
		int msgBackgroundRes;

		public BackgroundRes(int pressBackgroundRes, int normalBackgroundRes, int msgBackgroundRes) {
			this.pressBackgroundRes = pressBackgroundRes;
			this.normalBackgroundRes = normalBackgroundRes;
			this.msgBackgroundRes = msgBackgroundRes;
		}

		/**
		 * Picks the resource id that matches the state; the enum's three values each map to one
		 * field.
		 */
		public int getBackgroundByState(BtnState btnState) {
			int bgres = -1;
			switch (btnState) {
			case BUTTON_NORMAL:
				bgres = normalBackgroundRes;
				break;
			case BUTTON_PRESS:
				bgres = pressBackgroundRes;
				break;
			case BUTTON_MESSAGE:
				bgres = msgBackgroundRes;
				break;

			default:
				break;
			}
			return bgres;
		}

	}

	public static enum BtnState {
		BUTTON_NORMAL, BUTTON_PRESS, BUTTON_MESSAGE,
	}

	public MessageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The argument order (normal, press, msg) differs from the BackgroundRes constructor (press,
	 * normal, msg). Registering a mode that already exists replaces its set. This call does not
	 * redraw the background.
	 */
	public void putBackGroudRes(int normalBackgroundRes, int pressBackgroundRes, int msgBackgroundRes, int mode) {
		if (mBtnMode == -1)
			mBtnMode = mode;
		mBgres.put(mode, new BackgroundRes(pressBackgroundRes, normalBackgroundRes, msgBackgroundRes));
	}

	public int getMode() {
		return mBtnMode;
	}

	/**
	 * The new mode is applied at once, so it must already be registered.
	 */
	public void setMode(int mode) {
		mBtnMode = mode;
		setBackgroundByStateMode();
	}

	public void setBtnState(BtnState btnState) {
		mBtnState = btnState;
		setBackgroundByStateMode();
	}

	public void hasMessage(boolean hasMessage) {
		this.hasMessage = hasMessage;
		// Passing false clears the message background and keeps a press.
		mBtnState = hasMessage ? BtnState.BUTTON_MESSAGE
				: mBtnState == BtnState.BUTTON_MESSAGE ? BtnState.BUTTON_NORMAL : mBtnState;
		setBackgroundByStateMode();
	}

	private void setBackgroundByStateMode() {
		// SparseArray.get returns null for an unregistered mode, so the lookup fails if no set
		// exists for mBtnMode.
		setBackgroundResource(mBgres.get(mBtnMode).getBackgroundByState(mBtnState));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mBtnState = BtnState.BUTTON_PRESS;
			setBackgroundByStateMode();
			break;
		case MotionEvent.ACTION_UP:
			// On release the button goes back to the message or normal background. For example,
			// with hasMessage(true) it returns to BUTTON_MESSAGE.
			mBtnState = hasMessage ? BtnState.BUTTON_MESSAGE : BtnState.BUTTON_NORMAL;
			setBackgroundByStateMode();
			break;
		default:
			break;
		}
		// The superclass still receives every event, so click handling stays intact.
		return super.onTouchEvent(event);
	}
}
