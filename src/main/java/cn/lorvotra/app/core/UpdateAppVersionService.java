/*
 * Saves an APK from a URL into the cache directory, then hands it to the system installer as a
 * FileProvider URI. onStartCommand checks the URL and starts a worker thread; the thread calls
 * download and then launches the install intent. Toasts report an empty URL or a failure; they are
 * posted to the main looper because the worker thread has none. Each start stops the service with
 * its own startId, either at once when the URL is missing or after the worker thread ends.
 */
package cn.lorvotra.app.core;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import cn.lorvotra.app.util.Ln;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK given by the String extra "extra_down_url" in a background thread, then
 * opens the system installer on it and stops.
 */
public class UpdateAppVersionService extends Service {
    public static final String EXTRA_DOWN_URL = "extra_down_url";

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent is handled the same way as a missing extra.
        final String downUrl = intent == null ? null : intent.getStringExtra(EXTRA_DOWN_URL);
        if (TextUtils.isEmpty(downUrl)) {
            showToast("没有可下载的新版本");
            // stopSelf with this startId stops the service only if no newer start has arrived
            // since, so a download from a later start keeps running.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File apk = download(downUrl);
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    // the installer reads the file through the app's FileProvider (a file:// link is refused)
                    install.setDataAndType(FileProvider.getUriForFile(UpdateAppVersionService.this,
                            getPackageName() + ".fileprovider", apk), "application/vnd.android.package-archive");
                    // NEW_TASK is required to start an activity from a service context; the read
                    // grant lets the installer open the content URI.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(install);
                } catch (Exception e) {
                    Ln.e(e, "download %s", downUrl);
                    showToast("新版本下载失败");
                } finally {
                    // Runs after success and after failure, so the service stops once the download
                    // ends, whatever its outcome.
                    stopSelf(startId);
                }
            }
        }).start();
        // Not sticky: if the process is killed during a download, the system does not restart it.
        return START_NOT_STICKY;
    }

    private File download(String downUrl) throws Exception {
        File dir = getCacheDir();
        String name = Uri.parse(downUrl).getLastPathSegment();
        // The URL's file name is kept when it ends in .apk, e.g. ".../app-2.apk" is saved as
        // app-2.apk; otherwise the name is update.apk. An existing file with that name is
        // overwritten.
        File apk = new File(dir, TextUtils.isEmpty(name) || !name.endsWith(".apk") ? "update.apk" : name);
        HttpURLConnection connection = (HttpURLConnection) new URL(downUrl).openConnection();
        try {
            // Any status other than 200 aborts before the file is opened, so a failed response
            // does not touch an earlier file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            // Disconnect runs even when the status check or the copy throws.
            connection.disconnect();
        }
        return apk;
    }

    private void showToast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UpdateAppVersionService.this, text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
