package com.qualeto.wifianalyzer.Notifications;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import b.q.a_2;

import c.e.b.b.a.a0.b_2;
import c.e.b.b.a.a0.c_2;
import c.e.b.b.a.f_2;
import c.e.b.b.a.n;
import c.e.b.b.f.a.am2;
import c.e.b.b.f.a.dn2;
import c.e.b.b.f.a.fn2;
import c.e.b.b.f.a.gn2;
import c.e.b.b.f.a.ik;
import c.e.b.b.f.a.in2;
import c.e.b.b.f.a.k0;
import c.e.b.b.f.a.pk2;
import c.e.b.b.f.a.ra;
import c.e.b.b.f.a.x;
import c.e.b.b.f.a.ya;

import com.qualeto.wifianalyzer.R;

import java.io.File;
import java.util.Objects;

/**
 * Application class. It installs multidex, initializes the ads SDK, preloads an interstitial,
 * registers AppOpenManager and creates the notification channel that WifiNotification posts to.
 */
public class Notification extends Application {


    public static n interstitialAd;


    // Installs the secondary dex files when the VM has no native multidex support.
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("MultiDex", "Installing application");
        String message;
        // When a_2.b is set, nothing is installed and only the message is logged.
        if (a_2.b) {
            message = "VM has multidex support, MultiDex support library is disabled.";
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    // getApplicationInfo can throw on a test context. That case is treated as no
                    // info, and the method returns without logging message.
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    return;
                }
                a_2.c(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir), "secondary-dexes",
                        "", true);
                message = "install done";
            } catch (Exception e) {
                // Any other failure is logged with its cause, then rethrown carrying only the
                // message, which aborts attachBaseContext.
                Log.e("MultiDex", "MultiDex installation failure", e);
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
        }
        Log.i("MultiDex", message);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        c_2 initializationListener = new c_2() {
            @Override
            public void a(b_2 initializationStatus) {
            }
        };

        // Initializes the Mobile Ads SDK once per process.
        dn2 adsManager = dn2.e();
        // All branches run under adsManager.b. If d is set, the listener is only queued. If e is
        // set, a() runs. Otherwise d is set before any work, so later calls take the first branch.
        synchronized (adsManager.b) {
            if (adsManager.d) {
                dn2.e().a.add(initializationListener);
            } else if (adsManager.e) {
                adsManager.a();
            } else {
                adsManager.d = true;
                dn2.e().a.add(initializationListener);
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    // ra.b is created once and then reused.
                    if (ra.b == null) {
                        ra.b = new ra();
                    }
                    ra.b.a(this, null);
                    adsManager.d(this);
                    adsManager.c_4.I0(adsManager.new a_2(null));
                    adsManager.c_4.G4(new ya());
                    adsManager.c_4.F0();
                    am2 adsService = adsManager.c_4;
                    gn2 initTask = new gn2(adsManager, this);
                    adsService.m6(null, new c.e.b.b.d.b_2<>(initTask));
                    Objects.requireNonNull(adsManager.g);
                    Objects.requireNonNull(adsManager.g);
                    k0.a(this);
                    x<Boolean> initializationFlag = k0.R2;
                    // The fallback runs only when the flag is false and b() does not end in "0".
                    // The listener is then posted through ik.b.
                    if (!pk2.j.f.a(initializationFlag).booleanValue() && !adsManager.b().endsWith("0")) {
                        c.e.b.b.a.z.a_2.m3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        adsManager.h = new in2(adsManager);
                        ik.b.post(new fn2(adsManager, initializationListener));
                    }
                } catch (RemoteException e) {
                    c.e.b.b.a.z.a_2.W2("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        // The interstitial is created and its load is requested during onCreate, before any
        // activity exists.
        interstitialAd = new n(getApplicationContext());
        interstitialAd.d(getString(R.string.interstitial));
        f_2.a_2 adRequestBuilder = new f_2.a_2();
        f_2 adRequest = new f_2(adRequestBuilder);
        interstitialAd.b(adRequest);
        new AppOpenManager(this);
        // Notification channels exist only from API 26 (O). The id "foregroundService" is the one
        // WifiNotification builds its notification with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel=new NotificationChannel("foregroundService",getString(R.string.app_name),NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager=getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);

        }
    }
}
