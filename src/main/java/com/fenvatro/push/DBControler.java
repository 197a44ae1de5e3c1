package com.fenvatro.push;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 推送设备表:每个应用编号一行,保存已收到的最后消息编号
 */
public class DBControler extends SQLiteOpenHelper {

	public DBControler(Context context) {
		super(context, "push.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE device (AppId TEXT PRIMARY KEY, Icon INTEGER, Title TEXT, Activity TEXT, Method TEXT, LastId INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 登记设备,已登记的保留最后消息编号
	 */
	public void InsertDevice(DeviceBean device) {
		getWritableDatabase().execSQL(
				"INSERT OR REPLACE INTO device VALUES (?, ?, ?, ?, ?, COALESCE((SELECT LastId FROM device WHERE AppId = ?), 0))",
				new Object[] { device.getAppId(), device.getIcon(), device.getTitle(),
						device.getActivity(), device.getMethod(), device.getAppId() });
	}

	public ArrayList<DeviceBean> GetDevices() {
		ArrayList<DeviceBean> list = new ArrayList<DeviceBean>();
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT AppId, Icon, Title, Activity, Method, LastId FROM device", null);
		while (c.moveToNext()) {
			DeviceBean device = new DeviceBean(c.getString(0), c.getInt(1), c.getString(2),
					c.getString(3), c.getString(4));
			device.setLastId(c.getInt(5));
			list.add(device);
		}
		c.close();
		return list;
	}

	public void UpdateLastId(String appId, int lastId) {
		getWritableDatabase().execSQL("UPDATE device SET LastId = ? WHERE AppId = ?",
				new Object[] { lastId, appId });
	}
}
