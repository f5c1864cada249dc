// Stand-in for the ZJ ad SDK, which no registry serves.
package com.zj.zjsdk.api.v2.express;

import java.util.List;

public interface ZJNativeExpressAdLoadListener {

    void onError(int code, String message);

    void onAdLoaded(List<ZJNativeExpressAd> ads);
}
