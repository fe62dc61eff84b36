/*
 * Reads the installed app's version and runs the update flow. MyTask posts a request and passes
 * the reply to HJBL.getInstance. If HJBL.versionCode is higher than the installed versionCode, it
 * asks the user whether to update. Confirming starts DownloadAPk, which downloads the package and
 * opens the system installer on it. Both tasks use the constructor's context.
 */
package com.meldarix.sem.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.meldarix.sem.HJBL;

import java.io.File;
import java.util.Map;

public class PackageUtils {

    private Context context;
    private PackageManager packageManager;
    private PackageInfo packageInfo;

    public PackageUtils(Context context){
        this.context=context;
        init();
    }

    /**
     * Called by the constructor. If the lookup fails, the error is printed and packageInfo stays
     * null, so the version getters rely on a successful lookup.
     */
    public void init(){
        packageManager=context.getPackageManager();
        try {
            packageInfo=packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public int getVersionCode() {
        return packageInfo.versionCode;
    }

    public String getVersionName() {
        return packageInfo.versionName;
    }

    /**
     * Only a strictly higher new code counts: current 5 with new 6 gives true, and 5 with 5 gives
     * false.
     */
    public boolean isUpgradeVersion(int currentVersionCode, int newVersionCode) {
        return newVersionCode > currentVersionCode;
    }

    public  class MyTask extends AsyncTask<Object, Void, String> {


        @Override
        protected String doInBackground(Object... objects) {
            try {
                String url = (String) objects[0];
                Map<String, String> map = (Map<String, String>) objects[1];
                String rkey = objects[2].toString();
                String r = HttpUtils.doPost(url,map);
                // The first two characters must equal rkey and the text from index 3 is the
                // payload. A mismatched reply is returned whole and shown as a toast.
                if (r.substring(0,2).equals(rkey)) {
                    r= r.substring(3);
                    HJBL.getInstance(r);
                } else {
                    return r;
                }
                return null;
            } catch (Exception e) {
                return "错误:" + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            if (s == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setTitle("自动更新");
                builder.setMessage("有新的版本，是否下载更新？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new DownloadAPk().execute("Sem.apk");
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                // The dialog is built on every successful reply but shown only when the fetched
                // version code is higher.
                if (isUpgradeVersion(getVersionCode(), HJBL.versionCode))builder.create().show();
            } else {
                Toast.makeText(context, s, Toast.LENGTH_LONG).show();
            }
        }
    }

    public class DownloadAPk extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... objects) {
            // The execute argument is ignored because the file name is fixed here. A null path
            // skips the install step.
            String path = HttpUtils.downloadAPK("Sem.apk");
            if ((path!=null)) {
                // The file is shared through the FileProvider authority with a read grant, since
                // the installer opens it as a content URI rather than a file path.
                Uri uri = FileProvider.getUriForFile(context, "com.meldarix.fileprovider", new File(path));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
            return null;
        }
    }

}
