/*
 * Reports whether a file or directory exists at the path; a null path or a failing check gives
 * false.
 */
package app.ads;

import java.io.File;

/**
 * 文件Utils
 */
public class FileUtils {

    public static boolean fileExists(String path) {
        boolean exists = false;
        try {
            File file = new File(path);
            exists = file.exists();
        } catch (Exception e) {
        }
        return exists;
    }

}
