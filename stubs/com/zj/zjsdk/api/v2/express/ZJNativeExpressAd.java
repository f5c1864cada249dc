// Stand-in for the ZJ ad SDK, which no registry serves: no ad network is asked. Each ad is a plain
// banner view, a tap on it is a click and its close button closes it.
package com.zj.zjsdk.api.v2.express;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ZJNativeExpressAd {

    private final LinearLayout view;
    private ZJNativeExpressAdInteractionListener listener;

    private ZJNativeExpressAd(Activity activity, String posId) {
        view = new LinearLayout(activity);
        TextView text = new TextView(activity);
        text.setText("广告 " + posId);
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(v -> listener.onNativeExpressAdClose());
        view.setOnClickListener(v -> listener.onNativeExpressAdClick());
        view.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        view.addView(close);
    }

    public static void loadAd(Activity activity, String posId, int count, int width, int height,
                              ZJNativeExpressAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<ZJNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new ZJNativeExpressAd(activity, posId));
            }
            listener.onAdLoaded(ads);
        });
    }

    public void setInteractionListener(ZJNativeExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity, ViewGroup container, ViewGroup.LayoutParams params) {
        listener.onNativeExpressAdRenderSuccess(view);
        listener.onNativeExpressAdShow();
    }
}
