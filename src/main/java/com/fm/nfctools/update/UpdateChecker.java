/*
 * Checks a server for a newer app version, offers the update, downloads the APK into the app's
 * external files folder and hands it to the installer. checkVersion fetches version info and
 * stores downloadUrl. If the server version is higher it shows UpdateHelper's dialog, whose
 * confirm either requests storage permission (code 101, answered in AboutActivity) or calls
 * showDownloadDialog directly. showDownloadDialog reads the static downloadUrl, so it only has a
 * target after a successful check. downloadFile splits that URL and furtherProcess streams the
 * body to disk before calling UpdateHelper.installApk.
 */
package com.fm.nfctools.update;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.fm.nfctools.R;
import com.fm.nfctools.card.api.ApiClient;
import com.fm.nfctools.tools.network.result.VersionInfo;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.ActivityStack;
import com.fm.nfctools.util.CustomDialog;
import com.fm.nfctools.util.DialogHelper;
import com.fm.nfctools.util.NfcLog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UpdateChecker {

    /**
     * Overwritten by every checkVersion call with its progress flag.
     */
    public static boolean showProgress = true;

    public static void checkVersion(final Context context, final int versionCode , final boolean progress) {
        showProgress = progress;

        // Always built but shown only for a user-started check; onFailure and onComplete dismiss
        // it either way.
        final QMUITipDialog dialog = DialogHelper.createDialog(context,AppUtils.getString(R.string.update_checking));
        if(progress){
            dialog.show();
        }

        ApiClient.get("nfcTools/api/checkVersion", VersionInfo.class, new ApiClient.ApiCallback<VersionInfo>(context) {
            @Override
            public void onSuccess(VersionInfo response) {
                try {

                    if(response.getCode() == 0){
                        // The server's version string is parsed as a float and compared with the
                        // int versionCode: "12" gives 12.0 and beats 11, "11" does not. A
                        // non-numeric string throws and lands in the catch below, so no dialog
                        // appears.
                        float newVersion = Float.parseFloat(response.getData().getVersion());
                        // Stored before the comparison, so it is updated even when no update is
                        // offered.
                        downloadUrl = response.getData().getUrl();
                        if(newVersion > versionCode){
                            // Status 0 is the optional case, which gives the dialog a later button
                            // as well.
                            UpdateHelper.showUpdateDialog(context, 0, new UpdateHelper.ConfirmListener() {
                                @Override
                                public void onConfirm() {

                                    //本地存储权限
                                    int checkWriteStoragePermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    if (checkWriteStoragePermission == PackageManager.PERMISSION_DENIED ) {
                                        //未获取权限,发起请求权限
                                        ActivityCompat.requestPermissions(ActivityStack.instance.top(),
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                                    } else {
                                        showDownloadDialog(context);
                                    }

                                }
                            });

                        }else {
                            //如果是主动获取提示就是最新版本
                            if(progress){
                                DialogHelper.showWarningToast(context, AppUtils.getString(R.string.update_latest));
                            }
                        }
                    }else {
                        if(progress){
                            DialogHelper.showWarningToast(context, response.getMessage());
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure() {
                dialog.dismiss();
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }
        });
    }

    public static String downloadUrl = "";
    /**
     * Builds a progress dialog that ignores touches outside it and consumes the back key, so only
     * the download code can close it, then starts the download.
     */
    public static void showDownloadDialog(final Context context){

        final CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle(AppUtils.getString(R.string.update_downloading));

        View progressView = AppUtils.inflateView(context, R.layout.dialog_progress, null);
        dialog.setCustomView(progressView);

        final QMUIDialog dialog2 = dialog.create(R.style.DialogTheme2);
        dialog2.show();
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        downloadFile(context,downloadUrl, dialog,dialog2,progressView);

    }


    /**
     * Splits webUrl at '/' into a base of every segment but the last, each followed by '/', and a
     * file name from the last. For "a/b/c.apk" the base is "a/b/" and the name "c.apk".
     */
    public static void downloadFile(final Context context, String webUrl, final CustomDialog dialog, final QMUIDialog dialog2, final View progressView){

        final ProgressBar progressBar = progressView.findViewById(R.id.progress_bar);
        final TextView progressText = progressView.findViewById(R.id.tv_progress);
        progressText.setText("0/100%");
        String[] separatedPath = webUrl.split("/");
        StringBuilder domainName = new StringBuilder();
        for (int i = 0; i < separatedPath.length-1; i++) {
            domainName.append(separatedPath[i]).append("/");
        }
        String name = separatedPath[separatedPath.length-1];

        ApiClient.download(domainName.toString(), name, new ApiClient.DownloadCallback() {
            @Override
            public void onResponse(ResponseBody body) {
                furtherProcess(body);

            }

            @Override
            public void onFailure() {

                // The failure callback may not be on the main thread, so the dialog is closed and
                // the toast shown on the top activity's UI thread.
                ActivityStack.instance.top().runOnUiThread(new Runnable() {
                    public void run() {
                        dialog2.dismiss();
                        DialogHelper.showInfoToast(context, AppUtils.getString(R.string.network_error));

                    }
                });
            }

            private void furtherProcess(ResponseBody body) {
                float lens = 0;
                // OkHttp reports -1 when the length is unknown; the progress formula then stays at
                // 0.
                long length = body.contentLength();
                NfcLog.debugWithTag("contentLength", length);
                // A fixed name means each download replaces the previous one, and the old file is
                // deleted first.
                File file = new File(context.getExternalFilesDir(null).getPath(), "NFCTools.apk");
                if (file.exists()) {
                    file.delete();
                }

                FileOutputStream fileOutputStream = null;
                InputStream inputStream;

                try {
                    byte[] buffer = new byte[1024];
                    int code = 0;
                    fileOutputStream = new FileOutputStream(file);
                    inputStream = body.byteStream();
                    while ((code = inputStream.read(buffer)) != -1) {
                        try {
                            // Adds at least 1 ms per chunk of up to 1024 bytes, so a 1 MB body
                            // with full reads takes at least about 1024 ms longer.
                            Thread.sleep(1);
                            fileOutputStream.write(buffer, 0, code);
                            fileOutputStream.flush();
                            lens += code;
                            // With a length of 2048, the first full 1024-byte chunk gives 1024 /
                            // 2048 * 100 = 50.
                            float mTmp = length > 0 ? (lens / length) * 100 : 0;
                            int mProgress = (int) mTmp;

                            progressBar.setProgress(mProgress);
                            NfcLog.debug(mTmp);
                            // The body is read on a worker thread; the text is set on the main thread.
                            progressText.post(() -> progressText.setText(String.valueOf(mProgress) + "%/100%"));

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            dialog2.dismiss();
                            DialogHelper.showInfoToast(context, AppUtils.getString(R.string.network_error));
                        }

                    }

                    dialog.setTitle(AppUtils.getString(R.string.update_downloaded));
                    dialog2.dismiss();


                    //直接调用安装程序
                    UpdateHelper.installApk(context, file);
                } catch (Exception e) {
                    // Any failure while opening the file or reading the body ends here and shows a
                    // network error on the UI thread.
                    e.printStackTrace();
                    ActivityStack.instance.top().runOnUiThread(new Runnable() {
                        public void run() {
                            dialog2.dismiss();
                            DialogHelper.showInfoToast(context, AppUtils.getString(R.string.network_error));
                        }
                    });
                } finally {
                    // Closes the output file even when the loop threw, so the handle is released
                    // on every path.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        });


    }


}
