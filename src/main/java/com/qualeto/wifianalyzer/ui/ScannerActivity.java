/*
 * Shows a live camera QR reader and, for each decoded code, puts the decoded text in the password
 * card and the fixed text "Android" in the SSID card, reveals both cards and shows a toast. The
 * camera runs only between onResume and onPause. An anchored adaptive banner is loaded in onCreate
 * and again in onRestart, and is paused, resumed and destroyed along with the activity. onRestart
 * also hides both cards, so a result shown before the activity was stopped is cleared when it
 * returns. The up button opens HomeActivity and finishes this screen.
 */
package com.qualeto.wifianalyzer.ui;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.qualeto.wifianalyzer.Notifications.Notification;
import com.qualeto.wifianalyzer.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class ScannerActivity extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {

    /**
     * Each view field is looked up in onCreate and stays null until then; onQRCodeRead and
     * onRestart write to these text views and cards.
     */
    public TextView ssidValueView;
    public TextView passValueView;
    public FrameLayout adContainer;
    public CardView passCard;
    public CardView ssidCard;
    public QRCodeReaderView qrReaderView;


    public String scannedText;
    public AdView adView;
    /**
     * Raw text of the latest decode; each read overwrites it.
     */
    public String lastScanResult;

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        setTitle("Scanner");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ssidValueView=findViewById(R.id.tv_name_ssid_qr_value);
        passValueView=findViewById(R.id.tv_pass_value_qr);
        adContainer=findViewById(R.id.scanneradcontainer);
        passCard=findViewById(R.id.cv_pass_scanner);
        ssidCard=findViewById(R.id.cardView2);

        // The banner is built in code and placed in adContainer; its size has to be set before
        // loadAd is called below.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner));
        adContainer.addView(adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        AdRequest adRequest = adRequestBuilder.build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Width in dp is pixels divided by density: 1080 px at density 3.0 gives 360. The int cast
        // truncates, so 1080 px at density 2.75 (392.7) becomes 392.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (widthPixels / density));
        adView.setAdSize(adSize);


        adView.loadAd(adRequest);
        Notification app = ((Notification) getApplicationContext());
        qrReaderView = findViewById(R.id.qrdecoderview);
        // Registering this activity sends each decoded string to onQRCodeRead.
        qrReaderView.setOnQRCodeReadListener(this);

        // Use this function to enable/disable decoding
        qrReaderView.setQRDecodingEnabled(true);

        // Use this function to change the autofocus interval
        qrReaderView.setAutofocusInterval(2000L);

        // Use this function to enable/disable Torch
        qrReaderView.setTorchEnabled(true);

        // Use this function to set the preview camera

        qrReaderView.setPreviewCameraId(0);
        qrReaderView.setPreviewCameraId(0);

    }
    @Override
    public void onPause() {
        // stopCamera() here and startCamera() in onResume are paired, so a change to one side needs
        // the matching change on the other.
        qrReaderView.stopCamera();
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRestart() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        AdRequest adRequest = adRequestBuilder.build();

        adView.loadAd(adRequest);
        // onRestart runs only after the activity was stopped. It requests a new banner and hides
        // both cards, so the screen returns without the last result until another code is read.
        ssidCard.setVisibility(View.GONE);
        passCard.setVisibility(View.GONE);
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        qrReaderView.startCamera();
        if (adView != null) {
            adView.resume();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in onCreate starts HomeActivity and finishes this screen, and the
        // item is still passed on to super.
        if (id == android.R.id.home) {

            Intent i= new Intent(ScannerActivity.this, HomeActivity.class);
            startActivity(i);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Each call overwrites both text fields and shows another toast. The SSID card always gets the
     * fixed text "Android"; only the password card shows what was scanned.
     */
    @Override
    public void onQRCodeRead(final String text, PointF[] points) {
        lastScanResult = text;
        ssidValueView.setText("Android");
        passValueView.setText(text);
        ssidCard.setVisibility(View.VISIBLE);
        passCard.setVisibility(View.VISIBLE);
        Toast.makeText(ScannerActivity.this, "Password Found", Toast.LENGTH_SHORT).show();

    }

}
