// Stand-in for the Jhl ad wall SDK, which no registry serves: it keeps its settings.
package com.jhl.wall.helper;

import android.app.Application;

public class JhlAdSdk {

    static String userName;
    static String appKey;

    public static void init(Application application, String userName, String appKey) {
        JhlAdSdk.userName = userName;
        JhlAdSdk.appKey = appKey;
    }
}
