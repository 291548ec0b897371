package com.welvelio.callshow.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.ads.BlackInfoBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The block list, one table of BlackInfoBean rows. Each method returns a cold Observable that does
 * its work on the subscribing thread.
 */
public class GreenDaoHelper extends SQLiteOpenHelper {

    private static final String TABLE = "BLACK_INFO_BEAN";

    public GreenDaoHelper(Context context) {
        // Schema version 1. onUpgrade does nothing, so a higher version leaves the existing table
        // as it is.
        super(context, "callshow.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names must match the keys in addBlackInfo and query. getColumnIndexOrThrow
        // throws IllegalArgumentException for a missing column.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, NUMBER TEXT,"
                + " NAME TEXT, CONTACT_ID INTEGER, CONTACT_URI TEXT, TYPE TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Observable<List<BlackInfoBean>> loadAllBlackInfo() {
        // A null selection reads all rows.
        return Observable.fromCallable(() -> query(null, null));
    }

    /**
     * Emits whether the row was inserted; the bean then holds its new id.
     */
    public Observable<Boolean> addBlackInfo(final BlackInfoBean bean) {
        // Nothing is inserted until subscription, and each subscription inserts again.
        return Observable.fromCallable(() -> {
            ContentValues values = new ContentValues();
            values.put("NUMBER", bean.getNumber());
            values.put("NAME", bean.getName());
            values.put("CONTACT_ID", bean.getContactId());
            values.put("CONTACT_URI", bean.getContactUri());
            values.put("TYPE", bean.getType());
            // insert returns -1 on failure instead of throwing, and then the bean keeps its old
            // id.
            long id = getWritableDatabase().insert(TABLE, null, values);
            if (id != -1) {
                bean.setId(id);
            }
            return id != -1;
        });
    }

    /**
     * Deletes the row with the bean's id and emits whether one was deleted.
     */
    public Observable<Boolean> deleteBlackInfo(final BlackInfoBean bean) {
        return Observable.fromCallable(() ->
                getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(bean.getId())}) > 0);
    }

    /**
     * The rows that block the number: those holding exactly it, or holding it as one of their
     * ";"-separated numbers. An empty list means the number is not blocked.
     */
    public Observable<List<BlackInfoBean>> queryBlackInfo(final String number) {
        // Each listed number must be followed by ";", the last one too. Row "111;222;" becomes
        // ";111;222;", which matches "%;222;%" and "%;111;%".
        return Observable.fromCallable(() -> query("NUMBER = ? OR (';' || NUMBER) LIKE ?",
                new String[]{number, "%;" + number + ";%"}));
    }

    private List<BlackInfoBean> query(String selection, String[] selectionArgs) {
        List<BlackInfoBean> list = new ArrayList<>();
        // Ordered by _id, which AUTOINCREMENT makes rise with insertion, so rows come back oldest
        // first.
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, selectionArgs, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                BlackInfoBean bean = new BlackInfoBean();
                bean.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                bean.setNumber(cursor.getString(cursor.getColumnIndexOrThrow("NUMBER")));
                bean.setName(cursor.getString(cursor.getColumnIndexOrThrow("NAME")));
                bean.setContactId(cursor.getLong(cursor.getColumnIndexOrThrow("CONTACT_ID")));
                bean.setContactUri(cursor.getString(cursor.getColumnIndexOrThrow("CONTACT_URI")));
                bean.setType(cursor.getString(cursor.getColumnIndexOrThrow("TYPE")));
                list.add(bean);
            }
        } finally {
            // Closed even when a column lookup throws.
            cursor.close();
        }
        return list;
    }
}
