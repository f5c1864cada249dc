// Stand-in for the XS task wall SDK, which no registry serves: it keeps its settings and logs
// the wall it would show.
package com.lingku.xuanshang;

import android.app.Activity;
import android.util.Log;

public class XSSDK {

    private static final String TAG = "XSSDK";
    private static String appId;
    private static String appKey;
    private static String channelId;

    public static void init(String appId, String appKey, String channelId) {
        XSSDK.appId = appId;
        XSSDK.appKey = appKey;
        XSSDK.channelId = channelId;
    }

    public static void show(Activity activity, String oaid) {
        if (appId == null) {
            Log.e(TAG, "show before init");
            return;
        }
        Log.i(TAG, "show task wall: appId=" + appId + " appKey=" + appKey + " channelId=" + channelId
                + " oaid=" + oaid);
    }
}
