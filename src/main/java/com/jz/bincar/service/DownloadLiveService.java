/*
 * Downloads an APK from the url passed in the start intent, shows progress in a notification, and
 * installs the file when done. onStartCommand fails at once when the url is missing; otherwise it
 * posts an ongoing notification and starts a worker thread in downFile. That thread streams the
 * body into sdcard/bincar_live.apk and sends progress and end-of-stream messages to mHandler,
 * which runs on the thread that created the service. The handler updates the notification and
 * posts ProgressLiveEvent on EventBus. On message 0 it broadcasts completion, stops the service
 * and launches the installer. Any exception in the thread ends in failDownload, which broadcasts
 * the failure action.
 */
package com.jz.bincar.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.jz.bincar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

public class DownloadLiveService extends Service {
    /**
     * Custom notification layout holding the progress text and bar; the handler changes it and
     * re-posts mNotification.
     */
    RemoteViews remoteView;
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    /**
     * Kept after createNotification so the handler's finish branch can build a fresh notification
     * from it.
     */
    private Notification.Builder builder = null;
    private NotificationChannel mChannel = null;
    /**
     * Differs from UpdateService's id, so the two downloads show separate notifications.
     */
    private static final int NOTIFY_ID = 1001;
    String TAG = "UpdateService";
    private String apkUrl = "";
    /**
     * Stop flag for the download loop. The loop sets it at end of stream, and cancelDownload and
     * failDownload set it too; the loop only tests it after writing each chunk.
     */
    private boolean canceled;
    private int progress = 0;
    /**
     * Last percentage sent to the handler. A message goes out only when progress rises by at least
     * one point, so a large file sends about one message per percent rather than one per 1024-byte
     * chunk.
     */
    private int lastRate = 0;

    private String fileName;
    /**
     * Relative directory. downFile and install both resolve sdcard/bincar_live.apk from it, so the
     * two must stay in step.
     */
    private final String SAVEPATH = "sdcard/";

    private Context mContext = this;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as delivered when the system restarts the service, takes the same failure
        // path as an empty url.
        apkUrl = intent == null ? null : intent.getStringExtra("url");
        // On this path mNotificationManager may still be null, which failDownload allows for.
        if (TextUtils.isEmpty(apkUrl)) {
            failDownload();
        } else {
            mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            createNotification();
            downFile();
        }
        // The default Service result asks the system to restart the service if it is killed; the
        // restart delivers a null intent, which the check above fails.
        return super.onStartCommand(intent, flags, startId);
    }

    public DownloadLiveService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Called on normal end of stream, not on a user cancel: it removes the notification,
     * broadcasts the complete action and stops the service.
     */
    private void cancelDownload() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFY_ID);
        }
        sendBroadcast(new Intent("com.jz.bincar.action.downcomplete"));
        canceled = true;
        stopSelf();
    }

    /**
     * Same teardown as cancelDownload, but it broadcasts the fail action. It is called from
     * onStartCommand and from the worker thread on exceptions.
     */
    private void failDownload() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFY_ID);
        }
        sendBroadcast(new Intent("com.jz.bincar.action.downfail"));
        canceled = true;
        stopSelf();
    }

    private void createNotification() {
        Log.e(TAG, "createNotification: ");
        // Notification channels exist from Android O, so there the builder takes the channel id;
        // older versions use the plain constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "bincar_live";
            String name = "Booster";
            mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(mChannel);
            builder = new Notification.Builder(this, id);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setContentTitle("滨果直播端");
        builder.setSmallIcon(R.mipmap.ic_launcher_1);
        // Keeps the frequent progress re-posts from sounding or vibrating again.
        builder.setOnlyAlertOnce(true);
        mNotification = builder.build();
        // Ongoing and no-clear stop the user from swiping the notification away while the download
        // runs.
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
        mNotification.flags |= Notification.FLAG_NO_CLEAR;
        remoteView = new RemoteViews(getPackageName(), R.layout.download_notification_layout);

        remoteView.setTextViewText(R.id.tv_progress, "正在下载程序包");
        remoteView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        // Attaching the RemoteViews before posting lets the handler change only this view and
        // re-notify.
        mNotification.contentView = remoteView;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later the notification is shown through startForeground, which makes this a
            // foreground service; earlier versions only post it.
            startForeground(NOTIFY_ID, mNotification);
        } else {
            mNotificationManager.notify(NOTIFY_ID, mNotification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void downFile() {
        // Network and file I/O run on a new thread. It shares apkUrl, fileName, progress, lastRate
        // and canceled with the service, and reaches the notification only through mHandler.
        new Thread() {
            public void run() {
                try {
                    URL url = new URL(apkUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    try {
                    conn.connect();
                    // This is -1 when the server sends no length. Progress then comes out
                    // negative, no progress message is sent, and only end message 0 fires.
                    int length = conn.getContentLength();
                    InputStream ins = conn.getInputStream();
                    try {
                    File file = new File(SAVEPATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // A fixed name, so FileOutputStream truncates and overwrites any earlier
                    // download.
                    fileName = "bincar_live.apk";
                    File apkFile = new File(SAVEPATH, fileName);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    try {
                    int count = 0;
                    byte[] buf = new byte[1024];
                    do {
                        int numread = ins.read(buf);
                        // count is added to before the end check, so the final -1 from read lowers
                        // it by one.
                        count += numread;
                        // Worked example: length 2,000,000 and count 30,000 give 0.015 × 100 =
                        // 1.5, which truncates to 1.
                        progress = (int) (((float) count / length) * 100);
                        Message message = mHandler.obtainMessage();
                        message.what = 1;
                        message.arg1 = progress;
                        // With lastRate 0 the first message goes out at 1, then at each later
                        // rise; a jump from 3 to 7 sends one message carrying 7.
                        if (progress >= lastRate + 1) {
                            mHandler.sendMessage(message);
                            lastRate = progress;
                        }
                        // read returns -1 at end of stream. When the length matched, the last full
                        // chunk already sent rate 100, so the handler processes that before
                        // message 0.
                        if (numread <= 0) {
                            mHandler.sendEmptyMessage(0);
                            canceled = true;
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!canceled);
                    } finally {
                    fos.close();
                    }
                    } finally {
                    ins.close();
                    }
                    } finally {
                    conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failDownload();
                }
            }

            ;
        }.start();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void install() {
        // Must match the location downFile writes to, sdcard/bincar_live.apk.
        File apkfile = new File("sdcard", "bincar_live.apk");
        Log.e("aaa", "开始安装:" + apkfile);
        if (!apkfile.exists()) {
            Log.e("aaa", "文件不存在");
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N a file Uri cannot be handed to another app, so a FileProvider content Uri
        // with a read grant is used; its authority is the package name plus .fileprovider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkfile);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        startActivity(i);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Progress message: every rate, including 100, is posted to EventBus as a
                // ProgressLiveEvent before the notification is touched.
                case 1:
                    int rate = msg.arg1;
                    ProgressLiveEvent event = new ProgressLiveEvent();
                    event.setRate(rate);
                    EventBus.getDefault().post(event);
                    if (rate < 100) {
                        Log.e(TAG, "rate: " + rate);
                        remoteView.setTextViewText(R.id.tv_progress, "已下载 " + rate + "%");
                        remoteView.setProgressBar(R.id.notificationProgress, 100, rate, false);
                        mNotificationManager.notify(NOTIFY_ID, mNotification);
                    } else {
                        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                        mNotification.contentView = null;
                        Intent intent = new Intent();
                        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        mNotification.contentIntent = contentIntent;
                        stopSelf();
                        mNotificationManager.notify(NOTIFY_ID, builder.build());
                    }
                    break;
                // End of stream: cancelDownload removes the notification and broadcasts
                // completion, then install launches the package installer for the saved file.
                case 0:
                    cancelDownload();
                    install();
                    break;
            }
        }
    };

    /**
     * Carries the download percentage to EventBus subscribers, one event per progress message the
     * handler receives.
     */
    public static class ProgressLiveEvent {
        private int rate;

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }
    }
}
