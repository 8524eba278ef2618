/*
 * Downloads and tracks the pay app's APK, and watches for package install, replace and remove
 * broadcasts. onCreate registers the package receiver and builds the binder, the DownloadManager
 * handle and the message handler. onBind stores the package name, version code, MD5 and download
 * URL from the intent, so these fields are filled only once a client binds. startDownload runs
 * DownloadStarter on a new thread, and reportProgress posts DownloadManager progress to
 * progressHandler. onDestroy undoes registration and stops the polling executor; the static
 * downloadFile is a separate blocking HTTP download.
 */
package com.zenlalio.android.paysdk;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;

import com.zenlalio.android.paysdk.base.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.concurrent.ScheduledExecutorService;

public class DownloadService extends Service {
	
    static final String TAG = DownloadService.class.getSimpleName();
	DownloadMessageHandler watcher;
	
    private DownloadManager downloadManager;
    private long downloadId;
    private ScheduleObserver observer;
    private BroadcastReceiver downloadReceiver;
    private BroadcastReceiver packageReceiver;
    private DownloadBinder binder;
	
    private String packageName;
    private int versionCode; 	//最新apk版本号
    private String md5File;

	String downloadUrl;

	/** Where the pay app's APK is saved: the app's own folder on the external storage. */
	static File apkFile(Context context) {
		return new File(context.getExternalFilesDir(null), "coolpay.apk");
	}
	
	ProgressListener progressListener;
	
	  /**
	   * Blocking network I/O, so call it off the main thread. destAppIconName is used as the
	   * target folder and destApkName as the file name inside it. The listener gets fractions from
	   * 0 to 1 while reading, then 3.0 on success or 5.0 on any exception.
	   */
	  public static void downloadFile(String sPath,String destApkName ,String destAppIconName,ProgressListener onProgressListener) {
		  Logger.i("dl01", "onCreate[downloadservice]");
		  try {
			  long lastTime = System.currentTimeMillis();
			  URL url = new URL(sPath);
	          HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	          conn.setConnectTimeout(3000);
	          conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
	          final InputStream inStream = conn.getInputStream(); 
	          byte[] buffer = new byte[1024];
	          int len = 0;
	          ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	          // Content length is -1 when the server sends none, and then the check below never
	          // reports intermediate progress.
	          long length = conn.getContentLength();
              long sum = 0;
              Logger.i("dl01", "onProgressListener[downservice]:" + onProgressListener);
              Logger.i("dl01", "length[downservice]:" + length);
	          while( (len=inStream.read(buffer)) != -1 ){
	              outStream.write(buffer, 0, len);
              long newTime = System.currentTimeMillis();
              Logger.i("dl01", "len[downservice]:" + len);
              sum += len;
		        // Reports at most once per 500 ms; for example, 512000 of 1024000 bytes gives 0.5.
		        if ((newTime - lastTime) >= 500 && 0 < sum && 0 < length) {
		        	float process = (float) sum / length;
		            Logger.i("dl01", "process[downservice]:" + process);
		            onProgressListener.onProgress(process, 0L);
		            lastTime = newTime;
		        }
	          }
	          outStream.close();
	          // The whole body is held in memory and written to disk only after the stream ends.
	          byte[] data = outStream.toByteArray();//下载得到的文件数据
	          File rootFile = new File(destAppIconName);
	          if(!rootFile.exists()){
	             // mkdirs also creates any missing parent folders.
	             boolean flag = rootFile.mkdirs();
                 Logger.i("dl01", "flag[mkdirs]:" + flag);
	          }
	          File fileIcon = new File(rootFile+File.separator+destApkName);
	          if(!fileIcon.exists()){
	        	 boolean flag = fileIcon.createNewFile();
	             Logger.i("dl01", "flag[createNewFile]:" + flag);
	          }
	          
	          // Opening the stream truncates a file left by an earlier download, so stale bytes
	          // are not kept.
	          FileOutputStream outFileStream = new FileOutputStream(fileIcon);
	          outFileStream.write(data);
	          if(outFileStream != null){
	        	  outFileStream.close();
	          }
	          if(inStream != null){
	        	  inStream.close();
	          }
	          // 3.0 is outside the 0 to 1 progress range, which lets the listener tell completion
	          // apart from progress.
	          onProgressListener.onProgress(3.0f, 0L);
              Logger.i("dl01", "download success");
		} catch (Exception e) {
			  Logger.i("dl01", "Exception[downloadservice]:" + e.getMessage());
	          onProgressListener.onProgress(5.0f, 0L);
	          e.printStackTrace();
		}
		   
	}    

	@Override
	public void onCreate() {
		super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, and without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        packageReceiver = new PackageChangeReceiver(this);
        registerReceiver(packageReceiver, filter);

        binder = new DownloadBinder(this);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        watcher = new DownloadMessageHandler(this);
        Logger.i("dl01", "onCreate[downloadservice]");

	}

	public IBinder onBind(Intent intent) {
		packageName = intent.getStringExtra("download_packname");
		// The version code falls back to 0 when the extra is absent.
		versionCode = intent.getIntExtra("download_vercode" , 0);
		md5File = intent.getStringExtra("download_md5file");
		downloadUrl = intent.getStringExtra("download_url");
		Logger.i("Nimbus", "Apk下载路径传递成功："+packageName+versionCode+downloadUrl);
		return binder;
	}
	
	
	
	public void startDownload(){
		// Runs DownloadStarter on its own thread so the caller's thread is not held up.
		final Thread downloadThread = new Thread(new DownloadStarter(this));
		downloadThread.start();
	}
	
	Runnable progressPoller = new ProgressPollRunnable(this);
	ScheduledExecutorService progressExecutor;
    public Handler progressHandler = new DownloadProgressHandler(this);
    /**
     * Prints at most two decimals and drops trailing zeros, so 3.0 prints as "3" and 1.25 as
     * "1.25".
     */
    static final DecimalFormat progressFormat = new DecimalFormat("0.##");
    
	private void unregisterReceivers() {
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
			// Clearing each field makes a later call skip receivers that are already unregistered.
			downloadReceiver = null;
		}
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
	}

	private void unregisterObserver() {
		if(observer != null){
			final ContentResolver resolver = getContentResolver();
			resolver.unregisterContentObserver(observer);
		}
	}

	private void releaseResources() {
		if (progressExecutor != null && !progressExecutor.isShutdown()) {
			progressExecutor.shutdown();
		}
		if (progressHandler != null) {
			// A null token removes every pending message and callback, so no progress update is
			// handled after destroy.
			progressHandler.removeCallbacksAndMessages(null);
		}
	}

	final void reportProgress() {
		int[] bytesAndStatus = queryProgress(downloadId);
		// Message what is 1, arg1 holds bytes so far, arg2 the total size, and obj the status
		// boxed as an Integer.
		progressHandler.sendMessage(
				progressHandler.obtainMessage(1, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2])
				);
	}

	private int[] queryProgress(long downloadId) {
		// When no row matches the id, the result stays -1, -1, 0.
		final int size = 3;
		int[] bytesAndStatus = new int[size];
		bytesAndStatus[0] = -1;
		bytesAndStatus[1] = -1;
		Query query = new Query().setFilterById(downloadId);

		Cursor c = null;
		try {
			c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				// DownloadManager reports -1 here until the total size is known.
				bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return bytesAndStatus;
	}


    public void setProgressListener(ProgressListener listener) {
    	this.progressListener = listener;
	}
    

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Receivers, then the observer, then the executor and handler are released, so no callback
		// keeps using the destroyed service.
		unregisterReceivers();
		unregisterObserver();
		releaseResources();
		Logger.i("Nimbus", "下载任务服务销毁");
	}
}
