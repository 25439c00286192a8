package com.qualeto.wifianalyzer.Notifications;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;

import app.notification.AppOpenWrapper;

import b.o.e_2;
import b.o.h_2;
import b.o.q;
import b.o.r;

import c.e.b.b.a.v.a_2;
import c.e.b.b.d.b_2;
import c.e.b.b.f.a.ak2;
import c.e.b.b.f.a.an2;
import c.e.b.b.f.a.fk2;
import c.e.b.b.f.a.gl2;
import c.e.b.b.f.a.kk2;
import c.e.b.b.f.a.pk2;
import c.e.b.b.f.a.sf2;
import c.e.b.b.f.a.tj2;
import c.e.b.b.f.a.uf2;
import c.e.b.b.f.a.vj2;
import c.e.b.b.f.a.ya;
import c.e.b.b.f.a.zm2;

import java.util.Date;
import java.util.Objects;

/**
 * Holds one app-open ad in static fields. It tracks the current activity so the ad can be shown on
 * ON_START.
 */
public class AppOpenManager implements h_2, Application.ActivityLifecycleCallbacks {
    public static Notification application;
    public static Activity currentActivity;
    public static a_2 appOpenAd = null;
    public static a_2.a_3 loadCallback;
    public static boolean isShowingAd = false;
    public static long loadTime = 0;

    public AppOpenManager(Notification myApplication) {
        application = myApplication;
        application.registerActivityLifecycleCallbacks(this);
        // Registering as an observer is what lets the @q(ON_START) method onStart be invoked.
        r.r.o.a(this);

    }

    public static void loadAd() {

        // Returns early while a loaded ad is still inside its window, so no second request is
        // made.
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new a_2.a_3() {};
        an2 request = getAdRequest();

        Notification context = application;
        a_2.a_3 callback = loadCallback;
        c.e.b.b.a.z.a_2.o(context, "Context cannot be null.");
        c.e.b.b.a.z.a_2.o("ca-app-pub-0000000000000000/0000000000", "adUnitId cannot be null.");
        ya adapterCreator = new ya();
        try {
            if (false) {
                throw (RemoteException) null;
            }
            vj2 adSize = vj2.D();
            fk2 clientApi = pk2.j.b;
            Objects.requireNonNull(clientApi);
            gl2 adManager = (gl2) new kk2(clientApi, context, adSize, "ca-app-pub-0000000000000000/0000000000", adapterCreator).b(context, false);
            adManager.F3(new ak2(1));
            adManager.x3(new sf2(callback, "ca-app-pub-0000000000000000/0000000000"));
            adManager.N2(tj2.a(context, request));
        } catch (RemoteException e) {
            c.e.b.b.a.z.a_2.f3("#007 Could not call remote method.", e);
        }
    }

    private static an2 getAdRequest() {
        zm2 builder = new zm2();
        builder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        return new an2(builder);
    }

    // A loaded ad is considered usable for four hours.
    public static boolean isAdAvailable() {
        // 3600000L * 4 = 14,400,000 ms, which is four hours. The long literal keeps the product in
        // long arithmetic.
        return appOpenAd != null && (new Date().getTime() - loadTime) < 3600000L * 4;
    }

    @q(e_2.a_2.ON_START)
    public void onStart() {

        // The ad is shown only when none is currently showing and one is usable. Otherwise a load
        // starts instead.
        if (!isShowingAd && isAdAvailable()) {
            AppOpenWrapper fullScreenContentCallback = new AppOpenWrapper(AppOpenManager.this);
            Activity activity = currentActivity;
            uf2 ad = (uf2) appOpenAd;
            ad.b.j = fullScreenContentCallback;
            // A null activity is only logged and the show call still proceeds.
            if (activity == null) {
                c.e.b.b.a.z.a_2.o3("The activity for show is null, will proceed with show using the context provided when loading the ad.");
            }
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                ad.a.S3(new b_2<>(activity), ad.b);
            } catch (RemoteException e) {
                c.e.b.b.a.z.a_2.f3("#007 Could not call remote method.", e);
            }
        } else {
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both started and resumed set currentActivity, so it holds the latest visible activity.
        // Destroying any activity clears it.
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
        currentActivity=null;
    }
}
