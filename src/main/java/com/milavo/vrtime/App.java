/*
 * Sets up process-wide services when the application starts and hands them to the rest of the app
 * through the static instance. onCreate stores the instance, then builds two image loaders, a
 * bitmap loader, an HTTP client tied to a preference-backed cookie store, the event bus, the map
 * SDK and a sound pool, and finally copies eight asset files to a folder on external storage.
 * Activities register themselves in a list, so the app can close all of them or all but the first.
 * Getters hand out the shared objects, and the user name falls back to a device-derived id when it
 * is blank.
 */
package com.milavo.vrtime;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.drarevan.utils.StringUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.Cube;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.ImageReuseInfo;
import in.srain.cube.image.impl.DefaultImageLoadHandler;
import in.srain.cube.sample.data.Images;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * 继承Application用来做初始化工作，这个类里面的代码最先执行
 * 
 */
public class App extends Application {
	private static String tag =  App.class.getSimpleName();
	/**
	 * Set in onCreate, so static callers that run before the application object is created get
	 * null.
	 */
	public static App instance = null;// 唯一的自身对象
	/**
	 * Kept in registration order; index 0 is the entry that finishAllActivityExceptFirst keeps.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();
	/**
	 * Megabytes, filled by onCreate; 0 until then.
	 */
	private int perApplicationMemory = 0;
	private ImageLoader imageLoaderBig;
	private ImageLoader imageLoaderSmall;
	private BitmapUtils bitmapUtils;//图片加载控件
	private HttpUtils http = new HttpUtils();//http访问请求
	private EventBus mBus;//事件总线
	/**
	 * Static, so every caller in the process shares it, and it is lost when the process ends;
	 * nothing here writes it to preferences.
	 */
	private static boolean haveNewComment = false;//是否有新的回复信息
	private SharedPreferences mShareSystemSetup; 
	private PreferencesCookieStore preferencesCookieStore;
	/**
	 * Empty until set; getUserName replaces a blank value with the device id.
	 */
	private String userName = "";//用户昵称，同时作为用户ID标记
	/**
	 * Stays at (0, 0) until setLatlng is called.
	 */
	private LatLng latlng = new LatLng(0, 0);//百度地图经纬度坐标
	
    private SoundPool mSoundPool;//音频播放控件SoundPool
    /**
     * Maps the fixed keys 1 to 6 used by playSounds to the sound ids returned by SoundPool.load.
     */
    private HashMap<Integer, Integer> spMap;

    /**
     * Created once when the class loads and shared by every caller of the two static getters.
     */
    private static final ImageReuseInfo sBigImageReuseInfo = Images.sImageReuseInfoManger.create("big");
    private static final ImageReuseInfo sSmallImageReuseInfo = Images.sImageReuseInfoManger.create("small_180");
	
	public static App getInstance() { 
		return instance;
	}

	public static void setHaveNewComment(boolean haveNewComment) {
		App.haveNewComment = haveNewComment;
	}
	
	public static boolean isHaveNewComment() {
		return haveNewComment;
	}

	/**
	 * 系统音频播放初始化
	 */
	private void initSoundPool(){
        //最多同时播放1个声音，音频类型为音乐流
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0); 
        // Each load returns an id that is stored under a key from 1 to 6; callers of playSounds
        // pass those keys, e.g. 3 for the camera sound.
        spMap = new HashMap<Integer, Integer>();
        
        //第一个参数为上下文对象
        //第二个参数为音频的ID 
        //第三个参数为音频的优先级
        
        //发送图片播放
        spMap.put(1, mSoundPool.load(this, R.raw.fasongtupai, 1));
        //快捷回复
        spMap.put(2, mSoundPool.load(this, R.raw.kuaijiehuifu, 1));
        //拍照
        spMap.put(3, mSoundPool.load(this, R.raw.paizhao, 1));
        //删除小灰人内容
        spMap.put(4, mSoundPool.load(this, R.raw.shanchuxiaohuineirong, 1));
        //刷新加载
        spMap.put(5, mSoundPool.load(this, R.raw.shuaxinjiazai, 1));
        //弹出通知
        spMap.put(6, mSoundPool.load(this, R.raw.tanchutongzhi, 1));
    }
	
	
	/**
	*播放音频
	*/
	public void playSounds(int sound){
        // Keys outside 1 to 6 are ignored without any message.
        if(spMap.containsKey(sound)){//判断是否在spMap里面  
            AudioManager am = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);  
            float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//返回当前AudioManager对象的最大音量值  
            float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);//返回当前AudioManager对象的音量值  
            // Plays at the music stream's current level as a fraction of its maximum; e.g. volume
            // 6 of 15 gives 0.4 on both channels, and a muted stream gives 0.
            float volumnRatio = audioCurrentVolumn / audioMaxVolumn;  
            
            //第一个参数为资源文件，第二个为左声道量，第三个为右声道量，第四个为优先级，第五个是否循环播放，第六个为播放速度  
            mSoundPool.play(spMap.get(sound), volumnRatio, volumnRatio, 1, 0, 1);  
        }  
    }  
	
	
	/**
	 * 播放系统音频资源的释放
	 */
	private void uninitSoundPool(){
		// Frees the sounds loaded in initSoundPool; it is called only from onTerminate.
		mSoundPool.release();
	}

	/**
	 * 添加到Activity容器中
	 */
	public void addActivity(Activity act) {
		// Duplicates are not checked, so adding the same activity twice stores it twice.
		activityList.add(act);
		Log.i(tag, " ++++++++++++++++++++++++++++ addActivity() : "
				+ act.getPackageName() + "++++++++++++++++++++++++++++");
	}

	/**
	 * 从Activity容器中移除
	 */
	public void delActivity(Activity act) {
		Activity current;
		// Matches by identity, not by equals.
		for (int i = 0; i < activityList.size(); i++) {
			current = activityList.get(i);
			if (current == act) {
				activityList.remove(i);
				Log.i(tag, " ----------------------- delActivity() : "
						+ act.getPackageName() + "-----------------------");
			}
		}
	}
	

	/**
	 * 退出所有的Activity
	 */
	public void finishAllActivity() {
		Log.d(tag, "==========================finishAllActivity()==========================");
		Activity act;
		// 这里跟activity---关联
		for (int i = activityList.size() - 1; i >= 0; i--) {
			// Walking from the end means remove(i) never shifts an index still to be visited;
			// activities that are already finishing are dropped from the list too.
			act = activityList.get(i);
			if (act != null && !act.isFinishing()) {
				act.finish();
			}
			activityList.remove(i);
		}
		// 这里跟application关联
		this.activityList.clear();
		// Ends the whole process, so nothing the caller does after this call runs.
		System.exit(0);
	}

	/**
	 * 退出除了第一个界面的所有的Activity
	 */
	public void finishAllActivityExceptFirst() {
		Log.d(tag, "==========================finishAllActivityExceptFirst()==========================");
		Activity act;
		// 这里跟activity---关联
		for (int i = activityList.size() - 1; i >= 1; i--) {
			// The loop stops at index 1, so the first registered activity stays; e.g. with three
			// entries, indexes 2 and 1 are finished and removed, and one entry remains.
			act = activityList.get(i);
			if (act != null && !act.isFinishing()) {
				act.finish();
			}
			activityList.remove(i);
		}
	}
	
	/**
	 * 配置发生了变化
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		Log.d(tag, "==========================onConfigurationChanged()==========================");
		super.onConfigurationChanged(config);
	}

	/**
	 *  创建应用程序时被调用
	 */
	@Override
	public void onCreate() {
		Log.d(tag, "==========================onCreate()==========================");
		super.onCreate();
		// Set before the other setup steps, so code they run can already reach the application
		// through getInstance.
		instance = this;
		mShareSystemSetup = getSharedPreferences(
				"perference_setup", MODE_PRIVATE);
		//xutils网络框架设置
		LogUtils.allowD = false;
		LogUtils.allowE = true;
		LogUtils.e("LogUtils");
		// 获取系统界面常驻内存时的最大允许空间
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Per-app heap limit in megabytes; it is only logged here and returned by
		// getPerApplicationMemory.
		perApplicationMemory = activityManager.getMemoryClass();
		Log.d(tag, "针对本机器系统允许APK使用的最大内存为： " + perApplicationMemory + " M");
		// SDK 全局配置
		ImageLoaderFactory.setDefaultImageReSizer(TuPaiImageResizer.getInstance());
		Cube.onCreate(instance);
		// 全局唯一 ImageLoader，传入一个名字
		imageLoaderBig = ImageLoaderFactory.create(instance);
		((DefaultImageLoadHandler) imageLoaderBig.getImageLoadHandler()).setErrorResources(R.drawable.resources_lxrbj);
		((DefaultImageLoadHandler) imageLoaderBig.getImageLoadHandler()).setLoadingResources(R.drawable.resources_lxrbj);
		// A second, separate loader for small images, with corners rounded at radius 70 and its
		// own placeholder for both loading and error.
		imageLoaderSmall = ImageLoaderFactory.create(instance);
		((DefaultImageLoadHandler) imageLoaderSmall.getImageLoadHandler()).setImageRounded(true, 70);
		((DefaultImageLoadHandler) imageLoaderSmall.getImageLoadHandler()).setErrorResources(R.drawable.dl_icon_mrtx);
		((DefaultImageLoadHandler) imageLoaderSmall.getImageLoadHandler()).setLoadingResources(R.drawable.dl_icon_mrtx);
		//图片加载工具
		bitmapUtils = getNewBitmapUtils();
		//cookie访问设置
		preferencesCookieStore = new PreferencesCookieStore(
				getApplicationContext());
		// The cookie goes into the preference-backed store, and that store is then attached to the
		// shared HttpUtils, so requests made through getHttp can send it for the domain and path
		// set here.
		BasicClientCookie cookie = new BasicClientCookie("test", "hello");
		cookie.setDomain("192.168.10.102");
		cookie.setPath("/"); // 这里是你需要保持Session使用的URL
		preferencesCookieStore.addCookie(cookie);
		http.configCookieStore(preferencesCookieStore);
		//获取默认的EventBus
		mBus = EventBus.getDefault();
		
		//初始化百度SDK,在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext  
        SDKInitializer.initialize(this); 
        
        //播放系统音频资源的初始化
        initSoundPool();
        
        //首先查找数据内容是否有了，没有增加
        CopyAssets(); 
        
	}


	/**
	 *  当前系统运行内存较低时被调用
	 *  也可以在这里做相应的处理和释放无用资源
	 */
	@Override
	public void onLowMemory() {
		Log.d(tag, "==========================onLowMemory()==========================");
		super.onLowMemory();
	}

	/**
	 * 应用终止时被调用
	 * 如果最后直接就执行了System.exit(0);就不会执行该方法的通知哈。
	 */
	@Override
	public void onTerminate() {
		Log.d(tag, "==========================onTerminate()==========================");
		//播放系统音频资源的释放
		uninitSoundPool();
		super.onTerminate();
	}

	/**
	 * 获得系统界面常驻内存的最大允许空间（M）
	 * @return perApplicationMemory   M
	 */
	public int getPerApplicationMemory() {
		return perApplicationMemory;
	}
	
	/**
	 * 获得图片加载控件
	 * @return imageLoaderBig
	 */
	public ImageLoader getImageLoaderBig() {
		return imageLoaderBig;
	}

	public void setImageLoaderBig(ImageLoader imageLoaderBig) {
		this.imageLoaderBig = imageLoaderBig;
	}

	public ImageLoader getImageLoaderSmall() {
		return imageLoaderSmall;
	}

	public void setImageLoaderSmall(ImageLoader imageLoaderSmall) {
		this.imageLoaderSmall = imageLoaderSmall;
	}

	public static ImageReuseInfo getBigImageReuseInfo() {
		return sBigImageReuseInfo;
	}


	public static ImageReuseInfo getSmallImageReuseInfo() {
		return sSmallImageReuseInfo;
	}

	/**
	 * 创建图片加载控件
	 * @return BitmapUtils
	 */
	public BitmapUtils getNewBitmapUtils() {
		//创建图片加载控件
		BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
		// Each call builds a new instance with these defaults: RGB_565 bitmaps at two bytes per
		// pixel, with memory and disk caches on. onCreate keeps one of them as the shared
		// bitmapUtils.
		bitmapUtils.configDefaultLoadingImage(R.drawable.resources_lxrbj);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.bg);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
		return bitmapUtils;
	}
	/**
	 * 公用图片加载控件获取
	 * @return bitmapUtils
	 */
	public BitmapUtils getBitmapUtils() {
		return bitmapUtils;
	}

	/**
	 * 获取xutils的http网络访问控件
	 * @return http
	 */
	public HttpUtils getHttp() {
		return http;
	}
	public void setHttp(HttpUtils http) {
		// A replacement client does not get the cookie store set up in onCreate unless the caller
		// configures it.
		this.http = http;
	}

	/**
	 * 获取事件总线
	 * @return mBus
	 */
	public EventBus getmBus() {
		return mBus;
	}
	public void setmBus(EventBus mBus) {
		this.mBus = mBus;
	}

	public String getUserName() {
		// A blank name is replaced once by the device id and cached in the field, so later calls
		// return the same value until setUserName changes it.
		if (StringUtils.isBlank(userName)) {
			userName = this.getMyUUID();
		}
		return userName;
	}
	
	/**
	 * 获取用户的id值
	 * @return UUID
	 */
	private String getMyUUID(){
		// "35" plus thirteen single digits, each a Build field's length mod 10, then the serial, or
		// the ANDROID_ID where the serial is the placeholder "unknown" (Android 8 and later);
		// e.g. a BOARD of "msm8974" contributes 7. Equal hardware and builds give equal ids up to
		// the serial.
		return "35" + 
				(Build.BOARD.length() % 10)+ (Build.BRAND.length() % 10) + 
				(Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + 
				(Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + 
				(Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + 
				(Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + 
				(Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + 
				(Build.USER.length() % 10) + (Build.UNKNOWN.equals(Build.SERIAL) ?
				Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) : Build.SERIAL);
	}
 

	public void setUserName(String userName) {
		// Setting a blank name makes the next getUserName build the device id again.
		this.userName = userName;
	}

	public LatLng getLatlng() {
		return latlng;
	}

	public void setLatlng(LatLng latlng) {
		this.latlng = latlng;
	}
	
	/**
	 * 判断数据文件是否存在
	 * @return
	 */
	private boolean isExist(String path) {
		 File file = new File(path);
		 return file.exists();
	}
	
	/**
	 * 判断数据文件 Assets 目录文数据否全部拷贝到 SD 卡文件夹中
	 * @return
	 */
	public boolean CopyAssetsFinish() {
		boolean copyFinish = false;
		// Must name the same folder that CopyAssets writes to.
		String despath = Environment.getExternalStorageDirectory().getPath();
		despath += "/vrtimedata/";
		boolean hasCamaroJpg = isExist(despath + "camaro.jpg");
		boolean hasCamaro2Mtl = isExist(despath + "camaro2.mtl");
		boolean hasDog1Mtl = isExist(despath + "dog1.mtl");
		boolean hasKatong3ds = isExist(despath + "katong.3ds");
		boolean hasOgroMd2 = isExist(despath + "ogro.md2");
		boolean hasOgrobaseJpg = isExist(despath + "ogrobase.jpg");
		boolean hasDog1Obj = isExist(despath + "dog1.obj");
		boolean hasCamaro2Obj = isExist(despath + "camaro2.obj");
		
		//解析运行界面，数据拷贝成功就可以直接运行下一步操作了
		if (hasCamaroJpg && hasCamaro2Mtl && hasDog1Mtl && hasKatong3ds && hasOgroMd2 && hasOgrobaseJpg && hasDog1Obj && hasCamaro2Obj) {
			// True only when all eight files exist; the check looks at existence, not at size or
			// content.
			copyFinish = true;
		}
		
		return copyFinish;
	}
	
	/**
	 * Assets 目录文数据拷贝到 SD 卡文件夹中
	 */
	private void CopyAssets() {
		String despath = Environment.getExternalStorageDirectory().getPath();
		despath += "/vrtimedata/";
		File file = new File(despath);
		if (!file.exists()) {
			// mkdir creates only the last directory level, and its result is not checked.
			file.mkdir();
		}
		
		// All eight copies run in one try, so an IOException on one file skips every file after
		// it. The skipped files are copied on a later onCreate, because only missing files are
		// copied.
		try {
			//只拷贝本地还不存在的文件，已存在的文件不会被更新
			
			if (!isExist(despath + "camaro.jpg")) {
				copyBigDataToSD("camaro.jpg", despath + "camaro.jpg");
			}
			
			if (!isExist(despath + "camaro2.mtl")) {
				copyBigDataToSD("camaro2.mtl", despath + "camaro2.mtl");
			}
			
			if (!isExist(despath + "dog1.mtl")) {
				copyBigDataToSD("dog1.mtl", despath + "dog1.mtl");
			}
			
			if (!isExist(despath + "katong.3ds")) {
				copyBigDataToSD("katong.3ds", despath + "katong.3ds");
			}
			
			if (!isExist(despath + "ogro.md2")) {
				copyBigDataToSD("ogro.md2", despath + "ogro.md2");
			}
			
			if (!isExist(despath + "ogrobase.jpg")) {
				copyBigDataToSD("ogrobase.jpg", despath + "ogrobase.jpg");
			}
			
			if (!isExist(despath + "dog1.obj")) {
				copyBigDataToSD("dog1.obj", despath + "dog1.obj");
			}
			
			if (!isExist(despath + "camaro2.obj")) {
				copyBigDataToSD("camaro2.obj", despath + "camaro2.obj");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通过缓冲区将InputStream复制到OutputStream
	 *将Android中的大文件重新拷贝到SDCard的完整代码
	 * @param srcFile           Assets 中的源文件名
	 * @param strOutFileName    导出数据的存放路径
	 * @throws IOException	 
	 */
	private void copyBigDataToSD(String srcFile, String strOutFileName) throws IOException {
	    // Opened before the try, so if this constructor throws there is nothing to close or
	    // delete; a file that already exists at this path is overwritten.
	    OutputStream myOutput = new FileOutputStream(strOutFileName);
	    InputStream myInput = null;
	    try {
	        myInput = this.getAssets().open(srcFile);
	        byte[] buffer = new byte[1024];
	        // read returns -1 at the end of the stream, which ends the loop; e.g. a 2500-byte
	        // asset is written as 1024, 1024 and 452 bytes.
	        int length = myInput.read(buffer);
	        while (length > 0) {
	            myOutput.write(buffer, 0, length);
	            length = myInput.read(buffer);
	        }
	        myOutput.flush();
	    } catch (IOException e) {
	        // A partial file would count as copied (only existence is checked), so it goes.
	        new File(strOutFileName).delete();
	        throw e;
	    } finally {
	        // Still null when opening the asset failed.
	        if (myInput != null) {
	            myInput.close();
	        }
	        myOutput.close();
	    }
	}

	
}
