/*
 * Opens the camera while the screen is in the foreground, shows its preview on a SurfaceView and
 * feeds each preview frame to a ZXing QR reader. The camera lives from onResume to onPause, and
 * surfaceCreated attaches it to the surface. The first frame that decodes puts its text in the
 * result view and stops further frames.
 */
package cn.lorvotra.app.ui.qrfunction;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

import cn.lorvotra.app.R;
import cn.lorvotra.app.ui.BootstrapActivity;

/**
 * 扫一扫: shows the camera's preview and decodes its frames as a QR code; the code's text is shown
 * once one is found.
 */
public class MipcaActivityCapture extends BootstrapActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        result = (TextView) findViewById(R.id.capture_result);
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
        if (!hasCameraPermission()) {
            // The answer is not handled here. onResume checks the permission again when the screen
            // comes back, and that is where the camera is opened.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** The preview starts once the surface below is given to the camera. */
    @Override
    protected void onResume() {
        super.onResume();
        if (hasCameraPermission()) {
            // Opened again on each resume because onPause releases it. Without the permission the
            // camera stays null, and the other methods skip it.
            camera = Camera.open();
            camera.setPreviewCallback(this);
            camera.startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before release so that no frame reaches onPreviewFrame on a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                // Attaches the preview only if the camera is already open when the surface is
                // created.
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            Log.e("MipcaActivityCapture", "preview display", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /** A frame's luminance is its first width x height bytes (NV21, the default preview format). */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // The crop is the whole frame, so 640 by 480 reads the first 307200 bytes, and false
            // means no mirroring. A frame without a code throws ReaderException.
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            result.setText(text);
            // Frames stop after the first hit while the preview keeps showing, so the found text
            // is not overwritten.
            camera.setPreviewCallback(null);
        } catch (ReaderException e) {
            // no code in this frame: the next one is tried
        }
    }
}
