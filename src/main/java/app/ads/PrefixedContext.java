/*
 * Wraps a context so that its storage lives apart: databases, files and cache go into a named
 * subdirectory below the usual directories, and shared preference names get a prefix. All other
 * calls pass through to the wrapped context.
 */
package app.ads;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.io.File;

class PrefixedContext extends ContextWrapper {
    private final String prefix;
    private final String subDirectory;

    public PrefixedContext(Context context, String prefix, String subDirectory) {
        super(context);
        this.prefix = prefix;
        this.subDirectory = subDirectory;
    }

    @Override
    public File getDatabasePath(String name) {
        // Starts from the wrapped context's database folder, so a database x.db ends up in
        // subDirectory inside that folder; mkdirs creates the subdirectory if it is missing, and
        // its result is not checked.
        File baseDir = super.getDatabasePath(name).getParentFile();
        File dir = new File(baseDir, subDirectory);
        dir.mkdirs();

        return new File(dir, name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        // Both open methods resolve the path through getDatabasePath, so the subdirectory exists
        // before opening; the mode argument is not used.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler handler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(),
            factory, handler);
    }

    @Override
    public File getFilesDir() {
        // Unlike getDatabasePath, the file and cache overrides do not create the subdirectory.
        return new File(super.getFilesDir(), subDirectory);
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public File getExternalFilesDir(String type) {
        // Null, when external storage is unavailable, stays null.
        File dir = super.getExternalFilesDir(type);
        return dir == null ? null : new File(dir, subDirectory);
    }

    @Override
    public File getCacheDir() {
        return new File(super.getCacheDir(), subDirectory);
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public File getExternalCacheDir() {
        File dir = super.getExternalCacheDir();
        return dir == null ? null : new File(dir, subDirectory);
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // For example, prefix "p" and name "settings" open preferences "p:settings", which keeps
        // each prefix's preferences separate.
        return super.getSharedPreferences(prefix + ":" + name, mode);
    }
}
