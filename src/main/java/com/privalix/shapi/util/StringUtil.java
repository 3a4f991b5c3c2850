package com.privalix.shapi.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text helpers: emptiness, play times, saved times, and telling a web address from a search.
 */
public class StringUtil {
    private static final Pattern URL = Pattern.compile(
            "^(https?://)?([a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}(:\\d{1,5})?([/?#]\\S*)?$");
    private static final Pattern IP = Pattern.compile(
            "^(https?://)?((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(:\\d{1,5})?([/?#]\\S*)?$");

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * A host name with a dot and a top-level name, with or without http(s)://, port and path.
     */
    public static boolean isUrl(String text) {
        return text != null && URL.matcher(text).matches();
    }

    /**
     * Four numbers of 0-255, with or without http(s)://, port and path.
     */
    public static boolean isIp(String text) {
        return text != null && IP.matcher(text).matches();
    }

    /**
     * Milliseconds as mm:ss, or h:mm:ss from one hour on. For example 75000 gives 01:15.
     */
    public static String generateTime(long time) {
        long totalSeconds = Math.max(time, 0) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * A moment from today as its time (HH:mm), an earlier one as its date (yyyy-MM-dd).
     */
    public static String generateDateOrTime(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        boolean today = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "HH:mm" : "yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }
}
