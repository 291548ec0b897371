/*
 * Resolves the user's country from the SIM, locale or network against a country list read from a
 * bundled JSON resource, and supplies request metadata: a hashed device identifier, the app
 * version name and a hashed request signature. The constructor parses the list once into
 * countryCodes and then picks selectedCountry from it. getCountryCode() later reads that choice
 * and, while no country name is stored, copies it into AppPrefs. Country lookup and parsing catch
 * their errors, so a failure leaves selectedCountry null and getCountryCode() returns an empty
 * string.
 */
package com.welvelio.callshow.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.EZCountryCode;

import app.ads.AppPrefs;
import app.ads.HashUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchNumberUtils {
    public final String DEVICE = "android";
    private Context mContext;
    private List<EZCountryCode> countryCodes;
    /**
     * Stays null when no entry matches or the lookup throws; getCountryCode() checks it for null
     * before use.
     */
    private EZCountryCode selectedCountry;
    private static final String TAG = SearchNumberUtils.class.getSimpleName();

    public SearchNumberUtils(Context context) {
        mContext = context;
        // Codes must be loaded before selectCountry() runs, because it loops over them.
        countryCodes = loadCountryCodes();
        selectCountry();
    }

    public String getDeviceName() {
        return DEVICE;
    }

    public String getDeviceUuid() {
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, androidId, tmSerial;
        // Concatenating with an empty string turns a null ID into the text null instead of
        // throwing, so hashCode() below always gets a non-null string.
        tmDevice = "" + manager.getDeviceId();
        androidId = "" + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        tmSerial = "" + manager.getSimSerialNumber();

        long androidIdHash = androidId.hashCode();
        // Masking keeps the sign of a negative hash out of the upper bits: a hash of -2 becomes
        // 0x00000000FFFFFFFE rather than 0xFFFFFFFFFFFFFFFE, which would overwrite the device bits
        // in the OR below.
        long serialHash = tmSerial.hashCode() & 0xffffffffL;
        // The device hash fills the upper 32 bits and the serial hash, taken unsigned, the lower
        // bits.
        long deviceBits = (long) tmDevice.hashCode() << 32 | serialHash;
        // The ANDROID_ID hash, sign-extended, becomes the most significant 64 bits and deviceBits
        // the least significant; the UUID's string form is then hashed rather than returned.
        UUID deviceUuid = new UUID(androidIdHash, deviceBits);
        return HashUtils.hash(deviceUuid.toString());
    }

    public String getVersionName() {
        // Stays null when the package lookup fails, so callers can receive null.
        String versionName = null;
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getCountryCode() {
        // AppPrefs is written only while no country name is stored, so the first call with a
        // selected country persists it and later calls leave the stored values alone; the returned
        // code still comes from selectedCountry, not from AppPrefs.
        if (TextUtils.isEmpty(getCountryName())) {
            if (selectedCountry != null) {
                AppPrefs.setCountryCode(selectedCountry.getCountry_code());
                AppPrefs.setCountryIso(selectedCountry.getIso_code());
                AppPrefs.setCountryName(selectedCountry.getCountry_name());
            }
        }

        return selectedCountry != null ? selectedCountry.getCountry_code() : "";
    }

    private String getCountryName() {
        return AppPrefs.getCountryName();
    }

    public String signRequest(String params) {
        // Seconds since the epoch, shifted by the stored service time; for example 1000 now and a
        // stored 40 give 960, which is appended to params before the secret and hashed.
        long timestamp = System.currentTimeMillis() / 1000;
        long serverTime = AppPrefs.getServiceTime();
        timestamp -= serverTime;
        // The secret is a setting: -Dcallshow.signing.secret=...
        String secret = System.getProperty("callshow.signing.secret");
        return HashUtils.hash(params + String.valueOf(timestamp) + secret);
    }

    /**
     * Picks the country entry matching the SIM, locale or network country.
     * Returns 1 on a match, 2 when no entry matches or an error occurs,
     * 0 when no country could be determined at all.
     */
    private int selectCountry() {
        try {
            String countryISO = getSimCountryCode(mContext);
            Log.e("country", "countryISO=" + countryISO);
            // A non-empty SIM country is final: if no entry matches it, the locale and network are
            // not tried and the method returns 2.
            if (null != countryISO && !countryISO.equals("")) {
                for (EZCountryCode code : countryCodes) {
                    // Only the part before the first slash of each ISO field is compared, so an
                    // entry of AB/ABC matches the country AB; equals() is case-sensitive, which is
                    // why the SIM and network values are upper-cased.
                    String tempISO = code.getIso_code().split("/")[0];
                    if (countryISO.equals(tempISO)) {
                        Log.e("country", "countryISO:" + countryISO + "    tempISO:" + tempISO);
                        selectedCountry = code;
                        return 1;
                    }
                }
            } else {
                String country = Locale.getDefault().getCountry();
                Log.e("country", "country=" + country);
                // The network country is consulted only when both the SIM country and the locale
                // country are empty.
                if (null != country && !country.equals("")) {
                    for (EZCountryCode code : countryCodes) {
                        String tempISO = code.getIso_code().split("/")[0];
                        if (country.equals(tempISO)) {
                            Log.e("country", "countryISO:" + country + "    tempISO:" + tempISO);
                            selectedCountry = code;
                            return 1;
                        }
                    }
                } else {

                    String networkCountryIso = getNetworkCountryCode(mContext);
                    if (networkCountryIso == null || networkCountryIso.equals("")) {
                        return 0;
                    }
                    for (EZCountryCode code : countryCodes) {
                        String tempISO = code.getIso_code().split("/")[0];
                        if (networkCountryIso.equals(tempISO)) {
                            Log.e("country", "countryISO:" + country + "    tempISO:" + tempISO);
                            selectedCountry = code;
                            return 1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }

        return 2;
    }

    private static String getSimCountryCode(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null ISO or any failure yields "", which selectCountry() treats as no SIM country.
            return manager.getSimCountryIso().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String getNetworkCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Exceptions here propagate to selectCountry(), which returns 2.
        return manager.getNetworkCountryIso().toUpperCase();
    }

    private List<EZCountryCode> loadCountryCodes() {
        List<EZCountryCode> result = new ArrayList<>();
        try {
            result = parseCountryCodes();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On any parse failure the list is empty, so selectCountry() finds no match.
        return result;
    }

    private List parseCountryCodes() throws JSONException {
        List<EZCountryCode> countryCodes = new ArrayList<>();
        // An empty or incomplete string from readRawResource() makes the JSONArray constructor
        // throw, so loadCountryCodes() keeps its empty list.
        JSONArray datas = new JSONArray(readRawResource(mContext, null));
        for (int i = 0; i < datas.length(); i++) {
            EZCountryCode countryCode = new EZCountryCode();
            JSONObject jsonObject = datas.getJSONObject(i);
            // A missing key makes getString() throw JSONException, which discards the whole list
            // rather than just this entry.
            countryCode.setCountry_name(jsonObject.getString("COUNTRY"));
            countryCode.setCountry_code(jsonObject.getString("COUNTRY CODE"));
            countryCode.setIso_code(jsonObject.getString("ISO CODES"));
            countryCodes.add(countryCode);
        }
        return countryCodes;
    }

    private String readRawResource(Context ctx, String resId) {
        String result = "";
        try (InputStream inputStream = ctx.getResources().openRawResource(R.raw.countrycodenew);
             BufferedReader buffreader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = buffreader.readLine()) != null) {
                // Lines are joined with no separator, so the file's line breaks are dropped before
                // parsing.
                result += line;
            }

        } catch (Exception e) {
            // On a read error the text read so far is returned instead of an exception.
            return result;
        }
        return result;
    }
}
