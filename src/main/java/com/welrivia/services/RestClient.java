package com.welrivia.services;

import android.util.Log;

import com.welrivia.enums.RequestMethod;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a list of parameters, URL-encoded, to the statistics server.
 */
public class RestClient {
	private static final String TAG = "RestClient";

	/**
	 * Address of the statistics server: the one setting every request goes to. Taken from the
	 * system property "welrivia.server.url" when it is set, else this machine.
	 */
	public static String SERVER_URL = System.getProperty("welrivia.server.url", "http://127.0.0.1:8080/statistics");

	private static RestClient instance;

	private List<NameValuePair> params = new ArrayList<NameValuePair>();

	/**
	 * @return the client shared by the whole app
	 */
	public static synchronized RestClient getInstance() {
		if (instance == null) {
			instance = new RestClient();
		}
		return instance;
	}

	/**
	 * Sets the parameters of the next request, replacing the previous ones.
	 */
	public void setParams(List<NameValuePair> listParams) {
		this.params = listParams;
	}

	/**
	 * Sends the parameters to SERVER_URL: in the query for GET, as a form body for POST. Blocks, so
	 * it must run off the UI thread. A network failure is logged and gives null.
	 *
	 * @return the server's answer, or null when it could not be reached
	 */
	public String excute(RequestMethod method) throws UnsupportedEncodingException {
		String query = encodeParams();
		HttpURLConnection connection = null;
		try {
			if (method == RequestMethod.GET) {
				connection = (HttpURLConnection) new URL(SERVER_URL + "?" + query).openConnection();
				connection.setRequestMethod("GET");
			} else {
				connection = (HttpURLConnection) new URL(SERVER_URL).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			int code = connection.getResponseCode();
			InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					body.write(buf, 0, len);
				}
				in.close();
			}
			String response = body.toString("UTF-8");
			Log.d(TAG, method + " " + code + " " + response);
			return response;
		} catch (IOException e) {
			Log.e(TAG, "request failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private String encodeParams() throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		for (NameValuePair pair : params) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(pair.getName(), "UTF-8"));
			query.append('=');
			// A null value goes out as an empty one.
			query.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		return query.toString();
	}
}
