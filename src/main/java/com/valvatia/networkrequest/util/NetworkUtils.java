/*
 * Reports whether the device has a connected active network by asking the system connectivity
 * service; a null context, service or network, or any thrown exception, yields false.
 */
package com.valvatia.networkrequest.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @desc 判断网络连接状态
 */
public class NetworkUtils {


    public static boolean isNetworkAccessiable(Context context) {
        boolean isAccessiable = false;
        if (context != null) {
            try {
                ConnectivityManager CM = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (CM != null) {
                    // Null here means no default network is active, leaving the result false.
                    NetworkInfo NI = CM.getActiveNetworkInfo();
                    if (NI != null) {
                        isAccessiable = NI.isConnected();
                    }
                }
            } catch (Exception ex) {
                // The exception is only logged, so the method still returns false.
                ex.printStackTrace();

            }
        }
        return isAccessiable;
    }


}
