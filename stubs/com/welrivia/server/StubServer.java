/*
 * Stand-in for the statistics server that com.welrivia.services.RestClient and AdsRequest talk to
 * (registration, app events, feedback), which can't be had here. It listens on this machine, writes
 * each request it gets (method, path, decoded parameters of query and body) to its output, keeps it
 * for tests, and answers success.
 *
 * Run:   java -cp target/classes com.welrivia.server.StubServer 8080
 * Tests: StubServer server = StubServer.start(0); RestClient.SERVER_URL = server.getUrl();
 *        ... server.takeRequest(5000) ...; server.stop();
 */
package com.welrivia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class StubServer {

	/** Path the clients' default setting points at (RestClient.SERVER_URL); every path is served. */
	public static final String PATH = "/statistics";

	/** The answer to every request. */
	private static final String SUCCESS = "{\"success\":1}";

	/** One request as received. */
	public static class Request {
		public final String method;
		public final String path;
		/** Query and body parameters, decoded, in the order received. */
		public final Map<String, String> params;

		Request(String method, String path, Map<String, String> params) {
			this.method = method;
			this.path = path;
			this.params = params;
		}

		@Override
		public String toString() {
			return method + " " + path + " " + params;
		}
	}

	private final HttpServer server;
	private final BlockingQueue<Request> requests = new LinkedBlockingQueue<Request>();

	private StubServer(HttpServer server) {
		this.server = server;
	}

	/**
	 * Starts the server on this machine's loopback address.
	 *
	 * @param port the port, or 0 for any free one (see getUrl)
	 */
	public static StubServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final StubServer stub = new StubServer(http);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				stub.handle(exchange);
			}
		});
		http.start();
		return stub;
	}

	/** @return the address to give RestClient.SERVER_URL, e.g. http://127.0.0.1:8080/statistics */
	public String getUrl() {
		InetSocketAddress address = server.getAddress();
		return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + PATH;
	}

	/**
	 * @return the oldest request not yet taken, waiting up to timeoutMillis; null if none came
	 */
	public Request takeRequest(long timeoutMillis) throws InterruptedException {
		return requests.poll(timeoutMillis, TimeUnit.MILLISECONDS);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		decode(exchange.getRequestURI().getRawQuery(), params);
		decode(readAll(exchange.getRequestBody()), params);
		Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params);
		System.out.println(request);
		requests.add(request);

		byte[] answer = SUCCESS.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	/** Adds the pairs of a URL-encoded "a=1&b=2" text to params. */
	private static void decode(String encoded, Map<String, String> params) throws IOException {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			text.write(buf, 0, len);
		}
		in.close();
		return text.toString("UTF-8");
	}

	/** Starts the server on the port given (default 8080) and runs until killed. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StubServer stub = start(port);
		System.out.println("Statistics server stand-in listening on " + stub.getUrl());
	}
}
