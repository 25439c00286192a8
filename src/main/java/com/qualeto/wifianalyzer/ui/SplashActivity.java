/*
 * Shows a splash screen whose start button opens HomeActivity. If AppOpenManager.appOpenAd is set,
 * the ad and the button are shown at once. Otherwise a background thread waits 7000 ms and then,
 * on the UI thread, shows the ad if one has appeared and reveals the button. onPause registers a
 * system-dialog receiver through HomeKeyMonitor and onDestroy unregisters it; onResume repeats the
 * ad-or-wait step when resumeCount is 1.
 */
package com.qualeto.wifianalyzer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.qualeto.wifianalyzer.Notifications.AppOpenManager;
import com.qualeto.wifianalyzer.R;
import app.receiver.HomeKeyMonitor;

public class SplashActivity extends AppCompatActivity {


    public Button startButton;
    /**
     * Each wait, whether from onCreate or onResume, stores its new thread here and replaces the
     * last one.
     */
    public Thread delayThread;
    /**
     * Set to 0 in the constructor and only read in onResume within this class.
     */
    public int resumeCount;
    public HomeKeyMonitor homeKeyMonitor;

    @Override
    public void onPause() {
        // Every pause installs a HomeKeyHandler and a new receiver, then registers it with the
        // monitor's context and filter, in place of the one that the last pause registered.
        homeKeyMonitor.listener = new HomeKeyHandler(this);
        // Unregistering before assigning keeps a single receiver registered; without this step,
        // each pause would add another one.
        if (homeKeyMonitor.receiver != null) {
            homeKeyMonitor.context.unregisterReceiver(homeKeyMonitor.receiver);
        }
        homeKeyMonitor.receiver = homeKeyMonitor. new SystemDialogReceiver();
        if (homeKeyMonitor.receiver != null) {

            homeKeyMonitor.context.registerReceiver(homeKeyMonitor.receiver, homeKeyMonitor.filter);
        }        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the receiver registered by the last onPause; receiver stays null if no pause
        // has run.
        if (homeKeyMonitor.receiver != null) {
            homeKeyMonitor.context.unregisterReceiver(homeKeyMonitor.receiver);
        }
        super.onDestroy();
    }

    /**
     * The home-key listener that HomeKeyMonitor casts to reach this activity.
     */
    public static class HomeKeyHandler implements HomeKeyMonitor.HomeKeyListener {
        /**
         * The activity this handler was made for, held as a strong reference for as long as the
         * handler is kept.
         */
        public final SplashActivity activity;

        public HomeKeyHandler(SplashActivity activity) {
            this.activity = activity;
        }
    }

    public SplashActivity() {
        resumeCount = 0;
    }

    /**
     * With no super call, the back key does nothing here; the screen is left through the start
     * button or the home key.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        homeKeyMonitor = new HomeKeyMonitor(this);

        startButton = findViewById(R.id.textView4);
        startButton.setVisibility(View.GONE);
        // appOpenAd is a static shared field; when it is set, the ad and the button appear
        // together with no wait.
        if (AppOpenManager.appOpenAd != null) {
            AppOpenManager.appOpenAd.show(this);
            startButton.setVisibility(View.VISIBLE);
        } else {

            delayThread = new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    try {
                        // After 7000 ms the UI thread checks again, since an ad may have loaded
                        // during the wait, and shows the button either way. If the sleep is
                        // interrupted, nothing is posted and the button stays hidden.
                        Thread.sleep(7000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (AppOpenManager.appOpenAd != null) {
                                    AppOpenManager.appOpenAd.show(SplashActivity.this);
                                }

                                startButton.setVisibility(View.VISIBLE);
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            delayThread.start();
        }
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeActivity is started without finishing this activity, so the splash stays
                // below it in the back stack.
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        // HomeKeyMonitor sets resumeCount to 1 when the home or recent-apps key left this screen,
        // so coming back re-arms the wait.
        if (resumeCount == 1) {
            if (AppOpenManager.appOpenAd != null) {
                AppOpenManager.appOpenAd.show(this);
                startButton.setVisibility(View.VISIBLE);
            } else {

                // Same wait as the one in onCreate.
                delayThread = new Thread() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        try {
                            Thread.sleep(7000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (AppOpenManager.appOpenAd != null) {
                                        AppOpenManager.appOpenAd.show(SplashActivity.this);
                                    }

                                    startButton.setVisibility(View.VISIBLE);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                delayThread.start();
            }

        }

        super.onResume();

    }
}
