/*
 * Mutable holder for one phone number together with the name, id and URI of its contact; unlike
 * ContactInfo, it holds a single number, not a list.
 */
package app.ads;

import android.net.Uri;

/**
 * One phone number of a contact.
 */
public class ContactEntry {

    private String phone;
    /**
     * phoneType has a setter but no getter.
     */
    private String phoneType;
    private long contactId;
    /**
     * A parsed Uri, whereas BlackInfoBean keeps the contact URI as a string.
     */
    private Uri contactUri;
    private String name;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
