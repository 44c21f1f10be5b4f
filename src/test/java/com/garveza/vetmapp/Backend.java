package com.garveza.vetmapp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Seeds and reads the local Parse Server through its REST API with the master key (server/index.js). */
public final class Backend {
	private static final String URL = "http://127.0.0.1:1337/parse/";

	public static JSONObject call(String method, String path, Object body) throws Exception {
		return send(method, path, "application/json", body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static JSONObject send(String method, String path, String type, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(URL + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("X-Parse-Application-Id", "vetmapp");
		c.setRequestProperty("X-Parse-Master-Key", "vetmapp-master");
		c.setRequestProperty("Content-Type", type);
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body);
			}
		}
		int code = c.getResponseCode();
		InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
		String text = bytes.toString("UTF-8");
		if (code >= 400) throw new IllegalStateException(method + " " + path + ": " + code + " " + text);
		return new JSONObject(text.isEmpty() ? "{}" : text);
	}

	/** Creates an object and returns its id. */
	public static String create(String className, JSONObject fields) throws Exception {
		return call("POST", "classes/" + className, fields).getString("objectId");
	}

	/** Signs a user up (fields may hold isVet, nameSurname, email…) and returns its id. */
	public static String signUp(String username, String password, JSONObject fields) throws Exception {
		fields.put("username", username).put("password", password);
		return call("POST", "users", fields).getString("objectId");
	}

	/** Every row of a class (unchecked, for waitFor). */
	public static JSONArray rows(String className) {
		try {
			return call("GET", "classes/" + className, null).getJSONArray("results");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static JSONObject get(String className, String id) throws Exception {
		return call("GET", "classes/" + className + "/" + id, null);
	}

	/** Deletes every row of a class; a class that does not exist yet is fine. */
	public static void purge(String className) throws Exception {
		try {
			call("DELETE", "purge/" + className, null);
		} catch (IllegalStateException ignored) {
		}
	}

	public static JSONObject pointer(String className, String id) throws Exception {
		return new JSONObject().put("__type", "Pointer").put("className", className).put("objectId", id);
	}

	public static JSONObject geoPoint(double latitude, double longitude) throws Exception {
		return new JSONObject().put("__type", "GeoPoint").put("latitude", latitude).put("longitude", longitude);
	}

	public static JSONObject date(java.util.Date date) throws Exception {
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
		format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		return new JSONObject().put("__type", "Date").put("iso", format.format(date));
	}

	/** Uploads a file with the master key and returns the File field value. */
	public static JSONObject file(String name, byte[] data) throws Exception {
		JSONObject saved = send("POST", "files/" + name, "image/png", data);
		return new JSONObject().put("__type", "File").put("name", saved.getString("name")).put("url", saved.getString("url"));
	}
}
