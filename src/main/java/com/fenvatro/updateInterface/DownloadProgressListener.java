package com.fenvatro.updateInterface;

/**
 * 下载进度监听:size为已下载的字节数
 */
public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
