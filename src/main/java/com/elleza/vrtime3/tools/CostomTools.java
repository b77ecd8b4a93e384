/*
 * Creates the app's default image, voice, video, xml and cache folders through FileTools.mkdir,
 * which skips work when storage is not mounted.
 */
package com.elleza.vrtime3.tools;

/**
 * 创建应用默认目录
 */
public class CostomTools {
	public static void createDefaultDirIfNotExist(){
		FileTools.mkdir(Constant.ADIMG_DIR);
		FileTools.mkdir(Constant.ICON_DIR);
		FileTools.mkdir(Constant.TEXTURE_DIR);
		FileTools.mkdir(Constant.UIMG_DIR);
		FileTools.mkdir(Constant.UVOI_DIR);
		FileTools.mkdir(Constant.UVIDEO_DIR);
		FileTools.mkdir(Constant.XML_DIR);
		FileTools.mkdir(Constant.SYSCACHE_DIR);
	}
}
