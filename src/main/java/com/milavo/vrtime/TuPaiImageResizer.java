/*
 * Shared image resizer for Cube, built on DefaultImageReSizer; getInstance creates it on the first
 * call and returns that same object on every later call.
 */
package com.milavo.vrtime;

import in.srain.cube.image.impl.DefaultImageReSizer;

/**
 * 图片加载的尺寸计算，App 启动时交给 Cube
 */
public class TuPaiImageResizer extends DefaultImageReSizer {

	private static TuPaiImageResizer sInstance;

	public static TuPaiImageResizer getInstance() {
		if (sInstance == null) {
			sInstance = new TuPaiImageResizer();
		}
		return sInstance;
	}
}
