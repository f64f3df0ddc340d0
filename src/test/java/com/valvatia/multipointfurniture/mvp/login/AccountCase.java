package com.valvatia.multipointfurniture.mvp.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.valvatia.multipointfurniture.ServerTestCase;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** Screen helpers for the account tests (login, register, passwords, settings). */
public abstract class AccountCase extends ServerTestCase {
    private static final AtomicInteger numbers = new AtomicInteger();

    /** A phone number no one has registered in this run. */
    public static String freshMobile() {
        return String.format("17%05d%04d", System.currentTimeMillis() % 100000, numbers.incrementAndGet());
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks as a person would, who is slower than ToolUtils.isTooWorryClick's 1.5 s guard. */
    public static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on, for the screens' CountDownTimers. */
    public static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
