// Stand-in for the ZJ ad SDK, which no registry serves.
package com.zj.zjsdk.api.v2.express;

import android.view.View;

public interface ZJNativeExpressAdInteractionListener {

    void onNativeExpressAdShowError(int errorCode, String errorMsg);

    void onNativeExpressAdRenderSuccess(View view);

    void onNativeExpressAdShow();

    void onNativeExpressAdClick();

    void onNativeExpressAdClose();
}
