package app.ads;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact with all its phone numbers; the avatar is null when the contact has no photo.
 */
public class ContactInfo {

    private String name;
    private Bitmap avatarBitmap;
    /**
     * Never null. getNumbers returns this list itself, and loadContacts appends to it directly.
     */
    private List<String> numbers = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap getAvatarBitmap() {
        return avatarBitmap;
    }

    public void setAvatarBitmap(Bitmap avatarBitmap) {
        this.avatarBitmap = avatarBitmap;
    }

    public List<String> getNumbers() {
        return numbers;
    }
}
