/*
 * Checks a server for a newer build of the installed app and, if the user agrees, downloads the
 * package while a status-bar notification shows progress. inStart (silent) and inMenu (with toasts
 * and a no-update dialog) each run getInfo and then judgeVersion on a new Looper thread, and a
 * newer version leads to getNewApp's confirmation dialog. Download state is shared through
 * UpdateConfig's static fields and the static notification. The worker thread reports progress as
 * messages to handler, which redraws the notification and, on completion, turns it into an install
 * link. The constructor must run first, since every step reads the Context it stores.
 */
package com.fenvatro.updateInterface;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.fenvatro.bean.UpDateConfig;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.function.HttpURLConnectionGetUnit;
import com.fenvatro.function.InternetURL;
import com.fenvatro.function.JsonPrise;
import com.fenvatro.tools.MyApp;

import java.io.File;

public class UpdateCheck {

	private static String TAG = "UpdateCheck";
	/**
	 * Replaced on each getInfo call by the parsed server reply; judgeVersion reads its version
	 * from here.
	 */
	private UpDateConfig udc = new UpDateConfig();
	private static NotificationManager notificationManager;
	private static Notification notification;
	private static final int NOTIFY_ID = 0;
	/**
	 * Set by download and read by handler for the total size, so handler messages only make sense
	 * after download has created it.
	 */
	private FileDownloader loader;

	public UpdateCheck(Context context) {
		UpdateConfig.setContext(context);
	}

	private void getInfo() throws Exception {
		String updata_url = InternetURL.GetUpdataUrl(MyApp.getInstance().getServerUrl(), MyApp.getInstance().getAppId());
		System.out.println();
		String result = HttpURLConnectionGetUnit.httpget(updata_url);
		
		System.out.println("info---------------------------------" + result);
		udc = JsonPrise.UDCprise(result);
		UpdateConfig.setDownloadPath(udc.getDownUrl());
		// The server version gets ".0" appended for display, so 3 becomes "3.0".
		UpdateConfig.setNewVersionName(String.valueOf(udc.getVersion()) + ".0");
	}

	private Boolean judgeVersion() {
		System.out.println("本地包名：" + UpdateConfig.getPackageName());
		System.out.println("旧版本号：" + UpdateConfig.getOldVersion());
		System.out.println("旧版本名：" + UpdateConfig.getOldVersionName());
		System.out.println("服务器上的包名：" + UpdateConfig.getNewPackageName());
		System.out.println("新版本号：" + udc.getVersion());
		System.out.println("下载地址：" + udc.getDownUrl());
		Boolean update = false;
		// Only a strictly greater server version counts, so an equal one means no update. If the
		// installed versionCode lookup failed, getOldVersion gives -1, and then any server version
		// of 0 or more counts as newer.
		if (udc.getVersion() > UpdateConfig.getOldVersion()) {
			update = true;
		}
		return update;
	}

	public void inStart() {
		new Thread() {
			@Override
			public void run() {
				// The worker thread needs its own Looper because the Toast and AlertDialog calls
				// made from it require one. Looper.loop then keeps the thread processing their
				// messages and blocks until the looper is quit.
				Looper.prepare();
				try {
					getInfo();
					if (judgeVersion()) {
						getNewApp();
					}
				} catch (Exception e) {
					// Failures are only printed here, so inStart gives the user no feedback.
					e.printStackTrace();
				}
				Looper.loop();
			}
		}.start();
	}

	public void inMenu() {
		Toast.makeText(UpdateConfig.getContext(), "正在检测更新，请稍候……", Toast.LENGTH_SHORT)
				.show();
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				try {
					getInfo();
					if (judgeVersion()) {
						getNewApp();
					} else {
						notNewApp();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(UpdateConfig.getContext(), "连接服务器失败，请稍候再试",
							Toast.LENGTH_SHORT).show();
				}
				Looper.loop();
			}
		}.start();
	}

	private void getNewApp() {
		StringBuffer message = new StringBuffer();
		message.append("发现新版本:").append(UpdateConfig.getNewVersionName()).append(", ")
				.append("是否更新?");
		Dialog dialog = new AlertDialog.Builder(UpdateConfig.getContext())
				.setTitle("更新提醒").setMessage(message.toString())
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A download starts only while UpdateConfig reports the previous one as
						// finished (true by default); otherwise the user just sees a toast.
						if (UpdateConfig.getIsFinished()) {
							dialog.cancel();
							System.out.println(Environment
									.getExternalStorageState()
									+ "------mounted");
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								File savedir = new File(
										Environment
												.getExternalStorageDirectory()
												+ "/fenvatroDownload");
								// The package is saved into fenvatroDownload on external storage.
								// handler builds the install URI from that same directory plus
								// UpdateConfig's file name, so the two paths must stay in step.
								download(UpdateConfig.getDownloadPath(),
										savedir);
							} else {
								Toast.makeText(UpdateConfig.getContext(),
										"SDCard不存在或者写保护",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(UpdateConfig.getContext(), "下载正在进行中，请稍后……",
									Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create();// 创建
		// 显示对话框
		dialog.show();
	}

	private void notNewApp() {
		StringBuffer message = new StringBuffer();
		message.append("当前版本：").append(UpdateConfig.getOldVersionName()).append("\n")
				.append("已经是最新版本！");
		Dialog dialog = new AlertDialog.Builder(UpdateConfig.getContext())
				.setTitle("温馨提示")
				.setMessage(message.toString())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create();// 创建
		// 显示对话框
		dialog.show();
	}

	private void download(String path, File saveDir) {
		try {
			notificationManager = (NotificationManager) UpdateConfig
					.getContext()
					.getSystemService(
							Context.NOTIFICATION_SERVICE);
			long when = System.currentTimeMillis();
			notification = new Notification(
					android.R.drawable.stat_sys_download, "开始下载", when);
			// The ongoing flag keeps the notification from being cleared during the download;
			// handler adds auto-cancel at completion.
			notification.flags |= Notification.FLAG_ONGOING_EVENT;

			loader = new FileDownloader(UpdateConfig.getContext(), path,
					saveDir, 1);
			RemoteViews contentView = new RemoteViews(UpdateConfig.getContext()
					.getPackageName(), R.layout.download_notification_layout);
			contentView.setTextViewText(R.id.fileName,
					UpdateConfig.getFileName());
			notification.contentView = contentView;

			// 下载中通知的intent
			Intent downloadIntent = new Intent();
			PendingIntent contentIntent = PendingIntent.getActivity(
					UpdateConfig.getContext(), 0, downloadIntent, 0);
			notification.contentIntent = contentIntent;

			notification.contentView.setProgressBar(R.id.progress,
					loader.getFileSize(), 0, false);
			notificationManager.notify(NOTIFY_ID, notification);
			// The transfer runs off the calling thread. Progress and failure reach handler as
			// messages, and the notification is updated there.
			new Thread(new Runnable() {
				public void run() {
					try {
						loader.download(new DownloadProgressListener() {
							public void onDownloadSize(int size) {
								/*
								 * 用消息将下载大小发送给handler
								 */
								Message msg = new Message();
								// A message with what 1 carries the running byte count under the
								// key "size"; what -1 signals failure.
								msg.what = 1;
								msg.getData().putInt("size", size);
								handler.sendMessage(msg);
							}
						});
					} catch (Exception e) {
						handler.obtainMessage(-1).sendToTarget();
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(UpdateConfig.getContext(), "连接服务器失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs this UpdateCheck, and handleMessage runs on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				notification.contentView.setProgressBar(R.id.progress,
						loader.getFileSize(), msg.getData().getInt("size"),
						false);
				// The cast to float keeps the division from truncating: 512000 of 1024000 bytes
				// gives 0.5 × 100 = 50, shown as "50%".
				float result = (float) msg.getData().getInt("size")
						/ loader.getFileSize() * 100;
				notification.contentView.setTextViewText(R.id.rate, (int) result + "%");
				// Completion is detected only when the reported size equals the file size exactly.
				// The notification then switches to a done icon and becomes dismissable, and
				// tapping it opens the package installer on the saved file.
				if (msg.getData().getInt("size") == loader.getFileSize()) {
					Toast.makeText(UpdateConfig.getContext(), "下载成功",
							Toast.LENGTH_LONG).show();
					notification.icon = android.R.drawable.stat_sys_download_done;
					notification.tickerText = "下载完成";
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.contentView.setTextViewText(
							R.id.fileName,
							UpdateConfig.getFileName()
									+ "（点击安装更新）");

					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.setDataAndType(
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory()
									+ "/fenvatroDownload", UpdateConfig
									.getFileName())),
							"application/vnd.android.package-archive");
					PendingIntent contentIntent = PendingIntent.getActivity(
							UpdateConfig.getContext(), 0, installIntent, 0);
					notification.contentIntent = contentIntent;
				}
				// Reposting under the same NOTIFY_ID replaces the existing notification instead of
				// adding a second one.
				notificationManager.notify(NOTIFY_ID, notification);
				break;
			case -1:
				// A failure removes the progress notification entirely.
				notificationManager.cancel(NOTIFY_ID);
				Toast.makeText(UpdateConfig.getContext(), "下载失败", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

}
