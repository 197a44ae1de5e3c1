package com.fenvatro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** Starts the backend stand-in and waits for the app's worker threads. */
public class TestSupport {

	/**
	 * Port 8390 is fixed because other code here hardcodes it: the relay's forward target and the
	 * tests' server URLs. Any exception from start is taken to mean the server already runs.
	 */
	public static void startBackend() {
		try {
			BackendServer.start(8390);
		} catch (Exception alreadyRunning) {
			// started by an earlier test class in this JVM
		}
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs what worker threads have posted to the main looper, so the
			// condition sees their results.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The condition is checked before the deadline, so a condition that holds late still
			// passes.
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			Thread.sleep(20);
		}
	}

	/** Waits (10 s at most, the main looper standing still) until no thread runs code of the class. */
	public static void awaitThreadsEnd(String className) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Matching by prefix also catches nested classes ("Outer$Inner"). The main looper is not
		// idled here, so results posted by those threads stay queued until the caller idles it.
		while (Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().startsWith(className)))) {
			if (System.currentTimeMillis() > end) {
				fail("a thread of " + className + " still runs");
			}
			Thread.sleep(20);
		}
	}

	/**
	 * Passes requests on to the backend, also as the JVM's HTTP proxy; the first whose address
	 * holds failOnce gets an error.
	 */
	public static HttpServer relay(int port, String failOnce) throws Exception {
		HttpServer relay = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		// Starts true when failOnce is null, so the short-circuit never calls contains(null),
		// which would throw.
		boolean[] failed = {failOnce == null};
		relay.createContext("/", ex -> {
			String uri = ex.getRequestURI().toString();
			if (!failed[0] && uri.contains(failOnce)) {
				failed[0] = true;
				ex.sendResponseHeaders(500, -1);
				ex.close();
				return;
			}
			URL to = new URL(uri.startsWith("http:") ? uri : "http://localhost:8390" + uri);
			// NO_PROXY keeps the relay from sending its own request back through itself while it
			// is the JVM's proxy.
			byte[] b = to.openConnection(Proxy.NO_PROXY).getInputStream().readAllBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		relay.start();
		return relay;
	}
}
