/*
 * Background service that repeatedly measures upload and download speed and shows the results in a
 * foreground notification. onCreate starts one upload task and one download task, plus a timer
 * that every five seconds posts a fresh pair of tasks through a handler. Each task runs a
 * speed-test socket on a background thread, with a listener that receives the task. When an upload
 * task finishes, it reads the stored upload and download values from two shared-preference files,
 * divides each by 1048576, formats them as Mbps text and posts a notification that opens
 * HomeActivity.
 */
package com.qualeto.wifianalyzer.Notifications;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import app.notification.DownloadSpeedListener;
import app.notification.UploadSpeedListener;

import androidx.core.app.NotificationCompat;

import com.qualeto.wifianalyzer.R;
import com.qualeto.wifianalyzer.ui.HomeActivity;

import fr.bmartel.speedtest.SpeedTestSocket;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class WifiNotification extends Service {
    public String uploadRate = "",downloadRate = "";
    public String uploadSpeed,downloadSpeed = "";
    public Handler handler = new Handler();
    public Timer refreshTimer = null;
    public static final int defaultId = 0;
    /**
     * Parses the text as a double and keeps at most two decimals with DecimalFormat's default
     * half-even rounding, so "0.14539" becomes "0.15 Mbps"; text that is not a number throws
     * NumberFormatException.
     */
    public  String formatSpeed(String speed) {


            DecimalFormat decimalFormat = new DecimalFormat("##.##");
            return decimalFormat.format(Double.parseDouble(speed)) + " Mbps";

    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and restarts the measurements.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UploadSpeedTask uploadSpeedTask = new UploadSpeedTask();
        uploadSpeedTask.execute();

        DownloadSpeedTask downloadSpeedTask = new DownloadSpeedTask();
        downloadSpeedTask.execute();

        // A newly created instance has no timer yet, so this schedules the repeat to run at once
        // and then every 5000 ms.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        } else {
            refreshTimer = new Timer();
            refreshTimer.scheduleAtFixedRate(new RefreshTask(), 0, 5000);
        }
    }

    public class RefreshTask extends TimerTask {
        @Override
        public void run() {
            // The handler was created with the service on the main thread, so the AsyncTasks start
            // from that thread rather than from the timer thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UploadSpeedTask uploadSpeedTask = new UploadSpeedTask();
                    uploadSpeedTask.execute();

                    DownloadSpeedTask downloadSpeedTask = new DownloadSpeedTask();
                    downloadSpeedTask.execute();
                }
            });
        }
    }

    public class DownloadSpeedTask extends AsyncTask<Void, Void, Void> {
        /**
         * Gives the listener that receives this task access to the outer service.
         */
        public final WifiNotification notification = WifiNotification.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {


            SpeedTestSocket speedTestSocket = new SpeedTestSocket();
            speedTestSocket.addSpeedTestListener(new DownloadSpeedListener(DownloadSpeedTask.this));
             // Runs on the AsyncTask background thread, and progress and results reach the
             // registered listener.
             speedTestSocket.startDownload("http://ipv4.ikoula.testdebit.info");

            return  null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    public class UploadSpeedTask extends AsyncTask<Void, Void, Void> {
        public final WifiNotification notification = WifiNotification.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {

            SpeedTestSocket speedTestSocket = new SpeedTestSocket();
            speedTestSocket.addSpeedTestListener(new UploadSpeedListener(UploadSpeedTask.this));
             // Uploads 100000 bytes to the test server.
             speedTestSocket.startUpload("http://ipv4.ikoula.testdebit.info/", 100000);


            return  null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after the upload call returns, and only this task refreshes
            // the notification, using whatever both preference files hold at this moment.
            SharedPreferences preferences = getApplicationContext().getSharedPreferences("MY_PREFS_NOTIFICATION_UP", MODE_PRIVATE);

            try {


                // The default string is used when nothing is stored, and the Log call also assigns
                // uploadSpeed; for example, a stored 2097152 divided by 1048576 gives 2.0, which
                // is shown as "2 Mbps".
                Log.e("TAG",uploadSpeed = preferences.getString("upSpeed","152454.6544"));
                float upload= Float.parseFloat(uploadSpeed)/1048576;
                uploadSpeed=formatSpeed(String.valueOf(upload));


                 preferences  = getApplicationContext().getSharedPreferences("MY_PREFS_NOTIFICATION_Down", MODE_PRIVATE);

                downloadSpeed = preferences.getString("downSpeed","152454.6544");
                float download= Float.parseFloat(downloadSpeed)/1048576;
                downloadSpeed=formatSpeed(String.valueOf(download));

            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent notificationClickIntent = new Intent(WifiNotification.this, HomeActivity.class);

            // Tapping the notification opens HomeActivity.
            PendingIntent contentIntent = PendingIntent.getActivity(WifiNotification.this, 0, notificationClickIntent, 0);




            // Uses the channel that the Application creates on Android 8 and later.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(WifiNotification.this,"foregroundService");

            builder.setContentTitle("Download: " + downloadSpeed);
            builder.setContentText("Upload: " + uploadSpeed);
            builder.setSmallIcon(R.drawable.ic_wifi_vector);
            builder.setContentIntent(contentIntent);

            android.app.Notification notification = builder.build();

            // Every finished upload task reuses id 1, so the shown notification is replaced
            // rather than a new one added.
            startForeground(1, notification);
        }
    }


    @Override
    public void onDestroy() {
        // Stop also ends the measurements that the timer repeats.
        refreshTimer.cancel();
        super.onDestroy();
    }
}
