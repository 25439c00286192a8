/*
 * Application subclass that sets up app-wide services when the process starts. attachBaseContext
 * installs multidex. onCreate then initializes the Mobile Ads SDK, loads a shared interstitial ad
 * held in a static field, creates the app-open ad manager, and on Android 8 and later creates the
 * notification channel used by the foreground speed notification.
 */
package com.qualeto.wifianalyzer.Notifications;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.qualeto.wifianalyzer.R;

public class Notification extends Application {


    public static InterstitialAd interstitialAd;


    // Installs the secondary dex files when the VM has no native multidex support.
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        OnInitializationCompleteListener initializationListener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        };

        // Initializes the Mobile Ads SDK once per process.
        MobileAds.initialize(this, initializationListener);

        interstitialAd = new InterstitialAd(getApplicationContext());
        // The ad unit id comes from string resources.
        interstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        interstitialAd.loadAd(adRequest);
        // The manager registers itself for lifecycle callbacks, so no reference to it is kept
        // here.
        new AppOpenManager(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id foregroundService must match the id that WifiNotification passes to
            // its notification builder, and channels exist only from API 26.
            NotificationChannel notificationChannel=new NotificationChannel("foregroundService",getString(R.string.app_name),NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager=getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);

        }
    }
}
