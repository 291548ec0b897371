package app.ads;

/**
 * Preference keys of the Facebook ad count and the day (yyyy-MM-dd) it was last counted.
 */
public class PrefKeys {
    /**
     * The count belongs to the day stored under fbAdDate; read the two together.
     */
    public static final String fbAdCount = "fb_ad_count";
    public static final String fbAdDate = "fb_ad_date";
}
