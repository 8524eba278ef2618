package com.zenlalio.android.paysdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	@Rule
	public PayServerRule payServer = new PayServerRule();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<Float> progress = new ArrayList<>();

	@Test
	public void downloadWritesTheFileAndReportsDoneOrError() throws Exception {
		String url = payServer.server.url() + "/download.pay.example/com.coolpad.pay.apk";
		File dir = new File(folder.getRoot(), "apk");

		DownloadService.downloadFile(url, "pay.apk", dir.getPath(), (p, speed) -> progress.add(p));

		assertEquals(3.0f, progress.get(progress.size() - 1), 0f);
		try (InputStream served = new URL(url).openStream()) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(new File(dir, "pay.apk").toPath()));
		}

		progress.clear();
		DownloadService.downloadFile(payServer.server.url() + "/nothing.apk", "none.apk", dir.getPath(), (p, speed) -> progress.add(p));
		assertEquals("[5.0]", progress.toString());
	}

	@Test
	public void thePayAppInstalledIsReported() throws Exception {
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();

		service.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		service.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.coolpad.pay")));
		PayServerRule.waitFor(() -> !payServer.server.reports().isEmpty());

		assertEquals(1, payServer.server.reports().size());
		JSONObject app = payServer.server.reports().get(0).getJSONObject("body").getJSONArray("app").getJSONObject(0);
		assertEquals("10014", app.getString("src"));
		assertEquals("17", app.getString("type"));
		assertTrue(app.getLong("st") > 0);
	}

	@Test
	public void theProgressPollAsksTheDownloadManagerAndReportsNothingBeforeADownloadIsKnown() {
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		service.setProgressListener((p, speed) -> progress.add(p));

		service.progressPoller.run();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(progress.isEmpty());
	}
}
