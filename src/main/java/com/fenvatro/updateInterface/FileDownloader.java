package com.fenvatro.updateInterface;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载:把downloadUrl的文件整个存到saveDir下(单线程下载)
 */
public class FileDownloader {
	private String downloadUrl;
	private File saveFile;
	private int fileSize = 0;

	public FileDownloader(Context context, final String downloadUrl, File saveDir, int threadNum)
			throws Exception {
		this.downloadUrl = downloadUrl;
		// 主线程不能联网,在线程中取文件大小
		Thread sizeThread = new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
					fileSize = conn.getContentLength();
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		sizeThread.start();
		sizeThread.join();
		if (fileSize <= 0) {
			throw new Exception("无法获取文件大小");
		}
		String fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		UpdateConfig.setFileName(fileName);
		saveDir.mkdirs();
		saveFile = new File(saveDir, fileName);
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * 下载文件,约每秒及完成时报告已下载大小
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		UpdateConfig.setIsFinished(false);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(saveFile);
			byte[] buffer = new byte[8192];
			int downloadSize = 0;
			long lastTime = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				downloadSize += len;
				if (downloadSize == fileSize || System.currentTimeMillis() - lastTime >= 1000) {
					lastTime = System.currentTimeMillis();
					listener.onDownloadSize(downloadSize);
				}
			}
			out.close();
			in.close();
			if (downloadSize != fileSize) {
				throw new Exception("文件下载不完整");
			}
			return downloadSize;
		} finally {
			UpdateConfig.setIsFinished(true);
		}
	}
}
