/*
 * Once UrlResolver settles the url, this fetches it with a synchronous Apache HTTP GET on the
 * calling thread. On status 200 it streams the body into a file named fileId plus ".dalvotor" in
 * the context's external files folder, then compares the bytes read with the declared content
 * length. Non-200 statuses and IO errors are only logged; nothing reports back to the caller.
 */
package com.lanlevio.yodak.ladybreast.controller;

import com.dalvotor.libslab.utils.common.Log;
import com.lanlevio.yodak.ladybreast.NavigationActivity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class JsonDownloader extends UrlResolver.FallbackCallback {
	final NavigationActivity context;
	final int fileId;

	JsonDownloader(UrlResolver resolver, NavigationActivity context, int fileId) {
		resolver.super();
		this.context = context;
		this.fileId = fileId;
	}

	@Override
	public void onSuccess() {
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(UrlResolver.getInstance().getUrl());
			HttpResponse response = httpclient.execute(httpget);

			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				// 开始进入下载
				File realFile = new File(context.getExternalFilesDir(null),
						fileId + ".dalvotor");
				// The file is registered for deletion when the VM exits normally, so it is kept
				// only for the life of the process.
				realFile.deleteOnExit();
				FileOutputStream os = new FileOutputStream(realFile);
				DataInputStream dis = new DataInputStream(response.getEntity()
						.getContent());
				// getContentLength returns -1 when the length is unknown, so such a body never
				// matches progress and is logged as a size mismatch.
				int max = (int) response.getEntity().getContentLength();
				int progress = 0;
				int readLength;
				byte[] buffer = new byte[1024];
				while (-1 != (readLength = dis.read(buffer))) {
					progress += readLength;
					os.write(buffer, 0, readLength);
				}
				os.close();
				dis.close();
				if (max == progress) {
					Log.out("~~~~~JsonDownloaded: " + realFile.getName());
				} else {
					Log.landmark();
					Log.out("下载错误，大小不一致。");
					Log.landmark();
				}
			} else {
				Log.out("response.getStatusLine().getStatusCode():"
						+ response.getStatusLine().getStatusCode());
			}
		} catch (IOException e) {
			Log.out(e);
		}
	}

}
