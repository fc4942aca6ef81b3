package com.zalrotix.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a text over HTTP GET.
 */
public class HttpFetcher {
	private final Context context;

	public HttpFetcher(Context context) {
		this.context = context;
	}

	/**
	 * Returns the body as UTF-8 text; throws when the server cannot be reached or answers other
	 * than 200.
	 */
	public String fetchText(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Anything but 200, redirects included, becomes an IOException rather than a body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			// Decodes as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} finally {
			// Runs after a return and after the throw above, so the connection is released either
			// way.
			connection.disconnect();
		}
	}
}
