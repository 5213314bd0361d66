/*
 * Stand-in for the app's server, which can't be had here. It runs on 127.0.0.1 inside the JVM of
 * the tests and of the start, and the JVM's http proxy setting sends the app's plain-http
 * requests to it, so nothing goes to the address that the app names. It registers devices
 * (/AppUser/AppUserResult), serves the catalog from catalog.json with each named image sent
 * base64, and answers any other host (the app's connectivity check) with 200.
 */
package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class AppServer {

	/** The host that the app names for its server. */
	public static final String APP_HOST = "203.0.113.55";

	private final ServerSocket server;
	private final Map<String, String> numbers = new HashMap<>();
	private final Map<String, String> installedDates = new HashMap<>();

	private AppServer() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this::serve, "app-server stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Starts a server and points the JVM's http proxy at it; refuses to go on unless the proxy
	 * that a request to the app's host would take is this server.
	 */
	public static AppServer start() throws IOException {
		AppServer s = new AppServer();
		int port = s.server.getLocalPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		Proxy proxy = ProxySelector.getDefault().select(URI.create("http://" + APP_HOST + "/")).get(0);
		InetSocketAddress address = (InetSocketAddress) proxy.address();
		if (proxy.type() != Proxy.Type.HTTP || !address.getHostString().equals("127.0.0.1")
				|| address.getPort() != port) {
			s.stop();
			throw new IllegalStateException("requests to " + APP_HOST + " would not reach the stand-in");
		}
		return s;
	}

	/** Stops answering; the proxy setting stays, so requests fail instead of leaving the machine. */
	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The number that a device registered with, or null. */
	public synchronized String registeredNumber(String deviceId) {
		return numbers.get(deviceId);
	}

	/**
	 * Answers one request a connection. A request through the proxy names its URL in full, and
	 * com.sun.net.httpserver refuses one with an empty path (http://www.google.com), hence a plain
	 * socket.
	 */
	private void serve() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						socket.getInputStream(), StandardCharsets.ISO_8859_1));
				URI uri = URI.create(in.readLine().split(" ")[1]);
				String header;
				do {
					// the headers tell nothing that the full URL does not
					header = in.readLine();
				} while (header != null && !header.isEmpty());
				answer(socket.getOutputStream(), uri);
			} catch (IOException | RuntimeException e) {
				if (!server.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	private void answer(OutputStream out, URI uri) throws IOException {
		try {
			if (!APP_HOST.equals(uri.getHost())) {
				answer(out, 200, "OK");
			} else if (uri.getPath().equals("/AppUser/AppUserResult")) {
				answer(out, 200, register(query(uri.getRawQuery())));
			} else if (uri.getPath().equals("/RateAnalysis/RateAnalysisData")) {
				answer(out, 200, catalog());
			} else {
				answer(out, 404, "Not found");
			}
		} catch (JSONException e) {
			answer(out, 500, e.toString());
		}
	}

	private synchronized String register(Map<String, String> query) throws JSONException {
		String deviceId = query.get("DeviceId");
		numbers.put(deviceId, query.get("mobilenumber"));
		installedDates.putIfAbsent(deviceId, LocalDate.now().toString());
		JSONObject json = new JSONObject();
		json.put("Title", "Registered");
		json.put("Message", "Device " + deviceId + " is registered with " + query.get("mobilenumber"));
		json.put("InstalledDate", installedDates.get(deviceId));
		return json.toString();
	}

	private String catalog() throws IOException, JSONException {
		JSONObject json = new JSONObject(new String(read("catalog.json"), StandardCharsets.UTF_8));
		JSONArray rows = json.getJSONArray("RateAnalysisDD");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			String image = row.getString("ImageName");
			if (!image.isEmpty()) {
				row.put("ImageBLOBContent", Base64.getEncoder().encodeToString(read(image)));
			}
		}
		return json.toString();
	}

	private static byte[] read(String name) throws IOException {
		try (InputStream in = AppServer.class.getResourceAsStream("/appserver/" + name)) {
			if (in == null) {
				throw new IOException("no data file " + name);
			}
			return in.readAllBytes();
		}
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static void answer(OutputStream out, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Length: "
				+ bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(bytes);
		out.flush();
	}
}
