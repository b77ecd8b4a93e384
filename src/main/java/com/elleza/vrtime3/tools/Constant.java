/*
 * Holds the app's fixed folder layout under the external storage root, along with the
 * SharedPreferences file name and key names. Each folder is built when the class loads, from
 * SystemTools.getRootDir(). For example, UPATH_DIR is <root>/vrtime3/up, where MyCrashHandler
 * appends log.txt and Recorder appends recorder.txt.
 */
package com.elleza.vrtime3.tools;

public class Constant {
	public static final boolean isDebug = true;
	
	/**
	 * This is read once when the class loads, so a later change of the storage root is not picked
	 * up.
	 */
	private static final String SDCARDDIR = SystemTools.getRootDir();
    private static final String APPDIR = SDCARDDIR + "/vrtime3";
    private static final String IMGDIR = APPDIR + "/img";
    private static final String VOIDIR = APPDIR + "/voi";
    private static final String VIDEODIR = APPDIR + "/video";
    public static final String SYSCACHE_DIR = APPDIR + "/cache";
    
    public static final String ICON_DIR = IMGDIR + "/icon";
    public static final String UIMG_DIR = IMGDIR + "/uimg";
    public static final String GRA_DIR = IMGDIR + "/gra";
    public static final String TEXTURE_DIR = IMGDIR + "/texture";
    public static final String ADIMG_DIR = IMGDIR + "/ad";
    public static final String XML_DIR = APPDIR + "/xml";
    public static final String UVOI_DIR = VOIDIR + "/uvoi";
    public static final String UVIDEO_DIR = VIDEODIR + "/uvideo";
    public static final String UPATH_DIR = APPDIR + "/up";
    
	/**
	 * Name of the preferences file to pass as the name argument of SPTools; the two keys below are
	 * read and written inside it.
	 */
	public static final String SP_INDEX_NAME = "index";
	public static final String SP_INDEX_NEED_SHOW_MENU_TEACH = "need_show_menu_teach";
	public static final String SP_INDEX_NEED_SHOW_CIRCLE_TEACH = "need_show_circle_teach";
}
