/*
 * Carries the columns of one call-log entry. CallActions.loadCallLogs fills id, number, type,
 * date, duration and name, and leaves the other fields at their defaults.
 */
package app.ads;

import android.net.Uri;

/**
 * One call-log row.
 */
public class BlockedCall {

    /**
     * The call log's _ID column, read as a string.
     */
    private String id;
    private String number;
    /**
     * The CallLog.Calls.TYPE value, such as incoming, outgoing or missed.
     */
    private int type;
    /**
     * Milliseconds since the epoch, as in CallLog.Calls.DATE.
     */
    private long date;
    /**
     * Seconds, as in CallLog.Calls.DURATION; it has a setter but no getter.
     */
    private long duration;
    /**
     * Read from CACHED_NAME, so it is null when no contact name was cached for the number.
     */
    private String name;
    private String location;
    /**
     * numberType, numberLabel and location, like duration, can be set but not read back.
     */
    private int numberType;
    private String numberLabel;
    private long contactId;
    private Uri contactUri;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNumberType(int numberType) {
        this.numberType = numberType;
    }

    public void setNumberLabel(String numberLabel) {
        this.numberLabel = numberLabel;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public Uri getContactUri() {
        return contactUri;
    }

    public void setContactUri(Uri contactUri) {
        this.contactUri = contactUri;
    }
}
