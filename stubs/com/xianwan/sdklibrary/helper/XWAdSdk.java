// Stand-in for the Xianwan ad wall SDK, which no registry serves: it keeps its settings.
package com.xianwan.sdklibrary.helper;

public class XWAdSdk {

    static String appId;
    static String userId;

    public static void init(String appId, String userId) {
        XWAdSdk.appId = appId;
        XWAdSdk.userId = userId;
    }
}
