/*
 * Lets the user pick one entry from a list, either the current employee's role (request code 1) or
 * the current period (2), and hands control back to the caller. onCreate reads the mode and wires
 * the click handler. It then shows strings already cached on the Staff object, or starts MyTask,
 * which posts a request, stores the reply on that object and calls refreshUI on success.
 */
package com.meldarix.sem;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.meldarix.sem.Utils.HttpUtils;
import com.meldarix.sem.bean.Staff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Select extends AppCompatActivity {
    private ListView mListView;
    private Staff employee;
    /**
     * The mode comes from the launching intent. It also picks the request in loadData and is
     * passed back as the result code.
     */
    private int mRequestCode;

    ArrayList<String> strings = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select);

        employee = Staff.getCurrent();


        //获取选择类型:1-角色,2-期间;
        Intent i = getIntent();
        mRequestCode = i.getIntExtra("requestCode", 1);
        if (mRequestCode == 1)
            setTitle("选择[" + employee.姓名 + "]的当前岗位:");
        else if (mRequestCode == 2)
            setTitle("选择当前期间");
        else
            setTitle("选择");

        mListView = findViewById(R.id.lvSelect);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Only role mode changes state. The clicked position indexes getListJs directly,
                // so that list must be in the same order as the strings shown by refreshUI.
                if (mRequestCode == 1) employee.setCurJs(employee.getListJs().get(pos));
                Intent i = getIntent();
                // The caller gets its own launch intent back, with 1 or 2 as the result code
                // rather than RESULT_OK.
                setResult(mRequestCode, i);
                finish();
            }
        });

        // A non-null string list is shown without any request; only a null list triggers loading.
        if (employee.getJsStrings() == null) loadData();
        else refreshUI();
    }

    //获取数据
    private void loadData() {
        String url = null;
        String rtnCode = null;
        Map<String, String> map = new HashMap<>();
        switch (mRequestCode) {
            case 1:
                // The employee ID is sent as a string. Period mode sends an empty parameter map.
                map.put("yi", employee.ID + "");
                url = "JueSe2";
                rtnCode = "角色";
                break;
            case 2:
                url = "QiJian";
                rtnCode = "期间";
                break;
        }
        new MyTask().execute(url, map, rtnCode);
    }

    //刷新UI
    private void refreshUI() {
        strings = employee.getJsStrings();
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, strings);
        mListView.setAdapter(mAdapter);
    }


    public class MyTask extends AsyncTask<Object, Void, String> {

        private String resultKey;

        @Override
        protected String doInBackground(Object... objects) {
            try {
                String url = (String) objects[0];
                Map<String, String> map = (Map<String, String>) objects[1];
                String rkey = objects[2].toString();
                String r = HttpUtils.doPost(url, map);
                // The reply must open with the two-character key passed as rkey. The character at
                // index 2 is skipped and the rest is stored, so with key 角色, a reply of 角色 plus
                // one character plus P stores P. A reply shorter than two characters throws and
                // becomes the error text.
                if (r.substring(0, 2).equals(rkey)) {
                    r = r.substring(3);
                    employee.setListJs(r);
                    return null;

                } else {
                    return r;
                }
            } catch (Exception e) {
                return "错误:" + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Null means the list was stored, so the adapter is rebuilt on the UI thread. Any
            // other value is shown as a toast.
            if (s == null) {
                refreshUI();
            } else {
                Toast.makeText(Select.this, s, Toast.LENGTH_LONG).show();
            }
        }
    }
}
