/*
 * File helpers used by the media and network classes. They read a file into a JSONObject, check a
 * directory and create it when needed, decode an image file, and delete a directory tree
 * recursively. Failures are logged through Log.out and turned into null, false or 0 instead of
 * exceptions.
 */
package com.dalvotor.libslab.utils.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.string.UtilsString;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

/**
 * @ClassName: UtilsIO
 * @Description:文件读写工具
 */
public class UtilsIO {

	/**
	 * @Description: 读取文件中的JSON（UTF-8）
	 * @return 文件不存在、读不了或者不是JSON时返回null
	 */
	public static JSONObject getJsonObjectFromFile(String path) {
		return getJsonObjectFromFile(path, null);
	}

	/**
	 * @Description: 按指定编码读取文件中的JSON，charsetName为null时用UTF-8
	 * @return 文件不存在、读不了或者不是JSON时返回null
	 */
	public static JSONObject getJsonObjectFromFile(String path, String charsetName) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop; the whole file is buffered in
			// memory.
			while ((len = fis.read(buffer)) > 0) {
				bos.write(buffer, 0, len);
			}
			// An unsupported charset name or malformed JSON both land in the catch below and yield
			// null.
			return new JSONObject(bos.toString(charsetName == null ? "UTF-8" : charsetName));
		} catch (Exception e) {
			Log.out(e);
			return null;
		} finally {
			// Closing is in finally so the stream is released on both the success and the null
			// path.
			try {
				if (fis != null)
					fis.close();
			} catch (Exception e) {
				Log.out(e);
			}
		}
	}

	/**
	 * @Description: 目录是否可读写，不存在时先创建
	 * @param dir
	 *            :目录
	 */
	public static boolean isDiskCanReadAndWrite(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			// The mkdirs result is not checked; the test below alone decides the answer.
			file.mkdirs();
		}
		// A path that exists as a plain file returns false.
		return file.isDirectory() && file.canRead() && file.canWrite();
	}

	/**
	 * @Description: 读取图片文件，路径为空或者不能解码时返回null
	 */
	public static Bitmap readImage2png(String path) {
		if (UtilsString.isEmptyString(path)) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * @Description: 删除目录（连同里面的所有文件）
	 * @return 删除的文件总大小（字节），目录不存在时为0
	 */
	public static long deleteDirectory(String dir) {
		return delete(new File(dir));
	}

	/**
	 * Recursive: children are deleted before their parent, so each directory is empty by the time
	 * its own delete runs. Only plain-file lengths are summed, and a missing path counts 0.
	 */
	private static long delete(File file) {
		long size = 0;
		if (file.isDirectory()) {
			// listFiles returns null when the directory cannot be listed, so that case adds
			// nothing.
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					size += delete(child);
				}
			}
		} else {
			size = file.length();
		}
		file.delete();
		return size;
	}
}
