package app.ads;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;

/**
 * 数据统计日志
 */
public class AnalyticsLogger {

    /**
     * Attaches one attribute only when both the attribute key and the value are non-null; the map
     * is built but never read.
     */
    public static void logCustomEvent(String key, String attrKey, Object value){
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(attrKey, String.valueOf(value));
            CustomEvent customEvent = new CustomEvent(key);
            if (attrKey != null && value != null){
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
