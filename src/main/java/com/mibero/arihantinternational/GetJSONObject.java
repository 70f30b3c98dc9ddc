/*
 * Fetches a URL as a JSONObject through JSONParser, using its HttpURLConnection method on API
 * levels above Froyo and its HttpClient method otherwise.
 */
package com.mibero.arihantinternational;

import android.os.Build;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJSONObject {
	public static JSONObject getJSONObject(String url) throws IOException, JSONException {
		JSONParser jsonParser = new JSONParser();
		JSONObject jsonObject;
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			jsonObject = jsonParser.getJSONHttpURLConnection(url);
		} else {
			jsonObject = jsonParser.getJSONHttpClient(url);
		}
		
		return jsonObject;
	}
}
