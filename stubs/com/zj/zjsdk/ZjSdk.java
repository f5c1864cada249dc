// Stand-in for the ZJ ad SDK, which no registry serves: it registers an empty bridge object on the WebView.
package com.zj.zjsdk;

import android.app.Activity;
import android.webkit.WebView;

public class ZjSdk {

    public static final String JS_BRIDGE_NAME = "ZJSDK";

    public static void registerJSBridge(Activity activity, WebView webView) {
        webView.addJavascriptInterface(new Object(), JS_BRIDGE_NAME);
    }

    public static void unregisterJSBridge(WebView webView) {
        webView.removeJavascriptInterface(JS_BRIDGE_NAME);
    }
}
