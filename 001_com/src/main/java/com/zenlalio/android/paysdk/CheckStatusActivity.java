/*
 * A borderless, transparent activity that asks the user to install a separate payment app and then
 * drives its download. onCreate builds the card view and creates the CheckStatusHandler, then
 * shows a TipDialog whose buttons pass control to InstallClickListener or CancelClickListener. The
 * handler, the service connection and the UI callbacks all reach back into this activity's
 * package-private fields (the views, payInfo, downloading, serviceBound and handler), so those
 * fields are state shared across the package. Every exit goes through finishWithResult, which
 * always returns pay_result_code -1 under result code 1993.
 */
package com.zenlalio.android.paysdk;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.paysdk.base.appinfo.item.AppItem;
import com.zenlalio.android.paysdk.base.common.Logger;
import com.zenlalio.android.paysdk.base.view.HorizontalProgressBar;
import com.zenlalio.android.paysdk.base.view.ProgressWheel;
import com.zenlalio.android.paysdk.base.view.TipDialog;
import com.zenlalio.android.paysdk.util.AppUtils;
import com.zenlalio.android.paysdk.util.ResourceUtil;
import com.zenlalio.android.paysdk.util.SharedPrefsUtil;

import java.io.File;

/**  
 * <p>Description: 等待框Activity</p>
 */
public class CheckStatusActivity extends Activity {
	
	/** The progress wheel. */
	ProgressWheel progressWheel;
	HorizontalProgressBar downloadBar;
	TextView messageView;
	
	/** The context. */
	Context context;
	
	/** The pay info. */
	AppItem payInfo;
	
	/**
	 * Set only in showDownloadDialog, from the saved download path. It stays false when no path is
	 * saved, and then the confirm click starts a fresh fetch and download instead of installing.
	 */
	boolean apkExists;
	

                        int strokeWidth = 2; // 边框宽度  
                        int cornerRadius = 13; // 圆角半径  
                        int strokeColor = Color.parseColor("#ffffff"); //边框颜色  
                        int fillColor = Color.parseColor("#ffffff");//内部填充颜色  
                        /**
                         * True from MSG_BEGIN_DOWNLOAD until the end, install-check or error
                         * message. While it is true, onKeyDown swallows the back key.
                         */
                        boolean downloading= false;
                        
                        private DownloadManager downloadManager;
                       
                        private RelativeLayout backgroundLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this call has
		// to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setFinishOnTouchOutside(false);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		super.onCreate(savedInstanceState);
		context = this;
		// Layout and view ids are looked up by name at runtime through ResourceUtil.
		setContentView(ResourceUtil.getLayoutId(context, "coolpad_wait_alert"));
		progressWheel = (ProgressWheel) findViewById(ResourceUtil.getId(context, "progressWheel"));
		downloadBar = (HorizontalProgressBar)findViewById(ResourceUtil.getId(context, "downloadWheel"));
		downloadBar.setMaxValue(100);
		messageView = (TextView) findViewById(ResourceUtil.getId(context, "message"));
		backgroundLayout =  (RelativeLayout) findViewById(ResourceUtil.getId(context, "back_bg"));
		
	    // Rounded white card: a 2 px white stroke, a 13 px corner radius and a white fill, all in
	    // pixels.
	    GradientDrawable bgDrawable = new GradientDrawable();  
	    bgDrawable.setColor(fillColor);  
	    bgDrawable.setCornerRadius(cornerRadius);  
	    bgDrawable.setStroke(strokeWidth, strokeColor);  
	    backgroundLayout.setBackground(bgDrawable);  
		
		// Created on the main thread, so its messages run there. It must exist before the dialog
		// is shown, because InstallClickListener posts to it.
		handler = new CheckStatusHandler(this);
		
		downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
		
		showDownloadDialog(this);

	}
	
    private void showDownloadDialog(final Activity activity) {
		Logger.i("dl01", "showNeedIntallDialog");

		// A null or empty saved path skips the file check and leaves apkExists at false.
		final String downloadPath = SharedPrefsUtil.getString(activity, "sp_download_path");
		if (downloadPath != null && !downloadPath.equals("")) {
			final File file = new File(downloadPath);
			apkExists = file.exists();
		}
		final TipDialog dialog = new TipDialog(activity);
		dialog.setTitleText("提示");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		String textMessage = "";
		if(apkExists){
			textMessage = "为保障支付安全,请安装Nimbus安全支付应用";
		}else{
			textMessage = "为保障支付安全,请下载安装Nimbus安全支付应用";
		}
		dialog.setMessageText(textMessage);
		// Both listeners get this activity, so they can finish it and reach its handler.
		dialog.setConfirmListener(new InstallClickListener(this,dialog,activity,downloadPath));
		dialog.setCancelListener(new CancelClickListener(this,dialog));
		dialog.show();
		AppUtils.reportChannelAsync(activity,"17","10015");
	}
    
    
    /**
     * Callers pass only the message. The result is always the failure code, and setResult must
     * come before finish for the caller to receive it.
     */
    void finishWithResult(final String result){
    	Intent intent = new Intent();
		intent.putExtra("pay_result_code", -1);
		intent.putExtra("pay_result_message", result);
		setResult(1993, intent);
		finish();
    }

	/** delete apk   */
	final void deleteApk(){
		// Uses the same path that the install check in CheckStatusHandler reads.
		final File file = DownloadService.apkFile(this);
		if(file.exists()){
			file.delete();
		}
	}

	
	@Override
	public void onBackPressed() {
		// The result is set before super finishes the activity, so the caller receives it.
		finishWithResult("支付失败");
		super.onBackPressed();
	}
	
	/******************************* activity handler *************************************/	
	CheckStatusHandler handler;
	/**
	 * Built once with the activity, so bindService and unbindService get the same connection
	 * object.
	 */
	ServiceConnection connection = new CheckStatusConnection(this);
	boolean serviceBound;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d("zqll", "requestCode | resultCode | data:"+requestCode +" | " + resultCode + " | " + data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
    /**
     * While a download runs, this returns false without calling super. That skips the default back
     * tracking, so onBackPressed does not fire.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if(downloading){
				      return false;
				}else{
					return super.onKeyDown(keyCode, event);
				}
			default:
				return super.onKeyDown(keyCode, event);
		}
    }
	
	/**
	 * Returns false only when the system download provider package is disabled in one of the three
	 * ways below. An enabled or default state returns true.
	 */
	boolean isDownloadManagerEnabled(Context context){
		PackageManager packageManager = context.getPackageManager();
        int state;
        try {
            state = packageManager.getApplicationEnabledSetting("com.android.providers.downloads");
        } catch (IllegalArgumentException e) {
            // a device without the download manager: the download runs without it
            return true;
        }
        switch(state) {
        	case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
        	case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER:
        	case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED:
        		return false;
        }
        return true;
	}


	@Override
	protected void onDestroy() {
		// Unbinds only while still bound. ProgressUpdateRunnable clears serviceBound when it
		// unbinds on the end sentinel, so the connection is never unbound twice from here.
		if(serviceBound){
			unbindService(connection);
			serviceBound = false;
		}
		super.onDestroy();
	}
}
