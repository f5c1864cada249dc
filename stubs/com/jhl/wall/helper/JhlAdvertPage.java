// Stand-in for the Jhl ad wall SDK, which no registry serves: it logs the page it would open.
package com.jhl.wall.helper;

import android.util.Log;

public class JhlAdvertPage {

    private static final String TAG = "JhlAdvertPage";

    public static void jumpToAD(JhlPageConfig config) {
        if (JhlAdSdk.appKey == null) {
            Log.e(TAG, "jumpToAD before JhlAdSdk.init");
            return;
        }
        Log.i(TAG, "open advert page: userName=" + JhlAdSdk.userName + " appKey=" + JhlAdSdk.appKey
                + " userId=" + config.userId + " pageType=" + config.pageType + " oaid=" + config.msaOAID);
    }
}
