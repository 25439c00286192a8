// Stand-in for the QRCodeReaderView library (not served by a registry reached here): a view that
// opens the device camera, takes its preview frames and decodes QR codes in them with zxing.
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Decodes QR codes in camera preview frames with zxing and passes the text and result points to
 * the listener; startCamera opens the chosen camera, and stopCamera releases it. Unlike the
 * library's SurfaceView, this stub is a plain View and shows no camera image.
 */
public class QRCodeReaderView extends View implements Camera.PreviewCallback {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private OnQRCodeReadListener listener;
    private boolean decodingEnabled = true;
    private boolean torchEnabled;
    private int previewCameraId;
    private Camera camera;

    public QRCodeReaderView(Context context) {
        this(context, null);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void setQRDecodingEnabled(boolean enabled) {
        decodingEnabled = enabled;
    }

    /** Focusing is left to the device camera. */
    public void setAutofocusInterval(long intervalMs) {
    }

    public void setTorchEnabled(boolean enabled) {
        torchEnabled = enabled;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    public void setPreviewCameraId(int cameraId) {
        previewCameraId = cameraId;
    }

    /** Opens the preview camera and takes its frames until stopCamera. */
    public void startCamera() {
        if (camera != null) {
            return;
        }
        camera = Camera.open(previewCameraId);
        camera.setPreviewCallback(this);
        camera.startPreview();
        setTorchEnabled(torchEnabled);
    }

    public void stopCamera() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /** Decodes one NV21 preview frame; a frame without a QR code is passed over. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!decodingEnabled || listener == null || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                data, size.width, size.height, 0, 0, size.width, size.height, false);
        Result result;
        try {
            result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return;
        }
        ResultPoint[] resultPoints = result.getResultPoints();
        PointF[] points = new PointF[resultPoints.length];
        for (int i = 0; i < resultPoints.length; i++) {
            // Points stay in preview-frame pixels, whereas the library maps them into view
            // coordinates.
            points[i] = new PointF(resultPoints[i].getX(), resultPoints[i].getY());
        }
        listener.onQRCodeRead(result.getText(), points);
    }
}
