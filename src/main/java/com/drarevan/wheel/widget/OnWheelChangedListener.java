package com.drarevan.wheel.widget;

/**
 * 转轮改变事件接口
 */
public interface OnWheelChangedListener {
	/**
	 * 转轮当前项改变时回调
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
