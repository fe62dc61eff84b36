/*
 * Lists the detail rows of one record and opens a detail screen for the tapped row. onCreateView
 * posts gz and di to the DanZi call through MxTask, which fills the shared BillDetail list. The
 * adapter is then built from that list, and the click handler indexes it by position and stores
 * the pick in BillDetail.current before starting the MingXi activity.
 */
package com.meldarix.sem.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.meldarix.sem.MingXi;
import com.meldarix.sem.MingXiAdapter;
import com.meldarix.sem.R;
import com.meldarix.sem.Utils.HttpUtils;
import com.meldarix.sem.bean.BillDetail;

import java.util.HashMap;
import java.util.Map;

public class DanMx extends Fragment {

    private ListView listView;
    private String sGz, sDi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dan_mx, container, false);
        listView = view.findViewById(R.id.lvMingXi);
        // The listener is set before the data loads; rows exist only after MxTask sets the
        // adapter, by which time the shared list is filled.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BillDetail.current = BillDetail.getArrayList().get(position);
                Intent intent = new Intent(getActivity(), MingXi.class);
                startActivity(intent);
            }
        });

        sGz = getArguments().getString("gz");
        sDi = getArguments().getString("di");
        Map<String, Object> params = new HashMap<>();
        params.put("gz", sGz);
        params.put("di", sDi);
        // The tag "单子" is what a good reply must start with.
        new MxTask().execute("DanZi", params, "单子");

        return view;
    }

    /**
     * Both numbers are sent as text, e.g. gz 3 becomes "3". They are kept in the arguments, which
     * the system keeps when it recreates the fragment.
     */
    public static DanMx newInstance(short gz, int di) {
        DanMx fragment = new DanMx();
        Bundle args = new Bundle();
        args.putString("gz", gz + "");
        args.putString("di", di + "");
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches the rows off the main thread behind a progress dialog and reports back through one
     * string: "ok" when the shared list was filled, otherwise a message to show.
     */
    public class MxTask extends AsyncTask<Object, Void, String> {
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
                // A null reply becomes the error text that HttpUtils keeps, instead of failing in
                // substring below.
                if (result == null) {
                    return HttpUtils.ExceptionString;
                } else if (result.substring(0, 2).equals(s)) {
                    BillDetail.setArrayList(result.substring(3));
                    return "ok";
                } else {
                    return result;
                }
            } catch (Exception e) {
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result == "ok") {
                MingXiAdapter adapter = new MingXiAdapter(getContext(), BillDetail.getArrayList());
                listView.setAdapter(adapter);
            } else {
                // Any other result, including an exception string from doInBackground, is shown as
                // a toast.
                Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
            }
        }
    }
}
