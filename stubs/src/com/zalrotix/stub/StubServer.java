package com.zalrotix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * A stand-in for the update and route servers, which can't be had. It serves files from a folder
 * (the update server: wMap/version_update.json, wMap/wMap.apk) and answers /GatherMall/route and
 * /mapTest/route with a straight path computed from the query. Java 8, JDK only.
 */
public class StubServer {

	private final HttpServer server;

	private StubServer(HttpServer server) {
		this.server = server;
	}

	/** Starts on 127.0.0.1; port 0 takes any free port. root is the folder whose files are served. */
	public static StubServer start(int port, File root) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/", new FileHandler(root.getCanonicalFile()));
		s.createContext("/GatherMall/route", new RouteHandler());
		s.createContext("/mapTest/route", new RouteHandler());
		s.start();
		return new StubServer(s);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Arguments: port (default 8080), folder to serve (default stubs/www). */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File root = new File(args.length > 1 ? args[1] : "stubs/www");
		StubServer s = start(port, root);
		System.out.println("Stub server on http://127.0.0.1:" + s.getPort() + "/ serving " + root.getCanonicalPath());
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static void sendText(HttpExchange ex, int code, String text) throws IOException {
		send(ex, code, "text/plain; charset=utf-8", text.getBytes("UTF-8"));
	}

	/** GET of root/<path>; 404 when there is no such file (or the path leaves the root). */
	static class FileHandler implements HttpHandler {
		private final File root;

		FileHandler(File root) {
			this.root = root;
		}

		public void handle(HttpExchange ex) throws IOException {
			File f = new File(root, ex.getRequestURI().getPath()).getCanonicalFile();
			if (!f.isFile() || !f.getPath().startsWith(root.getPath() + File.separator)) {
				sendText(ex, 404, "not found\n");
				return;
			}
			String name = f.getName();
			String type = name.endsWith(".json") ? "application/json; charset=utf-8"
					: name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, f.length() == 0 ? -1 : f.length());
			OutputStream out = ex.getResponseBody();
			InputStream in = new FileInputStream(f);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
		}
	}

	/**
	 * Query fields are joined with "&&" (RouteUtils): split on '&', skip empty parts. x is the
	 * longitude, y the latitude; a missing floor is 0. Answers a JSON array: one straight item on
	 * floorStart, or, when floorEnd differs, two items split at the middle of the path.
	 */
	static class RouteHandler implements HttpHandler {
		public void handle(HttpExchange ex) throws IOException {
			Map<String, String> q = new HashMap<String, String>();
			String raw = ex.getRequestURI().getRawQuery();
			if (raw != null) {
				for (String part : raw.split("&")) {
					if (part.length() == 0) {
						continue;
					}
					int eq = part.indexOf('=');
					String key = eq < 0 ? part : part.substring(0, eq);
					String value = eq < 0 ? "" : part.substring(eq + 1);
					q.put(java.net.URLDecoder.decode(key, "UTF-8"), java.net.URLDecoder.decode(value, "UTF-8"));
				}
			}
			double xs, ys, xe, ye;
			int fs, fe;
			try {
				xs = number(q, "xStart");
				ys = number(q, "yStart");
				xe = number(q, "xEnd");
				ye = number(q, "yEnd");
				fs = q.containsKey("floorStart") ? Integer.parseInt(q.get("floorStart").trim()) : 0;
				fe = q.containsKey("floorEnd") ? Integer.parseInt(q.get("floorEnd").trim()) : 0;
			} catch (IllegalArgumentException e) {
				sendText(ex, 400, "bad query: " + e.getMessage() + "\n");
				return;
			}
			StringBuilder sb = new StringBuilder("[");
			if (fs == fe) {
				item(sb, "start", "end", fs, xs, ys, xe, ye);
			} else {
				double xm = (xs + xe) / 2, ym = (ys + ye) / 2;
				item(sb, "start", "mid", fs, xs, ys, xm, ym);
				sb.append(',');
				item(sb, "mid", "end", fe, xm, ym, xe, ye);
			}
			sb.append("]");
			send(ex, 200, "application/json; charset=utf-8", sb.toString().getBytes("UTF-8"));
		}

		/** The number under key, else IllegalArgumentException (NumberFormatException is one). */
		static double number(Map<String, String> q, String key) {
			String v = q.get(key);
			if (v == null) {
				throw new IllegalArgumentException("missing " + key);
			}
			return Double.parseDouble(v.trim());
		}

		static void item(StringBuilder sb, String from, String to, int floor, double x1, double y1, double x2, double y2) {
			double east = (x2 - x1) * 111320 * Math.cos(Math.toRadians((y1 + y2) / 2));
			double north = (y2 - y1) * 110540;
			sb.append("{\"name\":\"route\",\"startName\":\"").append(from).append("\",\"endName\":\"").append(to)
					.append("\",\"floor\":").append(floor).append(",\"length\":").append(Math.sqrt(east * east + north * north))
					.append(",\"path\":[[").append(x1).append(',').append(y1).append("],[").append(x2).append(',').append(y2)
					.append("]]}");
		}
	}
}
