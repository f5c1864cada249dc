// Stand-in for the OAID device-id SDK, which no registry serves: there is no OAID provider here,
// so every request fails on the main thread.
package com.lk.oaid;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class OAIDHelper {

    public void getOaid(Application application, IGetter getter) {
        new Handler(Looper.getMainLooper()).post(() -> getter.onOAIDGetError(ErrorCode.NOT_SUPPORTED,
                new UnsupportedOperationException("no OAID provider on this device")));
    }
}
