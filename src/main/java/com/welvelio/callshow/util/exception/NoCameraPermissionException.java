package com.welvelio.callshow.util.exception;

/**
 * The torch could not be used: the CAMERA permission is missing or the camera refused access.
 */
public class NoCameraPermissionException extends Exception {

    public NoCameraPermissionException(String message) {
        super(message);
    }

    /**
     * Keeps the camera's own exception as the cause.
     */
    public NoCameraPermissionException(Throwable cause) {
        super(cause);
    }
}
