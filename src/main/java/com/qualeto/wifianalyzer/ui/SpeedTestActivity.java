/*
 * Runs a Wi-Fi speed check screen. It requires Wi-Fi to be on, pings HomeActivity.gatewayIp, and
 * shows the time and the SSID. It then uploads to a fixed HTTP test server, sending progress and
 * results to the screen through runOnUiThread and helper runnables built on this activity. When
 * HomeActivity.shouldShowInterstitial() is true, a start click can show the shared interstitial
 * first, and the test then starts when the ad is closed. Back, restart and destroy each interrupt
 * both test threads if they exist and are not already flagged.
 */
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
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.model.SpeedTestError;
import app.scan.Pinger;
import app.scan.ping.PingResult;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import app.ui.DownloadProgressUpdater;
import app.ui.UploadProgressUpdater;
import app.ui.SpeedTestStartUpdater;
import app.ui.SpeedTestStarter;

/**
 * Pings the gateway, then runs a socket speed test on uploadThread. downloadThread is started only
 * from that test's completion callback.
 */
public class SpeedTestActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Text of the last successful ping time. A failed ping leaves it unchanged, so the label shows
     * the previous run's time, or "null ms" if no ping has succeeded yet.
     */
    public String pingResult;
    public String uploadResult;
    public String downloadResult;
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
    public ProgressBar progressBar;
    public ImageView downloadIcon;
    public ImageView uploadIcon;

    /**
     * Each run creates new threads in these fields. They are read by onBackPressed, onRestart and
     * onDestroy, and uploadThread is also read by its own listener.
     */
    public Thread uploadThread;
    public Thread downloadThread;
    public AdView adView;
    public AlertDialog loadingDialog;
    public AlertDialog.Builder loadingDialogBuilder;

    @Override
    public void onBackPressed() {
        // interrupt only sets the thread's flag and wakes it from sleep or wait; it does not end
        // the thread by itself. The isInterrupted test skips threads that are already flagged,
        // such as uploadThread after its onCompletion.
        if (uploadThread != null && !uploadThread.isInterrupted()) {
            uploadThread.interrupt();
        }
        if (downloadThread != null && !downloadThread.isInterrupted()) {
            downloadThread.interrupt();
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // When Wi-Fi is off, the user is sent to the system Wi-Fi settings and this activity backs
        // out, so every view field and adView stay null.
        if (!wifiManager.isWifiEnabled()) {
            Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(i);
            onBackPressed();
        } else {

            setTitle("Speed Test");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The user cannot dismiss the loading dialog. btnSpeedGo shows it and then dismisses
            // it in each of its three branches.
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

            // Width in dp is pixels divided by density, truncated by the cast: 1440 px at density
            // 3.5 gives 411.4, so the banner is sized for 411.
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (widthPixels / density));
            adView.setAdSize(adSize);


            adView.loadAd(adRequest);
            Notification app = ((Notification) getApplicationContext());
            startButton = findViewById(R.id.btn_testSpeed);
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
        // Runs only after the activity was stopped. It requests a new banner and interrupts any
        // test threads, so a test started before leaving is flagged to stop.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        AdRequest adRequest = adRequestBuilder.build();

        adView.loadAd(adRequest);
        if (uploadThread != null && !uploadThread.isInterrupted()) {
            uploadThread.interrupt();

        }
        if (downloadThread != null && !downloadThread.isInterrupted()) {
            downloadThread.interrupt();
        }
        super.onRestart();
    }

    /**
     * Receives the clicked view but does not use it. There are three paths. If an interstitial is
     * due and loaded, it is shown and the test starts from onAdClosed. If one is due but not
     * loaded, or none is due, the ping and the test run at once. The ping blocks the calling
     * thread until a reply arrives or the timeout of 1000 set on the pinger runs out.
     */
    public void btnSpeedGo(View view) {
        Pinger pinger;
        PingResult reply;
        loadingDialog.show();
        // HomeActivity.shouldShowInterstitial and Notification.interstitialAd are static, so
        // whether an ad is due and loaded comes from outside this screen.
        if (HomeActivity.shouldShowInterstitial()) {
            if (Notification.interstitialAd.isLoaded()) {
                loadingDialog.dismiss();
                Notification.interstitialAd.show();
            } else {
                loadingDialog.dismiss();

                try {
                    pinger = Pinger.create(HomeActivity.gatewayIp);
                    pinger.setTimeout(1000);
                    reply = pinger.ping();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while creating or sending the ping is printed and treated as
                    // no reply.
                    reply = null;
                }
                if (reply != null) {
                    pingResult = String.valueOf(reply.timeTaken);
                }

                pingView.setText(pingResult + " ms");
                ssidText.setText(HomeActivity.ssid);
                ssidText.setVisibility(View.VISIBLE);
                // Hiding the start button keeps the test from being started twice; within this
                // class only showTestError shows it again.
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
                    PingResult reply;
                    try {
                        pinger = Pinger.create(HomeActivity.gatewayIp);
                        pinger.setTimeout(1000);
                        reply = pinger.ping();
                    } catch (Exception e) {
                        e.printStackTrace();
                        reply = null;
                    }
                    if (reply != null) {
                        pingResult = String.valueOf(reply.timeTaken);
                    }

                    pingView.setText(pingResult + " ms");
                    ssidText.setText(HomeActivity.ssid);
                    ssidText.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);

                    startUploadTest();
                    // A new request is made once the ad closes, so the shared interstitial can be
                    // ready for the next due click.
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
                reply = pinger.ping();
            } catch (Exception e) {
                e.printStackTrace();
                reply = null;
            }
            if (reply != null) {
                pingResult = String.valueOf(reply.timeTaken);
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
        // adView is null if onCreate backed out because Wi-Fi was off; this check covers that
        // case.
        if (adView != null) {
            adView.destroy();
        }
        if (uploadThread != null && !uploadThread.isInterrupted()) {
            uploadThread.interrupt();

        }
        if (downloadThread != null && !downloadThread.isInterrupted()) {
            downloadThread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {

            // The up arrow starts HomeActivity explicitly and finishes this screen, and the item
            // is still passed on to super.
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


    public final void updateDownloadProgress(String speed) {
        // Can be called from a background thread: the DownloadProgressUpdater built from this
        // activity and the speed text runs on the UI thread.
        runOnUiThread(new DownloadProgressUpdater(this, speed));

    }

    public final void updateUploadProgress(String speed) {

        // Used by the upload listener's onProgress; the UploadProgressUpdater runs on the UI
        // thread with the given text.
        runOnUiThread(new UploadProgressUpdater(this, speed));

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
     * Starts the upload test, the first one, on uploadThread, shown under the "UpLoading" label.
     * downloadThread stays null until that test completes.
     */
    public void startUploadTest() {

        nameView.setText("UpLoading");

        progressBar.setVisibility(View.VISIBLE);


        uploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A new socket and listener are created for every run, on uploadThread.
                SpeedTestSocket speedTestSocket = new SpeedTestSocket();
                // add a listener to wait for speedtest completion and progress

                speedTestSocket.addSpeedTestListener(new ISpeedTestListener() {

                    @Override
                    public void onCompletion(final SpeedTestReport report) {
                        // Order matters here. The report text is stored before the UI runnable is
                        // posted and before the second thread starts, so both can read uploadResult.
                        uploadResult = report.getTransferRateBit().toString();
                        // Flagging uploadThread here makes the isInterrupted checks in back,
                        // restart and destroy skip it from now on.
                        uploadThread.interrupt();
                        // called when the test finished
                        runOnUiThread(new SpeedTestStartUpdater(SpeedTestActivity.this));
                        // Each completed upload replaces downloadThread with a new thread that
                        // runs a SpeedTestStarter on this activity.
                        downloadThread = new Thread(new SpeedTestStarter(SpeedTestActivity.this));
                        downloadThread.start();

                    }

                    // Called repeatedly during the test. Only the octet rate reaches the screen; percent
                    // is not used.
                    @Override
                    public void onProgress(final float percent, final SpeedTestReport report) {
                        // called to notify progress

                        updateUploadProgress(String.valueOf(report.getTransferRateOctet()));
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
                            // isAlive is false once the thread has ended, and the interrupt is
                            // skipped then.
                            if (uploadThread.isAlive()) {
                                uploadThread.interrupt();
                            }

                            Intent onIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);


                            startActivity(onIntent);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onBackPressed();
                                }
                            });

                        } else {
                            // String.valueOf gives the error's name, the same text compared with
                            // "CONNECTION_ERROR" above.
                            showTestError(String.valueOf(speedTestError));
                        }
                    }
                });

                // The URL is a fixed HTTP test server and 1000000 is the upload size passed to the
                // library; results arrive only through the listener above.
                speedTestSocket.startUpload("http://ipv4.ikoula.testdebit.info/", 1000000);


            }
        });
        uploadThread.start();


    }


}
