/*
 * Offers an app update and installs it. checkUpdateInfo takes the message and download URL and
 * shows a dialog; choosing download posts a progress notification and starts a thread that writes
 * the APK to a fixed file. The thread reports through mHandler, which updates the notification,
 * installs the APK on completion or cancels the notification on failure. The download thread
 * writes the progress field and the handler reads it. builder and nm must be set before the thread
 * starts, which showDownloadNotifice ensures.
 */
package com.bravobex.mobile.android.manager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.bean.user.UserUpdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import me.drakeet.materialdialog.MaterialDialog;

public class UpdateManger {
    private NotificationCompat.Builder builder;
    private NotificationManager nm;

    private ProgressBar mProgress;


    private int progress;
    private Thread downLoadThread;

    /**
     * Message codes sent from the download thread to mHandler.
     */
    private final static int DOWN_UPDATE = 1;
    private final static int DOWN_OVER = 2;
    private final static int DOWN_FAIL = 3;

    private Context mContext;
    //更新信息
    private UserUpdate userUpdate;
    //提示语
    private String updateMsg = "有最新的软件包，请下载！";


    private Dialog noticeDialog;

    private Dialog downloadDialog;

    /* 下载包安装路径 */
    private static final String savePath = GlobalKit.getExternalStorageStatePath() + "update/";

    /**
     * Each download overwrites this file, because the output stream is opened without append.
     */
    private static final String saveFileName = savePath + "release.apk";

    // 安装包下载地址
    private String apkUrl = "";

    private boolean interceptFlag = false;

    public UpdateManger(Context context) {
        this.mContext = context;
    }

    //检查软件更新
    public void checkUpdateInfo(UserUpdate userUpdate) {
        this.userUpdate = userUpdate;
        if (userUpdate != null) {
            updateMsg = userUpdate.getComment();
            apkUrl = userUpdate.getDownloadUrl();
            Log.i("123", apkUrl);
        }
        showNoticeDialog();
    }

    private void showNoticeDialog() {
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle("软件版本更新");
        dialog.setMessage(updateMsg);
        dialog.setPositiveButton("下载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 显示下载通知
                showDownloadNotifice();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    protected void showDownloadNotifice() {
        nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(mContext);
        builder.setSmallIcon(R.mipmap.ico_launcher);
        builder.setContentTitle("新版本下载中");
        builder.setProgress(100, 0, false);
        // Every notify and cancel call uses notification id 3, so the handler updates this same
        // notification.
        nm.notify(3, builder.build());
        downloadApk();
    }

    /**
     * 开启新线程下载文件
     */
    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * 下载文件线程
     */
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Asks for the body without compression, so the Content-Length header matches the
                // bytes read and the percentage can be computed.
                conn.setRequestProperty("Accept-Encoding", "identity");
                // The read and connect timeouts are each 100000 ms, which is 100 seconds.
                conn.setReadTimeout(100000);
                conn.setConnectTimeout(100000);
                // 只读下载：doOutput 会把 GET 变成 POST
                conn.setDoOutput(false);
                conn.setDoInput(true);
                conn.connect();
                int length = conn.getContentLength();
                InputStream ins = conn.getInputStream();
                File file = new File(savePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File apkFile = new File(saveFileName);
                FileOutputStream outStream = new FileOutputStream(apkFile);
                int count = 0;
                // Each read takes up to 1 MiB.
                byte buf[] = new byte[1024 * 1024];
                do {
                    int numread = ins.read(buf);
                    if (numread == -1) {
                        // 下载完成
                        break;
                    }
                    count += numread;
                    // Float division keeps the fraction: 524288 of 2097152 bytes gives 0.25, and
                    // multiplying by 100 gives 25.
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    System.out.println("progress---------" + count + "/" + length);
                    // Sleeps 50 ms per chunk before posting the update, which adds that delay to
                    // every read.
                    Thread.sleep(50);
                    mHandler.sendEmptyMessage(DOWN_UPDATE);

                    outStream.write(buf, 0, numread);
                    outStream.flush();
                    // DOWN_OVER is sent once the bytes read equal the reported length, after the
                    // last chunk is written.
                    if (count == length) {
                        mHandler.sendEmptyMessage(DOWN_OVER);
                    }
                } while (true);

                if (outStream != null) {
                    outStream.close();
                    ins.close();
                }
            } catch (Exception e) {
                // Any failure ends the thread here, including a connect or read error or an
                // interrupted sleep.
                e.printStackTrace();
                // 网络访问异常：结束下载通知，不在下载线程抛出
                mHandler.sendEmptyMessage(DOWN_FAIL);
            }
        }
    };

    /**
     * Created in a field initializer with no looper given, so it binds to the looper of the thread
     * that constructs this object. That thread must have a looper, such as the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWN_UPDATE:
                    // Uses the progress value at the time the message is handled, not the value
                    // when it was sent.
                    builder.setProgress(100, progress, false);
                    builder.setContentText(progress + "%");
                    nm.notify(3, builder.build());
                    break;
                case DOWN_OVER:
                    nm.cancel(3);
                    installApk();
                    break;
                case DOWN_FAIL:
                    nm.cancel(3);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 安装APK文件
     */
    protected void installApk() {
        // Installs only when the file exists and its signatures match this app's; a file that
        // fails the check is deleted.
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            return;
        }
        if (!isSignedLikeThisApp(apkfile)) {
            apkfile.delete();
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }

    /**
     * Returns false when the archive can't be parsed, has no signatures or names another package.
     * Otherwise it compares the installed app's signature array with the archive's element by
     * element and in order.
     */
    private boolean isSignedLikeThisApp(File apkfile) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null
                    || !mContext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
