/*
 * Plain mutable data holder with getters and setters only; nothing is validated, so any field may
 * be null or empty.
 */
package app.ads;

/**
 * One block-list row. number may hold several numbers of one contact, each followed by ";".
 */
public class BlackInfoBean {

    /**
     * A boxed Long, so unlike contactId it can be null.
     */
    private Long id;
    /**
     * For example, "123;456;" gives two pieces with String.split(";"), because split drops
     * trailing empty strings.
     */
    private String number;
    private String name;
    private long contactId;
    /**
     * Stored as a string, whereas BlockedCall and ContactEntry keep an android.net.Uri.
     */
    private String contactUri;
    private String type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getContactUri() {
        return contactUri;
    }

    public void setContactUri(String contactUri) {
        this.contactUri = contactUri;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
