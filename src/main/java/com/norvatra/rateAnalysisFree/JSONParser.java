package com.norvatra.rateAnalysisFree;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL with a GET and parses the body as one JSON object. Any failure is logged and gives
 * an empty object, so the caller's getString throws the JSONException that it already catches.
 */
public class JSONParser {

	private static final String TAG = "JSONParser";

	/**
	 * Does blocking network I/O and must not run on the main thread.
	 */
	public JSONObject getJSONFromUrl(String url) {
		try {
			// A malformed URL also throws an IOException, so it too ends in the empty object.
			HttpURLConnection urlc = (HttpURLConnection) (new URL(url).openConnection());
			// Without a limit an unreachable server would keep the caller's progress dialog up
			// for minutes.
			urlc.setConnectTimeout(15000);
			// An HTTP status of 400 or above throws an IOException here, so an error page is never
			// parsed.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					urlc.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops line ends. They are put back so that tokens on separate lines do
				// not run together.
				sb.append(line).append("\n");
			}
			reader.close();
			return new JSONObject(sb.toString());
		} catch (IOException e) {
			Log.e(TAG, "Error fetching " + url, e);
		} catch (JSONException e) {
			Log.e(TAG, "Error parsing the answer of " + url, e);
		}
		// Reached only after a logged failure.
		return new JSONObject();
	}
}
