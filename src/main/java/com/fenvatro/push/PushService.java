package com.fenvatro.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvatro.function.HttpURLConnectionGetUnit;
import com.fenvatro.tools.MyApp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推送服务:定时向服务器取各登记设备的新消息,每条消息发一条通知
 */
public class PushService extends Service {

	private static final long INTERVAL = 10 * 60 * 1000;
	private Thread pollThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (pollThread == null) {
			pollThread = new Thread() {
				@Override
				public void run() {
					try {
						while (true) {
							poll();
							sleep(INTERVAL);
						}
					} catch (InterruptedException e) {
					}
				}
			};
			pollThread.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (pollThread != null) {
			pollThread.interrupt();
		}
		super.onDestroy();
	}

	void poll() {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		DBControler controler = new DBControler(this);
		try {
			for (DeviceBean device : controler.GetDevices()) {
				String url = MyApp.getInstance().getServerUrl() + "/appdata/" + device.getMethod()
						+ "?AppId=" + device.getAppId() + "&LastId=" + device.getLastId();
				JSONArray array = new JSONArray(HttpURLConnectionGetUnit.httpget(url));
				for (int i = 0; i < array.length(); i++) {
					JSONObject msg = array.getJSONObject(i);
					int id = msg.getInt("Id");
					controler.UpdateLastId(device.getAppId(), id);
					Intent intent = new Intent();
					intent.setClassName(this, device.getActivity());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("title", msg.getString("Title"));
					intent.putExtra("content", msg.getString("Content"));
					Notification notification = new Notification.Builder(this)
							.setSmallIcon(device.getIcon())
							.setTicker(msg.getString("Title"))
							.setContentTitle(device.getTitle())
							.setContentText(msg.getString("Title"))
							.setContentIntent(PendingIntent.getActivity(this, id, intent, 0))
							.setAutoCancel(true).build();
					nm.notify(id, notification);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		controler.close();
	}
}
