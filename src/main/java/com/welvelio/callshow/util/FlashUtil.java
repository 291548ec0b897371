/*
 * Blinks the camera torch from a single daemon scheduler thread. setPeriod and
 * setPeriodAndDuration store the timing and restart the schedule. Its task flips flashState every
 * period and passes it to setTorch, which creates the camera manager when first needed.
 * stopFlashing only cancels the schedule and resets fields, and it does not switch the torch off,
 * which setTorch(0) or setTorch(2) does.
 */
package com.welvelio.callshow.util;

import android.content.Context;

import com.welvelio.callshow.manager.MyCameraManager;
import com.welvelio.callshow.util.exception.NoCameraPermissionException;

import app.ads.NamedThreadFactory;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FlashUtil {

    private int flashState = 0;
    private int durationMs;
    private long mStartTime;
    private int periodMs = 2000;
    private ScheduledThreadPoolExecutor scheduler;
    private MyCameraManager cameraManager;
    private Context mContext;

    public FlashUtil(Context context) {
        // A null context leaves mContext null; otherwise the application context is kept.
        if (context != null) mContext = context.getApplicationContext();
    }

    private void scheduleFlashing() {
        // Any running schedule is stopped first, so calling a setter again replaces the old
        // blinking instead of adding a second task.
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
        }
        scheduler = new ScheduledThreadPoolExecutor(1, new NamedThreadFactory.Builder().setNameFormat("flash-schedule-pool-%d").setDaemon(true).build());
        // The start time is set before scheduling, so the immediate first run sees it.
        mStartTime = System.currentTimeMillis();
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // One tick lasts one period, so a full on-off cycle takes two periods. With period
                // 500 and duration 2000, the ticks at 0, 500, 1000 and 1500 give on, off, on, off,
                // and from 2000 onward each tick turns the torch off while the task keeps running.
                flashState = (flashState == 0 ? 1 : 0);
                if (durationMs > 0) {
                    if (System.currentTimeMillis() - mStartTime < durationMs) {
                        setTorch(flashState);
                    } else {
                        setTorch(0);
                    }
                } else {
                    setTorch(flashState);
                }
            }
        }, 0, periodMs, TimeUnit.MILLISECONDS);
    }

    public void setPeriod(int ms) {
        periodMs = ms;
        // A zero duration makes the blinking run until stopFlashing.
        durationMs = 0;
        scheduleFlashing();
    }

    /**
     * @param flashState 1 turns the torch on, 2 turns it off and releases the camera,
     *                   any other value turns it off
     */
    public synchronized void setTorch(int flashState) {
        switch (flashState) {
            case 1:
                try {
                    if (cameraManager == null) {
                        cameraManager = new MyCameraManager(mContext);
                    }
                    cameraManager.turnOnTorch();
                } catch (NoCameraPermissionException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                if (cameraManager != null) {
                    cameraManager.turnOffTorch();
                    // The manager is released and dropped, so the next state 1 builds a new one.
                    cameraManager.release();
                    cameraManager = null;
                }
                break;
            default:
                if (cameraManager != null) {
                    cameraManager.turnOffTorch();
                }
                break;
        }
    }

    public void setPeriodAndDuration(int period, int duration) {
        periodMs = period;
        durationMs = duration;
        scheduleFlashing();
    }

    public void stopFlashing() {
        flashState = 0;
        durationMs = 0;
        mStartTime = 0;
        periodMs = 200;
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    public boolean hasFlash() {
        // Creates the manager if needed and keeps it, so a later setTorch(1) reuses it.
        if (cameraManager == null) {
            cameraManager = new MyCameraManager(mContext);
        }
        return cameraManager.hasFlash();
    }

}
