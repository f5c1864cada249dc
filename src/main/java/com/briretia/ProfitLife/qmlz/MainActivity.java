/*
 * Hosts a single-page web app in a WebView and connects it to native features and to several ad
 * and offer-wall SDKs. onCreate sets up the status bar and layout, then initView configures the
 * WebView, exposes a JavaScriptInterface to the page as "Android", starts loading the home URL and
 * requests a native express ad into adContainer. From then on the page drives the app: it calls
 * bridge methods to place or hide the ad container, set up and open each SDK, pick or save images
 * and read version data. Native code reports back by evaluating page functions such as
 * onAdLoadFailed, onImageSelected or window.onYyhbCallback. The webView, adContainer and ad fields
 * are shared by the ad callbacks, the bridge and the lifecycle methods, and the ZjSdk JS bridge is
 * registered on create and restart and unregistered on stop and destroy.
 */
package com.briretia.ProfitLife.qmlz;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.duoyou.task.openapi.DyAdApi;
import com.flashgame.xswsdk.XSWManager;
import com.flashgame.xswsdk.XswConfig;
import com.gyf.immersionbar.ImmersionBar;
import com.jhl.wall.helper.JhlAdSdk;
import com.jhl.wall.helper.JhlAdvertPage;
import com.jhl.wall.helper.JhlPageConfig;
import com.lingku.xuanshang.XSSDK;
import com.lk.oaid.ErrorCode;
import com.lk.oaid.IGetter;
import com.lk.oaid.OAIDHelper;
import com.qlkj.xiaozhuanbang.XZBConfig;
import com.qlkj.xiaozhuanbang.XZBSdk;
import com.xianwan.sdklibrary.helper.XWADPage;
import com.xianwan.sdklibrary.helper.XWADPageConfig;
import com.xianwan.sdklibrary.helper.XWAdSdk;
import com.xlx.speech.voicereadsdk.bean.AdSlot;
import com.xlx.speech.voicereadsdk.bean.VoiceConfig;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.xlx.speech.voicereadsdk.entrance.VoiceAdListener;
import com.xlx.speech.voicereadsdk.entrance.VoiceAdLoadListener;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdInteractionListener;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Target of every loadUrl and evaluateJavascript call that reports results to the page; it is
     * assigned in initView, which onCreate calls after setContentView.
     */
    private WebView webView;
    /**
     * Holds the rendered native ad view; ad callbacks and bridge methods change its children,
     * visibility, constraints and translation. showAd casts its layout params to
     * ConstraintLayout.LayoutParams, so it has to stay a direct child of a ConstraintLayout in
     * activity_main.
     */
    private FrameLayout adContainer;
    /**
     * The ad currently shown, if any: set to the first ad of a successful load, dropped before
     * each new request and on destroy.
     */
    private ZJNativeExpressAd ad;

    /**
     * Links openGallery's startActivityForResult call to the branch in onActivityResult; both
     * sides have to use this same value.
     */
    private static final int PICK_IMAGE_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 透明状态栏，深色字体
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();

        // The layout must be inflated before any findViewById call; adContainer is looked up here,
        // before initView, because initView ends by loading an ad into it.
        setContentView(R.layout.activity_main);

        adContainer = findViewById(R.id.ad_container);

        initView();
    }

    private void initView() {
        // 初始化 WebView
        webView = findViewById(R.id.webview);
        String localServerUrl = "https://webapp.example/#/";
        webView.setWebViewClient(new WebViewClient() {
            // 只有本站页面留在 WebView 内（可调用 Android 接口），其他链接交给外部浏览器打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri home = Uri.parse(localServerUrl);
                Uri uri = Uri.parse(url);
                if (home.getScheme().equals(uri.getScheme()) && home.getAuthority().equals(uri.getAuthority())) {
                    return false;
                }
                // Other origins are sent out as ACTION_VIEW with CATEGORY_BROWSABLE. If no app can
                // handle the link, the exception is only logged, and returning true still stops
                // the WebView from loading it.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        WebSettings settings = webView.getSettings();
        // JavaScript has to be on for the page to reach window.Android. Methods marked
        // @JavascriptInterface are called on a WebView background thread, not the UI thread, which
        // is why the bridge methods that touch views wrap that work in runOnUiThread.
        settings.setJavaScriptEnabled(true);
        JavaScriptInterface javaScriptInterface = new JavaScriptInterface(this);
        webView.addJavascriptInterface(javaScriptInterface, "Android");

        // 增加文件访问权限
        settings.setAllowFileAccess(true);
        // 不允许file协议页面访问其他文件
        settings.setAllowFileAccessFromFileURLs(false);

        // Together with the line above, pages loaded from file URLs can read neither other files
        // nor other origins, while file access in general stays enabled.
        settings.setAllowUniversalAccessFromFileURLs(false);

        // 使WebView可以根据手机的分辨率从 html 标签上的 viewport meta 属性来渲染WebView
        settings.setUseWideViewPort(true);

        // 启用或禁用WebView缩放功能
        settings.setSupportZoom(false);

        // 启用 DOM storage API
        settings.setDomStorageEnabled(true);

        // 缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 去掉WebView中的滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // 去掉页面加载到顶部或底部时候出现的阴影
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 注册JS接口
        ZjSdk.registerJSBridge(MainActivity.this, webView);

        // The ad request below starts right after the page load begins and does not wait for it to
        // finish.
        webView.loadUrl(localServerUrl);
        // 一进来界面，立刻获取广告并加载广告。
        loadNativeExpressAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the gallery request that carries an Intent is handled; any other
        // request code or result is left to super.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // The picked image is read from the content URI, decoded into a Bitmap, re-encoded
                // as JPEG at quality 100 and turned into Base64 with NO_WRAP, so the string has no
                // line breaks inside the JS string literal. Any exception on the way, including
                // the one raised when decodeStream returns null and compress is then called on it,
                // is caught and shown as a toast.
                try (InputStream stream = getContentResolver().openInputStream(uri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    String base64Image = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                    // Posting to the WebView runs the javascript: URL on the UI thread and passes
                    // the Base64 text to the page's onImageSelected function.
                    webView.post(() -> webView.loadUrl("javascript:onImageSelected('" + base64Image + "')"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "图片处理出错", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "未选择图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Requests one native express ad and routes each outcome to the page. A load error hides the
     * container and calls onAdLoadFailed. A non-empty result shows its first ad in adContainer
     * through the interaction listener, and an empty result is reported as a load failure with
     * code 0.
     */
    private void loadNativeExpressAd() {
        // 在加载新广告前，彻底清理旧广告
        adContainer.removeAllViews();
        if (ad != null) {
            ad = null;
        }
        ZJNativeExpressAd.loadAd(
                MainActivity.this,
                "YOUR_AD_SLOT_ID", // 这里填写你自己的广告位ID
                1,
                0,
                0,
                new ZJNativeExpressAdLoadListener() {
                    // 广告请求失败的回调函数
                    @Override
                    public void onError(int code, String message) {
                        // 发送事件到 JS
                        runOnUiThread(() -> {
                            adContainer.setVisibility(View.GONE);
                            // Single quotes in the SDK message are backslash-escaped so it stays
                            // inside the single-quoted JS argument; for example code 3 with
                            // message it's busy becomes onAdLoadFailed(3, 'it\'s busy'). The code
                            // is inserted as a bare number.
                            String eventJson = "onAdLoadFailed(" + code + ", '" + message.replace("'", "\\'") + "')";
                            webView.evaluateJavascript(eventJson, null);
                        });
                    }

                    // 广告请求成功的回调函数
                    @Override
                    public void onAdLoaded(List<ZJNativeExpressAd> ads) {
                        // Only the first ad in the list is used; any further ads are ignored.
                        if (!ads.isEmpty()) {
                            ad = ads.get(0);
                            ad.setInteractionListener(new ZJNativeExpressAdInteractionListener() {
                                @Override
                                public void onNativeExpressAdShowError(int errorCode, String errorMsg) {
                                    runOnUiThread(() -> {
                                        adContainer.setVisibility(View.GONE);
                                        // Uses the same quote escaping as the load error, but
                                        // calls onAdShowFailed so the page can tell a failed
                                        // render from a failed request.
                                        String eventJson = "onAdShowFailed(" + errorCode + ", '" + errorMsg.replace("'", "\\'") + "')";
                                        webView.evaluateJavascript(eventJson, null);
                                    });
                                }

                                // 广告渲染完成的回调函数
                                @Override
                                public void onNativeExpressAdRenderSuccess(View view) {
                                    runOnUiThread(() -> {
                                        // The rendered view fills the container's width and wraps
                                        // its height. The container's visibility is not changed
                                        // here; the bridge's showAd and hideAd control it.
                                        adContainer.addView(view, new FrameLayout.LayoutParams(
                                                FrameLayout.LayoutParams.MATCH_PARENT,
                                                FrameLayout.LayoutParams.WRAP_CONTENT));
                                        webView.evaluateJavascript("onAdRenderSuccess()", null);
                                    });
                                }

                                @Override
                                public void onNativeExpressAdShow() {
                                    // Show and click events are forwarded to the page as onAdShow
                                    // and onAdClick with no arguments.
                                    webView.evaluateJavascript("onAdShow()", null);
                                }

                                @Override
                                public void onNativeExpressAdClick() {
                                    webView.evaluateJavascript("onAdClick()", null);
                                }

                                @Override
                                public void onNativeExpressAdClose() {
                                    // On close the container is emptied and hidden on the UI
                                    // thread, then the page is told through onAdClose. The ad
                                    // field keeps its reference until the next load or onDestroy.
                                    runOnUiThread(() -> {
                                        adContainer.removeAllViews();
                                        adContainer.setVisibility(View.GONE);
                                    });
                                    webView.evaluateJavascript("onAdClose()", null);
                                }
                            });

                            // 展示广告，传入位置和大小
                            ad.showAd(MainActivity.this, adContainer, new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT));
                        } else {
                            // An empty list counts as a failed load, so the page handles it
                            // through the same onAdLoadFailed function, with code 0.
                            runOnUiThread(() -> {
                                adContainer.setVisibility(View.GONE);
                                webView.evaluateJavascript("onAdLoadFailed(0, '广告返回为空')", null);
                            });
                        }
                    }
                }
        );
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's own history first, so in-page navigation is undone before the
        // activity is left.
        if (webView.canGoBack()) {
            webView.goBack(); // 在WebView内返回上一页
        } else {
            super.onBackPressed(); // 如果WebView无法再返回，则退出应用
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregister JSBridge
        ZjSdk.unregisterJSBridge(webView);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 回到页面时重新注册JS接口
        ZjSdk.registerJSBridge(MainActivity.this, webView);
    }

    @Override
    protected void onDestroy() {
        // 注销JS接口
        ZjSdk.unregisterJSBridge(webView);
        // 清理WebView缓存
        webView.clearCache(true);
        // 如果有旧的广告对象，清理它
        if (ad != null) {
            // The container is only emptied when an ad object is still held.
            adContainer.removeAllViews();
            ad = null;
        }
        super.onDestroy();
    }

    /**
     * Inner, non-static class, so its methods use the activity's webView, adContainer,
     * runOnUiThread, startActivityForResult and resolver directly. mContext is the activity passed
     * in initView, so the instanceof Activity checks below pass in this setup.
     */
    public class JavaScriptInterface {
        private Context mContext;

        public JavaScriptInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void updateLayout(int headerHeight) {
            runOnUiThread(() -> {
                adContainer.setTranslationY(headerHeight);
            });
        }

        @JavascriptInterface
        public void showAd(String position, int margin) {
            runOnUiThread(() -> {
                adContainer.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) adContainer.getLayoutParams();

                switch (position) {
                    case "top":
                        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                        if (margin > 0) {
                            params.topMargin = margin;
                        }
                        break;
                    case "bottom":
                    default: // 默认底部
                        params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        if (margin > 0) {
                            params.bottomMargin = margin;
                        }
                        break;
                }

                // Setting the params back is what makes the layout pick up the changed constraints
                // and margins.
                adContainer.setLayoutParams(params);
            });
        }

        @JavascriptInterface
        public void hideAd() {
            runOnUiThread(() -> {
                // Only hides the container; the ad view stays inside it, so a later showAd call
                // shows the same ad again.
                adContainer.setVisibility(View.GONE);
            });
        }

        @JavascriptInterface
        public void initDl(String appid, String apprpf) {
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                // Passes the page's two values to DyAdApi with a fixed "channel" argument; this
                // runs on the bridge thread, unlike showDl.
                DyAdApi.getDyAdApi().init(activity, appid, apprpf, "channel");
            }
        }

        @JavascriptInterface
        public void showDl(String adposition) {
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                activity.runOnUiThread(() -> {
                    // Opens DyAdApi's ad list for the given position on the UI thread, with a
                    // fixed 0 as the last argument.
                    DyAdApi.getDyAdApi().jumpAdList(activity, adposition, 0);
                });
            }
        }

        @JavascriptInterface
        public void initXdhz(String key, String userid) {
            XswConfig config = new XswConfig(key, userid);
            // Stores an XswConfig built from the key and user id in XSWManager; showXdhz only
            // passes the activity and position to open, so it depends on the config stored here.
            XSWManager.setConfig(config);
        }

        @JavascriptInterface
        public void showXdhz(String adposition) {
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                activity.runOnUiThread(() -> {
                    // Opening runs on the UI thread because it starts SDK UI from the bridge
                    // thread.
                    XSWManager.open(activity, adposition);
                });
            }
        }

        @JavascriptInterface
        public void initXw(String appId, String userId) {
            // Registers the app id and user id with XWAdSdk; no Activity is needed.
            XWAdSdk.init(appId, userId);
        }

        @JavascriptInterface
        public void showjXw(String userId) {
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                activity.runOnUiThread(() -> {
                    // On Android 10 and later an OAID is first requested from OAIDHelper. Both its
                    // success and its error callback build the same page config with pageType 0,
                    // differing only in the OAID, which is empty on error. Older versions skip the
                    // lookup and use an empty OAID directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        OAIDHelper oaidHelper = new OAIDHelper();
                        oaidHelper.getOaid(activity.getApplication(), new IGetter() {
                            @Override
                            public void onOAIDGetComplete(String oaid) {
                                // 使用获取到的 OAID 构建配置
                                XWADPageConfig config = new XWADPageConfig.Builder(userId)
                                        .pageType(0)
                                        .msaOAID(oaid) // 设置获取到的 OAID
                                        .build();
                                XWADPage.jumpToAD(config);
                            }

                            @Override
                            public void onOAIDGetError(ErrorCode code, Exception error) {
                                // 获取 OAID 失败，传递空字符串
                                Log.e("OAID", "获取失败: " + code.name());
                                XWADPageConfig config = new XWADPageConfig.Builder(userId)
                                        .pageType(0)
                                        .msaOAID("")
                                        .build();
                                XWADPage.jumpToAD(config);
                            }
                        });
                    } else {
                        // API 版本低于 Q，传递空字符串
                        XWADPageConfig config = new XWADPageConfig.Builder(userId)
                                .pageType(0)
                                .msaOAID("")
                                .build();
                        XWADPage.jumpToAD(config);
                    }
                });
            }
        }

        @JavascriptInterface
        public void initXzb(String appId, String appKey, String userId, String nickname, String avatar, boolean debug) {
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                // Uses the same OAID lookup as showjXw, but all three paths end in
                // initXzbWithOaid, so XZBSdk is set up inside the OAIDHelper callback on Android
                // 10 and later and immediately on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    OAIDHelper oaidHelper = new OAIDHelper();
                    oaidHelper.getOaid(activity.getApplication(), new IGetter() {
                        @Override
                        public void onOAIDGetComplete(String oaid) {
                            initXzbWithOaid(activity, appId, appKey, userId, nickname, avatar, debug, oaid);
                        }

                        @Override
                        public void onOAIDGetError(ErrorCode code, Exception error) {
                            initXzbWithOaid(activity, appId, appKey, userId, nickname, avatar, debug, "");
                        }
                    });
                } else {
                    initXzbWithOaid(activity, appId, appKey, userId, nickname, avatar, debug, "");
                }
            }
        }

        private void initXzbWithOaid(Activity activity, String mediaId, String appKey, String mediaUserId, String mediaUserNickName, String mediaUserHeadImageUrl, boolean isDebug, String oaid) {
            // Maps the page's parameters onto XZBConfig: appId becomes the media id, userId the
            // media user id, and nickname and avatar the user's display name and head image URL.
            XZBSdk.getInstance().init(activity, new XZBConfig.Builder()
                    .setDebug(isDebug)
                    .setMediaId(mediaId)
                    .setAppKey(appKey)
                    .setMediaUserId(mediaUserId)
                    .setOaid(oaid) // 设置获取到的 OAID
                    .setMediaUserNickName(mediaUserNickName)
                    .setMediaUserHeadImageUrl(mediaUserHeadImageUrl)
                    .build());
        }

        @JavascriptInterface
        public void showxzb() {
            // Opens the home page only when XZBSdk reports its permissions granted; otherwise it
            // only asks for them, and the page has to call showxzb again to open it.
            if (XZBSdk.getInstance().checkPermission()) {
                XZBSdk.getInstance().openHomePage(MainActivity.this); // 打开主页
            } else {
                XZBSdk.getInstance().requestPermission(MainActivity.this); // 请求所需权限
            }
        }

        @JavascriptInterface
        public void initJhl(String userName, String appKey) {
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                // 初始化Jhl SDK
                JhlAdSdk.init(activity.getApplication(), userName, appKey);
            }
        }

        @JavascriptInterface
        public void showjhl(String userId) {
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                activity.runOnUiThread(() -> {
                    // Uses the same OAID pattern as showjXw with JhlPageConfig and pageType 0; the
                    // error path falls back to an empty OAID without logging.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        OAIDHelper oaidHelper = new OAIDHelper();
                        oaidHelper.getOaid(activity.getApplication(), new IGetter() {
                            @Override
                            public void onOAIDGetComplete(String oaid) {
                                // 使用获取到的 OAID 构建配置
                                JhlPageConfig config = new JhlPageConfig.Builder(userId)
                                        .pageType(0)
                                        .msaOAID(oaid) // 设置获取到的 OAID
                                        .build();
                                JhlAdvertPage.jumpToAD(config);
                            }

                            @Override
                            public void onOAIDGetError(ErrorCode code, Exception error) {
                                // 获取 OAID 失败，传递空字符串
                                JhlPageConfig config = new JhlPageConfig.Builder(userId)
                                        .pageType(0)
                                        .msaOAID("")
                                        .build();
                                JhlAdvertPage.jumpToAD(config);
                            }
                        });
                    } else {
                        // API 版本低于 Q，传递空字符串
                        JhlPageConfig config = new JhlPageConfig.Builder(userId)
                                .pageType(0)
                                .msaOAID("")
                                .build();
                        JhlAdvertPage.jumpToAD(config);
                    }
                });
            }
        }

        @JavascriptInterface
        public void inityyhb(String appId, String appSecret, boolean debug) {
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                // Builds the VoiceConfig from the page's app id, secret and debug flag and sets up
                // SpeechVoiceSdk with the activity.
                SpeechVoiceSdk.init(activity, new VoiceConfig.Builder()
                        .appId(appId)
                        .appSecret(appSecret)
                        .debug(debug)
                        .build());
            }
        }

        @JavascriptInterface
        public void showyyhb(String posId, String userId, String nickname, String mediaExtra) {
            if (!(mContext instanceof Activity)) {
                // 通过JavaScript回调通知错误
                final String errorMsg = "上下文不是Activity";
                // Reported as an onAdLoadError event with code 0, so the page handles it like an
                // SDK load failure.
                webView.evaluateJavascript("if(window.onYyhbCallback){window.onYyhbCallback({\"eventType\":\"onAdLoadError\",\"params\":{\"errorCode\":0,\"errorMsg\":\"" + errorMsg + "\"}});}", null);
                return;
            }

            final Activity activity = (Activity) mContext;

            // 只加载广告，不直接显示
            activity.runOnUiThread(() -> {
                // The ad is built from the user id, position id, nickname and extra data the page
                // supplies.
                SpeechVoiceSdk.getAdManger().loadVoiceAd(activity, new AdSlot.Builder()
                        .setUserId(userId)
                        .setResourceId(posId)
                        .setNickname(nickname)
                        .setMediaExtra(mediaExtra)
                        .build(), new VoiceAdLoadListener() {
                    @Override
                    public void onAdLoadSuccess(String ecpm) {
                        // 广告加载成功后，通过回调通知JS
                        String eventJson = "{\"eventType\":\"onAdLoadSuccess\",\"params\":{\"preEcpm\":\"" + ecpm + "\"}}";
                        webView.evaluateJavascript("if(window.onYyhbCallback){window.onYyhbCallback(" + eventJson + ");}", null);
                        // 加载成功后，延迟200毫秒再展示
                        new Handler().postDelayed(() -> {
                            showYyhbAdInternal(activity);
                        }, 200);
                    }

                    @Override
                    public void onAdLoadError(int errorCode, String errorMsg) {
                        // Double quotes in the SDK message are escaped so the JSON stays valid;
                        // for example the message bad "slot" becomes "errorMsg":"bad \"slot\"".
                        String eventJson = "{\"eventType\":\"onAdLoadError\",\"params\":{\"errorCode\":" + errorCode + ",\"errorMsg\":\"" + errorMsg.replace("\"", "\\\"") + "\"}}";
                        webView.evaluateJavascript("if(window.onYyhbCallback){window.onYyhbCallback(" + eventJson + ");}", null);
                    }
                });
            });
        }

        // 展示已加载的语音广告，并将结果回调给JS
        private void showYyhbAdInternal(Activity activity) {
            // 只有在广告准备就绪后才展示
            if (SpeechVoiceSdk.getAdManger().isReady()) {
                SpeechVoiceSdk.getAdManger().showVoiceAd(activity, new VoiceAdListener() {
                    @Override
                    public void onAdShow() {
                        webView.evaluateJavascript("if(window.onYyhbCallback){window.onYyhbCallback({\"eventType\":\"onAdShow\"});}", null);
                    }

                    @Override
                    public void onAdError(int code) {
                        String errorMsg = "";
                        // Each code listed here gets a fixed message; any other code gets a
                        // generic message ending in the code, so 12345 produces 广告展示失败，错误码：12345.
                        switch (code) {
                            case 50004:
                                errorMsg = "无法启动广告Activity";
                                break;
                            case 50005:
                                errorMsg = "广告正在展示中";
                                break;
                            case 50001:
                                errorMsg = "广告数据已过期，请重新加载";
                                break;
                            case 20001:
                                errorMsg = "广告数据不存在，请先加载广告";
                                break;
                            case 2001:
                                errorMsg = "网络异常，请检查网络连接";
                                break;
                            default:
                                errorMsg = "广告展示失败，错误码：" + code;
                                break;
                        }
                        String eventJson = "{\"eventType\":\"onAdError\",\"params\":{\"errorCode\":" + code + ",\"errorMsg\":\"" + errorMsg.replace("\"", "\\\"") + "\"}}";
                        webView.evaluateJavascript("if(window.onYyhbCallback){window.onYyhbCallback(" + eventJson + ");}", null);
                    }

                    @Override
                    public void onAdClose() {
                        webView.evaluateJavascript("if(window.onYyhbCallback){window.onYyhbCallback({\"eventType\":\"onAdClose\"});}", null);
                    }

                    @Override
                    public void onRewardVerify(String requestId, String tagId, String rewardAmount) {
                        // Null fields become empty strings and double quotes are escaped, so
                        // requestId null and tagId a"b produce "requestId":"" and "tagId":"a\"b".
                        // The reward amount is always sent as a JSON string, not a number.
                        String eventJson = String.format("{\"eventType\":\"onRewardVerify\",\"params\":{\"requestId\":\"%s\",\"tagId\":\"%s\",\"rewardAmount\":\"%s\"}}",
                                requestId != null ? requestId.replace("\"", "\\\"") : "",
                                tagId != null ? tagId.replace("\"", "\\\"") : "",
                                rewardAmount != null ? rewardAmount.replace("\"", "\\\"") : "");
                        webView.evaluateJavascript("if(window.onYyhbCallback){window.onYyhbCallback(" + eventJson + ");}", null);
                    }
                });
            } else {
                // 如果广告未准备好，通知JS
                String errorMsg = "当前广告不可用，请先加载广告";
                webView.evaluateJavascript("if(window.onYyhbCallback){window.onYyhbCallback({\"eventType\":\"onAdError\",\"params\":{\"errorCode\":0,\"errorMsg\":\"" + errorMsg + "\"}});}", null);
            }
        }

        @JavascriptInterface
        public void initxsw(String appId, String appKey, String channelId) {
            // Passes the app id, key and channel id to XSSDK.init; no Activity is needed.
            XSSDK.init(appId, appKey, channelId);
        }

        @JavascriptInterface
        public void showxsw() {
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                activity.runOnUiThread(() -> {
                    // Same OAID lookup as the other show methods, with the OAID, or an empty
                    // string on error or before Android 10, passed straight to XSSDK.show.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        OAIDHelper oaidHelper = new OAIDHelper();
                        oaidHelper.getOaid(activity.getApplication(), new IGetter() {
                            @Override
                            public void onOAIDGetComplete(String oaid) {
                                // 使用获取到的 OAID 调用 show 方法
                                XSSDK.show(activity, oaid);
                            }

                            @Override
                            public void onOAIDGetError(ErrorCode code, Exception error) {
                                // 获取 OAID 失败，传递空字符串
                                XSSDK.show(activity, "");
                            }
                        });
                    } else {
                        // API 版本低于 Q，传递空字符串
                        XSSDK.show(activity, "");
                    }
                });
            }
        }

        // 供JS调用的方法：在外部浏览器中打开链接
        @JavascriptInterface
        public void openExternalBrowser(String url) {
            // A null or empty URL is ignored.
            if (url == null || url.isEmpty()) {
                return;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector keeps the intent implicit, so the system picks
            // the handler from ACTION_VIEW and CATEGORY_BROWSABLE, just as
            // shouldOverrideUrlLoading does for off-site links.
            intent.setComponent(null);
            intent.setSelector(null);
            mContext.startActivity(intent);
        }

        @JavascriptInterface
        public String getAndroidVersion() {
            // Returns the release string such as "13", not the SDK level number.
            return Build.VERSION.RELEASE;
        }

        @JavascriptInterface
        public void openGallery() {
            // The pick result comes back through onActivityResult with PICK_IMAGE_REQUEST, which
            // sends the image to the page's onImageSelected as Base64 JPEG.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE_REQUEST);
        }

        @JavascriptInterface
        public int getAppVersionCode() {
            try {
                // Reads the int versionCode from the PackageManager; any failure returns 1.
                return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (Exception e) {
                return 1;
            }
        }

        @JavascriptInterface
        public void saveImageToGallery(String base64Image) {
            // A null or empty string gets a toast and nothing is saved.
            if (base64Image == null || base64Image.isEmpty()) {
                Toast.makeText(mContext, "图片数据无效", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Accepts either a data URL or bare Base64: with a comma, only the text between
                // the first and second comma is decoded, so "data:image/png;base64,iVBOR..."
                // becomes "iVBOR...". Input ending in a comma with nothing after it has no second
                // part, and the resulting exception is caught below.
                String base64Data = base64Image.contains(",") ? base64Image.split(",")[1] : base64Image;
                byte[] decodedString = Base64.decode(base64Data, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                // Bytes that do not form an image make decodeByteArray return null; this gets its
                // own toast instead of a save.
                if (bitmap == null) {
                    Toast.makeText(mContext, "图片解码失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                saveBitmapToGallery(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "保存图片失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Inserts a new MediaStore image row named IMG_ plus the current milliseconds, then writes
         * the bitmap into it as JPEG at quality 100, whatever the input format was, so
         * transparency is lost. On Android 10 and later RELATIVE_PATH puts it under Pictures;
         * older versions leave the location to MediaStore.
         */
        private void saveBitmapToGallery(Bitmap bitmap) {
            String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            }
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // insert returns null when no row could be created; the user gets a toast and nothing
            // is written.
            if (uri == null) {
                Toast.makeText(mContext, "无法访问存储", Toast.LENGTH_SHORT).show();
                return;
            }
            // Try-with-resources closes the output stream whether or not compress succeeds.
            try (OutputStream stream = getContentResolver().openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                Toast.makeText(mContext, "图片保存成功", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(mContext, "保存图片失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
