/*
 * Checks for app updates and installs a downloaded apk. checkUpdate first reads the installed
 * version; only if that succeeds does a thread fetch the server's version JSON and, when its code
 * is larger, broadcast the new-version action. installApk later opens wMap.apk from the download
 * folder set up in the constructor.
 */
package com.zalrotix.wantrail;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import org.json.JSONObject;

import com.zalrotix.http.HttpFetcher;

/**
 * 升级管理类
 * 
 */
public class UpdateManager {

	private Context context;
	private String onlineVersionName;
	private int onlineVersionCode;
	private String versionName;
	private int versionCode;

	/*
	 * 下载到本地后的执行安装
	 */
	private String downloadPath = null;
	private ProgressDialog progressDialog = null;

	public UpdateManager(Context context) {
		this.context = context;
		// The download folder is QWmap/download under external storage, and installApk looks for
		// wMap.apk there.
		downloadPath = Environment.getExternalStorageDirectory() + "/QWmap"
				+ "/download";
	}

	/** 发送升级广播 */
	final void sendUpdateBroadcast() {
		Intent intent = new Intent("com.zalrotix.wantrail.ble.ACTION_Has_New_Version");
		context.sendBroadcast(intent);
	}

	public void checkUpdate() {
		// When the local version can't be read, no check runs, so versionCode's default 0 is never
		// compared.
		boolean success = readLocalVersion();
		if (success) {
			UpdateCheckThread checkThread = new UpdateCheckThread(this);
			checkThread.start();
		}
	}

	public String getVersionName() {
		return versionName;
	}

	public String getOnlineVersionName() {
		return this.onlineVersionName;
	}

	public boolean readLocalVersion() {
		try {
			PackageManager manager = context.getPackageManager();
			// Looks up the package by fixed name and returns false if it is not found.
			PackageInfo info = manager.getPackageInfo("com.zalrotix.wantrail",
					PackageManager.GET_CONFIGURATIONS);
			versionName = info.versionName;
			versionCode = info.versionCode;
			Log.i("devlog", "versionName = " + versionName + ", versionCode = "
					+ versionCode);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 获取线上版本
	 * 
	 * @return true:有新版本, false:无新版本
	 */
	public boolean fetchOnlineVersion() {
		boolean hasNewVersion = false;
		try {
			HttpFetcher fetcher = new HttpFetcher(context);
			// The host comes from the wantrail.server system property, with a built-in fallback
			// address.
			String url = "http://" + System.getProperty("wantrail.server", "203.0.113.10")
					+ "/wMap/version_update.json";
			String result = fetcher.fetchText(url);
			JSONObject object = new JSONObject(result);
			onlineVersionCode = object.getInt("verC");
			onlineVersionName = object.getString("verN");
			Log.i("devlog", "versionNameOnline = " + onlineVersionName + ""
					+ "versionOnline = " + onlineVersionCode);
			// Only a strictly larger online code counts: local 5 against online 6 is an update, 6
			// against 6 is not.
			if (versionCode < onlineVersionCode) {
				hasNewVersion = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasNewVersion;
	}

	/** 本地唤起安装 */
	public void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(downloadPath + "/wMap.apk")),
				"application/vnd.android.package-archive");
		// NEW_TASK lets this start from a context that may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
