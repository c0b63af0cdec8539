/*
 * SQLite helper for bound devices keyed by SSID. Saving inserts the row for that SSID or replaces
 * it, reads map rows back into UserDeviceInfoBean ordered by online_time with the newest first,
 * and delete reports whether a row existed. The public methods are synchronized on the helper, so
 * calls from several threads run one at a time.
 */
package com.valsadex.baixiaoer.logicrelated.database.bandingdevice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定设备数据库: one row per device SSID.
 */
public class BindingDeviceDataBaseManager extends SQLiteOpenHelper {
    private static final String TABLE = "binding_device";

    public BindingDeviceDataBaseManager(Context context) {
        // Database file binding_device.db at schema version 1; onCreate runs only when the file
        // does not exist yet.
        super(context, "binding_device.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names must match the keys used in saveBindingDeviceInfo and query,
        // including modle_name as it is spelled.
        db.execSQL("CREATE TABLE " + TABLE + " (ssid TEXT PRIMARY KEY, type INTEGER, sn TEXT, modle_name TEXT,"
                + " firmware_version TEXT, model_alias TEXT, display_name TEXT, online_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** All bound devices, the one last online first. */
    public synchronized List<UserDeviceInfoBean> acceptAllBindingDevice() {
        // A null selection returns every row.
        return query(null, null);
    }

    /** The device bound under this SSID, or null. */
    public synchronized UserDeviceInfoBean acceptBindDeviceInfoFromSsid(String ssid) {
        List<UserDeviceInfoBean> list = query("ssid = ?", new String[]{ssid});
        // ssid is the primary key, so at most one row can match.
        return list.isEmpty() ? null : list.get(0);
    }

    /** Inserts the device, or updates the row of its SSID. */
    public synchronized void saveBindingDeviceInfo(UserDeviceInfoBean bean) {
        ContentValues values = new ContentValues();
        values.put("ssid", bean.getmDeviceSsid());
        values.put("type", bean.getmDeviceType());
        values.put("sn", bean.getmDeviceSn());
        values.put("modle_name", bean.getmModleName());
        values.put("firmware_version", bean.getmDeviceFirmwareVersion());
        values.put("model_alias", bean.getmDeviceModelAlias());
        values.put("display_name", bean.getmDisplayName());
        values.put("online_time", bean.getmDeviceOnlineTime());
        // CONFLICT_REPLACE removes any existing row with this SSID and inserts the new one, so
        // every column is rewritten from the bean rather than merged.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Deletes the device of this SSID; true when a row went. */
    public synchronized boolean deleteDevUserInfoFromUserId(String ssid) {
        return getWritableDatabase().delete(TABLE, "ssid = ?", new String[]{ssid}) > 0;
    }

    private List<UserDeviceInfoBean> query(String selection, String[] args) {
        List<UserDeviceInfoBean> list = new ArrayList<>();
        // Both callers get rows sorted by online_time descending. try-with-resources closes the
        // cursor even when a column lookup throws.
        try (Cursor c = getReadableDatabase().query(TABLE, null, selection, args, null, null, "online_time DESC")) {
            while (c.moveToNext()) {
                UserDeviceInfoBean bean = new UserDeviceInfoBean();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
                // instead of returning -1.
                bean.setmDeviceSsid(c.getString(c.getColumnIndexOrThrow("ssid")));
                bean.setmDeviceType(c.getInt(c.getColumnIndexOrThrow("type")));
                bean.setmDeviceSn(c.getString(c.getColumnIndexOrThrow("sn")));
                bean.setmModleName(c.getString(c.getColumnIndexOrThrow("modle_name")));
                bean.setmDeviceFirmwareVersion(c.getString(c.getColumnIndexOrThrow("firmware_version")));
                bean.setmDeviceModelAlias(c.getString(c.getColumnIndexOrThrow("model_alias")));
                bean.setmDisplayName(c.getString(c.getColumnIndexOrThrow("display_name")));
                bean.setmDeviceOnlineTime(c.getLong(c.getColumnIndexOrThrow("online_time")));
                list.add(bean);
            }
        }
        return list;
    }
}
