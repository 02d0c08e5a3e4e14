/*
 * Image helpers shared by the picker flow, the loader and the downloader. getImageFrom opens a
 * two-item popup. The activity's onActivityResult then passes the result Intent to
 * onActivityResultForImagePath or onActivityResultForImage. Those take the picker's path list or
 * the camera thumbnail, saving the thumbnail as PNG when paths are wanted. Decoding goes through
 * decodeFile, which downsamples to MAX_SIDE. isImage and isContainsSuffix let Download pick the
 * file suffix from the Content-Type.
 */
package com.dalvotor.libslab.utils.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Base64;
import android.view.View;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.widget.OPopupMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @ClassName: UtilsMedia
 * @Description:图片相关工具
 */
public class UtilsMedia {
	/**
	 * The picker's result extra: an ArrayList<String> of the chosen file paths.
	 */
	private static final String EXTRA_RESULT = "select_result";
	/**
	 * Longest side of the bitmaps decoded for upload and display.
	 */
	static final int MAX_SIDE = 1024;

	/**
	 * @Description: 根据Content-Type判断是不是图片
	 * @return 是图片时返回带点的后缀（例如".png"，jpeg为".jpg"），否则返回"false"
	 */
	public static String isImage(String contentType) {
		// A null contentType throws here; Download passes "" when the header is missing, which
		// gives "false".
		if (!contentType.toLowerCase(Locale.US).startsWith("image/")) {
			return "false";
		}
		// Parameters after ";" are dropped, so "image/JPEG; q=1" yields the subtype "jpeg".
		String sub = contentType.toLowerCase(Locale.US).substring("image/".length()).split(";")[0].trim();
		// Both jpeg forms become ".jpg"; any other subtype is kept as it is, for example
		// "image/png" gives ".png".
		return sub.equals("jpeg") || sub.equals("pjpeg") ? ".jpg" : "." + sub;
	}

	/**
	 * @Description: 文件名是否已经以该后缀结尾（不分大小写）
	 */
	public static boolean isContainsSuffix(String fileName, String suffix) {
		// Both sides are lowercased with Locale.US, so "A.PNG" matches ".png" under any device
		// locale.
		return fileName.toLowerCase(Locale.US).endsWith(suffix.toLowerCase(Locale.US));
	}

	/**
	 * @Description: 在anchor处弹出“从相册选择”和“拍照”，结果回到activity的onActivityResult，请求码为anchor的id
	 * @param selected
	 *            :已经选择的图片路径，可以为null
	 * @param max
	 *            :最多选择几张
	 */
	public static void getImageFrom(Activity activity, View anchor, ArrayList<String> selected, int max) {
		ArrayList<String> items = new ArrayList<String>();
		items.add("从相册选择");
		items.add("拍照");
		// The item list is passed to the listener as well, so it can tell which entry was chosen.
		OPopupMenu.getInstance().show(activity, anchor, items,
				new ImagePickerItemClickListener(items, activity, max, selected, anchor));
	}

	/**
	 * @Description: 图片转为JPEG字节
	 */
	public static byte[] bitmap2Bytes_jpg(Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// JPEG at quality 80; any alpha channel is lost.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		return bos.toByteArray();
	}

	/**
	 * @Description: 字节转为Base64字符串
	 */
	public static String bitmapToBase64(byte[] bytes) {
		// Base64.DEFAULT inserts line breaks in the output; callers that need one unbroken line
		// must strip them.
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * @Description: 读取选择图片的结果：相册给出路径列表，拍照给出缩略图（缩略图会先保存成文件）
	 * @return 图片路径，不会是null
	 */
	public static ArrayList<String> onActivityResultForImagePath(ContentResolver resolver, Intent data) {
		ArrayList<String> paths = new ArrayList<String>();
		if (data == null) {
			return paths;
		}
		ArrayList<String> selected = data.getStringArrayListExtra(EXTRA_RESULT);
		Parcelable thumbnail = data.getParcelableExtra("data");
		// A picker path list takes precedence; the thumbnail is used only when that extra is
		// absent.
		if (selected != null) {
			paths.addAll(selected);
		} else if (thumbnail instanceof Bitmap) {
			String path = saveBitmap2png((Bitmap) thumbnail, "dalvotor");
			// saveBitmap2png returns "" on failure, so a failed save leaves the list empty rather
			// than holding a bad path.
			if (path.length() > 0) {
				paths.add(path);
			}
		}
		return paths;
	}

	/**
	 * @Description: 读取选择图片的结果为图片（缩小到最长边不超过1024）
	 * @return 最多max张，可以修改的列表，不会是null
	 */
	public static List<Bitmap> onActivityResultForImage(Context context, Intent data, int max) {
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		Parcelable thumbnail = data == null ? null : data.getParcelableExtra("data");
		// A camera thumbnail is returned at its own size, without the max limit or decodeFile.
		// Because this branch returns first, the path helper below never writes a PNG in this
		// flow.
		if (thumbnail instanceof Bitmap) {
			bitmaps.add((Bitmap) thumbnail);
			return bitmaps;
		}
		for (String path : onActivityResultForImagePath(context.getContentResolver(), data)) {
			// Once max bitmaps are held, the remaining paths are skipped; paths that fail to
			// decode do not count, and a max of 0 or less gives an empty list.
			Bitmap bitmap = bitmaps.size() < max ? decodeFile(path, MAX_SIDE) : null;
			if (bitmap != null) {
				bitmaps.add(bitmap);
			}
		}
		return bitmaps;
	}

	/**
	 * @Description: 截取活动当前窗口
	 */
	public static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// Width and height are clamped to at least 1 because createBitmap throws on 0, which a
		// view that has not been laid out reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * @Description: 保存为png
	 * @param dir
	 *            :外部存储器根目录下的文件夹，例如"temp"
	 * @return 文件的绝对路径，失败时返回""
	 */
	public static String saveBitmap2png(Bitmap bitmap, String dir) {
		String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dir + "/";
		if (bitmap == null || !UtilsIO.isDiskCanReadAndWrite(folder)) {
			return "";
		}
		// The name is the current millisecond, so two saves in the same millisecond write the same
		// file.
		File file = new File(folder + System.currentTimeMillis() + ".png");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			return file.getAbsolutePath();
		} catch (IOException e) {
			Log.out(e);
			return "";
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				Log.out(e);
			}
		}
	}

	/**
	 * Decodes a file with the sample size that brings its longest side to maxSide or below; null
	 * when it is no image.
	 */
	static Bitmap decodeFile(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// For a 3000x2000 file with maxSide 1024 the sample goes 1→2→4 (3000/4 = 750), giving
		// about 750x500. For a non-image the bounds are -1, the loop is skipped and the second
		// decode returns null.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
