/*
 * Runs the app once under Robolectric with native graphics. A ThemeServer serves the stubs/themes
 * folder for the whole class, and the launched MainActivity is driven for a few seconds of looper
 * time. The visible screen, and any showing dialog, are then written as PNGs under target/, and
 * their non-empty visible texts are printed depth-first.
 */
package com.welvelio.callshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvelio.callshow.ui.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import themeserver.ThemeServer;

/**
 * The start command (README): the host's part only. It starts the theme server stand-in on this machine,
 * points the app's server setting at it, lets Robolectric boot the real CallShowApplication, launches
 * MainActivity as the phone's launcher would, saves a PNG of the screen and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Shared by the whole class. It is started before the test runs and stopped after it.
     */
    private static ThemeServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The system property is set before any activity is built, so the app can read the
        // server's URL while it starts.
        server = ThemeServer.start(new File("stubs/themes"), 0);
        System.setProperty("callshow.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Called once after the test, whether the test passed or not.
        server.stop();
    }

    @Test
    public void launch() throws Exception {
        // ACTION_MAIN with CATEGORY_LAUNCHER is the same intent a home screen sends.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs the activity through create, start, resume and visible before returning it.
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // There are 40 rounds. Each sleeps 100 ms of real time, so off-main-thread work such as
        // network loads can finish, then runs the main looper over 250 ms of its clock. In all
        // that is about 4 s of wall time and 10 s of looper time.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        View root = activity.getWindow().getDecorView();
        save(root, new File("target/start-main.png"));
        System.out.println("== Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // Returns the last dialog created, or null. It is also checked with isShowing, because it
        // may already be dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogRoot = dialog.getWindow().getDecorView();
            save(dialogRoot, new File("target/start-dialog.png"));
            System.out.println("== Dialog on top");
            printTexts(dialogRoot);
        }
    }

    private static void save(View view, File file) throws Exception {
        // The size is at least 1 pixel in each direction, because createBitmap throws for a width
        // or height of 0, as a view not yet laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    private static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree, so texts that are not on
        // screen are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed. A TextView that is also a ViewGroup is printed before
        // its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
