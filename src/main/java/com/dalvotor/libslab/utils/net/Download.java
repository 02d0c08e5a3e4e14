package com.dalvotor.libslab.utils.net;

import android.content.Context;
import android.os.Environment;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.common.Utils;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.media.UtilsMedia;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @ClassName: Download
 * @Description:GET方式下载网络资源，与DownloadPost相同的保存规则
 */
public class Download {

	private static Download instance = null;
	/**
	 * One single-thread executor serves every download, so tasks run one at a time in submission
	 * order: many callers write the same file and read it inside their own callback.
	 */
	private ExecutorService pool = null;// 用于创建线程
	/**
	 * Suffixes taken from the Content-Type that must never be added to the file name; a reply
	 * without one gives ".".
	 */
	private final static String[] error_suffix = new String[] { ".html; charset=utf-8", "." };

	private Download() {
	}

	/**
	 * @Description: 实例获取
	 */
	public static synchronized Download getInstance() {
		if (instance == null) {
			instance = new Download();
		}
		return instance;
	}

	/**
	 * savePath ends in "/".
	 */
	private synchronized void queue(String url, String savePath, String fileName,
			OnDownloadingListener listener) {
		if (pool == null) {
			pool = Executors.newSingleThreadExecutor();
		}
		pool.execute(new DownloadTask(this, url, savePath, fileName, listener));
	}

	/**
	 * @Description: 开始下载(保存在外部缓存目录)
	 * @param context
	 *            :上下文，通常是活动
	 * @param url
	 *            :下载资源的地址
	 * @param fileName
	 *            :保存的文件名
	 * @param listener
	 *            :下载回调监听
	 */
	public void start(Context context, String url, String fileName, OnDownloadingListener listener) {
		File cacheDir = context.getExternalCacheDir();
		if (cacheDir == null) {
			noStorage("SD卡不可用", listener);
		} else {
			queue(url, cacheDir.getAbsolutePath() + "/", fileName, listener);
		}
	}

	/**
	 * @Description: 开始下载(保存在外部存储器根目录下的文件夹)
	 * @param url
	 *            :下载资源的地址
	 * @param fileName
	 *            :保存的文件名
	 * @param dir
	 *            :文件夹名称，例如"temp"就保存在外存储器根上的temp文件夹
	 * @param listener
	 *            :下载回调监听
	 */
	public void start(String url, String fileName, String dir, OnDownloadingListener listener) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			noStorage("SD卡处于未挂载状态，可能处于共享或者移除状态", listener);
		} else {
			queue(url, Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dir + "/", fileName,
					listener);
		}
	}

	/**
	 * Tells the listener (TYPE_OTHER) that there is nowhere to save; nothing is queued.
	 */
	private static void noStorage(String message, OnDownloadingListener listener) {
		Log.out(message);
		if (listener != null) {
			listener.onMessage(OnDownloadingListener.TYPE_OTHER, message);
		}
	}

	/**
	 * @Description: GET方式下载，在下载线程上运行，每次以2、3、4中的一个结束
	 */
	final void download(String url, String savePath, String fileName, OnDownloadingListener listener) {
		FileOutputStream fos = null;
		DataInputStream dis = null;
		HttpClient httpClient = null;
		try {
			if (UtilsIO.isDiskCanReadAndWrite(savePath) == false) {
				Log.out("SD卡不可用");
				if (listener != null) {
					listener.onMessage(OnDownloadingListener.TYPE_OTHER, "SD卡不可用");
				}
				return;
			}
			Log.out("下载开始" + Thread.currentThread().getId());
			if (listener != null) {
				listener.onMessage(OnDownloadingListener.TYPE_START, "下载开始");
			}
			httpClient = new DefaultHttpClient();
			Log.out("url=" + url);
			HttpResponse response = httpClient.execute(new HttpGet(url));
			if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
				Log.out("response.getStatusLine().getStatusCode():"
						+ response.getStatusLine().getStatusCode());
				if (listener != null) {
					listener.onMessage(OnDownloadingListener.TYPE_OTHER, "服务器错误，code="
							+ response.getStatusLine().getStatusCode());
				}
				return;
			}
			savePath += fileName;
			Header contentType = response.getEntity().getContentType();
			String source = contentType == null ? "" : contentType.getValue();
			String suffix = "." + source.substring(source.lastIndexOf("/") + 1).toLowerCase();// 获取后缀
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
			fos = new FileOutputStream(file);
			dis = new DataInputStream(response.getEntity().getContent());
			int lenAll = (int) response.getEntity().getContentLength();
			Log.out("lenAll=" + lenAll);
			int len = 0;
			int lenUp = 0;
			byte[] buffer = new byte[1024];
			while ((len = dis.read(buffer)) > 0) {
				lenUp += len;
				fos.write(buffer, 0, len);
				if (listener != null) {
					listener.onSeekBarChange(lenAll, lenUp);
				}
			}
			fos.flush();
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
				if (listener != null) {
					listener.onMessage(OnDownloadingListener.TYPE_SUCCESS, file.getAbsolutePath());
				}
			}
		} catch (HttpHostConnectException e1) {
			// 链接超时
			if (listener != null) {
				listener.onMessage(OnDownloadingListener.TYPE_ERROR, "与服务器链接超时,请检查你的网络");
			}
			Log.out(e1);
		} catch (IOException ex) {
			if (listener != null) {
				listener.onMessage(OnDownloadingListener.TYPE_ERROR, "下载出错,请检查你的网络");
			}
			Log.out(ex);
		} catch (RuntimeException re) {
			// 例如url中有未编码的字符
			if (listener != null) {
				listener.onMessage(OnDownloadingListener.TYPE_ERROR, "下载出错");
			}
			Log.out(re);
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (dis != null)
					dis.close();
				if (httpClient != null)
					httpClient.getConnectionManager().shutdown();
				Utils.countActiveThread();
			} catch (IOException e) {
				Log.out("下载类-->流关闭异常");
				Log.out(e);
			}
		}
	}

	/**
	 * @ClassName: OnDownloadingListener
	 */
	public interface OnDownloadingListener {
		/**
		 * State codes for onMessage. With TYPE_SUCCESS the string is the saved file's absolute
		 * path; the other codes carry a message.
		 */
		public static final int TYPE_START = 1;
		public static final int TYPE_SUCCESS = 2;
		public static final int TYPE_ERROR = 3;
		public static final int TYPE_OTHER = 4;

		/**
		 * Called on the download thread, so UI work must be posted to the main thread.
		 */
		public void onMessage(int state, String string);

		/**
		 * max is the Content-Length, or -1 when unknown; progress is the bytes written so far.
		 */
		public void onSeekBarChange(int max, int progress);
	}

	/**
	 * A non-static inner class, built as getInstance().new OnDownloadedListenner(){...}. Only
	 * onMessage is left to implement.
	 */
	public abstract class OnDownloadedListenner implements OnDownloadingListener {
		@Override
		public void onSeekBarChange(int max, int progress) {
		}
	}
}
