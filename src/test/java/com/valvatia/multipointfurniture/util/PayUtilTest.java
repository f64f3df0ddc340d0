/*
 * Checks that PayUtil.aliPay, when the payment is not made, reports code 6001 through a local
 * broadcast on ALI_CODE_BROADCAST_RECEIVER with the code as a String extra. A plain Activity hosts
 * the call, and a registered receiver stores the intent it gets for the test to wait on.
 */
package com.valvatia.multipointfurniture.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.valvatia.multipointfurniture.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PayUtilTest extends ServerTestCase {

    /** The pay screens' tests cover the other outcomes; an unpaid Alipay must still be a String code. */
    @Test
    public void unpaidAlipayReportsItsFailureCodeAsAString() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the anonymous receiver hand back the intent, as a local it
        // captures must be effectively final.
        Intent[] received = new Intent[1];
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter("ALI_CODE_BROADCAST_RECEIVER"));
        PayUtil.aliPay("orderId=1", activity);
        waitUntil(() -> received[0] != null);
        // getStringExtra gives null when the extra was put as another type, so a non-String code
        // fails this check.
        assertEquals("6001", received[0].getStringExtra("CODE"));
    }
}
