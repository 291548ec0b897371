/*
 * Finds a camera with a flash once, at construction, then switches that camera's torch on and off
 * through CameraManager.setTorchMode. Every later call depends on the id found then. Without an
 * id, both torch calls do nothing, and release() clears the id so they do nothing afterwards too.
 */
package com.welvelio.callshow.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.welvelio.callshow.util.exception.NoCameraPermissionException;

/**
 * Switches the torch of the first camera that has a flash (camera2, Android 6 and up).
 */
public class MyCameraManager {

    private Context mContext;
    private CameraManager mCameraManager;
    /**
     * Null when no camera has a flash.
     */
    private String mCameraId;

    public MyCameraManager(Context context) {
        mContext = context;
        // Below Android 6, both the manager and the id stay null, so hasFlash() returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                for (String id : mCameraManager.getCameraIdList()) {
                    Boolean flash = mCameraManager.getCameraCharacteristics(id)
                            .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    // Comparing with Boolean.TRUE also covers a camera that reports no value for
                    // this key, which yields null.
                    if (Boolean.TRUE.equals(flash)) {
                        mCameraId = id;
                        break;
                    }
                }
            } catch (CameraAccessException e) {
                // An access failure ends the search without an id, so the torch calls become
                // no-ops.
                e.printStackTrace();
            }
        }
    }

    public boolean hasFlash() {
        return mCameraId != null;
    }

    public void turnOnTorch() throws NoCameraPermissionException {
        // The permission is checked before the flash, so a device without a flash still throws
        // here when CAMERA is denied.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            throw new NoCameraPermissionException("CAMERA permission not granted");
        }
        if (mCameraId == null) {
            return;
        }
        try {
            mCameraManager.setTorchMode(mCameraId, true);
        } catch (CameraAccessException | SecurityException e) {
            // A refused camera and a security error both reach the caller as the same exception
            // type.
            throw new NoCameraPermissionException(e);
        }
    }

    public void turnOffTorch() {
        if (mCameraId == null) {
            return;
        }
        try {
            // Turning the torch off is best effort: failures are only printed, never thrown.
            mCameraManager.setTorchMode(mCameraId, false);
        } catch (CameraAccessException | SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * The torch holds no camera session, so this only drops the references.
     */
    public void release() {
        mCameraManager = null;
        mCameraId = null;
    }
}
