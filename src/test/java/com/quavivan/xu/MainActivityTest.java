/*
 * Robolectric tests that call MainActivity's page-facing methods directly and check the result:
 * the last script run in the WebView, the latest toast, or the activity started. The scanner and
 * picture picker are built from the intents MainActivity starts, and their results are passed back
 * by hand. HTTP calls reach a MockWebServer set as the system proxy. Uploads that finish on other
 * threads are awaited by polling while the main looper is idled.
 */
package com.quavivan.xu;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.*;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.*;
import com.vondear.rxfeature.activity.ActivityScanerCode;

import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private MainActivity activity;
    private ShadowWebView web;

    /**
     * Runs the package's launch intent through create, start and resume, and keeps the WebView's
     * shadow, which records loads and scripts.
     */
    private MainActivity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        web = shadowOf((WebView) activity.findViewById(R.id.webview));
        return activity;
    }

    /**
     * Latest script handed to evaluateJavascript in the current WebView, or null when there has
     * been none.
     */
    private String js() {
        return web.getLastEvaluatedJavascript();
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    @Test
    public void startLoadsTheSiteWithTheBridgeAndPushParts() throws Exception {
        WebView view = start().findViewById(R.id.webview);
        assertEquals("http://web.app.example", web.getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertSame(activity, web.getJavascriptInterface("Android"));
        // A link on the same host returns true and is loaded in the WebView itself.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "http://web.app.example/next"));
        assertEquals("http://web.app.example/next", web.getLastLoadedUrl());
        // A link to another host also returns true, but it is handed to a new activity with the
        // URL as its data.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/"));
        assertEquals("http://other.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        PackageManager manager = app.getPackageManager();
        assertNotNull(manager.getReceiverInfo(new ComponentName(app, MyReceiver.class), 0));
        assertNotNull(manager.getServiceInfo(new ComponentName(app, XService.class), 0));
        assertNotNull(manager.getPermissionInfo(Manifest.permission.JPUSH_MESSAGE, 0));
    }

    @Test
    public void backGoesBackThenToastsThenFinishes() {
        start();
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        // With no history, the first press only warns by toast and the second press finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageGetsPushIdBubbleOnceAndClearToast() {
        start().auroraId();
        assertEquals("javascript:jgIdFun('" + JPushInterface.getRegistrationID(app) + "')", js());
        activity.bubble();
        assertEquals("javascript:bubbleFun()", js());
        // A second activity on the same app data evaluates nothing on bubble, so only the first
        // bubble call for that data reaches a page.
        start().bubble();
        assertNull(js());
        activity.del();
        // The cleared toast is delayed by 200 ms: there is none after 199 ms, and it appears after
        // one more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Shadow Geocoder that answers every lookup with one Address whose locality is fixed, so the
     * city reply has a known value.
     */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("杭州市");
            return Collections.singletonList(address);
        }
    }

    /**
     * Reports a GPS fix at 30.25, 120.5 through the shadow LocationManager, then drains the main
     * looper so waiting listeners run, and returns the resulting script.
     */
    private String fix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.25);
        location.setLongitude(120.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        return js();
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void addressAndCityReachThePage() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        start().address();
        assertEquals("javascript:jsAdress('30.25','120.5')", fix());
        activity.city();
        // The city goes out double-quoted and comes from the geocoder's locality.
        assertEquals("javascript:cityStr(\"杭州市\")", fix());
    }

    @Test
    public void refusedLocationLeavesThePageWithoutAnswer() {
        start().address();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Both permissions are answered with -1, which is PERMISSION_DENIED, so the later fix must
        // produce no script.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1, -1});
        assertNull(fix());
    }

    @Test
    public void scannedCodeReachesThePage() throws Exception {
        start().ewm();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityScanerCode scanner = Robolectric.buildActivity(ActivityScanerCode.class, started).setup().get();
        // Sized as an NV21 frame: 640·480 = 307200 luminance bytes plus half that again for
        // colour, 460800 in all; only the luminance plane is filled.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        BitMatrix code = new QRCodeWriter().encode("say \"hi\"", BarcodeFormat.QR_CODE, 640, 480);
        for (int i = 0; i < 640 * 480; i++) {
            // Row-major: index i is column i % 640 of row i / 640, so 641 is column 1 of row 1;
            // dark modules become 0 and light ones 255.
            frame[i] = code.get(i % 640, i / 640) ? 0 : (byte) 255;
        }
        scanner.onPreviewFrame(frame, null);
        shadowOf(activity).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // Quotes in the code text reach the page escaped inside a double-quoted string.
        assertEquals("javascript:ewmStr(\"say \\\"hi\\\"\")", js());
    }

    private static byte[] jpeg(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /**
     * Queues one reply, routes plain HTTP through the mock server via the http.proxyHost and
     * http.proxyPort properties, and grants permissions before launch.
     */
    private void startWithServer(String answer) throws IOException {
        server.enqueue(new MockResponse().setBody(answer));
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        shadowOf(app).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        start();
    }

    /**
     * Makes up to 500 rounds 10 ms apart, about 5 s in all, idling the main looper each round; on
     * timeout it returns quietly and leaves the failure to the test's assertions.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the picker round trip: answers its gallery request with a 300×200 JPEG, passes its
     * result to MainActivity, and waits for a server request plus a script or toast.
     */
    private Intent pickFromGallery() throws Exception {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, started).setup().get();
        File image = File.createTempFile("picked", ".jpg");
        Files.write(image.toPath(), jpeg(300, 200));
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        shadowOf(activity).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        await(() -> server.getRequestCount() > 0 && (js() != null || ShadowToast.shownToastCount() > 0));
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        startWithServer("{\"ErrCode\":0,\"Response\":\"http://img/a.jpg\"}");
        activity.imgAvatr("");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photoalbum).performClick();
        BitmapFactory.Options cut = new BitmapFactory.Options();
        BitmapFactory.decodeFile(PictureSelector.obtainMultipleResult(pickFromGallery()).get(0).getCutPath(), cut);
        // Cropped 1:1 around the centre: width = min(300, 200·1/1) = 200, height 200, with an x
        // offset of (300−200)/2 = 50.
        assertEquals(Arrays.asList(200, 200), Arrays.asList(cut.outWidth, cut.outHeight));
        RecordedRequest request = server.takeRequest();
        // Sent as a POST through the proxy, with rnd and a sign of 32 lowercase hex digits in the
        // query.
        assertTrue(request.getRequestLine().matches("POST http://api.app.example/api/Lib/PostUploadFile\\?rnd=\\w+&sign=[0-9a-f]{32} .*"));
        assertTrue(request.getBody().readUtf8().contains("name=\"file\""));
        assertEquals("javascript:imgStr('http://img/a.jpg')", js());
    }

    @Test
    public void albumImagesGoStraightToThePicker() throws Exception {
        startWithServer("{\"ErrCode\":0,\"Response\":\"http://img/b.jpg\"}");
        activity.imgsUps("1");
        // imgsUps shows no choice dialog, and the picker starts straight away.
        assertNull(ShadowDialog.getLatestDialog());
        pickFromGallery();
        assertEquals("javascript:imgFun('http://img/b.jpg')", js());
    }

    @Test
    public void refusedUploadToastsTheServersMessage() throws Exception {
        startWithServer("{\"ErrCode\":1,\"ErrMsg\":\"too big\"}");
        activity.imgsUps("1");
        pickFromGallery();
        // With a non-zero ErrCode, the server's ErrMsg is toasted and the page gets no script.
        assertEquals("too big", ShadowToast.getTextOfLatestToast());
        assertNull(js());
    }

    @Test
    public void savedImageIsWrittenAndSent() throws Exception {
        startWithServer("");
        String base64 = Base64.getEncoder().encodeToString(jpeg(40, 30));
        activity.savaImg(base64);
        await(() -> js() != null);
        assertEquals("javascript:saveIMGS()", js());
        // The success toast puts a fixed prefix and a newline before the saved path, so stripping
        // them leaves the file.
        File saved = new File(ShadowToast.getTextOfLatestToast().replace("图片成功保存到\n", ""));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/youxu"), saved.getParentFile());
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getRequestLine().startsWith("POST http://api.app.example/api/Lib/PostUploadFileBase64?rnd="));
        // The same Base64 text is posted URL-encoded as the form field file.
        assertEquals("file=" + base64, URLDecoder.decode(request.getBody().readUtf8(), "UTF-8"));
        // Swaps the folder for an ordinary file of the same name, so the second save cannot write
        // there and must fail.
        assertTrue(saved.delete() && saved.getParentFile().delete() && saved.getParentFile().createNewFile());
        activity.savaImg(base64);
        // Waits for a second toast, because the script from the first save is still the latest
        // one.
        await(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
    }
}
