/*
 * Runs on its own worker thread: a GET of the URL, and on status 200 the body is streamed into the
 * target file in 8 KB chunks after its parent folders are made. Any other status or a caught
 * exception leaves result false; either way the service hears once, through downloadFinished, on
 * this thread.
 */
package com.zalrotix.common.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Copies the file at a URL to a local file, then tells the service whether it worked.
 */
class DownloadTask implements Runnable {
	final UpdateService service;
	private final String url;
	private final File target;
	private final int startId;

	DownloadTask(UpdateService service, String url, File target, int startId) {
		this.service = service;
		this.url = url;
		this.target = target;
		// Kept only to be handed back, so the service stops the start request this download
		// belongs to.
		this.startId = startId;
	}

	@Override
	public void run() {
		boolean result = false;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				target.getParentFile().mkdirs();
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(target);
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				out.close();
				in.close();
				result = true;
			}
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		service.downloadFinished(result, startId);
	}
}
