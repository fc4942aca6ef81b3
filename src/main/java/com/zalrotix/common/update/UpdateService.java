package com.zalrotix.common.update;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

/**
 * Downloads the new package named by the extra Key_Down_Url to QWmap/download/wMap.apk on
 * external storage, off the main thread, then broadcasts ACTION_Down_New_Apk_Complete with the
 * boolean extra "result".
 */
public class UpdateService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String appName = intent.getStringExtra("Key_App_Name");
		String url = intent.getStringExtra("Key_Down_Url");
		Log.i("devlog", "downloading " + appName + " from " + url);
		// Every download writes this same path, so a new download replaces the previous file.
		File target = new File(Environment.getExternalStorageDirectory() + "/QWmap/download/wMap.apk");
		// onStartCommand runs on the main thread, so the network copy is moved to its own thread.
		new Thread(new DownloadTask(this, url, target, startId)).start();
		// Not restarted after the process is killed, so there is no call with a null intent.
		return START_NOT_STICKY;
	}

	final void downloadFinished(boolean result, int startId) {
		Intent intent = new Intent("com.zalrotix.wantrail.ble.ACTION_Down_New_Apk_Complete");
		intent.putExtra("result", result);
		sendBroadcast(intent);
		// Stops only if this is the newest start id, so a download started later keeps the service
		// running.
		stopSelf(startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
