/*
 * Drives the real MainActivity under Robolectric to test the block list and the call history.
 * Before each test, PhoneProvider tables for the call log and contacts are declared, and each test
 * seeds rows through the ContentResolver or entries through GreenDaoHelper. Each test then
 * launches, selects tab 1, taps through the views and waits for the lists. Timing rests on three
 * helpers: idle runs the main looper in 4 ms clock steps, settle adds real 50 ms pauses for
 * background threads, and await repeats settle until a condition holds. The activity is torn down
 * after each test, and one ThemeServer serves the class.
 */
package com.welvelio.callshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.activity.MainActivity;
import com.welvelio.callshow.ui.adapter.BlackNameAdapter;
import com.welvelio.callshow.ui.adapter.CallLogAdapter;
import com.welvelio.callshow.ui.fragment.BlackNameFragment;
import com.welvelio.callshow.ui.fragment.CallBolockFragment;
import com.welvelio.callshow.ui.fragment.CallLogFragment;
import com.welvelio.callshow.util.CallBlockerManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import app.ads.BlackInfoBean;
import app.ads.BlockedCall;
import app.ads.DateUtil;
import app.ads.IndexHolder;
import app.ads.RxBus;
import in.srain.cube.views.ptr.PtrFrameLayout;
import rx.Observable;
import rx.subjects.ReplaySubject;
import rx.subscriptions.CompositeSubscription;
import themeserver.ThemeServer;

/**
 * The call-blocker tab (second tab of MainActivity): the block list and the call history.
 * The phone's contacts and call log are PhoneProvider tables. PhoneProvider reads a digits-only last path segment
 * as a row id, so a phone_lookup row for a number has that number as its _id.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallBlockerTest {

    /**
     * One day in milliseconds, used to date calls as yesterday or earlier.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private static ThemeServer server;

    private Context context;
    /**
     * Stays null in tests that never launch, and close() skips teardown then.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ThemeServer.start(new File("stubs/themes"), 0);
        System.setProperty("callshow.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void phone() {
        context = RuntimeEnvironment.getApplication();
        // Declares the columns of each table. Rows inserted later through the resolver must use
        // these names.
        PhoneProvider.register("call_log").table("calls", "number", "date", "type", "duration",
                "geocoded_location", "numbertype", "numberlabel");
        PhoneProvider.register("com.android.contacts")
                .table("phone_lookup", "display_name")
                .table("contacts", "display_name")
                .table("phones", "contact_id", "has_phone_number", "data1", "data2", "display_name", "sort_key")
                .table("photo", "data15");
    }

    @After
    public void close() {
        if (controller != null) {
            // Destroys the activity and then runs the looper, so work posted during destruction
            // runs before the next test.
            controller.pause().stop().destroy();
            idle();
        }
    }

    // ---- block list ----

    @Test
    public void blockListShowsStoredNumbersWithNameAndPhoto() throws Exception {
        // A 300x200 photo row that the contact URI below leads to.
        addPhoto();
        // The trailing ';' must come back unchanged in the phone column.
        store("5550007;", "Bob", "content://com.android.contacts/contacts/7");
        store("5550009", null, null);
        View page = launchBlockList();

        RecyclerView list = page.findViewById(R.id.rcv_blackname);
        // Rows bind asynchronously, so the test waits until both show.
        await(() -> texts(list, R.id.tv_name).size() == 2);
        assertEquals(Arrays.asList("Bob", "5550009"), texts(list, R.id.tv_name));
        // The entry without a name shows its number in the name field and "Unknown" below it.
        assertEquals(Arrays.asList("5550007;", "Unknown"), texts(list, R.id.tv_phone));
        // The photo loads after the row binds, so the test waits for a BitmapDrawable instead of
        // asserting at once.
        await(() -> photo(list, 0) instanceof BitmapDrawable);
        // A width of 168 shows that the 300x200 source was scaled to the list's photo size.
        assertEquals(168, ((BitmapDrawable) photo(list, 0)).getBitmap().getWidth());
    }

    @Test
    public void typedNumberShowsAtOnceWithItsContactsName() {
        // A phones row is seeded only, with no phone_lookup row, so the name has to come from
        // matching the typed number against phones.
        addPhone(3, "Carol", "5550003");
        View page = launchBlockList();
        RecyclerView list = page.findViewById(R.id.rcv_blackname);

        Dialog input = openManualAdd(page);
        ((EditText) input.findViewById(R.id.et_black_number)).setText("5550003");
        input.findViewById(R.id.tv_black_number_ok).performClick();

        // The new entry appears in the list without any reload.
        await(() -> texts(list, R.id.tv_name).equals(Arrays.asList("Carol")));
        assertEquals(Arrays.asList("5550003"), texts(list, R.id.tv_phone));
        // A successful add closes the input dialog and hides the empty-state label.
        assertFalse(input.isShowing());
        assertEquals(View.GONE, page.findViewById(R.id.tv_nodata).getVisibility());
    }

    @Test
    public void typedNumberIsBlockedWhenContactsCannotBeRead() {
        // Installs DeniedContacts under the contacts authority for this test, so every contacts
        // query throws SecurityException.
        Robolectric.setupContentProvider(DeniedContacts.class, "com.android.contacts");
        View page = launchBlockList();
        RecyclerView list = page.findViewById(R.id.rcv_blackname);

        Dialog input = openManualAdd(page);
        ((EditText) input.findViewById(R.id.et_black_number)).setText("5550004");
        input.findViewById(R.id.tv_black_number_ok).performClick();

        // Without a readable contact, the number itself shows as the name.
        await(() -> texts(list, R.id.tv_name).equals(Arrays.asList("5550004")));
        // The entry is still saved, with the number exactly as typed.
        assertEquals("5550004", stored().get(0).getNumber());
    }

    @Test
    public void emptyTypedEntryIsRefusedWithItsToast() throws Exception {
        View page = launchBlockList();
        // Waits for the first load to finish, which shows the empty label, before opening the
        // dialog.
        await(() -> page.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);

        Dialog input = openManualAdd(page);
        input.findViewById(R.id.tv_black_number_ok).performClick();
        // Gives any late work time to run before the test asserts that nothing happened.
        settle(10);

        // The toast text is compared exactly as the app's string resource gives it.
        assertEquals("input_phone", ShadowToast.getTextOfLatestToast());
        // A refused entry leaves the dialog open, stores nothing and keeps the empty label.
        assertTrue(input.isShowing());
        assertTrue(stored().isEmpty());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_nodata).getVisibility());
    }

    @Test
    public void pickedContactIsAddedAfterConfirm() {
        // Both a contacts row and a phones row exist for id 7, so the picked URI resolves to Bob
        // and 5550007.
        contactRow(7, "Bob");
        addPhone(7, "Bob", "5550007");
        View page = launchBlockList();
        RecyclerView list = page.findViewById(R.id.rcv_blackname);

        expandAddButton(page).getChildAt(1).performClick();
        // Robolectric records the pick intent without starting any contacts app.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());

        Uri bob = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
        // Hands back RESULT_OK with Bob's contact URI, as if the user had chosen him.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(bob));
        idle();
        // Nothing is stored until the confirm dialog is accepted.
        confirmLatestDialog("Block this number?");

        await(() -> texts(list, R.id.tv_name).equals(Arrays.asList("Bob")));
        // The picked contact's single number is expected as "5550007;", the same form as the
        // stored entry in the first test.
        assertEquals(Arrays.asList("5550007;"), texts(list, R.id.tv_phone));
    }

    @Test
    public void rowMenuCopiesAndDeletesTheNumber() {
        store("5550001", "Ann", null);
        store("5550002", "Ben", null);
        View page = launchBlockList();
        RecyclerView list = page.findViewById(R.id.rcv_blackname);
        await(() -> texts(list, R.id.tv_name).size() == 2);

        // Row 0 is Ann. Its menu's copy item puts her number on the clipboard.
        rowMenu(list, 0).findViewById(R.id.tv_edit_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("5550001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Row 1 is Ben. Deleting him leaves only Ann, both in the database and on screen.
        rowMenu(list, 1).findViewById(R.id.tv_edit_delete).performClick();
        await(() -> stored().size() == 1);
        // The database changes first. The extra rounds let the list redraw before its rows are
        // read.
        settle(5);
        assertEquals(Arrays.asList("Ann"), texts(list, R.id.tv_name));
        assertEquals("5550001", stored().get(0).getNumber());
    }

    // ---- call history ----

    @Test
    public void callHistoryShowsEachEntryOnceWithNamesAndDayLabels() {
        long now = System.currentTimeMillis();
        // A date far in the past, to reach the full-date label. Calendar.Builder uses the default
        // time zone, as the app's formatting does.
        long old = new Calendar.Builder().setDate(2020, Calendar.MARCH, 15).setTimeOfDay(9, 30, 0).build().getTimeInMillis();
        // Only 5550001 has a lookup row, so only that call shows a name.
        addLookup("5550001", "Alice");
        call("5550001", now, CallLog.Calls.INCOMING_TYPE);
        call("5550002", now - DAY, CallLog.Calls.MISSED_TYPE);
        call("5550003", old, CallLog.Calls.OUTGOING_TYPE);
        RecyclerView list = launchCallLog().findViewById(R.id.rcv_calllog);

        await(() -> texts(list, R.id.tv_name).size() == 3);
        // After all three rows appear, extra rounds give any duplicate rows time to arrive. The
        // count of 3 then proves each entry is there once.
        settle(10);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Alice", "5550002", "5550003"), texts(list, R.id.tv_name));
        // A named call shows its number below the name. An unnamed call shows its number as the
        // name and "Unknown" below it.
        assertEquals(Arrays.asList("5550001", "Unknown", "Unknown"), texts(list, R.id.tv_phone));
        // On the first day of the year, yesterday falls in the previous year, and the expected
        // label is the yyyy/MM/dd date instead of "Yesterday".
        boolean newYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) == 1;
        String yesterday = newYear ? format("yyyy/MM/dd", now - DAY) : "Yesterday";
        // The expected labels are today's call as HH:mm, yesterday's as the label above, and older
        // calls as yyyy/MM/dd.
        assertEquals(Arrays.asList(format("HH:mm", now), yesterday, "2020/03/15"), texts(list, R.id.tv_time));
        // Each row's iv_edit image also loads, and the test waits for all three.
        await(() -> icon(list, 0) != null && icon(list, 1) != null && icon(list, 2) != null);
    }

    /** The history's day labels count days with DateUtil.daysBetween, also across a clock change. */
    @Test
    public void daysBetweenCountsWholeDaysAcrossTheSpringClockChange() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // New York clocks move forward on 10 March 2024, so noon on the 9th to noon on the 11th is
        // only 47 hours. Whole days must still count 2, and -2 the other way round.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            Date before = new Calendar.Builder().setDate(2024, Calendar.MARCH, 9).setTimeOfDay(12, 0, 0).build().getTime();
            Date after = new Calendar.Builder().setDate(2024, Calendar.MARCH, 11).setTimeOfDay(12, 0, 0).build().getTime();
            assertEquals(2, DateUtil.daysBetween(before, after));
            assertEquals(-2, DateUtil.daysBetween(after, before));
        } finally {
            // The default zone is restored even if an assertion fails, so other tests keep the
            // machine's zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void tappedEntryIsDeletedAfterConfirm() {
        long now = System.currentTimeMillis();
        call("5550001", now, CallLog.Calls.INCOMING_TYPE);
        // Dated one minute earlier, so it is listed second.
        call("5550002", now - 60_000, CallLog.Calls.INCOMING_TYPE);
        RecyclerView list = launchCallLog().findViewById(R.id.rcv_calllog);
        await(() -> texts(list, R.id.tv_name).size() == 2);

        // Taps the newest entry, 5550001, at the top of the list.
        list.getChildAt(0).performClick();
        confirmLatestDialog("Delete this record?");

        // Checks the call log provider itself, not only the list, for the deletion.
        await(() -> callNumbers().equals(Arrays.asList("5550002")));
        assertEquals(Arrays.asList("5550002"), texts(list, R.id.tv_name));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void reloadAfterACallShowsEachEntryOnce() {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 16; i++) {
            // Numbers 5551010 to 5551025, dated 2 to 17 days back. All are older than the new call
            // added later.
            call("55510" + (10 + i), now - DAY * (i + 2), CallLog.Calls.INCOMING_TYPE);
        }
        RecyclerView list = launchCallLog().findViewById(R.id.rcv_calllog);
        await(() -> list.getAdapter().getItemCount() == 16);

        call("5550001", now, CallLog.Calls.INCOMING_TYPE);
        // The test makes the history reload by posting an IndexHolder on RxBus.
        RxBus.getInstance().post(new IndexHolder(18));
        // Waits for at least 17 rows. It then settles, and requires exactly 17, so a reload that
        // appended duplicates would fail.
        await(() -> list.getAdapter().getItemCount() >= 17);
        settle(10);

        assertEquals(17, list.getAdapter().getItemCount());
        // The newest call comes first after the reload.
        assertEquals("5550001", texts(list, R.id.tv_name).get(0));
    }

    @Test
    public void pullToRefreshReloadsBothLists() {
        long now = System.currentTimeMillis();
        call("5550001", now - 60_000, CallLog.Calls.INCOMING_TYPE);
        View blockPage = launchBlockList();
        // Launching the block list also creates the history fragment, so both pages can be reached
        // here.
        View logPage = fragment(CallLogFragment.class).getView();
        RecyclerView calls = logPage.findViewById(R.id.rcv_calllog);
        RecyclerView blocked = blockPage.findViewById(R.id.rcv_blackname);
        await(() -> texts(calls, R.id.tv_name).size() == 1);

        call("5550002", now, CallLog.Calls.INCOMING_TYPE);
        // Both changes are made after the first load, so only a refresh can show them.
        store("5550009", null, null);
        ((PtrFrameLayout) logPage.findViewById(R.id.mPfl_calllog)).autoRefresh();
        ((PtrFrameLayout) blockPage.findViewById(R.id.mPfl_blackname)).autoRefresh();

        // Both lists have to pick up their new data before the test goes on.
        await(() -> texts(calls, R.id.tv_name).size() == 2 && texts(blocked, R.id.tv_name).size() == 1);
        settle(10);
        // The newer call, 5550002, is listed above the older one.
        assertEquals(Arrays.asList("5550002", "5550001"), texts(calls, R.id.tv_name));
        assertEquals(2, calls.getAdapter().getItemCount());
        assertEquals(Arrays.asList("5550009"), texts(blocked, R.id.tv_name));
    }

    @Test
    public void callerNameLookupClosesItsCursorWithOrWithoutAContact() {
        // Installs KeepingProvider under the contacts authority, so every cursor handed out can be
        // checked afterwards.
        KeepingProvider contacts = Robolectric.setupContentProvider(KeepingProvider.class, "com.android.contacts");
        contacts.table("phone_lookup", "display_name");
        addLookup("5550001", "Alice");
        CallBlockerManager manager = new CallBlockerManager(context);

        // The first lookup finds a row and the second finds none. A number with no contact gives
        // an empty string, not null.
        assertEquals("Alice", manager.getContactName("5550001", context));
        assertEquals("", manager.getContactName("5550002", context));
        // Two lookups make exactly two queries, and each cursor must be closed whether or not it
        // had a row.
        assertEquals(2, contacts.cursors.size());
        assertTrue(contacts.cursors.get(0).isClosed());
        assertTrue(contacts.cursors.get(1).isClosed());
    }

    /** A contacts provider that keeps every cursor it hands out. */
    public static class KeepingProvider extends PhoneProvider {
        /**
         * Every cursor, in the order the queries ran.
         */
        final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor goes to the caller unchanged. Only a reference to it is kept.
            Cursor cursor = super.query(uri, projection, selection, args, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    // ---- row photos ----

    /** A row rebound before its photo arrives keeps the photo of what it now shows. */
    @Test
    public void reboundRowsIgnoreTheirEarlierPhotoLoad() {
        // Emits nothing until the test says so, which stands for a photo that arrives after its
        // row was rebound.
        ReplaySubject<Drawable> slow = ReplaySubject.create();
        // Every photo request gets the same slow subject, whatever the URI.
        CallBlockerManager photos = new CallBlockerManager(context) {
            @Override
            public Observable<Drawable> loadContactPhoto(Uri uri) {
                return slow;
            }
        };
        BlackInfoBean withPhoto = new BlackInfoBean();
        withPhoto.setContactUri("content://com.android.contacts/contacts/7");
        // The second bean has no contact URI, so binding it starts no load.
        BlackNameAdapter blocked = new BlackNameAdapter(context, photos,
                Arrays.asList(withPhoto, new BlackInfoBean()), null, new CompositeSubscription());
        BlockedCall call = new BlockedCall();
        call.setContactUri(Uri.parse("content://com.android.contacts/contacts/7"));
        CallLogAdapter calls = new CallLogAdapter(context, photos, null, new CompositeSubscription());
        calls.addCallLogs(new ArrayList<>(Arrays.asList(call, new BlockedCall())));

        List<ImageView> views = new ArrayList<>();
        for (RecyclerView.Adapter adapter : Arrays.asList(blocked, calls)) {
            // A fresh row is bound to position 0, which starts the slow load, then at once to
            // position 1, for each of the two adapters.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(row, 0);
            adapter.onBindViewHolder(row, 1);
            views.add(row.itemView.findViewById(R.id.iv_photo));
        }
        Drawable stale = new ColorDrawable(0xffff0000);
        // The late photo for position 0 arrives only after both rows show position 1.
        slow.onNext(stale);
        slow.onCompleted();
        settle(4);

        for (ImageView view : views) {
            assertNotNull(view.getDrawable());
            // Each row keeps a drawable of its own. The late photo must not have replaced it.
            assertNotSame(stale, view.getDrawable());
        }
    }

    // ---- helpers ----

    /** Contacts the app may not read, as without the READ_CONTACTS permission. */
    public static class DeniedContacts extends PhoneProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Throws for any query, as the platform does when READ_CONTACTS is not granted.
            throw new SecurityException("Permission Denial: reading contacts requires READ_CONTACTS");
        }
    }

    private void launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs create, start, resume and visible. The controller is kept for teardown in
        // close().
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // Lets the first loads and the pager's fragments settle before switching tabs.
        settle(10);
        ((TabLayout) activity.findViewById(R.id.tabs_main)).getTabAt(1).select();
        settle(5);
        // Makes sure tab 1, the call-blocker page, is really showing.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_main)).getCurrentItem());
    }

    private View launchBlockList() {
        launch();
        return fragment(BlackNameFragment.class).getView();
    }

    private View launchCallLog() {
        launch();
        View blocker = fragment(CallBolockFragment.class).getView();
        // The tv_missed tab switches the inner pager to page 1, the call history.
        blocker.findViewById(R.id.tv_missed).performClick();
        settle(5);
        assertEquals(1, ((ViewPager) blocker.findViewById(R.id.vp_callblocker)).getCurrentItem());
        return fragment(CallLogFragment.class).getView();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // A breadth-first search over all fragments. Children are appended as the list is scanned,
        // and the loop re-reads the size, so nested fragments are reached too.
        List<Fragment> found = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < found.size(); i++) {
            if (type.isInstance(found.get(i))) {
                return type.cast(found.get(i));
            }
            // Appending while looping by index is allowed here because the list is a copy, not the
            // manager's own.
            found.addAll(found.get(i).getChildFragmentManager().getFragments());
        }
        // Fails the test when no fragment of the type exists at any depth.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps item 0 of the add button; items 1 (contacts) and 2 (typed) are children 1 and 0. */
    private ViewGroup expandAddButton(View page) {
        ViewGroup selector = page.findViewById(R.id.es_blackname);
        // The last child is item 0, and tapping it while collapsed expands the selector.
        selector.getChildAt(selector.getChildCount() - 1).performClick();
        settle(5);
        // Both other items are hidden until the expand happens.
        assertEquals(View.VISIBLE, selector.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, selector.getChildAt(1).getVisibility());
        return selector;
    }

    private Dialog openManualAdd(View page) {
        expandAddButton(page).getChildAt(0).performClick();
        idle();
        // Reads the dialog that the tap on the typed-number item opened.
        Dialog input = ShadowDialog.getLatestDialog();
        assertNotNull(input.findViewById(R.id.et_black_number));
        return input;
    }

    private View rowMenu(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.iv_edit).performClick();
        idle();
        // The row menu is a PopupWindow, read through the application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private void confirmLatestDialog(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title check makes sure the confirm button belongs to the dialog the test means.
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        settle(3);
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // A hidden list yields no texts, so an empty-state page reads as zero rows. Only rows
        // attached as children are read.
        if (list.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getChildCount(); i++) {
                out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
            }
        }
        return out;
    }

    private static Drawable photo(RecyclerView list, int row) {
        return ((ImageView) list.getChildAt(row).findViewById(R.id.iv_photo)).getDrawable();
    }

    private static Drawable icon(RecyclerView list, int row) {
        return ((ImageView) list.getChildAt(row).findViewById(R.id.iv_edit)).getDrawable();
    }

    private static String format(String pattern, long time) {
        // The English locale keeps formatted dates the same as the app's on any machine.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(time);
    }

    private void store(String number, String name, String contactUri) {
        BlackInfoBean bean = new BlackInfoBean();
        bean.setNumber(number);
        bean.setName(name);
        bean.setContactUri(contactUri);
        // toBlocking().first() waits for the write, so the entry exists before the activity loads.
        new GreenDaoHelper(context).addBlackInfo(bean).toBlocking().first();
    }

    private List<BlackInfoBean> stored() {
        return new GreenDaoHelper(context).loadAllBlackInfo().toBlocking().first();
    }

    private void call(String number, long date, int type) {
        // Every seeded call lasts 30 seconds. Only number, date and type vary.
        insert(CallLog.Calls.CONTENT_URI, "number", number, "date", date, "type", type, "duration", 30);
    }

    private List<String> callNumbers() {
        List<String> out = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null)) {
            while (cursor.moveToNext()) {
                out.add(cursor.getString(cursor.getColumnIndex("number")));
            }
        }
        return out;
    }

    private void addLookup(String number, String name) {
        insert(Uri.parse("content://com.android.contacts/phone_lookup"), "_id", Long.parseLong(number), "display_name", name);
    }

    private void contactRow(long id, String name) {
        insert(ContactsContract.Contacts.CONTENT_URI, "_id", id, "display_name", name);
    }

    private void addPhone(long contactId, String name, String number) {
        insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "contact_id", contactId, "has_phone_number", 1,
                "data1", number, "data2", "2", "display_name", name, "sort_key", name);
    }

    /** A 300x200 contact photo, which the list scales to 168x168. */
    private void addPhoto() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The photo's PNG bytes go into data15, the column declared for the photo table.
        insert(Uri.parse("content://com.android.contacts/photo"), "data15", png.toByteArray());
    }

    private void insert(Uri uri, Object... pairs) {
        ContentValues values = new ContentValues();
        // The pairs alternate key and value, so there must be an even count. Any Number is stored
        // as a long, and anything else is cast to String, which null passes.
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            // Byte arrays are checked first, because the String cast below would throw for them.
            if (value instanceof byte[]) {
                values.put((String) pairs[i], (byte[]) value);
            } else if (value instanceof Number) {
                values.put((String) pairs[i], ((Number) value).longValue());
            } else {
                values.put((String) pairs[i], (String) value);
            }
        }
        context.getContentResolver().insert(uri, values);
    }

    /** Runs the main looper over 100 ms of clock in small steps; PtrFrameLayout's scroller reposts itself at once. */
    private static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 25 steps of 4 ms each. In each step at most 100 tasks run, so a task that reposts itself
        // at once cannot keep the loop going forever.
        for (int ms = 0; ms < 100; ms += 4) {
            for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            // Moves the clock on, so delayed posts and animations come due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(4));
        }
    }

    private static void settle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            // A real 50 ms pause, so threads outside the main looper can post their results.
            LockSupport.parkNanos(50_000_000L);
            idle();
        }
    }

    private static void await(BooleanSupplier condition) {
        // 200 rounds, each with at least 50 ms of real waiting, give at least 10 s before the test
        // gives up.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            settle(1);
        }
        // The condition is checked once more, so the test fails with this message if time ran out.
        assertTrue("condition not met within 10 s", condition.getAsBoolean());
    }
}
