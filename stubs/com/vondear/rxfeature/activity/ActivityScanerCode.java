// Stand-in for the RxTool QR scanner: ZXing reads the camera's preview frames.
package com.vondear.rxfeature.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

public class ActivityScanerCode extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;
    private Camera.Size size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        // Unlike the RxTool scanner activity, which has its own layout with a framed scan area,
        // this stub shows only a bare full-screen camera preview.
        setContentView(preview);
        camera = Camera.open();
        size = camera.getParameters().getPreviewSize();
        camera.setPreviewCallback(this);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (isFinishing()) {
            return;
        }
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            setResult(RESULT_OK, new Intent().putExtra("qrCode", text));
            finish();
        } catch (ReaderException e) {
            // no code in this frame
        }
    }

    @Override
    protected void onDestroy() {
        camera.setPreviewCallback(null);
        camera.release();
        super.onDestroy();
    }
}
