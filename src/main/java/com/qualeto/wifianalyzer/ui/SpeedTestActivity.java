package com.qualeto.wifianalyzer.ui;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import b.b.c.g_2;
import b.b.c.h_2;

import c.e.b.b.a.c_2;
import c.e.b.b.a.i_2;
import c.e.b.b.a.o;

import com.github.anastr.speedviewlib.SpeedView;
import com.qualeto.wifianalyzer.Notifications.Notification;
import com.qualeto.wifianalyzer.R;

import e.a.b.d_2;

import java.text.DecimalFormat;
import java.util.Objects;

/**
 * Pings the gateway, then runs a socket speed test on downloadThread. uploadThread is started only
 * from that test's completion callback.
 */
public class SpeedTestActivity extends h_2 {

    public static final int DEFAULT_INDEX = 0;
    public String pingResult;
    public String lastReport;
    public String secondReport;
    public Button startButton;
    public TextView pingView;
    public TextView nameView;
    public TextView uploadSpeedView;
    public TextView ssidText;
    public TextView downloadSpeedView;
    public TextView uploadLabel;
    public TextView downloadLabel;
    public FrameLayout adContainer;

    public WifiManager wifiManager;
    public SpeedView speedView;
    public android.widget.ProgressBar progressBar;
    public ImageView downloadIcon;
    public ImageView uploadIcon;

    public Thread downloadThread;
    public Thread uploadThread;
    public i_2 adView;
    public g_2 loadingDialog;
    public g_2.a_2 loadingDialogBuilder;

    @Override
    public void onBackPressed() {
        // isInterrupted only skips a thread that is already flagged. interrupt() just sets the
        // flag, so the work stops only if the running code checks it.
        if (downloadThread != null && !downloadThread.isInterrupted()) {
            downloadThread.interrupt();
        }
        if (uploadThread != null && !uploadThread.isInterrupted()) {
            uploadThread.interrupt();
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);
        wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        // With Wi-Fi off, the user is sent to system settings and the activity leaves. In that
        // path every field set in the else branch stays null.
        if (wifiManager.isWifiEnabled() == false) {
            Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(i);
            onBackPressed();
        } else {

            setTitle("Speed Test");
            o().c(true);
            final View dialogView = getLayoutInflater().inflate(R.layout.loading_ads, null);
            loadingDialogBuilder = new g_2.a_2(this, R.style.CustomAlertDialog);
            loadingDialogBuilder.a.k = false;
            loadingDialogBuilder.b(dialogView);
            loadingDialog = loadingDialogBuilder.a();

            adContainer = findViewById(R.id.home_ad_container_speed_Test);
            adView = new i_2(this);
            adView.setAdUnitId(getString(R.string.banner));
            adContainer.addView(adView);
            c.e.b.b.a.f_2.a_2 adRequestBuilder = new c.e.b.b.a.f_2.a_2();

            c.e.b.b.a.f_2 adRequest = new c.e.b.b.a.f_2(adRequestBuilder);
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Same conversion as in the scanner: 1080 px at density 2.75 gives a 392-unit banner.
            c.e.b.b.a.g_2 adSize = c.e.b.b.a.g_2.a(this, (int) (widthPixels / density));
            adView.setAdSize(adSize);


            adView.b(adRequest);
            Notification app = ((Notification) getApplicationContext());
            startButton = findViewById(R.id.btn_testSpeed);
            CardView speedTestCardView = findViewById(R.id.cardView);
            nameView = findViewById(R.id.tv_speedtestName);
            pingView = findViewById(R.id.tv_speedPing);
            uploadSpeedView = findViewById(R.id.tv_speedUpLoad);
            downloadSpeedView = findViewById(R.id.tv_speedDownload);
            uploadLabel = findViewById(R.id.textViewup);
            downloadLabel = findViewById(R.id.textViewdown);
            ssidText = findViewById(R.id.tv_ssidSpeedTest);
            speedView = findViewById(R.id.speedView);
            progressBar = findViewById(R.id.progressBar);
            downloadIcon = findViewById(R.id.imageViewDownload);
            uploadIcon = findViewById(R.id.imageViewupload);


        }
    }


    @Override
    public void onRestart() {
        c.e.b.b.a.f_2.a_2 adRequestBuilder = new c.e.b.b.a.f_2.a_2();

        c.e.b.b.a.f_2 adRequest = new c.e.b.b.a.f_2(adRequestBuilder);

        adView.b(adRequest);
        // Any test still running when the activity returns is interrupted, so a result from before
        // the stop does not keep updating the views.
        if (downloadThread != null && !downloadThread.isInterrupted()) {
            downloadThread.interrupt();

        }
        if (uploadThread != null && !uploadThread.isInterrupted()) {
            uploadThread.interrupt();
        }
        super.onRestart();
    }

    /**
     * Takes a View so it matches the platform's click handler signature. All three branches run
     * the same ping, label, and test sequence, so they must be kept in step.
     */
    public void btnSpeedGo(View view) {
        c.f.a.b_2 pinger;
        c.f.a.e.b_2 pingResult1;
        loadingDialog.show();
        if (HomeActivity.shouldShowInterstitial()) {
            if (Notification.interstitialAd.a()) {
                loadingDialog.dismiss();
                Notification.interstitialAd.f();
            } else {
                loadingDialog.dismiss();

                try {
                    pinger = c.f.a.b_2.b(HomeActivity.gatewayIp);
                    pinger.c(1000);
                    pingResult1 = pinger.a();
                } catch (Exception e) {
                    e.printStackTrace();
                    pingResult1 = null;
                }
                // If the ping throws, pingResult keeps the value from an earlier run. Before any
                // successful ping it is null, and string concatenation shows it as "null ms".
                if (pingResult1 != null) {
                    pingResult = String.valueOf(pingResult1.d);
                }

                pingView.setText(pingResult + " ms");
                ssidText.setText(HomeActivity.ssid);
                ssidText.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.GONE);

                startUploadTest();
            }
            // This listener is attached on every click in this branch, including right after f()
            // was called above. l() repeats the ping and starts the test. s() only passes a new
            // empty request to b.
            Notification.interstitialAd.c(new c_2() {
                @Override
                public void l() {
                    c.f.a.b_2 pinger;
                    c.f.a.e.b_2 pingResult1;
                    try {
                        pinger = c.f.a.b_2.b(HomeActivity.gatewayIp);
                        pinger.c(1000);
                        pingResult1 = pinger.a();
                    } catch (Exception e) {
                        e.printStackTrace();
                        pingResult1 = null;
                    }
                    if (pingResult1 != null) {
                        pingResult = String.valueOf(pingResult1.d);
                    }

                    pingView.setText(pingResult + " ms");
                    ssidText.setText(HomeActivity.ssid);
                    ssidText.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);

                    startUploadTest();
                    Notification.interstitialAd.b(new c.e.b.b.a.f_2(new c.e.b.b.a.f_2.a_2()));
                }

                @Override
                public void s(o error) {
                    Notification.interstitialAd.b(new c.e.b.b.a.f_2(new c.e.b.b.a.f_2.a_2()));
                }
            });
        } else {
            loadingDialog.dismiss();
            try {
                pinger = c.f.a.b_2.b(HomeActivity.gatewayIp);
                pinger.c(1000);
                pingResult1 = pinger.a();
            } catch (Exception e) {
                e.printStackTrace();
                pingResult1 = null;
            }
            if (pingResult1 != null) {
                pingResult = String.valueOf(pingResult1.d);
            }

            pingView.setText(pingResult + " ms");
            ssidText.setText(HomeActivity.ssid);
            ssidText.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);

            startUploadTest();
        }

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.a();
        }
        if (downloadThread != null && !downloadThread.isInterrupted()) {
            downloadThread.interrupt();

        }
        if (uploadThread != null && !uploadThread.isInterrupted()) {
            uploadThread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.home) {

            Intent i = new Intent(SpeedTestActivity.this, HomeActivity.class);
            startActivity(i);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        if (adView != null) {
            adView.a();
        }
        super.onPause();
    }

    /**
     * "##.##" keeps at most two fraction digits and does not limit the integer part. For example,
     * 3.14159 becomes 3.14 and 1234.5 stays 1234.5. Parsing back with Double.valueOf expects '.'
     * as the separator, so the default locale must format with it.
     */
    public double roundToTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("##.##");
        return Double.valueOf(twoDForm.format(d));
    }


    /**
     * Both helpers post to the UI thread, so they can be called from the test thread's callbacks.
     */
    public final void updatePingText(String speed) {
        runOnUiThread(new DownloadProgressUpdater(this, speed));

    }

    public final void updateSpeedText(String speed) {

        runOnUiThread(new DownloadSpeedUiUpdater(this, speed));

    }

    /**
     * Whatever the method name, this starts the first test on downloadThread, shown under the
     * "UpLoading" label. uploadThread stays null until that test completes.
     */
    public void startUploadTest() {

        nameView.setText("UpLoading");

        progressBar.setVisibility(View.VISIBLE);


        downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                d_2 speedTestSocketlocal = new d_2();
                // add a listener to wait for speedtest completion and progress

                speedTestSocketlocal.d.add(new e.a.b.h.a_2() {

                    @Override
                    public void a(final e.a.b.c_2 report) {
                        // Order matters here. The report text is stored before the UI runnable is
                        // posted and before the second thread starts, so both can read lastReport.
                        lastReport = report.b.toString();
                        downloadThread.interrupt();
                        // called when the test finished
                        runOnUiThread(new SpeedTestStartUpdater(SpeedTestActivity.this));
                        uploadThread = new Thread(new SpeedTestStarter(SpeedTestActivity.this));
                        uploadThread.start();

                    }

                    // Called repeatedly during the test. Only report.a reaches the screen; percent
                    // is not used.
                    @Override
                    public void b(final float percent, final e.a.b.c_2 report) {
                        // called to notify progress

                        updateSpeedText(String.valueOf(report.a));
                    }

                    @Override
                    public void c(e.a.b.i.c_2 speedTestError, String errorMessage) {
                        // called when an error occurs
                        Log.d("Error" , speedTestError + "\n" + errorMessage);
                        // Only these two error names, compared by their string form, send the user
                        // to Wi-Fi settings. Every other error is only logged. onBackPressed is
                        // posted to the UI thread because this callback runs off it.
                        if (TextUtils.equals(String.valueOf(speedTestError), "CONNECTION_ERROR") || TextUtils.equals(String.valueOf(speedTestError), "mSocket error")) {
                            if (downloadThread.isAlive()) {
                                downloadThread.interrupt();
                            }

                            Intent onIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);


                            startActivity(onIntent);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Objects.requireNonNull(SpeedTestActivity.this).onBackPressed();
                                }
                            });

                        }
                    }
                });

                String hist_addr = "http://ipv4.ikoula.testdebit.info/";
                int pack = 1000000;
                speedTestSocketlocal.g(hist_addr, pack);


            }
        });
        downloadThread.start();


    }


}
