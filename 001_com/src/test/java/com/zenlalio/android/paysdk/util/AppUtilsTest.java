package com.zenlalio.android.paysdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenlalio.android.paysdk.PayServerRule;
import com.zenlalio.android.paysdk.base.appinfo.item.AppItem;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
	@Rule
	public PayServerRule payServer = new PayServerRule();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void behaviourReportReachesTheServer() throws Exception {
		AppUtils.reportChannelAsync(activity, "17", "10015");
		PayServerRule.waitFor(() -> !payServer.server.reports().isEmpty());

		JSONObject report = payServer.server.reports().get(0);
		JSONObject header = report.getJSONObject("header");
		assertEquals(Build.MODEL, header.getString("model"));
		assertEquals("zenlalio", header.getString("channel"));
		assertEquals("AndriodPlug_V2.0.01", header.getString("appVerName"));
		assertEquals(0, header.getInt("clientType"));
		JSONObject app = report.getJSONObject("body").getJSONArray("app").getJSONObject(0);
		assertEquals("10015", app.getString("src"));
		assertEquals("17", app.getString("type"));
	}

	@Test
	public void apkHelpersReadTheChannelCheckAndInstall() throws Exception {
		File file = folder.newFile("pay.apk");
		Files.write(file.toPath(), "no archive|abc\u0003\u0000".getBytes(StandardCharsets.UTF_8));
		AppItem item = new AppItem();
		item.fileMd5 = FileHasher.computeMd5(file.getPath());
		item.pkgName = "com.coolpad.pay";
		item.versionCode = 2;

		assertEquals("abc", AppUtils.readChannelFromApk(file, activity));
		assertEquals("abc", activity.getSharedPreferences(activity.getPackageName() + ".channel", Context.MODE_PRIVATE)
				.getString("coolpad_channel_out", null));
		assertNull(AppUtils.getArchivePackageAndVersion(activity, file.getPath()));
		assertFalse(AppUtils.checkApkMatches(activity, file.getPath(), item));

		assertTrue(AppUtils.installApk(activity, file.getPath()));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertFalse(AppUtils.installApk(activity, new File(folder.getRoot(), "missing.apk").getPath()));
	}
}
