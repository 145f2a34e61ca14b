/*
 * Stand-in for the app's backend, which cannot be had: a small HTTP server on 127.0.0.1 (test
 * scope). The app posts the form field submit=<json> to wk_host + path (api/WkApi) and uploads
 * files as multipart (util/HttpFileUtil); each path that the app calls is a Route answering from
 * an in-memory store, so every reply is computed from what was posted before. Uploads are kept
 * and served back by URL.
 */
package com.talridex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {

	/** Answers one path: the submitted JSON in, the reply JSON out. */
	public interface Route {
		JsonElement answer(BackendServer server, JsonObject submit);
	}

	private final HttpServer http;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final AtomicInteger ids = new AtomicInteger(1000);
	/** Paths asked for, in order, with the JSON each carried. */
	public final List<String> requests = new ArrayList<String>();

	private BackendServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
		Routes.install(this);
	}

	/** Starts a server on a free port of 127.0.0.1. */
	public static BackendServer start() throws IOException {
		return new BackendServer();
	}

	/** The value of the app's wk_host setting: every path is appended to it. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	public int nextId() {
		return ids.incrementAndGet();
	}

	/** The rows saved under a name, in the order they were saved. */
	public synchronized List<JsonObject> table(String name) {
		List<JsonObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The first row of a table whose field has the value, or null. */
	public synchronized JsonObject find(String name, String field, Object value) {
		for (JsonObject row : table(name)) {
			if (row.has(field) && !row.get(field).isJsonNull()
					&& row.get(field).getAsString().equals(String.valueOf(value))) {
				return row;
			}
		}
		return null;
	}

	/** A StatusInfo: status 1, or status 0 with the error code. */
	public static JsonObject status(int errorCode, String describe) {
		JsonObject info = new JsonObject();
		info.addProperty("status", errorCode == 0 ? 1 : 0);
		if (errorCode != 0) {
			info.addProperty("errorCode", errorCode);
			info.addProperty("describe", describe);
		}
		return info;
	}

	public static JsonObject ok() {
		return status(0, null);
	}

	/** A reply object holding the StatusInfo of a success under statusInfo. */
	public static JsonObject reply() {
		JsonObject reply = new JsonObject();
		reply.add("statusInfo", ok());
		return reply;
	}

	/** A reply holding only a failed StatusInfo under statusInfo. */
	public static JsonObject failure(int errorCode, String describe) {
		JsonObject reply = new JsonObject();
		reply.add("statusInfo", status(errorCode, describe));
		return reply;
	}

	/** Rows of a list, paged as the app pages (pageIndex from 1, pageSize rows). */
	public static JsonArray page(List<JsonObject> rows, JsonObject submit) {
		int size = submit.has("pageSize") ? submit.get("pageSize").getAsInt() : rows.size();
		int index = submit.has("pageIndex") ? Math.max(1, submit.get("pageIndex").getAsInt()) : 1;
		JsonArray out = new JsonArray();
		for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) {
			out.add(rows.get(i));
		}
		return out;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		// a page of a folder (notify/12.html) without a route of its own: the folder's route "notify/*"
		String folder = path.substring(0, path.lastIndexOf('/') + 1) + "*";
		String key = routes.containsKey(path) || !routes.containsKey(folder) ? path : folder;
		byte[] body = readAll(exchange.getRequestBody());
		byte[] answer;
		int code = 200;
		// the small version the app asks for beside an upload (files/small/NAME, ImageUtils.getSmallImagePath): the upload itself
		if (path.startsWith("files/small/") && files.containsKey(path.substring(12))) {
			answer = files.get(path.substring(12));
		} else if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
			answer = files.get(path.substring(6));
		} else if (!routes.containsKey(key)) {
			code = 404;
			answer = ("no route " + path).getBytes(StandardCharsets.UTF_8);
		} else {
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			JsonObject submit = type != null && type.startsWith("multipart/form-data")
					? readUpload(type, body) : readForm(body);
			String query = exchange.getRequestURI().getRawQuery();
			// a page asked for by GET (a WebView): the query's key=value pairs are what it submits
			for (String pair : submit.size() == 0 && query != null ? query.split("&") : new String[0]) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					submit.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			if (key != path) {
				submit.addProperty("page", path.substring(folder.length() - 1));
			}
			JsonElement result;
			// answered under the server's lock, so a test's find sees a row whole
			synchronized (this) {
				requests.add(path + " " + submit);
				result = routes.get(key).answer(this, submit);
			}
			// a page (a string answer) goes out as it is, everything else as JSON
			answer = (result.isJsonPrimitive() ? result.getAsString() : result.toString()).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(code, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private static JsonObject readForm(byte[] body) throws IOException {
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals("submit")) {
				JsonElement json = JsonParser.parseString(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
			}
		}
		return new JsonObject();
	}

	/**
	 * A multipart upload: its text fields become the submitted object, and the part named file
	 * is kept under a new name, given back as fileName (and its URL as imageUrl).
	 */
	private JsonObject readUpload(String type, byte[] body) {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		String text = new String(body, StandardCharsets.ISO_8859_1);
		JsonObject submit = new JsonObject();
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			if (head.contains("filename=")) {
				java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
				String original = file.find() ? file.group(1) : "";
				String stored = nextId() + original.replaceAll("^.*(\\.[A-Za-z0-9]+)$", "$1");
				synchronized (this) {
					files.put(stored, content.getBytes(StandardCharsets.ISO_8859_1));
				}
				submit.addProperty("fileName", stored);
				submit.addProperty("imageUrl", url() + "files/" + stored);
			} else {
				submit.addProperty(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		return submit;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
