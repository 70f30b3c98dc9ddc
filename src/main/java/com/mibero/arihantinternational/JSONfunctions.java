/*
 * Posts or gets form-encoded parameters and returns the reply as a JSONObject. Every request first
 * passes through serverUrl, which can redirect it to another base URL. Errors are logged and
 * turned into an empty object, so callers learn of a failure only when a key lookup throws.
 */
package com.mibero.arihantinternational;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends form-encoded parameters to one of the server's pages and parses its JSON reply.
 */
public class JSONfunctions {

	/**
	 * The page's URL, or, when the system property server.url is set, that base with the URL's
	 * own path: it points the app at another server, such as the stand-in in stubs/.
	 */
	static String serverUrl(String url) throws IOException {
		String base = System.getProperty("server.url");
		return base == null ? url : base + new URL(url).getFile();
	}

	/**
	 * POST sends the params as the body, GET as the query. A failed request or a reply that is
	 * not JSON gives an empty JSONObject, so callers see a missing key as a JSONException.
	 */
	public static JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		// Encoded once and used either as the body or as the query string.
		String form = URLEncodedUtils.format(params, "UTF-8");
		try {
			// Only the exact string "POST" posts. Any other method value is sent as a GET with the
			// form in the query.
			boolean post = method.equals("POST");
			HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl(url)
					+ (post ? "" : "?" + form)).openConnection();
			try {
				if (post) {
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(form.getBytes("UTF-8"));
					out.close();
				}
				// HttpURLConnection throws IOException here for error statuses such as 404, so
				// those replies also end in the empty object below.
				return JSONParser.parse(connection.getInputStream());
			} finally {
				connection.disconnect();
			}
		} catch (IOException | JSONException e) {
			Log.e("JSONfunctions", url + ": " + e);
			return new JSONObject();
		}
	}
}
