package com.solsatra.android.ANMP.GloftSFHP.ENKO.GLUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The game's plain HTTP client: one request at a time, each on its own thread. ConnectionTimer
 * cancels a request that takes longer than its timeout and flags it.
 */
public class HTTP implements Runnable {
	public volatile boolean inProgress = false;

	public volatile boolean timedOut = false;

	/**
	 * The body of the last reply, or null until one was read.
	 */
	public volatile String response = null;

	private String url;

	private HttpURLConnection connection;

	/**
	 * Sends a GET to url on a new thread; ignored while another request is in progress.
	 */
	public void request(String url, long timeoutMillis) {
		if (inProgress)
			return;
		this.url = url;
		response = null;
		timedOut = false;
		inProgress = true;
		ConnectionTimer.start(timeoutMillis);
		new Thread(this).start();
	}

	/**
	 * Disconnects the open connection, which ends a read that is waiting for the server.
	 */
	public void cancel() {
		if (connection != null)
			connection.disconnect();
	}

	@Override
	public void run() {
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) != -1)
				reply.write(buffer, 0, n);
			is.close();
			response = reply.toString("UTF-8");
		} catch (Exception e) {
		}
		ConnectionTimer.stop();
		inProgress = false;
	}
}
