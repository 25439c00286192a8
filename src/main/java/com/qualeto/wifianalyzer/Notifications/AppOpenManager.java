/*
 * Shows an app-open ad when the app process comes to the foreground if a loaded ad is recent
 * enough, and otherwise requests a new one. All state is static: the application, the activity
 * last started or resumed, the ad, its load time and a showing flag. The constructor subscribes to
 * activity callbacks, which keep currentActivity up to date, and to process lifecycle events,
 * which drive onStart.
 */
package com.qualeto.wifianalyzer.Notifications;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.notification.AppOpenWrapper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public static Notification application;
    public static Activity currentActivity;
    public static AppOpenAd appOpenAd = null;
    public static AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public static boolean isShowingAd = false;
    public static long loadTime = 0;

    public AppOpenManager(Notification myApplication) {
        application = myApplication;
        application.registerActivityLifecycleCallbacks(this);
        // Registering as an observer is what lets the @OnLifecycleEvent(ON_START) method onStart be invoked.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    public static void loadAd() {

        // No new request is made while a loaded ad is still within its usable age.
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {};
        AdRequest request = getAdRequest();
        AppOpenAd.load(application, "ca-app-pub-0000000000000000/0000000000", request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    private static AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        return builder.build();
    }

    // A loaded ad is considered usable for four hours.
    public static boolean isAdAvailable() {
        // The limit is 3600000 ms times 4, or 14,400,000 ms; for example, an ad loaded three hours
        // ago gives 10,800,000, which is below the limit, so it counts as available.
        return appOpenAd != null && (new Date().getTime() - loadTime) < 3600000L * 4;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        // isShowingAd prevents a second show while an ad is on screen, and the ad appears over the
        // activity that was last started or resumed.
        if (!isShowingAd && isAdAvailable()) {
            AppOpenWrapper fullScreenContentCallback = new AppOpenWrapper(this);
            appOpenAd.show(currentActivity, fullScreenContentCallback);
        } else {
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared whenever any activity is destroyed, not only the one stored here.
        currentActivity=null;
    }
}
