/*
 * Lists the sign-off entries of one record and opens the Qian screen for the tapped one. onCreate
 * reads gz and di from the arguments, and onCreateView sends them to the QianPi call through
 * QpTask, which fills the shared SignApproval list. The adapter and the click handler both use
 * that list by position, and updateUI redraws the rows through the adapter kept in a field.
 */
package com.meldarix.sem.fragment;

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

import com.meldarix.sem.Qian;
import com.meldarix.sem.QianPiAdapter;
import com.meldarix.sem.R;
import com.meldarix.sem.Utils.HttpUtils;
import com.meldarix.sem.bean.SignApproval;

import java.util.HashMap;
import java.util.Map;

public class DanQp extends Fragment {

    /**
     * Keys for the arguments bundle; newInstance writes with them and onCreate reads with them.
     */
    private static final String GZ = "gz";
    private static final String DI = "di";
    private String sGz, sDi;

    private ListView mListView;
    private QianPiAdapter adapter;


    public static DanQp newInstance(short gz, int di) {
        DanQp fragment = new DanQp();
        Bundle args = new Bundle();
        args.putString(GZ, gz + "");
        args.putString(DI, di + "");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was made without newInstance; the two fields then
        // stay null and are sent as null values.
        if (getArguments() != null) {
            sGz = getArguments().getString(GZ);
            sDi = getArguments().getString(DI);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dan_qp, container, false);
        mListView = view.findViewById(R.id.lvQianPi);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pick is stored in SignApproval.current before Qian starts; request code 1
                // tags the result that comes back to this fragment.
                SignApproval.current = SignApproval.getArrayList().get(position);

                Intent intent = new Intent(getActivity(), Qian.class);
                startActivityForResult(intent, 1);
            }
        });

        Map<String, Object> params = new HashMap<>();
        params.put("gz", sGz);
        params.put("di", sDi);
        new QpTask().execute("QianPi", params, "签批");
        return view;

    }


    /**
     * No progress dialog is shown while it runs; a null result means the shared list was filled,
     * and any other string is a message to toast.
     */
    public class QpTask extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... args) {
            try {
                String apiName = (String) args[0];
                Map<String, Object> params = (Map<String, Object>) args[1];
                String s = args[2].toString();
                String result = HttpUtils.doPost(apiName, params);
                // A reply shorter than two characters throws and comes back as an error text from
                // the catch.
                if (result.substring(0, 2).equals(s)) {
                    SignApproval.setArrayList(result.substring(3));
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
            if (result == null) {
                // 数据请求成功，更新Fragment
                adapter = new QianPiAdapter(getContext(), SignApproval.getArrayList());
                mListView.setAdapter(adapter);
            } else {
                Toast.makeText(getContext(), result, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Redraws the rows through the adapter set in onPostExecute, so it must run only after QpTask
     * has finished.
     */
    public void updateUI() {
        adapter.notifyDataSetChanged();
    }
}
