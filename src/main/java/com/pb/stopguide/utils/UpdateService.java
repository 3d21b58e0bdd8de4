/*
 * Each start request runs one download on its own background thread and stops that request when
 * the download ends. download streams the response into a file, updates a single notification with
 * the percentage, then either reports failure or launches the package installer on the file. Every
 * start uses the same notification id, so two downloads at once share one notification.
 */
package com.pb.stopguide.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the APK at extra "apkurl" into Global.downloadDir on external storage, showing the
 * progress in a notification titled by extra "titleId", then opens it for install.
 */
public class UpdateService extends Service {

    private static final int NOTIFY_ID = 1;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A missing titleId falls back to 0, which getString cannot resolve, so callers must
        // always pass one.
        final String title = getString(intent.getIntExtra("titleId", 0));
        final String apkUrl = intent.getStringExtra("apkurl");
        new Thread() {
            @Override
            public void run() {
                download(title, apkUrl);
                // stopSelf(startId) stops the service only if no later start has arrived, so an
                // earlier download finishing does not end a later one.
                stopSelf(startId);
            }
        }.start();
        // Not restarted after the process is killed, so a cut-off download is not resumed.
        return START_NOT_STICKY;
    }

    private void download(String title, String apkUrl) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(title);
        // The name is the URL's last path segment: a URL ending in /app.apk saves as app.apk
        // inside Global.downloadDir under external storage.
        File file = new File(Environment.getExternalStorageDirectory(),
                Global.downloadDir + Uri.parse(apkUrl).getLastPathSegment());
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
            // -1 when the server sends no length.
            int length = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // A long, so done * 100 cannot overflow as an int would beyond about 21 MB; 2,500,000
            // of 5,000,000 bytes gives 50.
            long done = 0;
            // Starts at -1 so the first block always posts a notification.
            int shown = -1;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                done += count;
                // Without a length the bar is indeterminate; otherwise it moves by whole percents.
                int percent = length > 0 ? (int) (done * 100 / length) : 0;
                // Posting only when the percent changes keeps notify calls to about a hundred per
                // download.
                if (percent != shown) {
                    shown = percent;
                    builder.setProgress(100, percent, length <= 0).setContentText(percent + "%");
                    manager.notify(NOTIFY_ID, builder.build());
                }
            }
            out.close();
            in.close();
            conn.disconnect();
        } catch (IOException e) {
            // On failure the bar is cleared and no install is attempted.
            builder.setProgress(0, 0, false).setContentText("下载失败");
            manager.notify(NOTIFY_ID, builder.build());
            return;
        }
        builder.setProgress(0, 0, false).setContentText("下载完成");
        manager.notify(NOTIFY_ID, builder.build());
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Needed because the activity is started from a Service, which has no task of its own.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }
}
