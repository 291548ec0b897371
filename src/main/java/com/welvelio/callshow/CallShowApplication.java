/*
 * Application class that starts the app's SDKs, its background service and its injector, and keeps
 * lookup tables of contacts and blocked calls. onCreate runs once per process and does its steps
 * in order: analytics and crash reporting, the Mobile Ads SDK, the dependency graph (main process
 * only), the call service, a toggle of the notification component, then the ad manager.
 * getInstance and getApplicationComponent return static fields set there, so they hold values only
 * after onCreate has run. updateContacts and updateCalls replace the stored lists and rebuild maps
 * keyed by phone number, which findContact and getCallsByNumber then read.
 */
package com.welvelio.callshow;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.welvelio.callshow.dagger.moulde.ApiModule;
import com.welvelio.callshow.dagger.moulde.ApplicationModule;
import com.welvelio.callshow.ui.service.CallShowService;
import com.welvelio.callshow.ui.service.NotificationService;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;

import app.ads.AppComponent;
import app.ads.DaggerAppComponent;
import app.ads.AdManager;
import app.ads.NamedThreadFactory;
import app.ads.BlockedCall;
import app.ads.ContactInfo;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class CallShowApplication extends MultiDexApplication {

    /**
     * Set only in the main process by initializeInjector; it stays null in every other process.
     */
    private static AppComponent applicationComponent;

    private static volatile ScheduledExecutorService executor;

    /**
     * Assigned at the start of onCreate; null before that.
     */
    private static CallShowApplication instance;

    private List<ContactInfo> contacts = new ArrayList<>();
    private List<BlockedCall> calls = new ArrayList<>();

    /**
     * Static, so one index is shared by all instances; updateContacts rebuilds it in full.
     */
    private static Map<String, ContactInfo> contactsByNumber = new HashMap<>();

    /**
     * Each number maps to every call with that number, in the order of the list given to
     * updateCalls.
     */
    private static Map<String, List<BlockedCall>> callsByNumber = new HashMap<>();

    public static CallShowApplication getInstance() {
        return instance;
    }


    /**
     * Created lazily with double-checked locking on a shared class monitor. The field is
     * volatile, so the check outside the lock sees a fully built pool. Daemon threads keep the
     * pool from holding the process alive.
     */
    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (String.class) {
                if (executor == null) {
                    executor = new ScheduledThreadPoolExecutor(5, new NamedThreadFactory.Builder().setNameFormat("application-schedule-pool-%d").setDaemon(true).build());
                }
            }
        }
        return executor;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that the ad manager and anything else reached from onCreate can use
        // getInstance.
        instance = this;
        // A failure in the Facebook or Fabric setup is printed and skipped, so the rest of
        // start-up still runs.
        try {
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
            initFabric();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        // Other processes of the app skip the injector, so getApplicationComponent throws there.
        if (isMainProcess()) {
            initializeInjector();
        }
        // From Android O a background app may not start a plain service, so the foreground variant
        // is used; the service then has to call startForeground within the platform's time limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, CallShowService.class));
        } else {
            startService(new Intent(this, CallShowService.class));
        }
        refreshNotificationComponent();
        AdManager.getInstance().init(getInstance());
    }

    private void initFabric() {
        Fabric.with(new Fabric.Builder(this)
                .kits(new Crashlytics(), new Answers())
                .debuggable(true)
                .build());
    }

    /**
     * Disables and then re-enables the notification service component; DONT_KILL_APP keeps the
     * running process alive across both changes.
     */
    public void refreshNotificationComponent() {
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this, NotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, NotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    private void initializeInjector() {
        applicationComponent = DaggerAppComponent.builder()
                .applicationModule(new ApplicationModule(instance))
                .apiModule(new ApiModule(instance))
                .build();
    }

    /**
     * Throws rather than returning null when onCreate skipped the injector, that is, outside the
     * main process or before start-up.
     */
    public static AppComponent getApplicationComponent() {
        if (applicationComponent == null) {
            throw new NullPointerException("the Context is null");
        }
        return applicationComponent;
    }

    public void updateContacts(List<ContactInfo> contacts) {
        // A null or empty list leaves the current contacts and index unchanged, so it cannot be
        // used to clear them.
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        this.contacts.clear();
        this.contacts.addAll(contacts);

        this.contactsByNumber.clear();
        for (ContactInfo contact : this.contacts) {
            // A number shared by two contacts maps to the later one in the list.
            for (String num : contact.getNumbers()) {
                this.contactsByNumber.put(num, contact);
            }
        }
    }

    public ContactInfo findContact(String num) {
        return contactsByNumber.get(num);
    }

    /**
     * Same rules as updateContacts: null or empty input keeps the previous calls.
     */
    public void updateCalls(List<BlockedCall> calls) {
        if (calls == null || calls.isEmpty()) {
            return;
        }
        this.calls.clear();
        this.calls.addAll(calls);

        this.callsByNumber.clear();
        for (BlockedCall call : this.calls) {
            String key = call.getNumber();
            // Returns the list already stored for this number, or a new one that the put below
            // stores; e.g. calls A(5551), B(5552), C(5551) give 5551 to [A, C] and 5552 to [B].
            List<BlockedCall> existCalls = getCallsByNumber(key);
            existCalls.add(call);

            callsByNumber.put(key, existCalls);
        }
    }

    /**
     * An unknown number gives a fresh empty list that is not stored, so adding to it changes
     * nothing in the index.
     */
    public List<BlockedCall> getCallsByNumber(String num) {
        List<BlockedCall> calls = callsByNumber.get(num);
        if (calls == null) {
            calls = new ArrayList<>();
        }
        return calls;
    }

    /**
     * Finds this process among the running app processes by pid and compares its name with the
     * package name, which only the main process carries exactly.
     */
    private boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // If the activity manager is unavailable or no entry matches, the empty name makes the
        // result false.
        String processName = "";
        if (null != activityManager) {
            List<ActivityManager.RunningAppProcessInfo> l = activityManager.getRunningAppProcesses();
            Iterator<ActivityManager. RunningAppProcessInfo> iter = l.iterator();
            while (iter.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = (iter.next());
                if (info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            }
        }
        return processName.equals(getPackageName());
    }
}
