/*
 * Wraps android.util.Log so each message is prefixed with the calling thread, file, line and
 * method, under the fixed tag. kLog and leeLog lazily create one shared logger each, with KESEN or
 * LEE as mClassName. getFunctionName finds the caller by skipping native frames, Thread frames and
 * MyLog's own frames on the current stack. i, d, v and w log only while logFlag is true, but every
 * e variant logs regardless.
 */
package com.elleza.vrtime3.tools;

import android.util.Log;

import java.util.Hashtable;

public class MyLog extends Tools{

	private static final boolean logFlag = true;
	private static final int logLevel = 2;
	
	public static final String tag = "[com.elleza.vrtime3]";
	
	private static final String KESEN = "@mora@ ";
	private static final String LEE = "@tavi@ ";
	
	private static Hashtable<String, MyLog> sLoggerTable;
	private String mClassName;
	private static MyLog klog;
	private static MyLog leelog;
	
	static {
		sLoggerTable = new Hashtable<String, MyLog>();
	}

	private MyLog(String name) {
		mClassName = name;
	}

	private static MyLog getLogger(String className) {
		MyLog classLogger = sLoggerTable.get(className);
		if (classLogger == null) {
			classLogger = new MyLog(className);
			sLoggerTable.put(className, classLogger);
		}
		return classLogger;
	}
	
	/**
	 * Lazily created and not synchronized, so calls from two threads at once could each build a
	 * logger.
	 */
	public static MyLog kLog(){
		if(klog == null){
			klog = new MyLog(KESEN);
		}
		return klog;
	}
	
	public static MyLog leeLog(){
		if(leelog == null){
			leelog = new MyLog(LEE);
		}
		return leelog;
	}

	/* 获得当前的函数名 */
	private String getFunctionName() {
		String result = null;
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();
		if (sts == null) {return result; }
		// The first frame that is not native, not Thread and not MyLog is the code that called i,
		// d, v, w or e.
		for (StackTraceElement st : sts) {
			if (st.isNativeMethod()) {continue; }
			if (st.getClassName().equals(Thread.class.getName())) {continue; }
			if (st.getClassName().equals(this.getClass().getName())) {continue; }
			return  mClassName + "[ " + Thread.currentThread().getName() + ": "
					+ st.getFileName() + ":" + st.getLineNumber() + " " + st.getMethodName() + " ]";
		}
		return result;
	}

	public void i(Object message) {
		if (logFlag) {
			String name = getFunctionName();
			if (name != null) {
				Log.i(tag, name + " - " + message);
			} else {
				// Without a caller frame the message is logged bare; a null message would throw
				// here, because toString is called on it.
				Log.i(tag, message.toString());
			}
		}
	}

	public void d(Object message) {
		if (logFlag) {
			String name = getFunctionName();
			if (name != null) {
				Log.d(tag, name + " - " + message);
			} else {
				Log.d(tag, message.toString());
			}
		}
	}

	public void v(Object message) {
		if (logFlag) {
			String name = getFunctionName();
			if (name != null) {
				Log.v(tag, name + " - " + message);
			} else {
				Log.v(tag, message.toString());
			}
		}
	}

	public void w(Object message) {
		if (logFlag) {
			String name = getFunctionName();
			if (name != null) {
				Log.w(tag, name + " - " + message);
			} else {
				Log.w(tag, message.toString());
			}
		}
	}

	public void e(Object message) {
		String name = getFunctionName();
		if (name != null) {
			Log.e(tag, name + " - " + message);
		} else {
			Log.e(tag, message.toString());
		}
	}
	
	public void e(Exception ex) {
		Log.e(tag, "error", ex);
	}
	
	public void e(String log, Throwable tr) {
		String line = getFunctionName();
		// If no caller frame is found, line is null and the literal text null is put into the
		// output.
		Log.e(tag, "{Thread:" + Thread.currentThread().getName() + "}" + "[" + mClassName + line + ":] " + log +"\n",tr);
	}
	
	public void recordLog(Exception e){
		e(e);
	}
}
