package com.drarevan.wheel.widget;

/** 转轮scrolled侦听器接口 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始回调
	 * @param wheel
	 *            the wheel view
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 滚动结束回调
	 * @param wheel
	 *            the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
