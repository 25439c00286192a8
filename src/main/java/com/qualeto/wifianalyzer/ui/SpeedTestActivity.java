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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import com.github.anastr.speedviewlib.SpeedView;
import com.qualeto.wifianalyzer.Notifications.Notification;
import com.qualeto.wifianalyzer.R;

import fr.bmartel.speedtest.SpeedTestSocket;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Objects;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.model.SpeedTestError;
import app.scan.Pinger;
import app.scan.ping.PingResult;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import app.ui.DownloadProgressUpdater;
import app.ui.DownloadSpeedUiUpdater;
import app.ui.SpeedTestStartUpdater;
import app.ui.SpeedTestStarter;

/**
 * Pings the gateway, then runs a socket speed test on downloadThread. uploadThread is started only
 * from that test's completion callback.
 */
public class SpeedTestActivity extends AppCompatActivity {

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
    public AdView adView;
    public AlertDialog loadingDialog;
    public AlertDialog.Builder loadingDialogBuilder;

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
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            final View dialogView = getLayoutInflater().inflate(R.layout.loading_ads, null);
            loadingDialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
            loadingDialogBuilder.setCancelable(false);
            loadingDialogBuilder.setView(dialogView);
            loadingDialog = loadingDialogBuilder.create();

            adContainer = findViewById(R.id.home_ad_container_speed_Test);
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner));
            adContainer.addView(adView);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

            AdRequest adRequest = adRequestBuilder.build();
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Same conversion as in the scanner: 1080 px at density 2.75 gives a 392-unit banner.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (widthPixels / density));
            adView.setAdSize(adSize);


            adView.loadAd(adRequest);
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
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        AdRequest adRequest = adRequestBuilder.build();

        adView.loadAd(adRequest);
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
        Pinger pinger;
        PingResult pingResult1;
        loadingDialog.show();
        if (HomeActivity.shouldShowInterstitial()) {
            if (Notification.interstitialAd.isLoaded()) {
                loadingDialog.dismiss();
                Notification.interstitialAd.show();
            } else {
                loadingDialog.dismiss();

                try {
                    pinger = Pinger.create(HomeActivity.gatewayIp);
                    pinger.setTimeout(1000);
                    pingResult1 = pinger.ping();
                } catch (Exception e) {
                    e.printStackTrace();
                    pingResult1 = null;
                }
                // If the ping throws, pingResult keeps the value from an earlier run. Before any
                // successful ping it is null, and string concatenation shows it as "null ms".
                if (pingResult1 != null) {
                    pingResult = String.valueOf(pingResult1.timeTaken);
                }

                pingView.setText(pingResult + " ms");
                ssidText.setText(HomeActivity.ssid);
                ssidText.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.GONE);

                startUploadTest();
            }
            // This listener is attached on every click in this branch, including right after show()
            // was called above. onAdClosed() repeats the ping and starts the test. onAdFailedToLoad() only passes a new
            // empty request to loadAd.
            Notification.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Pinger pinger;
                    PingResult pingResult1;
                    try {
                        pinger = Pinger.create(HomeActivity.gatewayIp);
                        pinger.setTimeout(1000);
                        pingResult1 = pinger.ping();
                    } catch (Exception e) {
                        e.printStackTrace();
                        pingResult1 = null;
                    }
                    if (pingResult1 != null) {
                        pingResult = String.valueOf(pingResult1.timeTaken);
                    }

                    pingView.setText(pingResult + " ms");
                    ssidText.setText(HomeActivity.ssid);
                    ssidText.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);

                    startUploadTest();
                    Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        } else {
            loadingDialog.dismiss();
            try {
                pinger = Pinger.create(HomeActivity.gatewayIp);
                pinger.setTimeout(1000);
                pingResult1 = pinger.ping();
            } catch (Exception e) {
                e.printStackTrace();
                pingResult1 = null;
            }
            if (pingResult1 != null) {
                pingResult = String.valueOf(pingResult1.timeTaken);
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
            adView.destroy();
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

        if (id == android.R.id.home) {

            Intent i = new Intent(SpeedTestActivity.this, HomeActivity.class);
            startActivity(i);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * "##.##" keeps at most two fraction digits and does not limit the integer part. For example,
     * 3.14159 becomes 3.14 and 1234.5 stays 1234.5. Parsing back with Double.valueOf expects '.'
     * as the separator, so it formats with Locale.US symbols whatever the device's locale.
     */
    public double roundToTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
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
     * Ends a failed test on the screen: the error's name takes the status line, the progress bar
     * goes and the start button comes back.
     */
    public final void showTestError(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nameView.setText(error);
                progressBar.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
            }
        });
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
                SpeedTestSocket speedTestSocketlocal = new SpeedTestSocket();
                // add a listener to wait for speedtest completion and progress

                speedTestSocketlocal.addSpeedTestListener(new ISpeedTestListener() {

                    @Override
                    public void onCompletion(final SpeedTestReport report) {
                        // Order matters here. The report text is stored before the UI runnable is
                        // posted and before the second thread starts, so both can read lastReport.
                        lastReport = report.getTransferRateBit().toString();
                        downloadThread.interrupt();
                        // called when the test finished
                        runOnUiThread(new SpeedTestStartUpdater(SpeedTestActivity.this));
                        uploadThread = new Thread(new SpeedTestStarter(SpeedTestActivity.this));
                        uploadThread.start();

                    }

                    // Called repeatedly during the test. Only the octet rate reaches the screen; percent
                    // is not used.
                    @Override
                    public void onProgress(final float percent, final SpeedTestReport report) {
                        // called to notify progress

                        updateSpeedText(String.valueOf(report.getTransferRateOctet()));
                    }

                    @Override
                    public void onError(SpeedTestError speedTestError, String errorMessage) {
                        // called when an error occurs
                        Log.d("Error" , speedTestError + "\n" + errorMessage);
                        // A connection error, or the socket error whose message is "mSocket error",
                        // sends the user to Wi-Fi settings. Any other error ends the test on this
                        // screen. onBackPressed is posted to the UI thread because this callback
                        // runs off it.
                        if (TextUtils.equals(String.valueOf(speedTestError), "CONNECTION_ERROR") || TextUtils.equals(errorMessage, "mSocket error")) {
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

                        } else {
                            showTestError(String.valueOf(speedTestError));
                        }
                    }
                });

                String hist_addr = "http://ipv4.ikoula.testdebit.info/";
                int pack = 1000000;
                speedTestSocketlocal.startUpload(hist_addr, pack);


            }
        });
        downloadThread.start();


    }


}
