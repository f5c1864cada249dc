// Stand-in for the Xianwan ad wall SDK, which no registry serves: it logs the page it would open.
package com.xianwan.sdklibrary.helper;

import android.util.Log;

public class XWADPage {

    private static final String TAG = "XWADPage";

    public static void jumpToAD(XWADPageConfig config) {
        if (XWAdSdk.appId == null) {
            Log.e(TAG, "jumpToAD before XWAdSdk.init");
            return;
        }
        Log.i(TAG, "open ad page: appId=" + XWAdSdk.appId + " initUserId=" + XWAdSdk.userId
                + " userId=" + config.userId + " pageType=" + config.pageType + " oaid=" + config.msaOAID);
    }
}
