/*
 * Reads the device call log and contacts through the injected Context's ContentResolver, and sends
 * two kinds of backend request through Retrofit. Every reader except getContactName and
 * getContactId is wrapped in Observable.create, so its query runs only when subscribed, on the
 * subscribing thread, and emits its result before onCompleted. getCallLogs calls those two
 * synchronous lookups once per kept row. Every phone-number lookup goes through the PhoneLookup
 * filter URI: the last matching row wins, and no match gives an empty name, -1 or a null Uri. The
 * request methods build a fresh HTTP client and service on every call.
 */
package com.welvelio.callshow.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import app.ads.ApiService;
import app.ads.BlockedCall;
import app.ads.ContactEntry;
import app.ads.DrawableUtils;
import rx.functions.Func1;
import app.ads.JsonpApiService;
import app.ads.NetworkUtils;
import rx.Observable;
import app.ads.RetryWithDelay;
import rx.Subscriber;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds no state besides the Context, so one instance can serve any number of subscriptions at
 * once.
 */
public class CallBlockerManager {

    private Context mContext;

    @Inject
    public CallBlockerManager(Context context) {
        mContext = context;
    }

    /**
     * 加载联系人头像
     */
    public Observable<Drawable> loadContactPhoto(final Uri uri) {
        // Exceptions from opening, decoding or closing the stream are printed and not passed to
        // onError, so a missing photo still leads to one onNext followed by onCompleted.
        return Observable.create(new Observable.OnSubscribe<Drawable>() {
            @Override
            public void call(Subscriber<? super Drawable> subscriber) {
                Bitmap bitmap = null;
                try {
                    // A contact without a photo gives a null stream, and decoding a null stream
                    // leaves bitmap null.
                    InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(mContext.getContentResolver(), uri);
                    bitmap = BitmapFactory.decodeStream(photoStream);
                    if (photoStream != null) {
                        try {
                            photoStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    // A side over 168 pixels leads to scaling to exactly 168 by 168, without
                    // keeping the aspect ratio. 400x300 becomes 168x168, and so does 100x200
                    // because its height is over the limit, while 168x120 passes through
                    // unchanged.
                    if ((bitmap.getWidth() > 168) || (bitmap.getHeight() > 168)) {
                        Bitmap scale = Bitmap.createScaledBitmap(bitmap, 168, 168, true);
                        subscriber.onNext(DrawableUtils.fromBitmap(scale));
                    } else
                        subscriber.onNext(DrawableUtils.fromBitmap(bitmap));
                } else {
                    // bitmap is null on this path, and that null is handed to
                    // DrawableUtils.fromBitmap as it is.
                    subscriber.onNext(DrawableUtils.fromBitmap(bitmap));
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Read call logs.
     *
     * @return The call logs, emitted in batches of 15 entries.
     */
    public Observable<List<BlockedCall>> getCallLogs() {
        // Emits the log in lists of 15 while the cursor is walked, then one last list with the
        // remainder. With 32 kept rows the lists are 15, 15 and 2. With 30 kept rows they are 15,
        // 15 and an empty list.
        return Observable.create(new Observable.OnSubscribe<List<BlockedCall>>() {
            @Override
            public void call(Subscriber<? super List<BlockedCall>> subscriber) {
                List<BlockedCall> blockedCalls = new ArrayList<>();
                // A null projection returns all columns, and the descending date sort puts the
                // newest call first in every batch.
                final Cursor cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " desc");
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            BlockedCall blockedCall = new BlockedCall();
                            blockedCall.setId(cursor.getString(cursor.getColumnIndex(CallLog.Calls._ID)));
                            blockedCall.setNumber(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
                            blockedCall.setType(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE)));
                            // Rows of type 10 are dropped before any other column is read, so they
                            // never count toward a batch of 15.
                            if (blockedCall.getType() == 10) {
                                continue;
                            }
                            blockedCall.setDate(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
                            blockedCall.setDuration(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION)));
                            // Each kept row runs two more PhoneLookup queries, one for the name
                            // here and one for the id below, so a long log costs many extra
                            // queries on the subscribing thread.
                            blockedCall.setName(getContactName(blockedCall.getNumber(), mContext));
                            blockedCall.setLocation(cursor.getString(cursor.getColumnIndex(CallLog.Calls.GEOCODED_LOCATION)));
                            blockedCall.setNumberType(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_TYPE)));
                            blockedCall.setNumberLabel(cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_LABEL)));
                            // When no contact matches, getContactId returns -1, and the contact
                            // URI on the next line is built from that -1 as well.
                            blockedCall.setContactId(getContactId(blockedCall.getNumber(), mContext));
                            blockedCall.setContactUri(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, blockedCall.getContactId()));
                            blockedCalls.add(blockedCall);
                            // The size is checked after each add, so a batch goes out exactly when
                            // it reaches 15. A fresh list is made afterwards, so an emitted list
                            // is never touched here again and belongs to the subscriber.
                            if (blockedCalls.size() % 15 == 0) {
                                subscriber.onNext(blockedCalls);
                                blockedCalls = new ArrayList<>();
                            }
                        }
                        cursor.close();
                    } catch (Exception e) {
                        // A failure part way through ends the walk. Full batches already emitted
                        // stay emitted, and the partial batch is still sent by the final onNext
                        // below.
                        e.printStackTrace();
                        if (!cursor.isClosed()) {
                            try {
                                cursor.close();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
                // Reached when the cursor was null, fully read or failed, so the subscriber gets
                // at least one list, possibly empty.
                subscriber.onNext(blockedCalls);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Delete call log.
     */
    public Observable<Boolean> deleteCallLog(final BlockedCall blockedCall) {
        // Deletes the call-log row whose _ID equals the call's id, then emits true and completes.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                ContentResolver contentResolver = mContext.getContentResolver();
                try {
                    // The id goes in as a selection argument bound to the placeholder, not
                    // concatenated into the where clause.
                    contentResolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + "=?", new String[]{blockedCall.getId()});
                } catch (Exception e) {
                    // If the first delete throws, the identical delete runs once more. If that one
                    // throws too, the exception leaves call before true is emitted.
                    contentResolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + "=?", new String[]{blockedCall.getId()});
                    e.printStackTrace();
                }
                // true is emitted whatever row count delete returned, including zero when no row
                // had that id.
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 获取联系人姓名
     *
     * @param phone 电话号码
     */
    public String getContactName(String phone, Context context) {
        // Returns an empty string when the number matches no contact. The cursor is closed either
        // way.
        String name = "";
        Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone)),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Each matching row overwrites name, so when several contacts share the number,
                // the last row returned wins. The lookup sets no sort order.
                name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
            cursor.close();
        }
        return name;
    }

    /**
     * 异步获取联系人姓名
     */
    public Observable<String> getContactNameAsync(final String phone, final Context context) {
        // Repeats the getContactName lookup inline, but defers it until subscription. Emits the
        // name once, and the name is empty when nothing matches or the cursor is null.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String name = "";
                Cursor cursor = context.getContentResolver().query(
                        Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone)),
                        new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    }
                    cursor.close();
                }
                subscriber.onNext(name);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 获取联系人Uri
     */
    public Observable<Uri> getContactUri(final String phone, final Context context) {
        // The lookup emits a Long, which is -1 when the cursor is null or has no rows, and the map
        // step below turns it into a Uri.
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                Cursor cursor = context.getContentResolver().query(
                        Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone)),
                        new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
                long contactId = -1;
                while (cursor != null && cursor.moveToNext()) {
                    // _ID is read with getInt and widened to long, and as in the name lookup the
                    // last matching row wins.
                    contactId = cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
                }
                if (cursor != null) {
                    cursor.close();
                }
                subscriber.onNext(contactId);
                subscriber.onCompleted();
            }
        }).map(new Func1() {
            @Override
            public Object call(Object contactId) {
                // Func1 is used raw here, so the Object it receives is cast back to the Long
                // emitted above.
                return toUri((Long) contactId);
            }


            public Uri toUri(Long contactId) {
                // -1 maps to a null Uri, which is emitted as the single item. Any other id is
                // appended to the contacts URI, so 42 gives the contacts content URI ending in
                // /42.
                if (contactId.longValue() == -1L)
                    return null;
                return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId.longValue());
            }
        });
    }

    /**
     * 获取联系人ID
     */
    public long getContactId(String phone, Context context) {
        // Same PhoneLookup query as getContactName, but the _ID column is kept. The result is -1
        // when the cursor is null or has no rows, and otherwise the id of the last row.
        Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone)),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
        long contactId = -1;
        while (cursor != null && cursor.moveToNext()) {
            contactId = cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
        }
        if (cursor != null) {
            cursor.close();
        }
        return contactId;
    }

    /**
     * Reads every phone-number row of the contacts provider once, drops duplicates, emits the
     * whole list in a single onNext, then completes. After a null cursor or a failure, the list
     * holds whatever was gathered before that point.
     */
    public Observable<List<ContactEntry>> getPhoneContacts() {
        return Observable.create(new Observable.OnSubscribe<List<ContactEntry>>() {
            @Override
            public void call(Subscriber<? super List<ContactEntry>> subscriber) {
                List<ContactEntry> contactList = new ArrayList<>();
                Map<String, String> phoneMap = new HashMap<>();
                // sort_key is used as the ORDER BY column, so entries come out in the provider's
                // sort-key order.
                final String sortOrder = "sort_key";
                Cursor cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, sortOrder);
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            Long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                            String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Rows for which NetworkUtils.isEmpty reports the number empty are
                            // skipped before the duplicate check, so they never enter the key map.
                            if (NetworkUtils.isEmpty(phone)) {
                                continue;
                            }
                            // A row is skipped only when its contact and number pair was seen
                            // before. A known number under a new contact, or a new number under a
                            // known contact, is still added.
                            if (phoneMap.containsKey(contactId + ";" + phone)) {
                                continue;
                            }
                            // Only the key's presence is ever checked, and the stored empty value
                            // is never read. For example, contact 5 listing number 123 twice gives
                            // one entry, keyed 5;123.
                            phoneMap.put(contactId + ";" + phone, "");
                            String readType;
                            try {
                                // TYPE is read as a string, and if that read throws, the type
                                // falls back to the string 7.
                                readType = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                            } catch (Exception e) {
                                e.printStackTrace();
                                readType = "7";
                            }
                            ContactEntry entry = new ContactEntry();
                            entry.setPhone(phone);
                            entry.setPhoneType(readType);
                            entry.setContactId(contactId.longValue());
                            // The URI is derived from the id just stored, so id 5 gives the
                            // contacts content URI ending in /5.
                            entry.setContactUri(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, entry.getContactId()));
                            entry.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                            contactList.add(entry);
                        }
                        cursor.close();
                    } catch (Exception e) {
                        // The cursor is closed on the success path above, and here only if the
                        // failure left it open.
                        e.printStackTrace();
                        if (!cursor.isClosed()) {
                            try {
                                cursor.close();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
                subscriber.onNext(contactList);
                subscriber.onCompleted();
            }
        });

    }

    /**
     * Builds a new OkHttpClient and Retrofit service on every call, so nothing is shared between
     * requests. The logging interceptor is set to NONE and logs nothing. OkHttp retries connection
     * failures, and connecting times out after 10 seconds.
     */
    public Observable<Response<ResponseBody>> sendRequest(String revision,
                                                          String action,
                                                          String lc,
                                                          String cc,
                                                          String sdkv,
                                                          String pkgid,
                                                          String ts,
                                                          String ex, boolean enableJsonP) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        final OkHttpClient defaultHttpClient = new OkHttpClient.Builder().addNetworkInterceptor(interceptor).retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS).build();
        ApiService retrofitService;
        JsonpApiService jsonpService;
        // enableJsonP only chooses which service interface Retrofit generates. Both branches use
        // the same base URL, Gson converter and RxJava call adapter, and forward the same eight
        // arguments.
        if (enableJsonP) {
            jsonpService = new Retrofit.Builder()
                    .client(defaultHttpClient)
                    .baseUrl("https://backend.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(JsonpApiService.class);
            // The returned Observable is cold, so no request is made until subscription. On error,
            // retryWhen passes the error stream to a RetryWithDelay built from 3 and 50, which
            // decides whether to resubscribe and so resend.
            return jsonpService.sendRequest(revision, action, lc, cc, sdkv, pkgid, ts, ex).retryWhen(new RetryWithDelay(3, 50));
        } else {
            retrofitService = new Retrofit.Builder()
                    .client(defaultHttpClient)
                    .baseUrl("https://backend.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            return retrofitService.sendRequest(revision, action, lc, cc, sdkv, pkgid, ts, ex).retryWhen(new RetryWithDelay(3, 50));
        }
    }

    /**
     * Same client, service choice and retry setup as sendRequest, but only the time, country code
     * and ordering arguments are forwarded.
     */
    public Observable<Response<ResponseBody>> sendSimpleRequest(String time,
                                                                String countryCode,
                                                                String orderBy,
                                                                boolean enableJsonP) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        final OkHttpClient defaultHttpClient = new OkHttpClient.Builder().addNetworkInterceptor(interceptor).retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS).build();
        ApiService retrofitService;
        JsonpApiService jsonpService;
        if (enableJsonP) {
            jsonpService = new Retrofit.Builder()
                    .client(defaultHttpClient)
                    .baseUrl("https://backend.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(JsonpApiService.class);
            return jsonpService.sendSimpleRequest(time, countryCode, orderBy).retryWhen(new RetryWithDelay(3, 50));
        } else {
            retrofitService = new Retrofit.Builder()
                    .client(defaultHttpClient)
                    .baseUrl("https://backend.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            return retrofitService.sendSimpleRequest(time, countryCode, orderBy).retryWhen(new RetryWithDelay(3, 50));
        }
    }

}
