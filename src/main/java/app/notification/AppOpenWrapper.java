package app.notification;

import c.e.b.b.a.m;

import com.qualeto.wifianalyzer.Notifications.AppOpenManager;

/**
 * Only holds the AppOpenManager it was built with and adds no behaviour of its own.
 */
public class AppOpenWrapper extends m {
    public final AppOpenManager manager;

    public AppOpenWrapper(AppOpenManager manager) {
        this.manager = manager;
    }

}
