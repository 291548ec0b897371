/*
 * Static helpers that read and change the phone's call log and contacts through ContentResolver,
 * and that act on the current call: answering goes out as an RxBus event, and ignoring goes
 * straight to BlockedCallHandler. The queries run on the calling thread and close each cursor they
 * open in a finally block. They need read permission for the call log or contacts, and the removal
 * needs call-log write permission; without it the provider throws SecurityException.
 */
package app.ads;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The call screen's buttons and the phone data the app keeps at hand.
 */
public class CallActions {

    /**
     * Asks NotificationService, which holds the system's answer action, to answer the call.
     */
    public static void acceptCall(Context context) {
        // The context argument is unused; the call is answered only where a bus subscriber acts on
        // index 16.
        RxBus.getInstance().post(new IndexHolder(16));
    }

    public static void ignoreCall(Context context) {
        // Below Android 9 this does nothing, because BlockedCallHandler skips endCall there.
        BlockedCallHandler.endCall(context);
    }

    /**
     * Deletes the newest call-log row of the number.
     */
    public static void removeCallLogEntry(Context context, String number) {
        ContentResolver resolver = context.getContentResolver();
        // Sorting by date descending puts the newest row first for moveToFirst. The number must
        // match exactly as stored, so a number written in another format finds nothing.
        Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID},
                CallLog.Calls.NUMBER + " = ?", new String[]{number}, CallLog.Calls.DATE + " DESC");
        // A null cursor means the provider could not be queried, and nothing is deleted.
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                // Deletes by _ID, not by number, so older calls from the same number stay. For
                // example, with calls at 10:00 and 11:00, only the 11:00 row is removed.
                resolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " = ?",
                        new String[]{cursor.getString(0)});
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * All contacts that have a phone number, each with its numbers and its photo (null when it has
     * none).
     */
    public static List<ContactInfo> loadContacts(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Keyed by contact id, so a contact with several phone rows becomes one entry;
        // LinkedHashMap keeps the order in which contacts first appear in the cursor.
        Map<Long, ContactInfo> contacts = new LinkedHashMap<>();
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long contactId = cursor.getLong(0);
                    ContactInfo info = contacts.get(contactId);
                    if (info == null) {
                        info = new ContactInfo();
                        info.setName(cursor.getString(1));
                        contacts.put(contactId, info);
                    }
                    // Every phone row adds its number, so a number stored twice for one contact
                    // appears twice.
                    info.getNumbers().add(cursor.getString(2));
                }
            } finally {
                cursor.close();
            }
        }
        // Runs after the cursor is closed and makes one photo lookup per contact, not one per
        // number.
        for (Map.Entry<Long, ContactInfo> entry : contacts.entrySet()) {
            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, entry.getKey());
            InputStream photo = ContactsContract.Contacts.openContactPhotoInputStream(resolver, contactUri);
            if (photo != null) {
                // decodeStream returns null for data it cannot decode, which leaves the avatar
                // null, as for a contact with no photo.
                entry.getValue().setAvatarBitmap(BitmapFactory.decodeStream(photo));
                try {
                    photo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A new list of the map's values, in first-seen order.
        return new ArrayList<>(contacts.values());
    }

    /**
     * The whole call log, newest first.
     */
    public static List<BlockedCall> loadCallLogs(Context context) {
        // Returned empty, never null, when the query yields no cursor or the log has no rows.
        List<BlockedCall> calls = new ArrayList<>();
        // No selection is given, so every call-log row is loaded; the column order here fixes the
        // indexes 0 to 5 read below.
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
                        CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.CACHED_NAME},
                null, null, CallLog.Calls.DATE + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    BlockedCall call = new BlockedCall();
                    call.setId(cursor.getString(0));
                    call.setNumber(cursor.getString(1));
                    call.setType(cursor.getInt(2));
                    call.setDate(cursor.getLong(3));
                    call.setDuration(cursor.getLong(4));
                    call.setName(cursor.getString(5));
                    calls.add(call);
                }
            } finally {
                cursor.close();
            }
        }
        return calls;
    }
}
