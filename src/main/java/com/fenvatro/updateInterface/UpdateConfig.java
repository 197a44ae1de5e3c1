/*
 * Static holder for the state shared by the update flow: the Context that UpdateCheck's
 * constructor stores, values taken from the server reply, and a finished flag. The three
 * installed-package getters query PackageManager for this app's own package through that Context,
 * so they throw NullPointerException if called before setContext. A failed lookup is logged and
 * yields "" or -1 instead.
 */
package com.fenvatro.updateInterface;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class UpdateConfig {

	private static String TAG = "UpdateConfig";
	/**
	 * Shared by every caller: the most recent setContext wins, and the reference is held for as
	 * long as the class is loaded.
	 */
	private static Context context;
	private static String newPackageName;
	private static int newVersion;
	private static String newVersionName;
	private static String remarks;
	private static String fileName;
	private static String downloadPath;
	/**
	 * Starts as true so that the first download request in UpdateCheck is allowed.
	 */
	private static Boolean isFinished = true;

	public static void setContext(Context contexts) {
		context = contexts;
	}

	public static Context getContext() {
		return context;
	}

	public static String getPackageName() {
		String packageName = "";
		try {
			packageName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return packageName;
	}

	public static int getOldVersion() {
		// The -1 returned on failure sorts below any real version code, so UpdateCheck treats a
		// server version of 0 or more as newer.
		int oldVersion = -1;
		try {
			oldVersion = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return oldVersion;
	}

	public static String getOldVersionName() {
		String oldVersionName = "";
		try {
			oldVersionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return oldVersionName;
	}

	public static String getNewPackageName() {
		return newPackageName;
	}

	public static void setNewPackageName(String newPackageName) {
		UpdateConfig.newPackageName = newPackageName;
	}

	public static int getNewVersion() {
		return newVersion;
	}

	public static void setNewVersion(int newVersion) {
		UpdateConfig.newVersion = newVersion;
	}

	public static String getNewVersionName() {
		return newVersionName;
	}

	public static void setNewVersionName(String newVersionName) {
		UpdateConfig.newVersionName = newVersionName;
	}

	public static String getRemarks() {
		return remarks;
	}

	public static void setRemarks(String remarks) {
		UpdateConfig.remarks = remarks;
	}

	public static String getFileName() {
		return fileName;
	}

	public static void setFileName(String fileName) {
		UpdateConfig.fileName = fileName;
	}

	public static String getDownloadPath() {
		return downloadPath;
	}

	public static void setDownloadPath(String downloadPath) {
		UpdateConfig.downloadPath = downloadPath;
	}

	public static Boolean getIsFinished() {
		return isFinished;
	}

	public static void setIsFinished(Boolean isFinished) {
		UpdateConfig.isFinished = isFinished;
	}
}
