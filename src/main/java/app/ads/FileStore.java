/*
 * Finds a named subdirectory under the app's internal files directory, creates it and any missing
 * parents, and keeps its absolute path for subclasses and callers.
 */
package app.ads;

import android.content.Context;

import java.io.File;

/**
 * File storage access
 *
 */
public class FileStore extends BaseStore {

    protected String directoryPath;

    public FileStore(Context context, String path) {
        directoryPath = createDirectory(context, path);
    }

    /**
     * The path is joined as a plain string, so targetDirectory may hold nested segments. It is
     * returned whether or not mkdirs succeeds.
     */
    protected String createDirectory(Context context, String targetDirectory) {
        String directoryPath = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + targetDirectory;
        File targetDir = new File(directoryPath);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        return directoryPath;
    }

    public String getDirectoryPath() {
        return directoryPath;
    }
}
