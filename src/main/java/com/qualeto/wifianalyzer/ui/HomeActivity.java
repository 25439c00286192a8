/*
 * Runs the home screen of a Wi-Fi tool. On creation, on each restart and on each refresh tap it
 * reads link speed, RSSI, SSID, BSSID, gateway and frequency from WifiManager and pings the
 * gateway. It then hides the readings behind a loading animation and chains an upload test into a
 * download test on background tasks. The connected devices, speed test and notification toggle
 * taps pass through one static alternating counter. The available Wi-Fi, saved data and scanner
 * taps store a code, may raise the in-app dialog, and continue in handlePendingAction or, after a
 * system request, in onRequestPermissionsResult. Every gated path replaces the listener of the
 * shared interstitial on the Notification class, so the path that set it last decides what happens
 * when an ad closes.
 */
package com.qualeto.wifianalyzer.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.ui.UploadResultListener;
import app.ui.HomeScreenUpdater;
import app.ui.DownloadResultListener;

import app.scan.Pinger;

import com.airbnb.lottie.LottieAnimationView;
import com.qualeto.wifianalyzer.R;
import com.qualeto.wifianalyzer.Notifications.Notification;
import com.qualeto.wifianalyzer.Notifications.WifiNotification;

import fr.bmartel.speedtest.SpeedTestSocket;

import java.util.Locale;

/**
 * Home screen that shows the current Wi-Fi readings and tiles leading to the other tools. Gated
 * screens are reached through a pending action code in pendingAction, an in-app dialog
 * whose acceptance is stored in shared preferences, runtime permissions under request code 1000,
 * and an alternating interstitial gate.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * bssid and ssid are static and overwritten by every refreshConnectionInfo call, so other
     * classes and later instances of this activity read whatever the most recent refresh got from
     * WifiManager.
     */
    public static String bssid;
    public static String ssid;
    /**
     * Dotted-quad gateway address produced by formatIpAddress; it is an empty string until the
     * first refresh and is passed as the "ip" extra whenever the connected devices screen opens.
     */
    public static String gatewayIp = "";
    /**
     * Static counter behind shouldShowInterstitial; starting at 1 makes the first gated tap after
     * the process starts an ad turn, and because it is shared the alternation carries over when
     * the activity is recreated.
     */
    public static int adCounter = 1;
    /**
     * View references bound in onCreate; hideResultViews touches most of them, so they must be
     * assigned before any refresh runs.
     */
    public TextView ssidText;
    public ImageView headerImage;
    public LottieAnimationView loadingAnimation;
    public TextView pingText;
    public TextView downloadText;
    public TextView frequencyText;
    public TextView uploadText;
    public TextView ipAddressText;
    public TextView macAddressText;
    public TextView levelText;
    public TextView linkSpeedText;
    public TextView sectionLabelFour;
    public TextView sectionLabelFive;
    public TextView sectionLabelSix;
    public TextView sectionLabelOne;
    public TextView sectionLabelTwo;
    public TextView sectionLabelThree;

    public TextView speedHeaderText;
    public WifiManager wifiManager;
    /**
     * Raw readings from WifiManager.getConnectionInfo: linkSpeed in Mbps, rssi in dBm,
     * frequencyGhz as MHz divided by 1000, and signalStrength derived from rssi in
     * refreshConnectionInfo.
     */
    public int linkSpeed;
    public int signalStrength;
    public float frequencyGhz;
    public int rssi;
    /**
     * Decimal string of the gateway ping time; it is left unchanged when the ping throws, so it
     * stays null until a ping first succeeds.
     */
    public String pingValue;

    public AdView adView;

    /**
     * Set to true each time checkWifiEnabled finds Wi-Fi off and opens a settings screen; this
     * class never sets it back to false.
     */
    public boolean wifiPromptShown;
    public TextView permissionOkButton;
    public SharedPreferences prefs;

    /**
     * In-memory copies of the "first" and "firstCam" flags that the gated tiles test;
     * cameraPrivacyAccepted is re-read in onRestart, onResume and scannerActivity, while
     * privacyAccepted is read from prefs only in onCreate and otherwise changes only through this
     * class's own writes.
     */
    public boolean privacyAccepted;
    public boolean cameraPrivacyAccepted;

    public SharedPreferences.Editor prefsEditor;
    public FrameLayout adContainer;
    /**
     * Code of the gated destination awaiting the dialog or permission result: 8 for saved data, 9
     * for available Wi-Fi, 10 for the scanner. onRequestPermissionsResult reads it later, so it
     * must not change between the tap and the result.
     */
    public int pendingAction;
    public TextView scannerText;
    public ImageView settingImageView;
    //Notification Poup
    public TextView notifyText;
    public DhcpInfo dhcpInfo;
    public String uploadRate, downloadRate;
    /**
     * Dialogs are kept as fields; loadingDialog is rebuilt in onRestart and is shown and then
     * dismissed around every gated navigation.
     */
    public AlertDialog.Builder exitDialogBuilder;
    public AlertDialog loadingDialog;
    public AlertDialog.Builder loadingDialogBuilder;
    public AlertDialog privacyDialog;
    public AlertDialog.Builder privacyDialogBuilder;
    public AlertDialog permissionDialog;
    public AlertDialog.Builder permissionDialogBuilder;

    public ImageView scannerIconImageView;

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back never simply finishes this screen; it
        // always asks first.
        exitDialogBuilder = new AlertDialog.Builder(this, R.style.customHomeDialog);
        exitDialogBuilder.setMessage("Are you sure to exit?");
        exitDialogBuilder.setCancelable(false);
        exitDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // finishAffinity finishes this activity and those below it in the task, and
                // System.exit then ends the process, so static fields such as adCounter start over
                // on the next launch.
                finishAffinity();
                System.exit(0);
            }
        });
        exitDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        exitDialogBuilder.create().show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_home);
        adContainer = findViewById(R.id.homeadcontainer);
        // The banner gets its unit id here and its size before loadAd, since an AdView needs both
        // before it can load.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner));
        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        // getAdSize turns the display width into an adaptive anchored banner size.
        adView.setAdSize(getAdSize());
        adView.loadAd(adRequest);

        // The application object is cast to Notification, the class that also holds the static
        // interstitialAd used by every gated path; the cast throws ClassCastException if the app
        // runs with a different Application class.
        Notification notification = ((Notification) getApplicationContext());


        // "first" under SHOW_PRIVACY and "firstCam" under SHOW_CAMERA record whether the in-app
        // dialogs were accepted. Both default to false on a fresh install.
        prefs = getApplicationContext().getSharedPreferences("SHOW_PRIVACY", Context.MODE_PRIVATE);
        privacyAccepted = prefs.getBoolean("first", false);

        // prefs is reassigned here, so after onCreate it points at SHOW_CAMERA, not SHOW_PRIVACY.
        prefs = getApplicationContext().getSharedPreferences("SHOW_CAMERA", Context.MODE_PRIVATE);
        cameraPrivacyAccepted = prefs.getBoolean("firstCam", false);


        // Not cancelable, so Back and outside taps cannot close the privacy dialog; only its two
        // buttons do.
        final View privacyView = getLayoutInflater().inflate(R.layout.privacy_dialog, null);
        TextView privacyLink = privacyView.findViewById(R.id.tv_privacy_link);
        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a web URI lets the system choose a browser; startActivity
                // throws ActivityNotFoundException if nothing can handle it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://privacy-policy.example/home"));
                startActivity(i);
            }
        });
        Button cancelButton = privacyView.findViewById(R.id.btn_canel_privacy);
        Button okButton = privacyView.findViewById(R.id.btn_ok);
        privacyDialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        privacyDialogBuilder.setCancelable(false);
        privacyDialogBuilder.setView(privacyView);
        privacyDialog = privacyDialogBuilder.create();

        // Shown on every onCreate while "first" is still false.
        if (!privacyAccepted) {
            privacyDialog.show();
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining ends the task's activities and the process, so the app cannot be used
                // without getting past this dialog.
                finishAffinity();
                System.exit(0);
            }
        });


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK only dismisses and does not write "first", so the dialog returns on the next
                // onCreate until the permission dialog's OK, or a permission result for codes 8 or
                // 9, stores the flag.
                privacyDialog.dismiss();
            }
        });


        // Built once here but shown only by movetoAvailableWifi, savedData and scannerActivity
        // when the matching flag is false.
        final View permissionView = getLayoutInflater().inflate(R.layout.permission_layout, null);
        permissionDialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);

        permissionOkButton = permissionView.findViewById(R.id.ok_buttonID);
        permissionOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
                // pendingAction decides which flag this acceptance records. Code 10 writes
                // "firstCam" under SHOW_CAMERA; any other code writes "first" under SHOW_PRIVACY.
                // The pending action runs afterwards and may raise the system permission request.
                if (pendingAction == 10) {
                    cameraPrivacyAccepted = true;
                    prefsEditor = getApplicationContext().getSharedPreferences("SHOW_CAMERA", Context.MODE_PRIVATE).edit();
                    prefsEditor.putBoolean("firstCam", cameraPrivacyAccepted);
                    prefsEditor.apply();
                } else {
                    privacyAccepted = true;
                    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("SHOW_PRIVACY", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("first", privacyAccepted);
                    editor.apply();
                }
                // The field itself is passed, so whatever code the last tile tap stored decides
                // where the flow continues.
                handlePendingAction(pendingAction);
            }
        });

        permissionDialogBuilder.setCancelable(false);
        permissionDialogBuilder.setView(permissionView);
        permissionDialog = permissionDialogBuilder.create();

        // Views are bound before checkWifiEnabled and refreshConnectionInfo below;
        // refreshConnectionInfo calls hideResultViews, which throws NullPointerException on any
        // unbound field.
        ssidText = findViewById(R.id.tv_ssid);
        pingText = findViewById(R.id.tv_ping);
        downloadText = findViewById(R.id.tv_download);
        levelText = findViewById(R.id.tv_level);
        ipAddressText = findViewById(R.id.tv_ipAdress);
        frequencyText = findViewById(R.id.tv_frequency);
        uploadText = findViewById(R.id.tv_upload);
        macAddressText = findViewById(R.id.tv_macAdress);
        linkSpeedText = findViewById(R.id.tv_linkspeed);
        speedHeaderText = findViewById(R.id.textView2);
        sectionLabelSix = findViewById(R.id.textView81);
        sectionLabelFive = findViewById(R.id.textView8);
        sectionLabelFour = findViewById(R.id.textView61);
        sectionLabelThree = findViewById(R.id.textView51);
        sectionLabelTwo = findViewById(R.id.textView5);
        sectionLabelOne = findViewById(R.id.textView21);
        scannerText = findViewById(R.id.tv_show_scanner);

        loadingAnimation = findViewById(R.id.animationViewHome);
        headerImage = findViewById(R.id.imageView6);
        settingImageView = findViewById(R.id.iv_setting);

        scannerIconImageView = findViewById(R.id.iv_show_scanner);
        // Android 10 and newer get the Scanner tile, while older releases use the same tile for
        // sharing. scannerActivity branches on this label text, so changing only one of the two
        // strings changes what the tap does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            scannerText.setText("Scanner");
            scannerIconImageView.setImageResource(R.drawable.ic_scanner);
        } else {
            scannerText.setText("Share App");
            scannerIconImageView.setImageResource(R.drawable.ic_share_app);
        }

        // Only opens a settings screen when Wi-Fi is off; execution continues at once, and
        // refreshConnectionInfo reads whatever state the radio is in now. refreshConnectionInfo
        // calls this check again, so it runs twice on this path.
        checkWifiEnabled();

        refreshConnectionInfo();

        // Created after the refresh; refreshConnectionInfo does not use it, but every tile handler
        // shows it, so it must exist before the first tap is handled.
        final View adsView = getLayoutInflater().inflate(R.layout.loading_ads, null);
        loadingDialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        loadingDialogBuilder.setCancelable(false);
        loadingDialogBuilder.setView(adsView);
        loadingDialog = loadingDialogBuilder.create();

    }


    @Override
    public void onRestart() {

        // The field now points at a newly built dialog, and handlers use whichever dialog the
        // field holds when they run.
        final View adsView = getLayoutInflater().inflate(R.layout.loading_ads, null);
        loadingDialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        loadingDialogBuilder.setCancelable(false);
        loadingDialogBuilder.setView(adsView);
        loadingDialog = loadingDialogBuilder.create();


        // Returning to this screen rereads the connection and restarts both speed tests, as
        // onCreate does.
        checkWifiEnabled();
        refreshConnectionInfo();

        // Only the camera flag is re-read here; privacyAccepted keeps its in-memory value.
        prefs = getApplicationContext().getSharedPreferences("SHOW_CAMERA", Context.MODE_PRIVATE);
        cameraPrivacyAccepted = prefs.getBoolean("firstCam", false);

        // A fresh banner request is made each time the activity comes back from the stopped state.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        super.onRestart();
    }

    /**
     * Reads the current connection into the fields and statics, then hides the result views and
     * starts the upload test, which in turn starts the download test. All views must already be
     * bound, because hideResultViews dereferences them.
     */
    public final void refreshConnectionInfo() {
        // Repeats the Wi-Fi-on check, so refreshData also brings up the settings screen when the
        // radio is off.
        checkWifiEnabled();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getConnectionInfo is called again for each field, so the values come from separate
        // snapshots taken moments apart.
        linkSpeed = wifiManager.getConnectionInfo().getLinkSpeed();

        // Example: an rssi of -60 dBm gives -60 + 127 = 67, while -20 dBm gives 107, which
        // Math.min caps at 100.
        rssi = wifiManager.getConnectionInfo().getRssi();
        // shift the RSSI (dBm) onto a non-negative scale that stops at 100
        signalStrength = Math.min(rssi + 127, 100);

        // Per WifiInfo, getSSID returns the name in double quotes when it decodes as UTF-8; the
        // value is stored as returned.
        ssid = wifiManager.getConnectionInfo().getSSID();
        bssid = wifiManager.getConnectionInfo().getBSSID();

        // formatIpAddress reads the lowest byte of the gateway int as the first octet.
        dhcpInfo = wifiManager.getDhcpInfo();

        gatewayIp = formatIpAddress(dhcpInfo.gateway);


        try {
            // Any exception from creating or running the ping is only logged, so a failed ping
            // leaves pingValue as it was and the rest of the refresh still runs.
            final Pinger pinger = Pinger.create(gatewayIp);
            pinger.setTimeout(1000);
            pingValue = String.valueOf(pinger.ping().timeTaken);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The int is cast to float before the division so the fraction survives: 2412 MHz becomes
        // 2.412, where integer division would give 2.
        frequencyGhz = (float) wifiManager.getConnectionInfo().getFrequency() / 1000;

        // Views are hidden first, then the upload task starts; its onPreExecute hides them again
        // on the UI thread before the upload runs in the background.
        hideResultViews();
        new UploadSpeedTask().execute();
    }

    /**
     * Returns true on every other call. From 1 it returns true and drops to 0, and from 0 it
     * climbs back to 1 and returns false, so a fresh process yields true, false, true, false.
     * connectedDevices, speedTest and the notification toggle share this counter, so taps on
     * different tiles alternate with each other.
     */
    public static boolean shouldShowInterstitial() {
        if (adCounter == 1) {
            adCounter = 0;
            return true;
        } else {
            adCounter++;
            return false;
        }

    }

    /**
     * Opens the settings app's tethering screen by explicit component name; if the device has no
     * such component, startActivity throws ActivityNotFoundException, and this method does not
     * catch it.
     */
    public void btn_hotSpot(View view) {

        //Create Intent to connect to the TetherSettings activity
        Intent tetherSettings = new Intent(Intent.ACTION_MAIN, null);
        tetherSettings.addCategory(Intent.CATEGORY_LAUNCHER);
        tetherSettings.setComponent(new ComponentName("com.android.settings",
                "com.android.settings.TetherSettings"));
        tetherSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(tetherSettings);

    }

    /**
     * loadingDialog is shown and then dismissed in every branch before anything else, so it covers
     * only the moment spent checking the ad; on non-ad turns the screen opens directly.
     */
    public void connectedDevices(View view) {
        loadingDialog.show();

        // The ad is considered only on turns where shouldShowInterstitial returns true. If
        // interstitialAd.isLoaded() is true, show() is called and the listener's onAdClosed() below opens the screen
        // instead.
        if (shouldShowInterstitial()) {
            if (Notification.interstitialAd.isLoaded()) {
                loadingDialog.dismiss();
                Notification.interstitialAd.show();
            } else {
                loadingDialog.dismiss();
                Intent connectedDeviceIntent = new Intent(this, ConnectedDevicesActivity.class);
                // gatewayIp is already a String, so String.valueOf returns it unchanged, or the
                // text "null" if it were null.
                connectedDeviceIntent.putExtra("ip", String.valueOf(gatewayIp));
                startActivity(connectedDeviceIntent);
            }
            // Set on every ad turn, replacing the previous listener. onAdClosed() opens this screen and
            // requests the next ad; a load failure simply requests again.
            Notification.interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    Intent connectedDeviceIntent = new Intent(HomeActivity.this, ConnectedDevicesActivity.class);
                    connectedDeviceIntent.putExtra("ip", String.valueOf(gatewayIp));
                    startActivity(connectedDeviceIntent);
                    Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });


        } else {
            loadingDialog.dismiss();
            Intent connectedDeviceIntent = new Intent(this, ConnectedDevicesActivity.class);
            connectedDeviceIntent.putExtra("ip", String.valueOf(gatewayIp));
            startActivity(connectedDeviceIntent);
        }


    }

    /**
     * Code 9 is stored before the check so that the dialog's OK and a later permission result both
     * know the destination. Without stored acceptance the dialog takes over; otherwise
     * handlePendingAction(9) runs directly. This path never consults shouldShowInterstitial.
     */
    public void movetoAvailableWifi(View view) {
        pendingAction = 9;

        if (!privacyAccepted) {
            permissionDialog.show();

        } else {
            handlePendingAction(9);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down; the null check covers an adView
        // that was never assigned.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the banner while the activity is out of the foreground; onResume resumes it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // All three flows share request code 1000, so the destination comes from the
        // pendingAction field, not from the request. That field must still hold the value
        // set by the tap that started the request. Only grantResults[0] is checked: CAMERA for 10,
        // and ACCESS_FINE_LOCATION for 8 and 9.
        if (requestCode == 1000) {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // falls through to the denied branch below.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On grant the alternating gate is skipped: the ad shows whenever one is loaded,
                // and otherwise the destination for pendingAction opens directly. A code other
                // than 8, 9 or 10 opens nothing.
                loadingDialog.show();
                if (Notification.interstitialAd.isLoaded()) {
                    loadingDialog.dismiss();
                    Notification.interstitialAd.show();
                } else {
                    loadingDialog.dismiss();
                    if (pendingAction == 10) {
                        Intent scannerActivity = new Intent(this, ScannerActivity.class);
                        startActivity(scannerActivity);

                    } else if (pendingAction == 9) {
                        Intent availableActivity = new Intent(this, AvailableWifiActivity.class);
                        availableActivity.putExtra("mobile", 1);
                        startActivity(availableActivity);
                    } else if (pendingAction == 8) {
                        Intent savedActivity = new Intent(this, SavedDataActivity.class);
                        startActivity(savedActivity);
                    }

                }
                // Replaces any earlier listener. onAdClosed() opens the screen for the current
                // pendingAction and then requests the next interstitial; a failed load
                // just requests again.
                Notification.interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {

                        loadingDialog.dismiss();
                        // pendingAction is read when the ad closes, not when this listener was
                        // set, so a tile tapped in between changes where this goes.
                        if (pendingAction == 10) {
                            Intent scannerActivity = new Intent(HomeActivity.this, ScannerActivity.class);
                            startActivity(scannerActivity);

                        } else if (pendingAction == 9) {
                            Intent availableActivity = new Intent(HomeActivity.this, AvailableWifiActivity.class);
                            availableActivity.putExtra("mobile", 1);
                            startActivity(availableActivity);
                        } else if (pendingAction == 8) {
                            Intent savedActivity = new Intent(HomeActivity.this, SavedDataActivity.class);
                            startActivity(savedActivity);
                        }

                        Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });


            } else {

                // Denied: for 10, firstCam is rewritten from cameraPrivacyAccepted, which both
                // routes to the camera request have already set true; for 8 or 9, "first" is
                // stored as true. Either way the in-app dialog is skipped next time, and the next
                // tap goes straight to handlePendingAction and a new system request.
                if (pendingAction == 10) {
                    prefsEditor = getApplicationContext().getSharedPreferences("SHOW_CAMERA", Context.MODE_PRIVATE).edit();
                    prefsEditor.putBoolean("firstCam", cameraPrivacyAccepted);
                    prefsEditor.apply();
                } else if (pendingAction == 8 || pendingAction == 9) {
                    privacyAccepted = true;
                    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("SHOW_PRIVACY", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("first", privacyAccepted);
                    editor.apply();
                }
                Toast.makeText(this, "Permissions are Required",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }


    @Override
    public void onResume() {

        // firstCam is re-read before super.onResume, so the flag matches what is stored each time
        // this screen comes to the foreground.
        prefs = getApplicationContext().getSharedPreferences("SHOW_CAMERA", Context.MODE_PRIVATE);
        cameraPrivacyAccepted = prefs.getBoolean("firstCam", false);
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }


    /**
     * Handler that takes the tapped view; it repeats the full read and both speed tests, so each
     * tap starts a new upload task.
     */
    public void refreshData(View view) {
        refreshConnectionInfo();
    }

    /**
     * Same flow as movetoAvailableWifi but with code 8, so the destination is SavedDataActivity
     * and the same location and Wi-Fi permissions are checked.
     */
    public void savedData(View view) {
        pendingAction = 8;

        if (!privacyAccepted) {
            permissionDialog.show();

        } else {
            handlePendingAction(8);
        }
    }

    /**
     * The label set in onCreate decides the branch: below Android 10 it reads Share App and opens
     * a share chooser; otherwise it runs the camera-gated scanner flow with code 10.
     */
    public void scannerActivity(View view) {
        if (TextUtils.equals(scannerText.getText().toString(), "Share App")) {
            try {
                final PackageManager packageManager = super.getPackageManager();
                // Package info is looked up only to read packageName back; any exception in this
                // block is ignored, so a failure leaves the tap without effect.
                final PackageInfo packageInfo = packageManager.getPackageInfo(super.getPackageName(), PackageManager.GET_ACTIVITIES);
                final String packageName = packageInfo.packageName;
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, packageName);

                String shareMessage = "\nLet me recommend you this application\n\n";
                // The share text is the recommendation line followed by a store link built from
                // this app's package name.
                shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + packageName + "\n\n";
                intent.putExtra(Intent.EXTRA_TEXT, shareMessage);

                startActivity(Intent.createChooser(intent, "choose one"));
            } catch (final Exception e) {
            }
        } else {
            // The camera flag is re-read just before the check, so a value stored since the last
            // lifecycle callback still counts.
            pendingAction = 10;
            prefs = getApplicationContext().getSharedPreferences("SHOW_CAMERA", Context.MODE_PRIVATE);
            cameraPrivacyAccepted = prefs.getBoolean("firstCam", false);

            if (!cameraPrivacyAccepted) {
                permissionDialog.show();

            } else {
                handlePendingAction(pendingAction);
            }
        }


    }


    //PopoMenu Method
    public void settingPop(View view) {

        // A new PopupWindow is built on every tap, so the label is read from the Notification
        // preferences each time the popup opens.
        final PopupWindow popupWindow = new PopupWindow(this);

        LayoutInflater layoutInflater
                = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // If the inflater service is unavailable, popupView falls back to the tapped view itself,
        // and the lookups below then search inside that view.
        View popupView = view;
        if (layoutInflater != null) {
            popupView = layoutInflater.inflate(R.layout.more_popup, null);
        }
        notifyText = popupView.findViewById(R.id.tv_notify);
        CardView cardView = popupView.findViewById(R.id.cv_notify);

        prefs = getSharedPreferences("Notification", Context.MODE_PRIVATE);

        // The stored string is both state and label. While "Notify" is stored, which is also the
        // default, a tap starts the WifiNotification service and stores "Stop"; while "Stop" is
        // stored, a tap stops it and stores "Notify".
        notifyText.setText(getSharedPreferences("Notification", Context.MODE_PRIVATE).getString("Notification", "Notify"));
        cardView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(final View v) {

                                            // The notification toggle goes through the same
                                            // alternating ad gate. On ad turns where
                                            // interstitialAd.isLoaded() is true, the toggle happens in
                                            // the listener's onAdClosed() instead of here.
                                            loadingDialog.show();
                                            if (shouldShowInterstitial()) {


                                                if (Notification.interstitialAd.isLoaded()) {
                                                    loadingDialog.dismiss();
                                                    Notification.interstitialAd.show();
                                                } else {
                                                    loadingDialog.dismiss();
                                                    // Each copy of the toggle takes its direction from
                                                    // the stored string at the moment it runs, not from
                                                    // the label on screen.
                                                    if (getSharedPreferences("Notification", Context.MODE_PRIVATE).getString("Notification", "Notify").equals("Notify")) {
                                                        getSharedPreferences("Notification", Context.MODE_PRIVATE).edit().putString("Notification", "Stop").apply();
                                                        notifyText.setText("Stop");
                                                        Intent serviceIntent = new Intent(HomeActivity.this, WifiNotification.class);
                                                        // ContextCompat.startForegroundService calls
                                                        // startForegroundService on Android 8 and newer and
                                                        // plain startService before that.
                                                        ContextCompat.startForegroundService(HomeActivity.this, serviceIntent);
                                                    } else {
                                                        Toast.makeText(HomeActivity.this, "Notification Mode Off", Toast.LENGTH_SHORT).show();
                                                        getSharedPreferences("Notification", Context.MODE_PRIVATE).edit().putString("Notification", "Notify").apply();
                                                        notifyText.setText("Notify");
                                                        Intent serviceIntent = new Intent(HomeActivity.this, WifiNotification.class);
                                                        stopService(serviceIntent);
                                                    }
                                                }


                                                // This listener replaces any navigation listener set
                                                // by another tile, so closing an ad shown from here
                                                // only toggles the notification.
                                                Notification.interstitialAd.setAdListener(new AdListener() {

                                                    @Override
                                                    public void onAdClosed() {
                                                        if (getSharedPreferences("Notification", Context.MODE_PRIVATE).getString("Notification", "Notify").equals("Notify")) {
                                                            getSharedPreferences("Notification", Context.MODE_PRIVATE).edit().putString("Notification", "Stop").apply();
                                                            notifyText.setText("Stop");
                                                            Intent serviceIntent = new Intent(HomeActivity.this, WifiNotification.class);
                                                            ContextCompat.startForegroundService(HomeActivity.this, serviceIntent);
                                                        } else {
                                                            Toast.makeText(HomeActivity.this, "Notification Mode Off", Toast.LENGTH_SHORT).show();
                                                            getSharedPreferences("Notification", Context.MODE_PRIVATE).edit().putString("Notification", "Notify").apply();
                                                            notifyText.setText("Notify");
                                                            Intent serviceIntent = new Intent(HomeActivity.this, WifiNotification.class);
                                                            stopService(serviceIntent);
                                                        }

                                                        Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                                                    }

                                                    @Override
                                                    public void onAdFailedToLoad(LoadAdError adError) {
                                                        Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                                                    }
                                                });


                                            } else {

                                                loadingDialog.dismiss();
                                                if (getSharedPreferences("Notification", Context.MODE_PRIVATE).getString("Notification", "Notify").equals("Notify")) {
                                                    getSharedPreferences("Notification", Context.MODE_PRIVATE).edit().putString("Notification", "Stop").apply();
                                                    notifyText.setText("Stop");
                                                    Intent serviceIntent = new Intent(HomeActivity.this, WifiNotification.class);
                                                    ContextCompat.startForegroundService(HomeActivity.this, serviceIntent);
                                                } else {
                                                    Toast.makeText(HomeActivity.this, "Notification Mode Off", Toast.LENGTH_SHORT).show();
                                                    getSharedPreferences("Notification", Context.MODE_PRIVATE).edit().putString("Notification", "Notify").apply();
                                                    notifyText.setText("Notify");
                                                    Intent serviceIntent = new Intent(HomeActivity.this, WifiNotification.class);
                                                    stopService(serviceIntent);
                                                }
                                            }

                                            // The popup closes as soon as the tap is handled, even
                                            // on an ad turn where the toggle itself waits for
                                            // onAdClosed.
                                            popupWindow.dismiss();


                                        }
                                    }


        );


        // A focusable popup receives key events such as Back while it is showing.
        popupWindow.setFocusable(

                true);
        popupWindow.setWidth(ViewGroup.LayoutParams.
                WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow
                .setContentView(
                        popupView);
        // No background drawable is set, so only the inflated layout draws.
        popupWindow.setBackgroundDrawable(

                null);
// Show anchored to button
        popupWindow
                .showAsDropDown(
                        settingImageView);
    }


    //Speed Test Intent Method
    public void speedTest(View view) {
        // Same alternating gate as connectedDevices, leading to SpeedTestActivity with no extras;
        // on an ad turn with a loaded ad, the listener set below opens it once the ad closes.
        loadingDialog.show();

        if (shouldShowInterstitial()) {


            if (Notification.interstitialAd.isLoaded()) {
                loadingDialog.dismiss();
                Notification.interstitialAd.show();
            } else {
                loadingDialog.dismiss();
                Intent speedTestIntent = new Intent(HomeActivity.this, SpeedTestActivity.class);
                startActivity(speedTestIntent);
            }
            Notification.interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    Intent speedTestIntent = new Intent(HomeActivity.this, SpeedTestActivity.class);
                    startActivity(speedTestIntent);
                    Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });


        } else {

            loadingDialog.dismiss();
            Intent speedTestIntent = new Intent(HomeActivity.this, SpeedTestActivity.class);
            startActivity(speedTestIntent);
        }


    }


    /**
     * The parameter shadows the pendingAction field, and callers pass either the field or the
     * matching constant. On Android 6 and newer each code first checks its runtime permissions,
     * and if any is missing it requests them under code 1000 and stops, leaving the rest to
     * onRequestPermissionsResult. Otherwise it shows the interstitial if loaded, or else opens the
     * destination at once. Codes other than 8, 9 and 10 do nothing.
     */
    public void handlePendingAction(int pendingAction) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (pendingAction == 10) {
                // Only CAMERA is checked for the scanner.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 1000);

                } else {
                    loadingDialog.show();
                    // show() is called only when interstitialAd.isLoaded() is true, and opening the screen
                    // is then left to the listener's onAdClosed() below. Otherwise the scanner opens right
                    // away.
                    if (Notification.interstitialAd.isLoaded()) {
                        loadingDialog.dismiss();
                        Notification.interstitialAd.show();
                    } else {
                        loadingDialog.dismiss();
                        Intent scannerActivity = new Intent(this, ScannerActivity.class);
                        startActivity(scannerActivity);
                    }
                    Notification.interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            Intent scannerActivity = new Intent(HomeActivity.this, ScannerActivity.class);
                            startActivity(scannerActivity);
                            Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    });
                }
            } else if (pendingAction == 9) {
                // If any single check fails, the whole list is requested again, including
                // permissions already granted.
                if ((ContextCompat.checkSelfPermission(HomeActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(HomeActivity.this,
                        Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) ||
                        (ContextCompat.checkSelfPermission(HomeActivity.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
                        (ContextCompat.checkSelfPermission(HomeActivity.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
                        (ContextCompat.checkSelfPermission(HomeActivity.this,
                                Manifest.permission.UPDATE_DEVICE_STATS) != PackageManager.PERMISSION_GRANTED) ||
                        (ContextCompat.checkSelfPermission(HomeActivity.this,
                                Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) ||
                        (ContextCompat.checkSelfPermission(HomeActivity.this,
                                Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED)) {
                    // Request code 1000 is the only one onRequestPermissionsResult acts on; a
                    // result under any other code is ignored there.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.UPDATE_DEVICE_STATS,
                            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE}, 1000);

                } else {

                    loadingDialog.show();
                    if (Notification.interstitialAd.isLoaded()) {
                        loadingDialog.dismiss();
                        Notification.interstitialAd.show();
                    } else {
                        loadingDialog.dismiss();
                        Intent availableActivity = new Intent(this, AvailableWifiActivity.class);
                        availableActivity.putExtra("mobile", 1);
                        startActivity(availableActivity);
                    }
                    // This listener's destination is fixed to AvailableWifiActivity when it is
                    // created, unlike the one set in onRequestPermissionsResult, which reads
                    // pendingAction when the ad closes.
                    Notification.interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            loadingDialog.dismiss();
                            Intent availableActivity = new Intent(HomeActivity.this, AvailableWifiActivity.class);
                            availableActivity.putExtra("mobile", 1);
                            startActivity(availableActivity);
                            Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    });
                }
            } else if (pendingAction == 8) {
                // The permission list is the same as for code 9, so permissions granted for one
                // flow also satisfy the other.
                if ((ContextCompat.checkSelfPermission(HomeActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(HomeActivity.this,
                        Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) ||
                        (ContextCompat.checkSelfPermission(HomeActivity.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
                        (ContextCompat.checkSelfPermission(HomeActivity.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
                        (ContextCompat.checkSelfPermission(HomeActivity.this,
                                Manifest.permission.UPDATE_DEVICE_STATS) != PackageManager.PERMISSION_GRANTED) ||
                        (ContextCompat.checkSelfPermission(HomeActivity.this,
                                Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) ||
                        (ContextCompat.checkSelfPermission(HomeActivity.this,
                                Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.UPDATE_DEVICE_STATS,
                            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE}, 1000);

                } else {

                    loadingDialog.show();
                    if (Notification.interstitialAd.isLoaded()) {
                        loadingDialog.dismiss();
                        Notification.interstitialAd.show();
                    } else {
                        loadingDialog.dismiss();
                        Intent savedActivity = new Intent(this, SavedDataActivity.class);

                        startActivity(savedActivity);

                    }
                    Notification.interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            loadingDialog.dismiss();
                            Intent savedActivity = new Intent(HomeActivity.this, SavedDataActivity.class);

                            startActivity(savedActivity);
                            Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    });

                }
            }
        } else {
            // Below Android 6 no runtime request is made; each code goes straight to the
            // show-ad-or-open step.
            if (pendingAction == 10) {
                loadingDialog.show();
                if (Notification.interstitialAd.isLoaded()) {
                    loadingDialog.dismiss();
                    Notification.interstitialAd.show();
                } else {
                    loadingDialog.dismiss();
                    Intent scannerActivity = new Intent(this, ScannerActivity.class);
                    startActivity(scannerActivity);
                }
                Notification.interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        loadingDialog.dismiss();
                        Intent scannerActivity = new Intent(HomeActivity.this, ScannerActivity.class);
                        startActivity(scannerActivity);
                        Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });

            } else if (pendingAction == 9) {

                loadingDialog.show();
                if (Notification.interstitialAd.isLoaded()) {
                    loadingDialog.dismiss();
                    Notification.interstitialAd.show();
                } else {
                    loadingDialog.dismiss();
                    Intent availableActivity = new Intent(this, AvailableWifiActivity.class);
                    availableActivity.putExtra("mobile", 1);
                    startActivity(availableActivity);
                }
                Notification.interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        loadingDialog.dismiss();
                        Intent availableActivity = new Intent(HomeActivity.this, AvailableWifiActivity.class);
                        availableActivity.putExtra("mobile", 1);
                        startActivity(availableActivity);
                        Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });


            } else if (pendingAction == 8) {
                loadingDialog.show();
                if (Notification.interstitialAd.isLoaded()) {
                    loadingDialog.dismiss();
                    Notification.interstitialAd.show();
                } else {
                    loadingDialog.dismiss();
                    Intent savedActivity = new Intent(this, SavedDataActivity.class);

                    startActivity(savedActivity);

                }
                Notification.interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        loadingDialog.dismiss();
                        Intent savedActivity = new Intent(HomeActivity.this, SavedDataActivity.class);

                        startActivity(savedActivity);
                        Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Notification.interstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });

            }
        }
    }

    @SuppressLint("DefaultLocale")
    public final String formatIpAddress(int ipAddress) {
        return String.format(Locale.US, "%d.%d.%d.%d", ipAddress & 0xff,
                ipAddress >> 8 & 0xff, ipAddress >> 16 & 0xff, ipAddress >> 24 & 0xff);
    }

    /**
     * Hands the rate string and this activity to HomeScreenUpdater and runs it on the UI thread;
     * runOnUiThread runs it at once when already on that thread and posts it otherwise, so this
     * can be called from any thread.
     */
    public final void showReadings(final String rate) {
        runOnUiThread(new HomeScreenUpdater(this, rate));
    }

    /**
     * Settings.Panel exists only from Android 10, so newer releases get the Internet connectivity
     * panel and older ones the full Wi-Fi settings screen. Nothing happens when Wi-Fi is already
     * on.
     */
    public final void checkWifiEnabled() {

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                Intent panelIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                startActivity(panelIntent);
            } else {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }

            wifiPromptShown = true;
        }
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Example: a 1080-pixel-wide display at density 2.75 gives 392.7, which is truncated to
        // 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get the adaptive ad size for that width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Upload test off the UI thread. The activity field exposes the enclosing HomeActivity to
     * holders of the task, such as the UploadResultListener created in doInBackground. execute()
     * uses AsyncTask's default serial executor, so tasks from repeated refreshes run one after
     * another.
     */
    @SuppressLint("StaticFieldLeak")
    public class UploadSpeedTask extends AsyncTask<Void, Integer, Void> {
        public final HomeActivity activity = HomeActivity.this;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so view calls are allowed here, even
            // though refreshConnectionInfo has already hidden the same views.
            hideResultViews();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... inputs) {
            final SpeedTestSocket speedTester = new SpeedTestSocket();
            speedTester.addSpeedTestListener(new UploadResultListener(this));
            // The second argument is the upload size passed to SpeedTestSocket; results go to the
            // listener, not to the task's return value, which is always null.
            speedTester.startUpload("http://ipv4.ikoula.testdebit.info/", 1000000);
            return null;


        }

        /**
         * The download test starts only after the upload test has finished, so the two never run
         * at the same time.
         */
        @Override
        protected void onPostExecute(Void dummy) {
            super.onPostExecute(dummy);
            // A new download task is created for each finished upload task, so every refresh
            // yields exactly one download task.
            new DownloadSpeedTask().execute();
        }


    }

    /**
     * Puts the screen in its loading state, with every reading and section label gone and the
     * Lottie animation visible. It changes views directly, so it must run on the UI thread, as
     * both callers in this class do.
     */
    public final void hideResultViews() {
        ssidText.setVisibility(View.GONE);
        pingText.setVisibility(View.GONE);
        frequencyText.setVisibility(View.GONE);
        uploadText.setVisibility(View.GONE);
        downloadText.setVisibility(View.GONE);
        levelText.setVisibility(View.GONE);
        ipAddressText.setVisibility(View.GONE);
        macAddressText.setVisibility(View.GONE);
        linkSpeedText.setVisibility(View.GONE);
        headerImage.setVisibility(View.GONE);
        speedHeaderText.setVisibility(View.GONE);
        sectionLabelTwo.setVisibility(View.GONE);
        sectionLabelOne.setVisibility(View.GONE);
        sectionLabelThree.setVisibility(View.GONE);
        sectionLabelFour.setVisibility(View.GONE);
        sectionLabelFive.setVisibility(View.GONE);
        sectionLabelSix.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);
    }

    /**
     * Started only from UploadSpeedTask.onPostExecute. It hides no views itself and relies on
     * the state the upload task left behind.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadSpeedTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Same activity field as in the upload task, for holders of this task such as
         * DownloadResultListener.
         */
        public final HomeActivity activity = HomeActivity.this;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... inputs) {
            final SpeedTestSocket speedTester = new SpeedTestSocket();
            speedTester.addSpeedTestListener(new DownloadResultListener(this));
            // Results reach the app only through DownloadResultListener; doInBackground returns
            // null either way.
            speedTester.startDownload("http://ipv4.ikoula.testdebit.info");
            return null;


        }


    }
}
