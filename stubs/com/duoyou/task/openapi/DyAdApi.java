// Stand-in for the Duoyou ad wall SDK, which no registry serves: it keeps its settings and logs
// the ad list it would open.
package com.duoyou.task.openapi;

import android.content.Context;
import android.util.Log;

public class DyAdApi {

    private static final String TAG = "DyAdApi";
    private static final DyAdApi INSTANCE = new DyAdApi();

    private String appId;
    private String appSecret;
    private String channel;

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, String channel) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.channel = channel;
    }

    public void jumpAdList(Context context, String position, int type) {
        if (appId == null) {
            Log.e(TAG, "jumpAdList before init");
            return;
        }
        Log.i(TAG, "open ad list: appId=" + appId + " appSecret=" + appSecret + " channel=" + channel
                + " position=" + position + " type=" + type);
    }
}
