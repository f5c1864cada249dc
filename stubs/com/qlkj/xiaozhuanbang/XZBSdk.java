// Stand-in for the XZB task SDK, which no registry serves: it keeps its settings, checks and asks
// for the phone permission it needs, and logs the home page it would open.
package com.qlkj.xiaozhuanbang;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class XZBSdk {

    private static final String TAG = "XZBSdk";
    private static final XZBSdk INSTANCE = new XZBSdk();

    private Context context;
    private XZBConfig config;

    public static XZBSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, XZBConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public boolean checkPermission() {
        return context != null && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Activity activity) {
        activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
    }

    public void openHomePage(Activity activity) {
        if (config == null) {
            Log.e(TAG, "openHomePage before init");
            return;
        }
        Log.i(TAG, "open home page: " + config);
    }
}
