/*
 * Shows a camera preview on a SurfaceView and scans its frames for a QR code. The camera opens
 * only when the surface exists, the permission is granted and no result is in yet; surfaceCreated,
 * onResume and the permission callback each try, and onPause or surfaceDestroyed close it. Preview
 * frames go one at a time to a background HandlerThread that runs ZXing, and a hit is posted back
 * to the UI thread, which closes the camera and finishes.
 */
package com.obravik.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描二维码: shows the back camera and decodes its preview frames (ZXing) until a QR code is
 * read, then finishes with RESULT_OK and the code's text in the extra "code".
 */
public class QrCodeActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Matched in onRequestPermissionsResult; results for other request codes are ignored there.
     */
    private static final int REQUEST_CODE_CAMERA = 1;

    private SurfaceHolder mSurfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed; the preview needs a live surface, so
     * onResume and a granted permission open the camera only when it is set.
     */
    private boolean hasSurface = false;
    private Camera mCamera;
    /**
     * Preview size read when the camera opens; the decoder needs it to read the raw frame bytes.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * Decoding runs on this thread, away from the UI thread that gets the preview frames; it is
     * quit in onDestroy.
     */
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    /**
     * One frame is decoded at a time; frames arriving meanwhile are skipped.
     */
    private volatile boolean isDecoding = false;
    /**
     * Set once on the UI thread when a code is read; from then on no frame is decoded and the
     * camera is not reopened.
     */
    private volatile boolean isDone = false;
    /**
     * Used only by the decode thread, one frame at a time; its hints are set before that thread
     * starts.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        findViewById(R.id.tv_qr_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SurfaceView surfaceView = findViewById(R.id.sv_qr_preview);
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.addCallback(this);

        // Only QR codes are looked for, and their byte content is read as UTF-8.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);

        mDecodeThread = new HandlerThread("QrDecode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());

        // Below API 23 the permission comes with the install; otherwise it is asked for, and the
        // camera opens from onRequestPermissionsResult if the surface is already there, or later
        // from surfaceCreated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_CAMERA) {
            return;
        }
        // An empty grantResults, as when the request is cancelled, counts as a refusal and closes
        // the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (hasSurface) {
                openCamera();
            }
        } else {
            Toast.makeText(this, R.string.qr_code_no_permission, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the surface survives a pause, surfaceCreated is not called again, so the camera
        // reopens here.
        if (hasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause; onResume or surfaceCreated opens it again.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the decode looper; a frame still waiting in its queue is dropped.
        mDecodeThread.quit();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    private boolean hasCameraPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the back camera (else the first one) into the surface and starts the preview.
     */
    private void openCamera() {
        // surfaceCreated and onResume can both call this, so an open camera is kept; it also stops
        // an open without permission or after a result.
        if (mCamera != null || !hasCameraPermission() || isDone) {
            return;
        }
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        try {
            // Re-read for the chosen id: when no camera faces back, the loop leaves info holding
            // the last camera's data, not camera 0's.
            Camera.getCameraInfo(cameraId, info);
            mCamera = Camera.open(cameraId);
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only where the camera offers it; other cameras keep their
            // default mode.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            // Read after setParameters, so the size matches the frames the callback will get.
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            mPreviewWidth = size.width;
            mPreviewHeight = size.height;
            mCamera.setDisplayOrientation(displayOrientation(info));
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            // A failure to open or set up the camera (busy, missing, surface gone) releases what
            // was taken and closes the screen.
            closeCamera();
            Toast.makeText(this, R.string.qr_code_no_camera, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Rotation that shows the camera image upright on the current screen.
     */
    private int displayOrientation(Camera.CameraInfo info) {
        int degrees = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's preview is mirrored, so the angle counts the other way: sensor
            // 270 with rotation 0 gives (360 - 270) % 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: sensor 90 on an upright screen gives (90 - 0 + 360) % 360 = 90; with the
        // screen turned 90 it gives 0.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Preview frames (NV21) go to the decode thread one at a time. A QR code reads the same at any
     * rotation, so the frame is decoded as the sensor gives it.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames that arrive while one is decoding are dropped, not queued.
        if (isDecoding || isDone || data == null) {
            return;
        }
        isDecoding = true;
        // Copied on this thread so the decode task does not read fields that openCamera may
        // rewrite meanwhile.
        final int width = mPreviewWidth;
        final int height = mPreviewHeight;
        mDecodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                if (text == null) {
                    // A miss frees the flag for the next frame; on a hit it stays set, so no more
                    // frames are sent before onDecoded runs.
                    isDecoding = false;
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDecoded(text);
                    }
                });
            }
        });
    }

    /**
     * Text of the QR code in the frame, or null when none is read.
     */
    private String decode(byte[] data, int width, int height) {
        // The crop is the whole frame, and only the luminance plane is read, the first
        // width*height bytes of the NV21 data: 307200 bytes for 640x480.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Clears the reader's state after every frame, hit or miss, since decodeWithState
            // keeps it between calls.
            mReader.reset();
        }
    }

    private void onDecoded(String text) {
        // Runs on the UI thread, so two calls never overlap; a second result that arrives after
        // the first is ignored.
        if (isDone) {
            return;
        }
        isDone = true;
        closeCamera();
        Intent intent = new Intent();
        intent.putExtra("code", text);
        setResult(RESULT_OK, intent);
        finish();
    }
}
