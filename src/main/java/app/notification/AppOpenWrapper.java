/*
 * Full-screen ad content callback that keeps a reference to an AppOpenManager and overrides none
 * of the callback methods, so each event keeps the empty default.
 */
package app.notification;

import com.google.android.gms.ads.FullScreenContentCallback;

import com.qualeto.wifianalyzer.Notifications.AppOpenManager;

public class AppOpenWrapper extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenWrapper(AppOpenManager manager) {
        this.manager = manager;
    }

}
