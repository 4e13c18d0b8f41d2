/*
 * A singleton HTTP sender. setAuthWithMd5 stores the user. request builds the request and POSTs
 * its body as UTF-8 JSON to its URI, with 30 s connect and read timeouts. It then parses whatever
 * body comes back into the request's own response object. The credentials are shared by every
 * caller and guarded by the instance lock, while the HTTP exchange itself runs outside that lock.
 */
package com.android.business.client.civil;

import com.android.business.exception.BusinessException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.TelberenResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

/**
 * Posts civil API requests over HTTP. Every request carries the user set by setAuthWithMd5 as
 * "Authorization: MD5 sign name", sign = md5(name:token:md5(password)) in lower-case hex, token
 * being the Token parameter of the request's address (empty without one); the password itself
 * never leaves the client.
 */
public class CivilClient {

	private static final int TIMEOUT = 30 * 1000;

	private static final CivilClient instance = new CivilClient();

	private String userName = "";
	/**
	 * Until setAuthWithMd5 runs, requests are signed for an empty user name with the hash of an
	 * empty password.
	 */
	private String passwordMd5 = md5("");

	public static CivilClient instance() {
		return instance;
	}

	/**
	 * Synchronized together with authorization, so a header never pairs one user's name with
	 * another user's password hash.
	 */
	public synchronized void setAuthWithMd5(String name, String pwd) {
		userName = name;
		passwordMd5 = md5(pwd);
	}

	/**
	 * Answers with an error status (401 for instance) are read too: their code and data reach the
	 * caller in the response.
	 */
	public TelberenResponse request(CivilApiRequest request) throws BusinessException {
		// A request whose build returns false is never sent.
		if (!request.build()) {
			throw new BusinessException("request not built", null);
		}
		HttpURLConnection connection = null;
		try {
			URL url = new URL(request.getUri());
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			// Only the URL query is searched for the token, so a Token carried in the body plays
			// no part in the sign.
			connection.setRequestProperty("Authorization", authorization(url.getQuery()));
			OutputStream out = connection.getOutputStream();
			out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
			out.close();
			// A status below 400 reads the normal stream. A 4xx or 5xx status reads the error
			// stream, so a 401 body is parsed rather than raised as an IOException.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			TelberenResponse response = request.createResponse();
			response.parseResponse(read(in));
			return response;
		} catch (IOException | JSONException e) {
			// Connection, timeout and JSON parse failures all become one BusinessException whose
			// message is the request URI.
			throw new BusinessException(request.getUri(), e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private synchronized String authorization(String query) {
		String token = "";
		if (query != null) {
			// If Token appears twice, the last one wins: "a=1&Token=x&Token=y" signs with y. The
			// value is taken raw, as encoded in the URL, not decoded.
			for (String param : query.split("&")) {
				if (param.startsWith("Token=")) {
					token = param.substring("Token=".length());
				}
			}
		}
		return "MD5 " + md5(userName + ":" + token + ":" + passwordMd5) + " " + userName;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// read returns -1 at the end of the stream, which ends the loop.
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps leading zeros, so each digest byte gives two characters and the sign
				// is always 32 hex characters; a byte of -1 prints as ff.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
