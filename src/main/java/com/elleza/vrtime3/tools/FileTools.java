/*
 * File helpers on external storage that report through ToolMessage or boolean results. mkdir and
 * saveBitmap fill in and return the toolMsg object inherited from Tools rather than a new one, so
 * a caller sees its fields overwritten by the next such call. writeFile always appends, which is
 * how the crash log and Recorder build their files.
 */
package com.elleza.vrtime3.tools;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * file descripe 文件工具
 * 
 */
public class FileTools extends Tools{
	
	// -------创建方法--------

	/**
	 * 创建文件夹，并返回信息
	 * 
	 * @param path
	 * @return 信息
	 */
	public static ToolMessage mkdir(String path) {
		// When storage is mounted this reports true even if mkdirs fails, because the result of
		// mkdirs is not checked; existing folders are left alone.
		if (SystemTools.checkSDCard()) {
			File dir = new File(path);
			if (!dir.exists())
				dir.mkdirs();
			toolMsg.bool = true;
			toolMsg.msg = "";
		} else {
			toolMsg.bool = false;
			toolMsg.msg = MSG_SDCARD_NOT_FIND;
		}
		return toolMsg;
	}
	// ----------InputStream-----------

	public static InputStream getFileInputStream(String path) throws FileNotFoundException {
		File file = new File(path);
		return new FileInputStream(file);
	}
	
	/**
	 * 保存bitmap到指定路径
	 * 
	 * @param bitmap
	 * @param path
	 * @param name
	 * @return
	 */
	public static ToolMessage saveBitmap(Bitmap bitmap, String path, String name) {
		// A null bitmap returns null, not a ToolMessage, so callers must check for null before
		// reading bool.
		if (bitmap == null) { return null; }
		if (!SystemTools.checkSDCard()) {
			toolMsg.bool = false;
			toolMsg.msg = MSG_SDCARD_NOT_FIND;
			return toolMsg;
		}
		File file = new File(path, name);
		file.exists();
		FileOutputStream fileStream = null;
		try {
			fileStream = new FileOutputStream(file);
			toolMsg.bool = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileStream);
			toolMsg.msg = "";
		} catch (FileNotFoundException e) {
			myLog.e(e);
			toolMsg.bool = false;
		}finally{
			try {
				fileStream.flush();
				fileStream.close();
			} catch (IOException e) {
				myLog.e(e);
			} catch (NullPointerException e){
				myLog.e(e);
			}
		}
		return toolMsg;
	}
	
	/**
	 * 保存bitmap到指定路径
	 * 
	 * @param bitmap
	 * @param path	路径
	 * @param name	文件名
	 * @return 返回true完成操作，false反之
	 */
	public static boolean saveBitmap2(Bitmap bitmap, String path, String name) {
		boolean result = false;
		try {
			// The folder is created first so the stream below can open; the result is false if
			// opening or writing throws.
			mkdir(path);
			File file = new File(path, name);
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			if (fileOutputStream != null) {
				try {
					// The result is compress's own return, so false also means the PNG was not
					// fully written.
					result = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
					fileOutputStream.flush();
				} finally {
					fileOutputStream.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static boolean fileExits( String path ){
		File file = new File(path);
		return file.exists();
	}
	
	public static void createNewFile( String path ) throws IOException{
		File file = new File(path);
		file.createNewFile();
	}
	
	public static void writeFile(String str,String path) throws IOException{
		File file = new File(path);
		// The true flag opens the file in append mode, which creates the file if it is missing but
		// not its parent folders; the bytes use the platform default charset.
		FileOutputStream fos = new FileOutputStream(file,true);
		byte[] buffer = str.getBytes();
		try {
			fos.write(buffer);
		} finally {
			fos.close();
		}
	}
	
	/**
	 * Returns 0 for a file that does not exist, which Recorder treats the same as an empty file.
	 */
	public static long getFileLength( String path ){
		File file = new File(path);
		return file.length();
	}
}
