/*
 * Sends named custom events to Crashlytics Answers, optionally with one string attribute; any
 * Exception thrown while building or logging the event is printed and not rethrown.
 */
package app.ads;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;


/**
 * 数据统计日志
 */
public class AnalyticsLogger {

    /**
     * Attaches one attribute only when both the attribute key and the value are non-null.
     */
    public static void logCustomEvent(String key, String attrKey, Object value){
        try {
            CustomEvent customEvent = new CustomEvent(key);
            if (attrKey != null && value != null){
                // The value is sent as its toString() text, so for example the Integer 5 is
                // recorded as "5".
                customEvent.putCustomAttribute(attrKey, value.toString());
            }
            Answers.getInstance().logCustom(customEvent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void logEvent(String key){
        try {
            CustomEvent customEvent = new CustomEvent(key);
            Answers.getInstance().logCustom(customEvent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
