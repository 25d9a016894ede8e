/*
 * Hosts one WebView page and exposes this activity to its JavaScript as the "Android" object. Each
 * @JavascriptInterface method runs a native task and answers by calling a named page function
 * through evaluateJavascript. The image flows share two fields: a bridge call sets isCrop and
 * returnImageType, the picker is then configured from isCrop, and the upload reply uses
 * returnImageType to pick the page callback. That path runs bridge call, permission check, dialog
 * or picker, onActivityResult, zipImage, uploadAvatar, then the page callback. Location, the push
 * registration ID, QR scanning and saving a Base64 image each take their own shorter route.
 */
package com.quavivan.xu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cn.jpush.android.api.JPushInterface;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.vondear.rxfeature.activity.ActivityScanerCode;
import com.quavivan.xu.model.UploadImageResp;
import com.quavivan.xu.util.AppUtils;
import com.quavivan.xu.util.Base64;
import com.quavivan.xu.util.DialogUtils;
import com.quavivan.xu.util.FileUtils;
import com.quavivan.xu.util.GlideEngine;
import com.quavivan.xu.util.GsonUtils;
import com.quavivan.xu.util.LocationUtils;
import com.quavivan.xu.util.PermissionCallback;
import com.quavivan.xu.util.PermissionUtils;
import com.quavivan.xu.util.PreferencesUtils;
import com.quavivan.xu.util.RxImageTool;
import com.quavivan.xu.util.ToastUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MainActivity extends AppCompatActivity {

    /**
     * Set in onCreate and used by every method that calls back into the page.
     */
    private WebView webView;

    /**
     * Read from JPush in onCreate; auroraId reads it again if it is still empty when the page asks
     * for it.
     */
    private String registrationID;

    /**
     * Requested together whenever an image flow finds a permission missing. These names resolve to
     * android.Manifest because the single-type import shadows the same-package Manifest class.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private static int REQUEST_PERMISSION_CODE = 1;

    /**
     * Passed to enableCrop in takePhoto and selected, so it must be set before the picker opens:
     * imgUp crops only for "2", imgAvatr always crops and imgsUps never does.
     */
    private boolean isCrop;

    /**
     * Read only when an upload reply arrives: 1 calls imgStr and 2 calls imgFun. A bridge call
     * made while an upload is still running therefore changes which callback gets that upload's
     * result.
     */
    private int returnImageType = 1;

    /**
     * Loads the start page, registers the bridge, turns on JavaScript, DOM storage and file
     * access, and sets up an app cache in the app's cache directory.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        webView = findViewById(R.id.webview);

        webView.loadUrl("http://web.app.example");
        // Only the last setWebViewClient call takes effect, so the host-filtering client set below
        // replaces this one.
        webView.setWebViewClient(new WebViewClient());
        // Bridge methods are called on a WebView background thread, not the UI thread, which is
        // why most of them hand their UI work to runOnUiThread.
        webView.addJavascriptInterface(MainActivity.this, "Android");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");

        webView.getSettings().setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes.
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);

        // Keep the site's own pages inside this WebView; other sites open in the browser
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!"web.app.example".equals(Uri.parse(url).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // no app opens this link
                    }
                    // Returning true stops the WebView from loading the outside url itself.
                    return true;
                }
                // Same-host urls are loaded explicitly, and true is returned so the WebView does
                // not load them a second time.
                view.loadUrl(url);
                return true;
            }
        });

        registrationID = JPushInterface.getRegistrationID(this);
        Log.i("tang", "\u521d\u59cb\u5316 registrationID=====" + registrationID);
    }

    /**
     * Time of the last back press that showed the toast. Starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;
    @Override
    public void onBackPressed() {
        // Page history is unwound first; the exit check applies only once the WebView has nothing
        // to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // Second press within 2 seconds exits
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showToast("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u5e94\u7528");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
    }

    /**
     * Passes the registration ID to the page's jgIdFun as a single-quoted string.
     * evaluateJavascript must run on the UI thread, hence the runOnUiThread hop.
     */
    @JavascriptInterface
    public void auroraId() {
        if (TextUtils.isEmpty(registrationID)) {
            registrationID = JPushInterface.getRegistrationID(this);
        }
        Log.d("tang", "auroraId:" + registrationID);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("javascript:jgIdFun('" + registrationID + "')", null);
            }
        });
    }

    /**
     * Asks for both location permissions through PermissionUtils. On success it passes latitude
     * and longitude to jsAdress as two quoted strings; the address text is not used here.
     */
    @JavascriptInterface
    public void address() {
        Log.d("tang", "address");
        PermissionUtils.requestPermission(MainActivity.this, new PermissionCallback() {
            @Override
            public void success(List<String> permissions) {
                LocationUtils.getInstance().initLocationOption(MainActivity.this, new LocationUtils.LocationCallBack() {
                    @Override
                    public void location(double latitude, double longitude, String address) {
                        webView.evaluateJavascript("javascript:jsAdress('" + latitude + "','" + longitude + "')", null);
                    }
                });
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * "2".equals(info) is false for null or any other value, so only "2" turns cropping on. The
     * result always returns through imgStr. On API levels above 21, if any of the three
     * permissions is missing, all three are requested and the dialog is not shown during this
     * call.
     */
    @JavascriptInterface
    public void imgUp(String info) {
        isCrop = "2".equals(info);
        returnImageType = 1;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        showSelectImage();
                    } else {
                        ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
                    }
                } else {
                    showSelectImage();
                }
            }
        });
    }

    /**
     * Same as imgUp except that cropping is always on; info is not read.
     */
    @JavascriptInterface
    public void imgAvatr(String info) {
        isCrop = true;
        returnImageType = 1;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        showSelectImage();
                    } else {
                        ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
                    }
                } else {
                    showSelectImage();
                }
            }
        });
    }

    /**
     * Runs once: the first call sets the is_multiple_login flag and calls bubbleFun. While the
     * flag reads true, later calls return at once.
     */
    @JavascriptInterface
    public void bubble() {
        if (PreferencesUtils.getBoolean(MainActivity.this, "is_multiple_login")) return;
        PreferencesUtils.putBoolean(MainActivity.this, "is_multiple_login", true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("javascript:bubbleFun()", null);
            }
        });

    }

    /**
     * Decodes the Base64 image on a new thread, writes it as a JPEG under DCIM/youxu on external
     * storage, and reports the outcome on the UI thread. saveIMGS is called only after a
     * successful save.
     */
    @JavascriptInterface
    public void savaImg(String imgData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = Base64.decode(imgData);
                // BitmapFactory returns null when the bytes are not a decodable image; the save
                // step below then treats this as a failure.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                File fdir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/youxu");
                if (!fdir.exists()) {
                    fdir.mkdirs();
                }
                // The file name is the current millisecond count followed by ".jpg".
                File file = new File(fdir.getAbsolutePath(), System.currentTimeMillis() + ".jpg");

                // If the bitmap is null, the && short-circuits and RxImageTool.save is never
                // called.
                final boolean saved = bitmap != null && RxImageTool.save(bitmap, file, Bitmap.CompressFormat.JPEG);

                // Copied into a final local so the UI-thread runnable can use it.
                final String path = file.getAbsolutePath();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!saved) {
                            ToastUtils.showToast("\u56fe\u7247\u4fdd\u5b58\u5931\u8d25");
                            return;
                        }
                        ToastUtils.showToast("\u56fe\u7247\u6210\u529f\u4fdd\u5b58\u5230\n" + path);
                        webView.evaluateJavascript("javascript:saveIMGS()", null);
                    }
                });
            }
        }).start();

        // Starts right away on the bridge thread, alongside the save and whatever its result; the
        // server reply is not used.
        uploadBase64(imgData);
    }

    /**
     * Like address, but sends the address text to cityStr. JSONObject.quote wraps it in double
     * quotes and escapes quotes and backslashes, so the text becomes a valid JavaScript string
     * literal.
     */
    @JavascriptInterface
    public void city() {
        Log.d("tang", "city");
        PermissionUtils.requestPermission(MainActivity.this, new PermissionCallback() {
            @Override
            public void success(List<String> permissions) {
                LocationUtils.getInstance().initLocationOption(MainActivity.this, new LocationUtils.LocationCallBack() {
                    @Override
                    public void location(double latitude, double longitude, String address) {
                        webView.evaluateJavascript("javascript:cityStr(" + JSONObject.quote(address) + ")", null);
                    }
                });
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * "1" opens the gallery and needs only storage permissions to proceed; "2" opens the camera
     * and needs all three; any other value does nothing. Cropping is off and the result goes to
     * imgFun. When a permission is missing, the request still asks for the full
     * PERMISSIONS_STORAGE set, camera included.
     */
    @JavascriptInterface
    public void imgsUps(final String args) {
        returnImageType = 2;
        isCrop = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (args) {
                    case "1":
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                selected();
                            } else {
                                ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
                            }
                        } else {
                            selected();
                        }

                        break;
                    case "2":
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                takePhoto();
                            } else {
                                ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
                            }
                        } else {
                            takePhoto();
                        }

                        break;
                }
            }
        });
    }

    /**
     * Opens the scanner with request code 10002. onActivityResult reads its "qrCode" extra and
     * passes it to the page.
     */
    @JavascriptInterface
    public void ewm() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(new Intent(MainActivity.this, ActivityScanerCode.class), 10002);
            }
        });

    }

    /**
     * Only shows a toast after 200 ms. Posting through the view runs it on the UI thread.
     */
    @JavascriptInterface
    public void del() {
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast("\u6e05\u9664\u6210\u529f");
            }
        }, 200);
    }

    /**
     * Opens a bottom dialog with camera, album and cancel choices. Cancel only closes it; the
     * other two start the picker first.
     */
    private void showSelectImage() {
        DialogUtils.showBottomDialog(MainActivity.this, R.layout.dialog_upload_avatar, new DialogUtils.InitViewsListener() {
            @Override
            public void setAction(final Dialog dialog, View view) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_takephoto:
                                takePhoto();
                                break;

                            case R.id.tv_photoalbum:
                                selected();
                                break;

                            case R.id.tv_cancel:
                                break;
                        }
                        // Runs for every choice, so the dialog always closes once one is tapped.
                        dialog.dismiss();
                    }
                };

                view.findViewById(R.id.tv_takephoto).setOnClickListener(onClickListener);
                view.findViewById(R.id.tv_photoalbum).setOnClickListener(onClickListener);
                view.findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);
            }
        });
    }


    /**
     * Compresses the chosen image with Luban into the "images" directory and then uploads it.
     * ignoreBy(1024) sets Luban's size threshold in kilobytes. On a compression error the original
     * path is uploaded, so a failed compression never blocks the upload.
     */
    private void zipImage(final String path) {
        Log.d("tang","\u80cc\u666f:"+path);
        Luban.with(this).load(path).ignoreBy(1024).
                setTargetDir(FileUtils.getFilePath("images")).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                Log.d("tang", "onStart:\u5f00\u59cb\u538b\u7f29");
            }

            @Override
            public void onSuccess(File file) {
                Log.d("tang", "\u538b\u7f29\u6210\u529f:" + file.getAbsolutePath());
                // Falls back to the uncompressed path if the result file has an empty path.
                String pathright = path;
                if (!TextUtils.isEmpty(file.getAbsolutePath())) {
                    pathright = file.getAbsolutePath();
                }
                uploadAvatar(pathright);
            }

            @Override
            public void onError(Throwable e) {
                Log.d("tang", "onError:" + e.getMessage());
                ToastUtils.showToast(e.getMessage());
                uploadAvatar(path);
            }

        }).launch();
    }

    /**
     * Sends the file as a multipart POST, with rnd and a sign built from a map holding only rnd in
     * the query string. The reply becomes an UploadImageResp: if ErrCode is 1, ErrMsg is shown and
     * nothing reaches the page. Otherwise Response is placed inside a single-quoted JavaScript
     * call.
     */
    private void uploadAvatar(String path) {
        final String rnd = AppUtils.getRnd();
        Map<String, String> params = new HashMap<>();
        params.put("rnd", rnd);
        OkGo.<String>post("http://api.app.example/api/Lib/PostUploadFile?rnd="+rnd+"&sign="+AppUtils.getSign(params))
                .tag(this).isMultipart(true).params("file", new File(path))
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.d("tang", "\u4e0a\u4f20\u7ed3\u679c:" + response.body());
                UploadImageResp resp = GsonUtils.JsonToBean(response.body(), UploadImageResp.class);
                if (resp.ErrCode == 1) {
                    ToastUtils.showToast(resp.ErrMsg);
                    return;
                }
                // Example: imgsUps sets 2, so imgFun receives the result; imgUp and imgAvatr set
                // 1, so imgStr receives it. Any other value sends nothing.
                switch (returnImageType) {
                    case 1:
                        webView.evaluateJavascript("javascript:imgStr('" + resp.Response + "')", null);
                        break;
                    case 2:
                        webView.evaluateJavascript("javascript:imgFun('" + resp.Response + "')", null);
                        break;
                }
            }

            @Override
            public void uploadProgress(Progress progress) {

            }
        });
    }

    /**
     * Posts the Base64 text as the form field "file", with the same rnd and sign query; the reply
     * is ignored.
     */
    private void uploadBase64(String base64Data) {
        final String rnd = AppUtils.getRnd();
        Map<String, String> params = new HashMap<>();
        params.put("rnd", rnd);
        OkGo.<String>post("http://api.app.example/api/Lib/PostUploadFileBase64?rnd="+rnd+"&sign="+AppUtils.getSign(params))
                .tag(this).params("file", base64Data)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }

            @Override
            public void uploadProgress(Progress progress) {

            }
        });
    }

    /**
     * Opens the camera for one image. Cropping follows isCrop with a fixed 1:1 ratio and
     * compression is on. The result comes back to onActivityResult under
     * PictureConfig.CHOOSE_REQUEST.
     */
    private void takePhoto() {
        PictureSelector.create(MainActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(false)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .enableCrop(isCrop)
                .compress(true)
                .compressQuality(80)
                .glideOverride(1080, 1920)
                .withAspectRatio(1, 1)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .selectionMedia(null)
                .previewEggs(false)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Opens the gallery in single mode; isSingleDirectReturn ends the picker as soon as one image
     * is tapped. It uses the same request code as takePhoto, so both land in the same branch.
     */
    private void selected() {
        PictureSelector.create(MainActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .isWeChatStyle(false)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isOriginalImageControl(false)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(isCrop)
                .compress(true)
                .compressQuality(80)
                .synOrAsy(true)
                .withAspectRatio(1, 1)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .selectionMedia(null)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or scanner returns something other than RESULT_OK and is ignored.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // Every item is logged, but only the first is used; both pickers cap the selection
                // at one.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                Log.d("tang", "\u96c6\u5408\u5927\u5c0f:" + selectList.size());
                for (LocalMedia media : selectList) {
                    Log.i("tang", "\u538b\u7f29::" + media.getCompressPath());
                    Log.i("tang", "\u539f\u56fe::" + media.getPath());
                    Log.i("tang", "\u88c1\u526a::" + media.getCutPath());
                    Log.i("tang", "\u662f\u5426\u5f00\u542f\u539f\u56fe::" + media.isOriginal());
                    Log.i("tang", "\u539f\u56fe\u8def\u5f84::" + media.getOriginalPath());
                    Log.i("tang", "Android Q \u7279\u6709Path::" + media.getAndroidQToPath());
                }
                LocalMedia media = selectList.get(0);
                // Prefer the cropped file, then the compressed one, then the original
                String compressPath = "";
                // Trace: cropped but not compressed gives the cut path; compressed gives the
                // compress path whether or not it was cropped; neither gives the original path.
                // The second test is true whenever isCompressed() is true.
                if (media.isCut() && !media.isCompressed()) {
                    compressPath = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    compressPath = media.getCompressPath();
                } else {
                    compressPath = media.getPath();
                }

                // Even a file the picker already compressed goes through Luban again before
                // upload.
                zipImage(compressPath);
                break;
            case 10002:
                // Nothing is sent to the page if the scanner returned no intent.
                if (data != null) {
                    webView.evaluateJavascript("javascript:ewmStr(" + JSONObject.quote(data.getStringExtra("qrCode")) + ")", null);
                }
                break;
        }
    }
}
