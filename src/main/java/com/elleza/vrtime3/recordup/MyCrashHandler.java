/*
 * Appends an uncaught exception's message, stack, direct cause and cause stack as plain text to
 * log.txt under Constant.UPATH_DIR, then ends the app. instance() creates one shared handler, and
 * init() installs it as the default handler for all threads. uncaughtException does work only
 * after instance() has set the shared field. crash() runs in a finally block, so the process is
 * killed whenever a context was given, even if writing the log throws.
 */
package com.elleza.vrtime3.recordup;

import android.app.Activity;
import android.content.Context;

import com.elleza.vrtime3.tools.Constant;
import com.elleza.vrtime3.tools.FileTools;

import java.io.IOException;

/**
 * 未捕获异常处理：把异常信息追加写入日志文件，然后结束进程
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler{
	private Context mContext = null;
	private static MyCrashHandler crashHandler;
	private final String ENTER = "\r\n";
	
	public MyCrashHandler(Context context) {
		mContext = context;
	}
	
	/**
	 * 初始化
	 */
	public void init(){
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	/**
	 * Only the first call creates the handler, so its context is kept and the contexts of later
	 * calls are ignored.
	 */
	public static MyCrashHandler instance(Context context){
		if( crashHandler == null ){
			crashHandler = new MyCrashHandler(context);
		}
		return crashHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if( crashHandler != null ){
			StackTraceElement[] es = ex.getStackTrace();	
			try {
				StringBuilder sb = new StringBuilder();
				sb.append("exception : ");sb.append(ENTER);
				sb.append(ex.getMessage());sb.append(ENTER);
				sb.append("trace : ");sb.append(ENTER);
				// Each frame goes on its own line; a frame whose text is null still adds a line
				// break, so the frame count stays visible.
				if(es != null){
					String line = null;
					int count = es.length;
					for( int i = 0 ; i < count; i ++){
						StackTraceElement st = es[i];
						line = st.toString();
						if(line != null){
							sb.append(line);
						}
						sb.append(ENTER);
					}
				}
				sb.append(ENTER);
				sb.append("cause : ");
				// Only the direct cause is written, not causes nested further down the chain.
				Throwable t = ex.getCause();
				if( t != null ){
					String s = t.toString();
					if( s != null ){
						sb.append(s);
					}
				}
				sb.append(ENTER);
				sb.append("cause stack : ");
				if( t != null ){
					es = t.getStackTrace();
					if( es != null ){
						String line = null;
						int count = es.length;
						for( int i = 0 ; i < count; i ++){
							StackTraceElement st = es[i];
							line = st.toString();
							if(line != null){
								sb.append(line);
							}
							sb.append(ENTER);
						}
					}
				}
				sb.append(ENTER);
				sb.append(ENTER);
				sb.append(ENTER);
				FileTools.writeFile(sb.toString(), Constant.UPATH_DIR+"/log.txt");
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				crash(mContext);
			}
		}
	}
	
	/**
	 * Reports e as if it were thrown on the calling thread, so calling this also ends the process.
	 */
	public void uncaughtException(Exception e){
		uncaughtException(Thread.currentThread(), e);
	}
	
	/**
	 * Returns false and leaves the process running when no context was stored; otherwise it
	 * finishes the Activity, if it is one, and then kills its own pid.
	 */
	private boolean crash(Context context){
		if( context == null ){
			System.out.println("tavi crash context = null ");
			return false;
		}
		if( context instanceof Activity ){
			System.out.println("tavi crash activity finish");
			((Activity) context).finish();
		}
		android.os.Process.killProcess(android.os.Process.myPid()); 
		return true;
	}
}
