package com.zenlalio.android.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.zenlalio.android.paysdk.base.appinfo.item.AppItem;
import com.zenlalio.android.paysdk.util.SharedPrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CheckStatusActivityTest {
	@Rule
	public PayServerRule payServer = new PayServerRule();

	private CheckStatusActivity activity;

	@Before
	public void setUp() {
		// bindService creates DownloadService from the manifest and hands it the intent, as a device does
		System.setProperty("robolectric.bindRealServices", "true");
		activity = Robolectric.buildActivity(CheckStatusActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		System.clearProperty("robolectric.bindRealServices");
	}

	private void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(activity.getMainLooper()).idle();
	}

	private String resultMessage() {
		assertEquals(1993, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent().getStringExtra("pay_result_message");
	}

	@Test
	public void confirmDownloadsChecksAndInstallsThePayApp() throws Exception {
		assertEquals("为保障支付安全,请下载安装Nimbus安全支付应用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		PayServerRule.waitFor(activity::isFinishing);

		assertEquals("支付失败", resultMessage());
		Intent install = shadowOf(activity).getNextStartedActivity();
		File apk = DownloadService.apkFile(activity);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.parse("file://" + apk.getAbsolutePath()), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), SharedPrefsUtil.getString(activity, "sp_download_path"));
	}

	@Test
	public void cancelOrNoNetworkFinishesWithItsText() {
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("支付失敗", resultMessage());

		activity = Robolectric.buildActivity(CheckStatusActivity.class).setup().get();
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("没有网络", resultMessage());
	}

	@Test
	public void aDownloadThatDoesNotMatchIsDeleted() throws Exception {
		File apk = DownloadService.apkFile(activity);
		Files.write(apk.toPath(), new byte[] {1, 2, 3});
		activity.payInfo = new AppItem();
		activity.payInfo.fileMd5 = "0123456789abcdef0123456789abcdef";

		activity.handler.sendEmptyMessage(CheckStatusHandler.MSG_INSTALL_CHECK);
		shadowOf(activity.getMainLooper()).idle();

		assertEquals("检测出错了,请重试", activity.messageView.getText().toString());
		assertFalse(apk.exists());
		assertTrue(activity.isFinishing());
		assertEquals("支付失败", resultMessage());
	}
}
