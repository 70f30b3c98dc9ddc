/*
 * Gives two ways to GET a page, through HttpURLConnection or through Apache DefaultHttpClient.
 * Both first rewrite the URL through JSONfunctions.serverUrl and then hand the reply stream to
 * parse. JSONfunctions also reuses parse.
 */
package com.mibero.arihantinternational;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a page by GET and parses its reply into a JSONObject, through HttpURLConnection or
 * through Apache HttpClient.
 */
public class JSONParser {

	public JSONObject getJSONHttpURLConnection(String url) throws IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(JSONfunctions.serverUrl(url))
				.openConnection();
		try {
			return parse(connection.getInputStream());
		} finally {
			// Runs even when reading or parsing throws, so the connection is released on every
			// path.
			connection.disconnect();
		}
	}

	public JSONObject getJSONHttpClient(String url) throws IOException, JSONException {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(new HttpGet(JSONfunctions.serverUrl(url)));
			return parse(response.getEntity().getContent());
		} finally {
			// Shutting the connection manager down frees its pooled connection, because each call
			// makes a fresh client.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Reads the whole stream into memory and decodes it as UTF-8 whatever the reply's headers say.
	 * A body that is not one JSON object, an empty one included, makes JSONObject throw
	 * JSONException.
	 */
	static JSONObject parse(InputStream in) throws IOException, JSONException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return new JSONObject(out.toString("UTF-8"));
	}
}
