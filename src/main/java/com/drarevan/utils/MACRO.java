/*
 * Shared constant keys and request codes used across the app: string keys for passing values
 * between screens, a setup-manager default-module key, keys for the zoomable image's single URL or
 * URL list, integer request codes for album, camera, crop, 发现 and 足迹 results, and the file name
 * used when saving the avatar bitmap.
 */
package com.drarevan.utils;

public class MACRO {

    /**
     * Intent
     */
    public static String NORMAL_OBJ_SIZE = "NORMAL_OBJ_SIZE";
    public static String OPEN_CAMERA_OBJ_TYPE = "OPEN_CAMERA_OBJ_TYPE";
    /**
     * Values stored under OPEN_CAMERA_OBJ_TYPE to tell which caller opened the camera: -1 none, 0
     * user info, 1 note-user dialog.
     */
    public static int OPEN_CAMERA_OBJ_TYPE_NONE = -1;
    public static int OPEN_CAMERA_OBJ_TYPE_USERINFO = 0;
    public static int OPEN_CAMERA_OBJ_TYPE_NOTEUSERDIALOG = 1;
    public static String NORMAL_OBJ = "NORMAL_OBJ";
    public static String LOGIN_FLAG = "LOGIN_FLAG";
    /**
     * Four generic parameter keys, numbered 1 to 4, for screens that need more than one plain
     * value.
     */
    public static String NORMAL_PARAM_1 = "NORMAL_PARAM_1";
    public static String NORMAL_PARAM_2 = "NORMAL_PARAM_2";
    public static String NORMAL_PARAM_3 = "NORMAL_PARAM_3";
    public static String NORMAL_PARAM_4 = "NORMAL_PARAM_4";

    /**
     * Setup Manager
     */
    public static String SETUP_MANAGER_DEFAULT_MODULE = "SETUP_MANAGER_DEFAULT_MODULE";

    /**
     * Zoom imageview
     */
    public static String ZOOM_IMAGE_URL = "ZOOM_IMAGE_URL";
    /**
     * List counterpart of ZOOM_IMAGE_URL, for showing several images.
     */
    public static String ZOOM_IMAGE_URL_LIST = "ZOOM_IMAGE_URL_LIST";

    /**
     * album to headface
     */
    public static final int IMAGE_REQUEST_CODE = 0;
    /**
     * camera to headface
     */
    public static final int CAMERA_REQUEST_CODE = 1;
    /**
     * album 2X3 to headcover
     */
    public static final int RESULT_REQUEST_CODE = 2;
    /**
     * save bitmap to file
     */
    public static final String SAVE_AVATORNAME = "head.png";

    /**
     * 发现界面 result requestCode
     */
    public static final int FAXIAN_REQUEST_CODE = 10;

    /**
     * 足迹界面 result requestCode
     */
    public static final int ZUJI_REQUEST_CODE = 11;
}
