/*
 * Static helpers for screens: they convert sizes and times to display text, decide whether a touch
 * should dismiss the keyboard and then show or hide it, throttle repeated clicks and compare
 * dotted version strings. The only state is SCREEN_WIDTH, which nothing here writes, and
 * lastClickTime, which isTooWorryClick reads and overwrites.
 */
package com.valvatia.multipointfurniture.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valvatia.networkrequest.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类
 */
public class ToolUtils {
    /**
     * Screen width in px, set by BaseApplication.
     */
    public static int SCREEN_WIDTH;

    /**
     * One timestamp is shared by every caller, so a click on one button also throttles a click on
     * another. It starts at 0, which makes the first interval huge.
     */
    private static long lastClickTime;

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static Bitmap readBitMap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static boolean isNetworkAccessiable(Context context) {
        return NetworkUtils.isNetworkAccessiable(context);
    }

    public static void openKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.getCurrentFocus(), 0);
    }

    public static void closeKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static int dip2px(int dp) {
        // Uses the system density and adds 0.5 to round to the nearest pixel: 10dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 价格保留两位小数
     */
    public static String formatObject(double value) {
        // Pads to two places, e.g. 3.5 becomes "3.50". The decimal separator follows the default
        // locale.
        return String.format("%.2f", value);
    }

    /**
     * True when the focused view is an EditText and the touch is outside it.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            // location is in window coordinates, so the event's x and y must be in that frame too,
            // as in an Activity's dispatchTouchEvent. The comparisons are strict, so a touch
            // exactly on an edge counts as outside.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * True when the previous call was less than ms ago.
     */
    public static boolean isTooWorryClick(long ms) {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        // The timestamp is updated even when the result is true, so a burst of fast taps keeps
        // being rejected until the user pauses for ms.
        lastClickTime = time;
        return interval < ms;
    }

    /**
     * Milliseconds as remaining time, e.g. "1小时5分", or "5分" under an hour.
     */
    public static String secondToTime(long ms) {
        // Whole minutes only; the seconds are dropped. For example, 3,900,000 ms gives 65 minutes,
        // which is 1 hour and 5 minutes, so "1小时5分". Anything under 60,000 ms gives "0分".
        long minutes = ms / 60000;
        long hours = minutes / 60;
        minutes = minutes % 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分";
        }
        return minutes + "分";
    }

    /**
     * A millisecond timestamp as yyyy-MM-dd HH:mm:ss.
     */
    public static String timeFormate4(long ms) {
        // Uses a new formatter each call with the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /**
     * 1 when the remote version is newer than the local one, -1 when older, 0 when equal or either
     * is null. Versions are dot-separated numbers.
     */
    public static int versionComparison(String remote, String local) {
        if (remote == null || local == null) {
            return 0;
        }
        // The dot is escaped because split takes a regex.
        String[] remotes = remote.split("\\.");
        String[] locals = local.split("\\.");
        // Missing parts count as 0, so "1.2" equals "1.2.0", while "1.2" against "1.2.1" gives -1
        // at the third part. A non-numeric part throws a NumberFormatException.
        for (int i = 0; i < Math.max(remotes.length, locals.length); i++) {
            int r = i < remotes.length ? Integer.parseInt(remotes[i]) : 0;
            int l = i < locals.length ? Integer.parseInt(locals[i]) : 0;
            if (r != l) {
                return r > l ? 1 : -1;
            }
        }
        return 0;
    }
}
