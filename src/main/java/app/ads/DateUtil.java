package app.ads;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Formats the day in the default time zone as yyyyMMdd digits and reads them as a number, so a
     * later day gives a larger number. Returns 0 if parsing fails.
     */
    public static long toDayNumber(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        String result = formatter.format(date);
        long dayNum = 0;
        try {
            dayNum = Integer.parseInt(result);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return dayNum;
    }

    /**
     * Whole days since the epoch for the day in the default time zone, so consecutive days differ
     * by 1 also across a month or year end.
     */
    public static long toDays(long timeMillis) {
        return (timeMillis + TimeZone.getDefault().getOffset(timeMillis)) / (24 * 3600 * 1000L);
    }

    /**
     * DateFormat.format accepts a Number and treats it as epoch millis.
     */
    public static String formatTime(long datetime) {
        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return timeFormatter.format(datetime);
    }

    public static String formatDate(long datetime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        return formatter.format(datetime);
    }

    public static String formatMonthDay(long datetime) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd", Locale.ENGLISH);
        return formatter.format(datetime);
    }

    public static Date lastDayOfYear(int year){
        Calendar c = Calendar.getInstance();
        // clear() followed by setting YEAR leaves midnight on January 1. Rolling DAY_OF_YEAR by -1
        // wraps within that year to its last day without changing the year.
        c.clear();
        c.set(Calendar.YEAR, year);
        c.roll(Calendar.DAY_OF_YEAR, -1);//move to last of year
        return c.getTime();
    }

    public static String todayString(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(c.getTime());
    }

    public static Date now(){
        return new Date();
    }

    /**
     * Both dates are cut to midnight first. For example, 10:00 one day to 09:00 the next day
     * counts as 1, not 0. The result is negative when b is before a. The span is rounded to whole
     * days, as a daylight-saving change makes it an hour shorter or longer.
     */
    public static int daysBetween(Date a, Date b) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        a = format.parse(format.format(a));
        b = format.parse(format.format(b));
        Calendar cal = Calendar.getInstance();
        cal.setTime(a);
        long time1 = cal.getTimeInMillis();
        cal.setTime(b);
        long time2 = cal.getTimeInMillis();
        long betweenDays = Math.round((time2 - time1) / (1000 * 3600 * 24.0));
        return Integer.parseInt(String.valueOf(betweenDays));
    }
}
