// Stand-in for android-gif-drawable's GifDrawable (its native code cannot load on the JVM): shows the GIF's first frame only.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Like the real GifDrawable, the constructor throws IOException for a missing file or one that is
 * not a GIF. BitmapFactory decodes a GIF's first frame.
 */
public class GifDrawable extends BitmapDrawable {

    public GifDrawable(File file) throws IOException {
        super(null, decodeFirstFrame(file));
    }

    private static Bitmap decodeFirstFrame(File file) throws IOException {
        byte[] header = new byte[6];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(header);
        }
        String signature = new String(header, "US-ASCII");
        if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) {
            throw new IOException("Not a GIF: " + file);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            throw new IOException("Cannot decode GIF: " + file);
        }
        return bitmap;
    }
}
