package com.zenlalio.android.paysdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import payserver.PayServer;

/** Starts the pay server stand-in for a test and points the SDK's fixed URLs at it. */
public class PayServerRule extends ExternalResource {
	public PayServer server;

	@Override
	protected void before() throws Exception {
		server = PayServer.start();
		System.setProperty("paysdk.server", server.url());
	}

	@Override
	protected void after() {
		System.clearProperty("paysdk.server");
		server.stop();
	}

	/** Runs the main looper, where the SDK's worker threads post, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}
}
