package com.zalsaza.bs2;

import com.zalsaza.bs2.util.Config;
import com.zalsaza.bs2.util.HttpHeader;

import java.io.IOException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A plain HTTP connection to the storage host of one bucket: the tasks write their request header to
 * the socket and read the response from it.
 */
public class BaseClient {
	protected AppInfo appInfo;
	protected String fullHost;
	protected Socket socket;
	protected HttpHeader httpHeader = new HttpHeader();
	protected SimpleDateFormat dataformat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);

	public BaseClient(AppInfo appInfo) {
		this.appInfo = appInfo;
		dataformat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	protected void connect() throws IOException {
		close();
		socket = new Socket(fullHost, Config.UD_PORT);
		socket.setKeepAlive(false);
	}

	protected void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}
}
