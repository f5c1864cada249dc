/*
 * Robolectric tests that build MainActivity through its whole start-up, then call the JavaScript
 * bridge the activity registers as "Android" directly, the way page script would. Results are read
 * back through shadows: URLs loaded and scripts evaluated on the WebView, started activities and
 * permission requests, toasts, content resolver inserts and log messages from the ad wall classes.
 * A custom WebView shadow keeps every evaluated script, so tests can check the count and order of
 * page callbacks. Where the app finishes its work in main-looper tasks, such as image results,
 * OAID lookups and delayed ad events, a test must idle the looper before asserting.
 */
package com.briretia.ProfitLife.qmlz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.RecordingWebView.class)
public class MainActivityTest {

    /** Keeps every script the app evaluates, where Robolectric keeps only the last. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * There is one shadow per WebView, so this list belongs to the activity's WebView; tests
         * reach it through scripts().
         */
        final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Calling super keeps getLastEvaluatedJavascript working, which several tests use next
            // to this list.
            super.evaluateJavascript(script, callback);
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    private FrameLayout adContainer;
    private MainActivity.JavaScriptInterface bridge;

    @Before
    public void start() {
        // Some tests assert the banner right after setup() without idling, so they rely on
        // main-looper work posted during start-up having already run.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
        adContainer = activity.findViewById(R.id.ad_container);
        // This is the object the activity registered under the name "Android", so tests call the
        // same instance the page would.
        bridge = (MainActivity.JavaScriptInterface) shadowOf(webView).getJavascriptInterface("Android");
    }

    private List<String> scripts() {
        // Shadow.extract gives a RecordingWebView only because the class-level @Config installs it
        // in place of the default WebView shadow.
        return ((RecordingWebView) Shadow.extract(webView)).scripts;
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now; delayed tasks stay queued, which is why the
        // voice ad test uses idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Returns the newest message for the tag, or null when nothing was logged, so an assertion
        // then fails on a null rather than an index error.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    private static String base64Png() {
        // A solid 3 by 2 bitmap; pickedImageReachesThePage checks that this size survives the trip
        // through the app and back.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the data on one line, so it can also be placed after a data-URL prefix in
        // imageIsSavedToPictures.
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void startLoadsTheWebAppWithBothBridgesAndTheBanner() {
        assertEquals("https://webapp.example/#/", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(bridge);
        assertNotNull(shadowOf(webView).getJavascriptInterface("ZJSDK"));
        assertEquals(1, adContainer.getChildCount());
    }

    @Test
    public void bannerReportsRenderShowClickAndClose() {
        // Equality with exactly these two scripts shows that nothing else was evaluated during
        // start-up, and that render success came before show.
        assertEquals(List.of("onAdRenderSuccess()", "onAdShow()"), scripts());
        ViewGroup banner = (ViewGroup) adContainer.getChildAt(0);
        banner.performClick();
        assertEquals("onAdClick()", shadowOf(webView).getLastEvaluatedJavascript());
        // Child 1 of the banner is its close button; closing must both remove the banner and hide
        // the container.
        banner.getChildAt(1).performClick();
        assertEquals("onAdClose()", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(0, adContainer.getChildCount());
        assertEquals(View.GONE, adContainer.getVisibility());
    }

    @Test
    public void bannerIsPlacedAndHidden() {
        // updateLayout moves the container through its translation, not through its margins.
        bridge.updateLayout(120);
        assertEquals(120f, adContainer.getTranslationY(), 0f);

        // "top" ties the container to the parent's top with the given margin and clears the bottom
        // link, while "middle" is tied to the bottom like a bottom banner.
        bridge.showAd("top", 30);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) adContainer.getLayoutParams();
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params.topToTop);
        assertEquals(ConstraintLayout.LayoutParams.UNSET, params.bottomToBottom);
        assertEquals(30, params.topMargin);

        bridge.showAd("middle", 40);
        params = (ConstraintLayout.LayoutParams) adContainer.getLayoutParams();
        assertEquals(ConstraintLayout.LayoutParams.UNSET, params.topToTop);
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params.bottomToBottom);
        assertEquals(40, params.bottomMargin);
        assertEquals(View.VISIBLE, adContainer.getVisibility());

        bridge.hideAd();
        assertEquals(View.GONE, adContainer.getVisibility());
    }

    @Test
    public void pickedImageReachesThePage() {
        bridge.openGallery();
        // peek leaves the request queued, so the second peek reads the same request.
        Intent pick = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(1, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri image = Uri.parse("content://media/external/images/media/7");
        // The PNG bytes are served for this content Uri, so when the app opens the picked Uri it
        // reads a decodable image.
        shadowOf(activity.getContentResolver()).registerInputStream(image,
                new ByteArrayInputStream(Base64.decode(base64Png(), Base64.DEFAULT)));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        // The page is only told after queued main-looper work has run.
        idle();

        String prefix = "javascript:onImageSelected('";
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(prefix) && url.endsWith("')"));
        // Strips the prefix and the two closing characters to leave the Base64 payload; decoding
        // it back shows a 3 by 2 image reached the page.
        byte[] jpeg = Base64.decode(url.substring(prefix.length(), url.length() - 2), Base64.DEFAULT);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(3, sent.getWidth());
        assertEquals(2, sent.getHeight());
    }

    @Test
    public void pickWithoutImageOrWithUnreadableOneToasts() {
        bridge.openGallery();
        Intent pick = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // A result with no data Uri produces the no-image toast.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals("未选择图片", ShadowToast.getTextOfLatestToast());

        bridge.openGallery();
        Uri text = Uri.parse("content://docs/note.txt");
        shadowOf(activity.getContentResolver()).registerInputStream(text, new ByteArrayInputStream("hello".getBytes()));
        // The text bytes do not decode as a bitmap, so the app shows its processing error toast
        // instead of calling the page.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(text));
        assertEquals("图片处理出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageIsSavedToPictures() {
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream first = new ByteArrayOutputStream();
        ByteArrayOutputStream second = new ByteArrayOutputStream();
        // ShadowContentResolver numbers inserted rows from 1 under the inserted Uri, so these two
        // streams capture what the first and second saves write.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), first);
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), second);

        bridge.saveImageToGallery(base64Png());
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        // Data with a data-URL prefix must save as well, so the app has to drop that prefix before
        // decoding.
        bridge.saveImageToGallery("data:image/png;base64," + base64Png());

        assertEquals(2, resolver.getInsertStatements().size());
        for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements()) {
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
            assertEquals("image/jpeg", insert.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
            assertEquals("Pictures", insert.getContentValues().getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        }
        for (ByteArrayOutputStream written : List.of(first, second)) {
            byte[] jpeg = written.toByteArray();
            // 0xFF 0xD8 is the JPEG start-of-image marker, which shows the PNG input was
            // re-encoded as JPEG.
            assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{jpeg[0], jpeg[1]});
        }
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());

        // Makes the device report API 28 for a single save; the finally block restores the default
        // level so later tests are not affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            bridge.saveImageToGallery(base64Png());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        // The third insert is the API 28 save; RELATIVE_PATH is a MediaStore column that exists
        // only from API 29, so it must be left out there.
        assertFalse(resolver.getInsertStatements().get(2).getContentValues().containsKey(MediaStore.Images.Media.RELATIVE_PATH));
    }

    @Test
    public void emptyOrNonImageDataIsNotSaved() {
        // Empty input is rejected before decoding, and Base64 that is not an image fails at
        // decoding; each case has its own toast and neither reaches the resolver.
        bridge.saveImageToGallery("");
        assertEquals("图片数据无效", ShadowToast.getTextOfLatestToast());
        bridge.saveImageToGallery(Base64.encodeToString("not an image".getBytes(), Base64.NO_WRAP));
        assertEquals("图片解码失败", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void linkOpensInTheBrowser() {
        // An empty link starts nothing.
        bridge.openExternalBrowser("");
        assertNull(shadowOf(activity).getNextStartedActivity());

        bridge.openExternalBrowser("https://example.org/help");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.org/help"), intent.getData());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // URLs on the web app's own address stay in the WebView and return false; any other URL is
        // handed to the browser and returns true.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://webapp.example/#/tasks"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/other"));
        assertEquals(Uri.parse("https://example.org/other"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void deviceFacts() {
        assertEquals(Build.VERSION.RELEASE, bridge.getAndroidVersion());
        assertEquals(2, bridge.getAppVersionCode());
    }

    @Test
    public void backGoesThroughTheWebHistoryThenFinishes() {
        // The shadow's flag stands in for real history, so only the decision between goBack and
        // finishing is checked.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stopAndDestroyCleanUp() {
        // Stopping removes the ZJSDK bridge and restarting adds it again, so that bridge follows
        // start and stop, not create and destroy.
        controller.pause().stop();
        assertNull(shadowOf(webView).getJavascriptInterface("ZJSDK"));
        controller.restart().start().resume();
        assertNotNull(shadowOf(webView).getJavascriptInterface("ZJSDK"));
        controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasClearCacheCalled());
        assertEquals(0, adContainer.getChildCount());
    }

    @Test
    public void duoyouWall() {
        // Before init, DyAdApi logs an error and opens nothing; after init, the log shows the
        // arguments forwarded in order.
        bridge.showDl("task");
        assertEquals("jumpAdList before init", lastLog("DyAdApi"));
        bridge.initDl("dy1", "rpf");
        bridge.showDl("task");
        // The channel value and type 0 come from the app itself, not from the page's call.
        assertEquals("open ad list: appId=dy1 appSecret=rpf channel=channel position=task type=0", lastLog("DyAdApi"));
    }

    @Test
    public void xswWall() {
        bridge.showXdhz("home");
        assertEquals("open before setConfig", lastLog("XSWManager"));
        bridge.initXdhz("key9", "u9");
        bridge.showXdhz("home");
        assertEquals("open wall: appKey=key9 userId=u9 position=home", lastLog("XSWManager"));
    }

    @Test
    public void xianwanWallWithoutOaid() {
        // The wall opens in the callback of an OAID lookup posted to the main looper, so the log
        // is only there after idle().
        bridge.showjXw("u1");
        idle();
        assertEquals("jumpToAD before XWAdSdk.init", lastLog("XWADPage"));
        bridge.initXw("xw1", "u1");
        bridge.showjXw("u2");
        idle();
        // OAIDHelper.getOaid posts a NOT_SUPPORTED error, and the page still opens, with an empty
        // oaid instead of null.
        assertEquals("获取失败: NOT_SUPPORTED", lastLog("OAID"));
        // initUserId comes from initXw and userId from showjXw, so the app keeps both values.
        assertEquals("open ad page: appId=xw1 initUserId=u1 userId=u2 pageType=0 oaid=", lastLog("XWADPage"));
    }

    @Test
    public void xzbAsksForItsPermissionThenOpens() {
        bridge.initXzb("m1", "k1", "u1", "nick", "https://img.example/a.png", true);
        // Idling lets the work started by initXzb finish; the expected log later shows an empty
        // oaid, not null.
        idle();
        bridge.showxzb();
        // Without READ_PHONE_STATE, showxzb asks for that permission instead of opening the page.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Once the permission is granted, the same call opens the home page.
        bridge.showxzb();
        assertEquals("open home page: mediaId=m1 appKey=k1 mediaUserId=u1 oaid= nickName=nick"
                + " headImageUrl=https://img.example/a.png debug=true", lastLog("XZBSdk"));
    }

    @Test
    public void jhlWallWithoutOaid() {
        // The page opens only after the OAID callback, so each show is followed by idle().
        bridge.showjhl("u1");
        idle();
        assertEquals("jumpToAD before JhlAdSdk.init", lastLog("JhlAdvertPage"));
        bridge.initJhl("name", "key");
        bridge.showjhl("u3");
        idle();
        assertEquals("open advert page: userName=name appKey=key userId=u3 pageType=0 oaid=", lastLog("JhlAdvertPage"));
    }

    @Test
    public void voiceAdLoadsThenShowsAndReportsEachEvent() {
        // Before inityyhb the load fails at once, and the page gets one script that calls
        // window.onYyhbCallback, if it is defined, with the event name and its params as JSON.
        bridge.showyyhb("pos", "u1", "nick", "extra");
        assertEquals("if(window.onYyhbCallback){window.onYyhbCallback({\"eventType\":\"onAdLoadError\",\"params\":"
                + "{\"errorCode\":20002,\"errorMsg\":\"SDK未初始化，请先调用\\\"init\\\"\"}});}",
                shadowOf(webView).getLastEvaluatedJavascript());

        bridge.inityyhb("app", "secret", false);
        // Clearing the list separates the scripts of the successful attempt from the earlier
        // error.
        scripts().clear();
        bridge.showyyhb("pos", "u1", "nick", "extra");
        // Only the load success is sent right away; show and close follow on a delayed main-looper
        // task.
        assertEquals(1, scripts().size());
        assertTrue(scripts().get(0).contains("{\"eventType\":\"onAdLoadSuccess\",\"params\":{\"preEcpm\":\"0\"}}"));
        // Advances the looper clock by 200 ms so the delayed show runs; a longer delay in the app
        // would leave this count at one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(3, scripts().size());
        assertTrue(scripts().get(1).contains("{\"eventType\":\"onAdShow\"}"));
        assertTrue(scripts().get(2).contains("{\"eventType\":\"onAdClose\"}"));
    }

    @Test
    public void xsTaskWallWithoutOaid() {
        bridge.showxsw();
        // XSSDK.show is reached only from the OAID callback, so the log needs an idle first.
        idle();
        assertEquals("show before init", lastLog("XSSDK"));
        bridge.initxsw("xs1", "k2", "ch3");
        bridge.showxsw();
        idle();
        assertEquals("show task wall: appId=xs1 appKey=k2 channelId=ch3 oaid=", lastLog("XSSDK"));
    }
}
