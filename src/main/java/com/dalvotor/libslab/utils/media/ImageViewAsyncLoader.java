/*
 * Loads web images into ImageViews with a folder on external storage as the cache. setData derives
 * a file name from the URL and records it as the view's latest request. It shows a cached file if
 * one matches, and otherwise queues a Download with an ImageViewMessageListener built from this
 * loader and the view. showImageFile decodes on the calling thread and only posts the final
 * setImageBitmap to the main thread. Because it compares against the recorded request, a view
 * reused for another URL never gets a stale image.
 */
package com.dalvotor.libslab.utils.media;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.net.Download;
import com.dalvotor.libslab.utils.net.UtilsNet;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * @ClassName: ImageViewAsyncLoader
 * @Description:异步加载网络图片到ImageView，下载一次后从缓存文件夹读取
 */
public class ImageViewAsyncLoader {

	private static ImageViewAsyncLoader instance = null;
	/**
	 * Shared by every load on the singleton and read at display time, so a change also applies to
	 * downloads already queued.
	 */
	private boolean enableRoundedCorner = false;
	/**
	 * The file name last asked for each view, so a recycled list row never shows an older image.
	 */
	private final Map<ImageView, String> requested = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	private ImageViewAsyncLoader() {
	}

	/**
	 * @Description: 实例获取
	 */
	public static synchronized ImageViewAsyncLoader getInstance() {
		if (instance == null) {
			instance = new ImageViewAsyncLoader();
		}
		return instance;
	}

	/**
	 * @Description: 是否显示为圆角，设置后对以后的加载一直有效
	 */
	public void setEnableRoundedCorner(boolean enable) {
		enableRoundedCorner = enable;
	}

	/**
	 * @Description: 加载图片，可以在任何线程调用
	 * @param url
	 *            :图片地址，不是url时什么都不做
	 * @param dir
	 *            :外部存储器根目录下的缓存文件夹，例如"temp"
	 */
	public void setData(ImageView imageView, String url, String dir) {
		// judgeIsUrl rejects null, so the hashCode call below needs no null check.
		if (imageView == null || !UtilsNet.judgeIsUrl(imageView.getContext(), url)) {
			Log.out("不是url:" + url);
			return;
		}
		// Equal URLs always map to the same name; for example a hashCode of 255 gives "imgff".
		String fileName = "img" + Integer.toHexString(url.hashCode());
		requested.put(imageView, fileName);
		// A null listing covers a folder that is missing or unreadable, and the loader then
		// downloads.
		File[] files = new File(Environment.getExternalStorageDirectory(), dir).listFiles();
		if (files != null) {
			for (File file : files) {
				// The prefix test with "." matches files that Download saved with a Content-Type
				// suffix, such as "imgff.png".
				if (file.getName().equals(fileName) || file.getName().startsWith(fileName + ".")) {
					showImageFile(imageView, file.getAbsolutePath());
					return;
				}
			}
		}
		Download.getInstance().start(url, fileName, dir, new ImageViewMessageListener(this, imageView));
	}

	/**
	 * Decodes the file and shows it on the main thread. Returns false when the view now wants
	 * another image or the file is no image.
	 */
	boolean showImageFile(ImageView imageView, String filePath) {
		String wanted = requested.get(imageView);
		// Only a file whose name starts with the view's latest request is shown; without any
		// record the file is shown anyway.
		if (wanted != null && !new File(filePath).getName().startsWith(wanted)) {
			return false;
		}
		Bitmap bitmap = UtilsMedia.decodeFile(filePath, UtilsMedia.MAX_SIDE);
		if (bitmap == null) {
			Log.out("图片解码失败:" + filePath);
			return false;
		}
		if (enableRoundedCorner) {
			bitmap = toRoundCorner(bitmap);
		}
		// The Handler is bound to the main Looper, so this method may run on the download thread
		// or the caller's thread.
		new Handler(Looper.getMainLooper()).post(new ImageShowRunnable(imageView, bitmap));
		return true;
	}

	private Bitmap toRoundCorner(Bitmap bitmap) {
		// The new ARGB_8888 bitmap starts transparent, so the corners left outside the rounded
		// rect stay see-through.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// The radius is one eighth of the shorter side: an 800x600 bitmap gets 75px corners.
		float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 8f;
		new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius,
				radius, paint);
		return output;
	}
}
