package app.ads;

/**
 * A value stored in milliseconds fits AppUtils.checkTimeInterval, which compares against the
 * current time.
 */
public class Constants {
    /** When the lock-wall native ad last loaded, in milliseconds. */
    public static final String KEY_AD_LOADED_TIME = "key_ad_loaded_time";
}
