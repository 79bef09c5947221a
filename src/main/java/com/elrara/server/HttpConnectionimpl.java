/*
 * Opens a connection from a URL string and leaves its method, timeouts and headers unset for the
 * caller; for https it installs the socket factory of a freshly built TLS context.
 */
package com.elrara.server;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Opens the connection for a request URL; an https URL gets a TLS context of its own.
 */
public class HttpConnectionimpl {

	public static HttpURLConnection getConnection(String url, Context mContext, boolean flag)
			throws IOException, NoSuchAlgorithmException, KeyManagementException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (connection instanceof HttpsURLConnection) {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// With null key managers, trust managers and random source, init falls back to the
			// installed defaults.
			sslContext.init(null, null, null);
			((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
		}
		return connection;
	}
}
