package com.dalvotor.libslab.utils.net;

import android.content.Context;
import android.os.Environment;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.common.Utils;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.media.UtilsMedia;
import com.dalvotor.libslab.utils.string.UtilsString;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntityHC4;
import org.apache.http.client.methods.HttpPostHC4;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * @ClassName: DownloadPost
 * @Description:POST方式下载网络图片
 */
public class DownloadPost {

	private static DownloadPost instance = null;
	/**
	 * One single-thread executor serves every download, so tasks run one at a time in submission
	 * order. After closePool has shut it down, the next start makes a new one.
	 */
	private ExecutorService pool = null;// 用于创建线程
	/**
	 * Suffixes taken from the Content-Type that must never be added to the file name. For example,
	 * "text/html; charset=utf-8" gives ".html; charset=utf-8", and a reply without one gives ".".
	 */
	private final static String[] error_suffix = new String[] { ".html; charset=utf-8", "." };
	/**
	 * Type codes for getData: STORAGER_FOREVER saves in the app's external cache dir,
	 * STORAGER_TEMPORARY in a folder under the external storage root.
	 */
	private static final int STORAGER_FOREVER = 1;
	private static final int STORAGER_TEMPORARY = 2;

	private DownloadPost() {
	}

	/**
	 * @Description: 实例获取
	 */
	public static DownloadPost getInstance() {
		if (instance == null) {
			instance = new DownloadPost();
		}
		return instance;
	}


	/**
	 * @Description: 开始下载
	 * @param url
	 *            :下载资源的地址
	 * @param params
	 *            :post参数
	 * @param savePath
	 *            :图片保存的路劲
	 * @param fileName
	 *            :保存的文件名
	 * @param listener
	 *            :下载回调监听
	 */
	private void start(int type, String url, Map<String, String> params,
					   String savePath, String fileName, OnDownloadingListener listener) {
		try {
			// The type argument is not read; getData has already fixed the save directory.
			if (pool == null || pool.isShutdown()) {
				pool = Executors.newSingleThreadExecutor();
			}
			pool.execute(new PostDownloadTask(this, savePath, url, params,
					fileName, listener));
		} catch (Exception e) {
			Log.out(e);
		} finally {
			Utils.countActiveThread();
			Log.out("_____________________");
		}
	}

	/**
	 * @Description: 开始下载(保存在外部缓存目录)
	 * @param context
	 *            :上下文，通常是活动
	 * @param url
	 *            :下载资源的地址
	 * @param params
	 *            :post参数
	 * @param fileName
	 *            :保存的文件名
	 * @param listener
	 *            :下载回调监听
	 */
	public void start(Context context, String url, Map<String, String> params,
					  String fileName, OnDownloadingListener listener) {
		// getData returns null when url or fileName is empty, fileName starts with "/", or no
		// usable directory exists; nothing is queued then.
		Map data = getData(context, url, fileName, listener);
		if (data == null) {
			return;
		}
		// savepath always ends in "/" here, and the leading 0 is ignored by start.
		start(0, data.get("url").toString(), params, data.get("savepath")
						.toString(), data.get("filename").toString(),
				listener);
	}

	/**
	 * @Description: 开始下载(默认保存在外部)
	 * @param url
	 *            :下载资源的地址
	 * @param params
	 *            :post参数
	 * @param fileName
	 *            :保存的文件名
	 * @param dir
	 *            :网络图片保存的地址，这是在外部存储器上有自己独立的文件夹来存，所以在这里要求一个文件夹名称，举个例子：saveDir="temp"，就会在外存储器根上多出一个temp的文件夹
	 * @param listener
	 *            :下载回调监听
	 */
	public void start(String url, Map<String, String> params, String fileName,
					  String dir, OnDownloadingListener listener) {
		// An empty or null dir becomes "/dalvotor". For example, dir "temp" and fileName "a" save to root +
		// "/temp/a", plus a suffix if one applies.
		Map data = getData(url, fileName, dir, listener);
		if (data == null) {
			return;
		}
		start(0, data.get("url").toString(), params, data.get("savepath")
						.toString(), data.get("filename").toString(),
				listener);
	}

	/**
	 * @Description: POST方式下载图片
	 * @param url
	 *            :下载资源的地址
	 * @param params
	 *            :post参数
	 * @param savePath
	 *            :图片保存的路劲
	 * @param fileName
	 *            :保存的文件名
	 * @param listener
	 *            :下载回调监听
	 */
	final void download(String url, Map<String, String> params,
						 String savePath, String fileName, OnDownloadingListener listener) {
		FileOutputStream fos = null;
		DataInputStream dis = null;
		HttpClient httpClient = null;
		try {
			// The directory is checked before any request. On failure the listener gets only
			// TYPE_OTHER, never TYPE_START.
			if (UtilsIO.isDiskCanReadAndWrite(savePath) == false) {
				Log.out("SD卡不可用");
				if (listener != null) {
					listener.onMessage(OnDownloadingListener.TYPE_OTHER,
							"SD卡不可用");
				}
				return;
			}
			Log.out("下载开始" + Thread.currentThread().getId());
			if (listener != null) {
				listener.onMessage(OnDownloadingListener.TYPE_START, "下载开始");
			}

			if (params == null || params.size() <= 0) {
				if (listener != null) {
					listener.onMessage(OnDownloadingListener.TYPE_ERROR,
							"参数不可为空");
				}
				Log.out("参数不可为空");
				return;
			}
			httpClient = new DefaultHttpClient();
			HttpPostHC4 post = new HttpPostHC4(url);
			List<NameValuePair> formParams = new ArrayList<NameValuePair>();
			Iterator<String> it = params.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				String value = params.get(key);
				formParams.add(new BasicNameValuePair(key, value));
			}
			UrlEncodedFormEntityHC4 formEntity = new UrlEncodedFormEntityHC4(
					formParams, HTTP.UTF_8);
			post.setEntity(formEntity);
			Log.out("url=" + url);
			HttpResponse response = httpClient.execute(post);
			// Any status other than 200, including other 2xx codes, ends here before a file is
			// created.
			if (HttpStatus.SC_OK != response
					.getStatusLine().getStatusCode()) {
				Log.out("response.getStatusLine().getStatusCode():"
						+ response.getStatusLine().getStatusCode());
				if (listener != null) {
					listener.onMessage(OnDownloadingListener.TYPE_OTHER,
							"服务器错误，code="
									+ response.getStatusLine().getStatusCode());
				}
				return;
			}
			// savePath ends in "/" (getData adds it), so "dir/" + "a" gives "dir/a".
			savePath += fileName;
			// The suffix is the text after the last "/" of the Content-Type, so "image/PNG" gives
			// ".png". A result from UtilsMedia.isImage other than "false" replaces it.
			Header contentType = response.getEntity().getContentType();
			String source = contentType == null ? "" : contentType.getValue();
			String suffix = "."
					+ source.substring(source.lastIndexOf("/") + 1)
					.toLowerCase();// 获取后缀

			String temp = UtilsMedia.isImage(source);
			if (!temp.equals("false")) {
				suffix = temp.toLowerCase();
			}
			Log.out("suffix=" + suffix);
			// 剔除没有意义的后缀
			if (UtilsMedia.isContainsSuffix(fileName, suffix) == false) {
				for (int i = 0; i < error_suffix.length; i++) {
					if (suffix.equals(error_suffix[i])) {
						suffix = "false";
					}
				}
				if (!suffix.equals("false")) {
					savePath += suffix;
				}
			}

			File file = new File(savePath);
			file.deleteOnExit();// 虚拟机退出后删除文件
			// 打开文件输出流
			fos = new FileOutputStream(file);
			dis = new DataInputStream(response.getEntity().getContent());
			// The length is -1 when unknown. The int cast wraps lengths above Integer.MAX_VALUE.
			int lenAll = (int) response.getEntity().getContentLength();
			Log.out("lenAll=" + lenAll);
			Log.out("url=" + url);
			Log.out("isChunked()=" + response.getEntity().isChunked());

			// Parse and log each header from the server.
			Header[] headers = response.getAllHeaders();
			for (int i = 0; i < headers.length; i++) {
				Log.out(headers[i].getName() + ":" + headers[i].getValue());
			}

			int len = 0;
			int lenUp = 0;
			byte[] buffer = new byte[1024];
			// read returns -1 at end of stream. Progress is reported after each read of up to 1024
			// bytes, with max equal to lenAll, which may be -1.
			while ((len = dis.read(buffer)) > 0) {
				lenUp += len;
				fos.write(buffer, 0, len);
				if (listener != null) {
					listener.onSeekBarChange(lenAll, lenUp);
				}
			}
			// 判断文件的完整性lenAll=lenUp
			if (lenAll != lenUp && !response.getEntity().isChunked()) {
				Log.landmark();
				Log.out(lenAll + ":下载错误，大小不一致:" + lenUp);
				Log.landmark();
				file.delete();
				if (listener != null) {
					listener.onMessage(OnDownloadingListener.TYPE_ERROR, "下载出错");
				}
			} else {
				Log.out("~~~~~Downloaded: " + file.getName());
				Log.out("下载完成" + Thread.currentThread().getId());
				if (listener != null) {
					listener.onMessage(OnDownloadingListener.TYPE_SUCCESS,
							file.getAbsolutePath());
				}
			}
		} catch (HttpHostConnectException e1) {
			// 链接超时
			if (listener != null) {
				listener.onMessage(OnDownloadingListener.TYPE_ERROR,
						"与服务器链接超时,请检查你的网络");
			}
			Log.out(e1);
		} catch (IOException ex) {
			if (listener != null) {
				listener.onMessage(OnDownloadingListener.TYPE_ERROR,
						"下载出错,请检查你的网络");
			}
			Log.out(ex);
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (dis != null)
					dis.close();
				if (httpClient != null)
					httpClient.getConnectionManager().shutdown();
				Log.out("现在我做了关闭流的操作");
				Utils.countActiveThread();
			} catch (IOException e) {
				Log.out("下载类-->流关闭异常");
				Log.out(e);
			}
		}
	}

	/**
	 * @Description: 根据参数自动组织好保存的目录
	 * @param type
	 *            :图片存储类型
	 * @param context
	 *            :上下文，通常是活动
	 * @param url
	 *            :下载资源的地址
	 * @param fileName
	 *            :保存的文件名
	 * @param dir
	 *            :网络图片保存的地址，这是在外部存储器上有自己独立的文件夹来存，所以在这里要求一个文件夹名称，举个例子：saveDir="temp"，就会在外存储器根上多出一个temp的文件夹
	 * @param listener
	 *            :下载回调监听
	 */
	private Map getData(int type, Context context, String url, String fileName,
						String dir, OnDownloadingListener listener) {
		// Every rejected input returns null. The listener hears only about storage problems, not
		// about empty arguments or a null context.
		Map map = null;
		if (UtilsString.isEmptyString(url)
				|| UtilsString.isEmptyString(fileName)) {
			Log.out("参数为空");
			return map;
		} else if (fileName.startsWith("/")) {
			Log.out("filename 不要以“/”斜杠开头");
			return map;
		} else {
			switch (type) {
				case (STORAGER_FOREVER): {// 保存在应用的外部缓存目录
					if (context == null) {
						Log.out("context为空，请检查");
						break;
					}
					File cacheDir = context.getExternalCacheDir();
					String savePath = cacheDir == null ? null : cacheDir.getAbsolutePath();
					if (UtilsString.isEmptyString(savePath)) {
						Log.out("SD卡不可用");
						if (listener != null) {
							listener.onMessage(
									OnDownloadingListener.TYPE_OTHER, "SD卡不可用");
						}
						break;
					}
					// This guarantees the trailing "/" that download relies on when it appends
					// fileName.
					if (!savePath.endsWith("/")) {
						savePath += "/";
					}

					map = new HashMap();
					map.put("url", url);
					map.put("savepath", savePath);
					map.put("filename", fileName);
					break;
				}
				case (STORAGER_TEMPORARY): {// 保存在外部存储器根目录下的文件夹
					String state = Environment.getExternalStorageState();
					if (state.equals(Environment.MEDIA_MOUNTED)) {
						String savePath = Environment.getExternalStorageDirectory()
								.getAbsolutePath();
						if (UtilsString.isEmptyString(savePath)) {
							Log.out("在挂载了SD卡后出现获取到的目录为空");
							if (listener != null) {
								listener.onMessage(
										OnDownloadingListener.TYPE_OTHER,
										"在挂载了SD卡后出现获取到的目录为空");
							}
							map = null;
							break;
						}
						if (UtilsString.isEmptyString(dir)) {
							dir = "/dalvotor";
						}
						// A "/" is added only when neither part supplies one. For example, "root"
						// and "temp" give "root/temp/".
						if (!savePath.endsWith("/") && !dir.startsWith("/")) {
							savePath += "/";
						}
						if (!dir.endsWith("/")) {
							dir += "/";
						}
						savePath = savePath + dir;

						map = new HashMap();
						map.put("url", url);
						map.put("savepath", savePath);
						map.put("filename", fileName);
						break;
					} else {
						Log.out("SD卡处于未挂载状态，可能处于共享或者移除状态");
						if (listener != null) {
							listener.onMessage(
									OnDownloadingListener.TYPE_OTHER,
									"SD卡处于未挂载状态，可能处于共享或者移除状态");
						}
						break;
					}

				}
				default:
					Log.out("非法的type类型");
					break;
			}
			return map;
		}
	}

	/**
	 * @Description: 根据参数自动组织好保存的目录(外部缓存目录)
	 * @param context
	 *            :上下文，通常是活动
	 * @param url
	 *            :下载资源的地址
	 * @param fileName
	 *            :保存的文件名
	 * @param listener
	 *            :下载回调监听
	 */
	private Map getData(Context context, String url, String fileName,
						OnDownloadingListener listener) {
		// dir is not read for this type.
		return getData(STORAGER_FOREVER, context, url, fileName, null, listener);
	}

	/**
	 * @Description: 根据参数自动组织好保存的目录(外部存储器)
	 * @param url
	 *            :下载资源的地址
	 * @param fileName
	 *            :保存的文件名
	 * @param listener
	 *            :下载回调监听
	 */
	private Map getData(String url, String fileName, String dir,
						OnDownloadingListener listener) {
		// context is not read for this type.
		return getData(STORAGER_TEMPORARY, null, url, fileName, dir, listener);
	}

	/**
	 * 关闭线程池的方法
	 */
	public void closePool() {
		// shutdown lets the running and queued downloads finish. It interrupts nothing.
		if (pool != null) {
			pool.shutdown();
		}
	}

	/**
	 * @ClassName: OnDownloadingListener
	 */
	public interface OnDownloadingListener {
		/**
		 * These are the state codes for onMessage. With TYPE_SUCCESS the string is the saved
		 * file's absolute path; the other codes carry a message.
		 */
		public static final int TYPE_START = 1;
		public static final int TYPE_SUCCESS = 2;
		public static final int TYPE_ERROR = 3;
		public static final int TYPE_OTHER = 4;

		/**
		 * Calls from download arrive on the download thread, so UI work must be posted to the
		 * main thread.
		 */
		public void onMessage(int state, String string);

		/**
		 * max is the Content-Length, or -1 when unknown; progress is the number of bytes written
		 * so far.
		 */
		public void onSeekBarChange(int max, int progress);
	}

	/**
	 * This is a non-static inner class, so it needs an enclosing instance, as in getInstance().new
	 * OnDownloadedListenner(){...}. Only onMessage is left to implement.
	 */
	public abstract class OnDownloadedListenner implements
			OnDownloadingListener {
		@Override
		public void onSeekBarChange(int max, int progress) {
		}
	}
}
