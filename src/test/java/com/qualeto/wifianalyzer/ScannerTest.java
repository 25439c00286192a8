/*
 * Follows the Scanner tile from the home screen through the in-app camera dialog to the runtime
 * CAMERA request, then feeds synthetic preview frames to the ScannerActivity camera to check that
 * a QR code fills the password and SSID cards. Frames are built in NV21 on a white background,
 * with a ZXing QR code optionally drawn into the luma plane. A denial must leave the shown-once
 * flag set and start nothing, and below Android Q the same tile becomes a share action.
 */
package com.qualeto.wifianalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.qualeto.wifianalyzer.ui.HomeActivity;
import com.qualeto.wifianalyzer.ui.ScannerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.connectedApp();
    }

    /** The Scanner tile and the in-app camera dialog, up to the runtime permission request. */
    private static HomeActivity askForTheCamera() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // On the test's default SDK the tile reads Scanner; below Q it reads Share App.
        assertEquals("Scanner", home.scannerText.getText().toString());
        ((View) home.scannerText.getParent()).performClick();
        // The click above goes to the text's parent, the tile that handles it; OK on the dialog
        // then asks for the runtime permission.
        home.permissionDialog.findViewById(R.id.ok_buttonID).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        // Clears the intents recorded so far, so a later read sees only what the permission answer
        // starts.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** An NV21 preview frame of the camera's preview size, white, with the QR code of the text if any. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds width*height luma bytes followed by half as many interleaved chroma bytes, so
        // a 640x480 preview needs 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Luma 255 is white and chroma 128 is neutral, so the frame is plain white with no tint.
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        if (text != null) {
            // The code is drawn 20 pixels in from the top and left, with a side 40 short of the
            // smaller dimension, which leaves a white margin; at 640x480 that is 440 by 440
            // starting at (20, 20).
            int side = Math.min(size.width, size.height) - 40;
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (code.get(x, y)) {
                        // Only luma is written: dark modules become 0, black, at row y + 20 and
                        // column x + 20.
                        frame[(y + 20) * size.width + x + 20] = 0;
                    }
                }
            }
        }
        return frame;
    }

    @Test
    public void aQrCodeInThePreviewShowsItsTextInThePasswordCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = askForTheCamera();
        // The flag is already set when the permission is asked for, before any answer arrives.
        assertTrue(app.getSharedPreferences("SHOW_CAMERA", 0).getBoolean("firstCam", false));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        home.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), next.getComponent().getClassName());
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, next).setup().get();

        // The camera is a private field of qrReaderView, read by reflection so that its shadow can
        // deliver frames.
        Camera camera = ReflectionHelpers.getField(scanner.qrReaderView, "camera");
        // A blank frame must leave both cards hidden.
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        assertEquals(View.GONE, scanner.passCard.getVisibility());
        assertEquals(View.GONE, scanner.ssidCard.getVisibility());

        shadowOf(camera).invokePreviewCallback(frame(camera, "correct horse battery"));
        assertEquals("correct horse battery", scanner.passValueView.getText().toString());
        assertEquals(View.VISIBLE, scanner.passCard.getVisibility());
        assertEquals(View.VISIBLE, scanner.ssidCard.getVisibility());
        assertEquals("Password Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void denyingTheCameraStoresTheFlagAndSaysWhy() {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = askForTheCamera();
        // The denial is passed in directly, with no permission granted on the application.
        home.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permissions are Required", ShadowToast.getTextOfLatestToast());
        assertTrue(app.getSharedPreferences("SHOW_CAMERA", 0).getBoolean("firstCam", false));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void belowQTheTileSharesTheAppLink() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered to P only while the activity is built and is restored in finally, so
        // other tests keep the real value even if setup throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        HomeActivity home;
        try {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("Share App", home.scannerText.getText().toString());
        ((View) home.scannerText.getParent()).performClick();
        // Sharing goes through a chooser wrapping a text/plain intent whose text holds a store
        // link with this package id.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.qualeto.wifianalyzer"));
    }
}
