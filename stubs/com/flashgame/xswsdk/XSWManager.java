// Stand-in for the XSW ad wall SDK, which no registry serves: it keeps its settings and logs
// the wall it would open.
package com.flashgame.xswsdk;

import android.app.Activity;
import android.util.Log;

public class XSWManager {

    private static final String TAG = "XSWManager";
    private static XswConfig config;

    public static void setConfig(XswConfig xswConfig) {
        config = xswConfig;
    }

    public static void open(Activity activity, String position) {
        if (config == null) {
            Log.e(TAG, "open before setConfig");
            return;
        }
        Log.i(TAG, "open wall: appKey=" + config.appKey + " userId=" + config.userId + " position=" + position);
    }
}
