// Stand-in for the app's backend: a socket server on 127.0.0.1, one request frame per connection,
// and the picture server (HTTP) beside it.
package stubs.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class Main {

	public static final int DEFAULT_PORT = 8801;
	public static final int DEFAULT_HTTP_PORT = 8802;
	public static final String DEFAULT_DATA = "stubs/server/data.json";
	static final int MAX_BODY = 10 * 1024 * 1024;
	/** The path after the upload base that the app's Host names for picture uploads. */
	public static final String UPLOAD_PATH = "/tximages/renthouse/upload.ashx";

	private final Backend backend;
	private final ServerSocket serverSocket;
	private final Thread acceptThread;
	private HttpServer httpServer;

	private Main(Backend backend, ServerSocket serverSocket) {
		this.backend = backend;
		this.serverSocket = serverSocket;
		this.acceptThread = new Thread(new Runnable() {
			public void run() {
				acceptLoop();
			}
		}, "server-accept");
		this.acceptThread.setDaemon(true);
	}

	/** Loads the data file and starts serving; port 0 picks a free port, for both servers. */
	public static Main start(String dataPath, int port) {
		return start(dataPath, port, 0);
	}

	public static Main start(String dataPath, int port, int httpPort) {
		Backend backend = Backend.load(dataPath);
		ServerSocket ss = null;
		try {
			ss = new ServerSocket();
			ss.setReuseAddress(true);
			ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		} catch (IOException e) {
			if (ss != null) {
				try {
					ss.close();
				} catch (IOException ignored) {
				}
			}
			throw new UncheckedIOException("cannot listen on 127.0.0.1:" + port, e);
		}
		Main m = new Main(backend, ss);
		m.acceptThread.start();
		m.startHttp(httpPort);
		return m;
	}

	private void startHttp(int httpPort) {
		try {
			httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), httpPort), 0);
		} catch (IOException e) {
			stop();
			throw new UncheckedIOException("cannot listen on 127.0.0.1:" + httpPort, e);
		}
		backend.pictureBase = "http://127.0.0.1:" + getHttpPort() + "/pictures/";
		// GET /pictures/<name>: an uploaded picture, or a file of the pictures folder beside the data
		httpServer.createContext("/pictures/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] picture = backend.picture(exchange.getRequestURI().getPath().substring("/pictures/".length()));
				reply(exchange, picture == null ? 404 : 200, picture == null ? new byte[0] : picture);
			}
		});
		// POST UPLOAD_PATH?guid=..&picType=.., the picture as the body: {"url": where it is served}
		httpServer.createContext(UPLOAD_PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = new HashMap<String, String>();
				String rawQuery = exchange.getRequestURI().getRawQuery();
				for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
				ByteArrayOutputStream picture = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				InputStream in = exchange.getRequestBody();
				for (int n; (n = in.read(buffer)) > 0;) {
					picture.write(buffer, 0, n);
				}
				String url = backend.uploadPicture(query.get("guid"), query.get("picType"), picture.toByteArray());
				System.out.println("upload " + query + " -> " + url);
				JsonObject answer = new JsonObject();
				answer.addProperty("url", url);
				reply(exchange, url == null ? 400 : 200, url == null ? new byte[0] : answer.toString().getBytes("UTF-8"));
			}
		});
		httpServer.start();
	}

	static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public int getHttpPort() {
		return httpServer.getAddress().getPort();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public Backend getBackend() {
		return backend;
	}

	public void stop() {
		if (httpServer != null) {
			httpServer.stop(0);
		}
		try {
			serverSocket.close();
		} catch (IOException ignored) {
		}
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			final Socket s;
			try {
				s = serverSocket.accept();
			} catch (IOException e) {
				return; // closed by stop()
			}
			Thread t = new Thread(new Runnable() {
				public void run() {
					serve(s);
				}
			}, "server-conn");
			t.setDaemon(true);
			t.start();
		}
	}

	/** Reads one request frame, writes one response frame, closes. */
	private void serve(Socket s) {
		try {
			s.setSoTimeout(30000);
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			byte[] flags = new byte[5];
			in.readFully(flags);
			int version = in.readInt();
			int command = in.readInt();
			in.readInt(); // statusCode, unused in requests
			int length = in.readInt();
			if (length < 0 || length > MAX_BODY) {
				throw new IOException("bad contentLength " + length);
			}
			byte[] content = new byte[length];
			in.readFully(content);

			Backend.Response r;
			try {
				r = backend.handle(command, new String(content, "UTF-8"));
			} catch (RuntimeException e) {
				System.out.println("cmd " + command + " failed: " + e);
				r = Backend.error(command);
			}
			byte[] body = r.bodyJson().getBytes("UTF-8");
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			out.write(flags);
			out.writeInt(version);
			out.writeInt(r.command);
			out.writeInt(r.statusCode);
			out.writeInt(body.length);
			out.write(body);
			out.flush();
		} catch (IOException e) {
			System.out.println("connection dropped: " + e);
		} finally {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	public static void main(String[] args) throws InterruptedException {
		int port = DEFAULT_PORT;
		int httpPort = DEFAULT_HTTP_PORT;
		String data = DEFAULT_DATA;
		for (int i = 0; i < args.length; i++) {
			if ("--port".equals(args[i]) && i + 1 < args.length) {
				port = Integer.parseInt(args[++i]);
			} else if ("--http-port".equals(args[i]) && i + 1 < args.length) {
				httpPort = Integer.parseInt(args[++i]);
			} else if ("--data".equals(args[i]) && i + 1 < args.length) {
				data = args[++i];
			} else {
				System.err.println("usage: Main [--port N] [--http-port N] [--data PATH]");
				System.exit(2);
			}
		}
		Main m = start(data, port, httpPort);
		System.out.println("socket api on 127.0.0.1:" + m.getPort() + ", pictures on " + m.backend.pictureBase);
		m.acceptThread.join();
	}
}
