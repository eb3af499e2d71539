/*
 * Static helpers for building requests and applying date rules. They read the stored token, make
 * ids and timestamps, hash text with MD5, and parse, compare and format days. All date work goes
 * through parseDay and format, which make a new SimpleDateFormat per call in the GMT+08 zone. As a
 * result, no formatter is shared between threads, and results do not depend on the phone's zone.
 */
package com.peltavio.rsigncloudapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * What requests carry besides their own fields, and the date rules the screens apply.
 * <p>
 * Every request body starts with the pair (token, sim): token is the login token the server issued
 * at login (kept as pref "unToken"), sim is this device's id (DeviceUtils.getDeviceId), the same
 * value login sends as "sim". Dates are the GMT+08 calendar days the server and screens use.
 */
public class RequestUtils {

    /**
     * GMT+08 has no daylight saving, so every day in this zone is exactly 24 hours long, which
     * daysBetween relies on.
     */
    private static final TimeZone ZONE = TimeZone.getTimeZone("GMT+08");

    /** The login token of the user who is logged in, or "" before login. */
    public static String getToken(Context context) {
        // readPref returns an object, and toString turns the stored value or the "" default into
        // text.
        return PrefsHelper.readPref(context, "unToken", "").toString();
    }

    /** A fresh id for one exchange with the face-check service. */
    public static String getTransId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Now, as yyyyMMddHHmmss. */
    public static String getTimestamp() {
        return format("yyyyMMddHHmmss", new Date());
    }

    /** MD5 of the text, lower-case hex: the signature of request parameters. */
    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // With a Byte argument, %x prints the unsigned value, so -1 becomes "ff" and every
                // byte gives two digits: 32 characters in all.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A password as it is sent to the server, at login, change and reset alike: its digest, so the
     * server never sees the plain password and every screen sends the same value for it.
     */
    public static String encryptPassword(String password) {
        return digest(password);
    }

    /**
     * Compares two dates by day (yyyy-MM-dd; anything after the day is ignored): 1 when the first
     * is later, 2 when they are the same day, 3 when the first is earlier, 0 when either is no date
     * (such as a date not chosen yet).
     */
    public static int compareDate(String first, String second) {
        Date a = parseDay(first);
        Date b = parseDay(second);
        if (a == null || b == null) {
            return 0;
        }
        int c = a.compareTo(b);
        // Maps the sign of compareTo onto 1, 2 and 3, which leaves 0 free for the unparsable case.
        return c > 0 ? 1 : c == 0 ? 2 : 3;
    }

    /** Whole days from begin to end (yyyy-MM-dd, time of day ignored); 0 when either is no date. */
    public static int daysBetween(String begin, String end) {
        Date a = parseDay(begin);
        Date b = parseDay(end);
        if (a == null || b == null) {
            return 0;
        }
        // Both days are midnight in the same zone, so the division is exact; the result is
        // negative when end comes before begin.
        return (int) ((b.getTime() - a.getTime()) / (24L * 60 * 60 * 1000));
    }

    /**
     * The days a certificate is extended by: from its current end, certInfo (the certificate's
     * not-after, yyyy-MM-dd HH:mm:ss), to the new end the server granted.
     */
    public static int getDelayDays(String endTime, String certInfo) {
        // certInfo is passed as the start and endTime as the end. The time part of certInfo is
        // ignored, so an extension is counted in whole days.
        return daysBetween(certInfo, endTime);
    }

    /** The day the given number of days before the given day (yyyy-MM-dd). */
    public static String getDateBefore(String day, int days) {
        Calendar calendar = Calendar.getInstance(ZONE);
        // A day that does not parse gives null, and setTime then throws NullPointerException; a
        // negative count moves the day forward.
        calendar.setTime(parseDay(day));
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return format("yyyy-MM-dd", calendar.getTime());
    }

    /** A history entry's time, sent by the server as yyyyMMddHHmmss, shown as yyyy-MM-dd HH:mm:ss. */
    public static String formatTime(String time) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            in.setTimeZone(ZONE);
            return format("yyyy-MM-dd HH:mm:ss", in.parse(time));
        } catch (ParseException e) {
            // Text not in the server's format is shown unchanged rather than failing the list.
            return time;
        }
    }

    /** A base64 image, as the seal list sends it. */
    public static Bitmap stringToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // Base64.decode throws IllegalArgumentException on bad input, and decodeByteArray returns
        // null when the bytes are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Called when the main screen opens with a user logged in; the app reads no result from it. */
    public static void requestToken(Context context) {
    }

    /** Called when the main screen opens; the app reads no result from it. */
    public static void requestNonce(Context context) {
    }

    /** The day a text starts with, or null when it starts with none. */
    private static Date parseDay(String day) {
        if (day == null) {
            return null;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        df.setTimeZone(ZONE);
        // parse with a ParsePosition returns null instead of throwing, and it stops after the day,
        // which is why a trailing time is ignored.
        return df.parse(day, new ParsePosition(0));
    }

    private static String format(String pattern, Date date) {
        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.US);
        df.setTimeZone(ZONE);
        return df.format(date);
    }
}
