package com.welvelio.callshow;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts and call-log providers, which Robolectric lacks. A test registers one for an authority
 * ("com.android.contacts", "call_log"), creates the tables it needs and adds rows. The last word of a path that is
 * not a number names the table (content://call_log/calls: calls; .../data/phones: phones); a number after it
 * selects that row's _id. A missing table answers with no cursor, as the phone does for an absent photo.
 */
public class PhoneProvider extends ContentProvider {

    /**
     * In-memory database, one per provider instance. Its rows live only as long as the provider
     * does.
     */
    private SQLiteDatabase db;

    /**
     * Each call registers a new provider with an empty database for the authority.
     */
    public static PhoneProvider register(String authority) {
        return Robolectric.setupContentProvider(PhoneProvider.class, authority);
    }

    @Override
    public boolean onCreate() {
        // A null path opens an in-memory database that is lost on close.
        db = SQLiteDatabase.create(null);
        return true;
    }

    /** Creates a table whose _id is the row id, with the given columns. */
    public PhoneProvider table(String name, String... columns) {
        // Name and columns are put into the SQL as given, so a column may carry a type. Example:
        // table("calls", "number", "date") runs CREATE TABLE calls (_id INTEGER PRIMARY KEY,
        // number, date).
        db.execSQL("CREATE TABLE " + name + " (_id INTEGER PRIMARY KEY, " + TextUtils.join(", ", columns) + ")");
        return this;
    }

    /**
     * The last path segment that is not all digits. Null if there is none.
     */
    private String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        for (int i = segments.size() - 1; i >= 0; i--) {
            if (!TextUtils.isDigitsOnly(segments.get(i))) {
                return segments.get(i);
            }
        }
        return null;
    }

    /**
     * The caller's args go first and the id last, so the id binds to the final "?". Example:
     * .../calls/5 with "number = ?" and ["123"] gives "(number = ?) AND _id = ?" with ["123",
     * "5"].
     */
    private String selection(Uri uri, String selection, String[] args, List<String> out) {
        List<String> segments = uri.getPathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        if (args != null) {
            for (String arg : args) {
                out.add(arg);
            }
        }
        // isDigitsOnly is true for an empty string, hence the isEmpty check.
        if (!last.isEmpty() && TextUtils.isDigitsOnly(last)) {
            out.add(last);
            return TextUtils.isEmpty(selection) ? "_id = ?" : "(" + selection + ") AND _id = ?";
        }
        return selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> values = new ArrayList<>();
        String where = selection(uri, selection, args, values);
        try {
            return db.query(table(uri), projection, where, values.toArray(new String[0]), null, null, sortOrder);
        } catch (SQLiteException e) {
            return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the uri given. A failed insert yields -1.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        List<String> values = new ArrayList<>();
        String where = selection(uri, selection, args, values);
        return db.delete(table(uri), where, values.toArray(new String[0]));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        List<String> list = new ArrayList<>();
        String where = selection(uri, selection, args, list);
        return db.update(table(uri), values, where, list.toArray(new String[0]));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
