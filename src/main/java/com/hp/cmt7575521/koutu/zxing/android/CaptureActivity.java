/*
 * Scans QR codes from the camera preview. The camera is opened in onResume and released in
 * onPause. Preview starts only once both the camera and the surface exist, by whichever of
 * onResume and surfaceCreated comes second. Each frame goes to onPreviewFrame, which decodes it
 * with the shared reader and, on success, finishes with the text as the result. A refused
 * permission or a camera that cannot be opened ends the page with a toast.
 */
package com.hp.cmt7575521.koutu.zxing.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hp.cmt7575521.koutu.R;

import java.io.IOException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 扫一扫：打开相机，用 zxing 逐帧解码预览画面，读到二维码就把文字放在 "codedContent" 里返回（RESULT_OK）。
 * 返回键不带结果（RESULT_CANCELED）。
 */
@ContentView(R.layout.capture)
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String DECODED_CONTENT_KEY = "codedContent";

    @ViewInject(R.id.preview_view)
    private SurfaceView preview_view;
    private Camera camera;
    /**
     * Taken when the camera opens and used for every frame, since the raw bytes carry no
     * dimensions.
     */
    private Camera.Size size;
    /**
     * Tracks whether the surface currently exists, because surfaceCreated can come before or after
     * onResume opens the camera.
     */
    private boolean hasSurface = false;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        preview_view.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 授权框关闭后会再次 onResume
            if (!isFinishing()) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
            }
            return;
        }
        try {
            // Camera.open throws a RuntimeException when the camera is busy or unavailable, and
            // returns null on devices with no back camera; both reach the toast below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Frame bytes are read with this size, so it must be the preview size the camera is
        // actually using.
        size = camera.getParameters().getPreviewSize();
        camera.setPreviewCallback(this);
        if (hasSurface) {
            startPreview(preview_view.getHolder());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as refused; a grant needs nothing here.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "没有相机权限，无法扫一扫", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    // 每一帧预览（NV21）：前 width*height 个字节是亮度，交给 zxing 找二维码
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The crop covers the whole frame, and false means the image is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Detached before finishing so no later frame decodes again and overwrites the result.
            camera.setPreviewCallback(null);
            Intent intent = new Intent();
            intent.putExtra(DECODED_CONTENT_KEY, result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // 这一帧里没有二维码，等下一帧
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is removed before release so no frame arrives for a released camera.
            // Nulling camera stops surfaceCreated from starting a preview on it.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against starting the preview twice for one surface.
        if (!hasSurface) {
            hasSurface = true;
            if (camera != null) {
                startPreview(holder);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next surfaceCreated restarts the preview if the camera is still open.
        hasSurface = false;
    }
}
