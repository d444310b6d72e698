/*
 * Each test serves a 200000-byte expansion file from a loopback HTTP server and points resource
 * kpax at it by replacing Game's static gameResources through reflection before GameActivity
 * starts. The server holds every request on the release latch, so a test can check the activity
 * while the download is pending and then let it finish; failedStart opens the latch first. waitFor
 * polls by sleeping and idling the main looper, so work posted from the download thread gets run.
 */
package com.dalbelio.doodleeverything;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbelio.Utils.GameResource;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The expansion-file download as GameActivity runs it, with resource kpax pointing at a loopback
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

	private static final byte[] OBB = new byte[200000];

	/**
	 * Counted down once; until then each request waits in the handler for up to ten seconds.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	private HttpServer server;

	@Before
	public void serve() throws Exception {
		// The host has no OBB folder of its own.
		ShadowEnvironment.addExternalDir("storage");
		// Port 0 lets the system pick a free port, which start reads back.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			try {
				release.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/missing.obb")) {
				// Length -1 sends no body; Downloader keeps FailLoad for any non-200 answer.
				exchange.sendResponseHeaders(404, -1);
			} else {
				// The short file announces one byte more than it sends.
				exchange.sendResponseHeaders(200, path.equals("/short.obb") ? OBB.length + 1 : OBB.length);
				// The body is the same 200000 bytes, whatever length was announced.
				exchange.getResponseBody().write(OBB);
			}
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		// Frees any handler still waiting before the server stops, and deletes the file so the
		// next test starts without it.
		release.countDown();
		server.stop(0);
		obb().delete();
	}

	private GameActivity start(String path) throws Exception {
		// Built on each call because the port is known only once the server runs.
		final String address = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + path;
		// The static field is set before the activity exists, so a request for kpax gets the
		// loopback address while every other name reads the real resources.
		Field resources = Game.class.getDeclaredField("gameResources");
		resources.setAccessible(true);
		resources.set(null, new GameResource(RuntimeEnvironment.getApplication()) {
			@Override
			public String getString(String name, String defaultValue) {
				return name.equals("kpax") ? address : super.getString(name, defaultValue);
			}
		});
		return Robolectric.setupActivity(GameActivity.class);
	}

	private static File obb() {
		// Must name the same file that Downloader writes, main.<version code>.<application
		// id>.obb, in the shadowed OBB folder.
		return new File(RuntimeEnvironment.getApplication().getObbDir(), "main.20000.dalbelio.doodlegod_pixel_alt.nst.obb");
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 1000 rounds of 10 ms, about ten seconds, and then it returns even if done never
		// held, leaving the check to the caller's asserts.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			// Runs whatever is queued on the main looper, so results posted from the download
			// thread can reach the views.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private GameActivity failedStart(String path) throws Exception {
		// With the latch open, the server answers as soon as the request arrives.
		release.countDown();
		final GameActivity activity = start(path);
		// Ends once the status text is no longer empty.
		waitFor(() -> !status(activity).isEmpty());
		return activity;
	}

	private static String status(GameActivity activity) {
		return ((TextView) activity.findViewById(R.id.splashStatus)).getText().toString();
	}

	@Test
	public void gameStartsOnceTheExpansionFileArrivesWhole() throws Exception {
		final GameActivity activity = start("/main.obb");
		// While the server holds the request, the game view does not handle touches.
		assertFalse("game postponed", GameActivityTest.touch(activity));
		release.countDown();
		waitFor(() -> GameActivityTest.touch(activity));
		assertTrue(GameActivityTest.touch(activity));
		assertEquals(100, ((ProgressBar) activity.findViewById(R.id.splashProgress)).getProgress());
		assertEquals(OBB.length, obb().length());
	}

	@Test
	public void presentExpansionFileStartsTheGameAtOnce() throws Exception {
		File present = obb();
		// A one-byte file counts as present, because Init checks only that it exists, and the file
		// stays untouched.
		Files.write(present.toPath(), new byte[] { 1 });
		GameActivity activity = start("/main.obb");
		assertTrue(GameActivityTest.touch(activity));
		assertEquals(1, present.length());
	}

	@Test
	public void failedLoadShowsItsMessageAndBackClosesTheApp() throws Exception {
		GameActivity activity = failedStart("/missing.obb");
		assertEquals("error download", status(activity));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shortFileFailsVerificationAndIsDeleted() throws Exception {
		GameActivity activity = failedStart("/short.obb");
		assertEquals("verification Fail", status(activity));
		// The OBB folder must be empty, with neither a part file nor a renamed file left.
		assertEquals(0, obb().getParentFile().list().length);
	}
}
