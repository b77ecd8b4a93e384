/*
 * Keeps an append-only text log of paths and times in recorder.txt under Constant.UPATH_DIR.
 * InitializationRecorder should run first. It creates the directory and file when they are
 * missing, and it writes an imei and device header only into an empty file, so after a restart new
 * records go below the existing header. If that setup throws, NEED_WRITE becomes false and every
 * later put is ignored. Otherwise put appends one path line and one time line, and write errors
 * are printed and then dropped.
 */
package com.elleza.vrtime3.recordup;

import android.content.Context;

import com.elleza.vrtime3.tools.Constant;
import com.elleza.vrtime3.tools.FileTools;
import com.elleza.vrtime3.tools.SystemTools;

import java.io.IOException;

/**
 * 把访问过的路径和时间追加记录到 recorder.txt
 */
public class Recorder {
	private static final String ENTER = "\r\n";
	private static final String RECORDER_FILE_NAME = "/recorder.txt";
	private final static String RECORDER_FILE_PATH = Constant.UPATH_DIR+RECORDER_FILE_NAME;
	private static boolean NEED_WRITE = true;
	private static Context mContext;
	private static Recorder mRecorder;

	public static void InitializationRecorder(Context context){
		mContext = context;
		try {
			createUPathFile();
			writeFileHead();
		} catch (IOException e) {
			e.printStackTrace();
			NEED_WRITE = false;
		}
	}
	
	public static void put(String path){
		if( NEED_WRITE ){
			try {
				writePath(path);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void createUPathFile() throws IOException{
		boolean fileIsExits = FileTools.fileExits(RECORDER_FILE_PATH);
		if( !fileIsExits ){
			FileTools.mkdir(Constant.UPATH_DIR);
			FileTools.createNewFile(RECORDER_FILE_PATH);
		}
	}
	
	private static void writeFileHead() throws IOException{
		long length = FileTools.getFileLength(RECORDER_FILE_PATH);
		// File.length is 0 for a missing file as well, so this check also covers a file that could
		// not be created.
		if(length<=0){
			StringBuffer sb = new StringBuffer();
			sb.append("imei:");
			sb.append(SystemTools.getIMEI());
			sb.append(ENTER);
			sb.append("device:");
			sb.append(SystemTools.getPhoneModel());
			sb.append(ENTER);
			sb.append(ENTER);
			FileTools.writeFile(sb.toString(), RECORDER_FILE_PATH);
		}
	}
	
	private static void writePath(String path) throws IOException{
		if( NEED_WRITE ){
			StringBuffer sb = new StringBuffer();
			sb.append("path:");sb.append(path);sb.append(ENTER);
			// The time is milliseconds since the epoch, for example 1000 means one second after
			// it.
			sb.append("time:");sb.append(System.currentTimeMillis());sb.append(ENTER);
			FileTools.writeFile(sb.toString(), RECORDER_FILE_PATH);
		}
	}
}
