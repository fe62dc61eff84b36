/*
 * Shows the attachments of one record and opens a chosen one with another app, downloading it
 * first if no copy is in the app's files directory yet. On creation it posts gz and di to the
 * FuJian call through FuJianTask, which fills the shared Attachment list; the list view's adapter
 * and the click handler both index that list by position. A click stores the pick in
 * Attachment.current and in the field attachment, which FuJianA and openFile then read, so a click
 * must come before either runs.
 */
package com.meldarix.sem.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.meldarix.sem.FuJianAdapter;
import com.meldarix.sem.R;
import com.meldarix.sem.Utils.FileUtils;
import com.meldarix.sem.Utils.HttpUtils;
import com.meldarix.sem.Utils.MimeTypeUtils;
import com.meldarix.sem.bean.Attachment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DanFj extends Fragment {
    private String sGz, sDi;
    private ListView listView;
    /**
     * Set by the click handler; FuJianA and openFile both take the file name from it.
     */
    private Attachment attachment;
    private File file;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dan_fj, container, false);

        listView = view.findViewById(R.id.lvFuJian);

        // Reads the values that newInstance stored as text.
        sGz = getArguments().getString("gz");
        sDi = getArguments().getString("di");
        Map<String, Object> params = new HashMap<>();
        params.put("gz", sGz);
        params.put("di", sDi);
        // The third argument is the tag a good reply must start with; the adapter is set only once
        // the task has filled the shared list.
        new FuJianTask().execute("FuJian", params, "附件");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexing by row position works because the adapter was also given the list from
                // Attachment.getArrayList().
                Attachment.current = Attachment.getArrayList().get(position);
                attachment = Attachment.current;
                // The file name has to be set here before the path below can be built from it.
                attachment.setFileName(getContext());
                // The path must match the one openFile builds, so that a copy saved earlier is
                // found by this check.
                file = new File(getContext().getFilesDir(), attachment.fileName);
                // 已下载过的附件直接打开，否则先下载
                if (file.exists()) {
                    openFile();
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // The ID is sent as text, e.g. 42 becomes "42".
                    params.put("id", attachment.ID + "");
                    new FuJianA().execute("FuJianA", params, "附件");
                }
            }
        });

        return view;
    }

    /**
     * Both numbers are sent as text, e.g. gz 3 and di 120 become "3" and "120". They are kept in
     * the arguments, which the system keeps when it recreates the fragment.
     */
    public static DanFj newInstance(short gz, int di) {
        DanFj fragment = new DanFj();
        Bundle args = new Bundle();
        args.putString("gz", gz + "");
        args.putString("di", di + "");
        fragment.setArguments(args);
        return fragment;
    }


    public static Intent openImageFileIntent(String filePath) {

        // 开启Pictures画面Type设定为image
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        intent.setDataAndType(Uri.parse("file://" + filePath), "image/*");
        return intent;

    }


    /**
     * Runs the list request off the main thread behind a progress dialog; a null result means the
     * shared list was filled, and any other string is a message to show.
     */
    public class FuJianTask extends AsyncTask<Object, Void, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("正在通过网络加载数据...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Object... args) {
            try {
                String apiName = (String) args[0];
                Map<String, Object> params = (Map<String, Object>) args[1];
                String s = args[2].toString();
                String result = HttpUtils.doPost(apiName, params);
                // The reply must start with the tag, here "附件"; substring(3) drops the
                // two-character tag and the one character after it. A reply shorter than two
                // characters throws and ends in the catch below.
                if (result.substring(0, 2).equals(s)) {
                    Attachment.setArrayList(result.substring(3));
                    return null;
                } else {
                    return result;
                }
            } catch (Exception e) {
                return "错误:" + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed first on both paths.
            progressDialog.dismiss();
            if (result == null) {

                FuJianAdapter adapter = new FuJianAdapter(getContext(), Attachment.getArrayList());
                listView.setAdapter(adapter);

            } else {
                Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Downloads the bytes of the attachment whose ID is in params and hands them to
     * FileUtils.saveFile under attachment.fileName; the string it returns decides in onPostExecute
     * whether the file is opened.
     */
    public class FuJianA extends AsyncTask<Object, Void, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("正在下载附件...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Object... args) {
            try {
                String apiName = (String) args[0];
                Map<String, Object> params = (Map<String, Object>) args[1];
                byte[] result = HttpUtils.doPost1(apiName, params);
                if (result != null) {
                    return FileUtils.saveFile(getContext(), attachment.fileName, result);
                } else {
                    // A null body returns the error text that HttpUtils keeps.
                    return HttpUtils.ExceptionString;
                }
            } catch (Exception e) {
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // Only a result starting with "FJ" counts as success; any other text, such as an
            // exception string from doInBackground, is shown as a toast.
            if (result.substring(0, 2).equals("FJ")) {
                openFile();
            } else {
                Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the attachment named by the field attachment through a FileProvider content URI, so
     * that an app outside this one can read a file in the private files directory.
     */
    private void openFile() {
        try {
            File f = new File(getContext().getFilesDir(), attachment.fileName);

            Uri uri = FileProvider.getUriForFile(getContext(), "com.meldarix.fileprovider", f);
            // 创建 Intent，用关联的应用打开附件
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Without this flag the app that handles the intent could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type is chosen from the file name, which picks the kind of app offered.
            intent.setDataAndType(uri, MimeTypeUtils.getMIMEType(attachment.fileName));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
