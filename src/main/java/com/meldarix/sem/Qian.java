/*
 * Records a signature for one approval step. The sign button posts the step's ID, the current
 * staff member's name and post, and the typed opinion to QianZi on a background task. A labelled
 * reply is parsed with Gson, and its signature fields are copied onto the same step object. The
 * screen then closes with a result code. Other replies are toasted and the screen stays open.
 */
package com.meldarix.sem;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.meldarix.sem.Utils.HttpUtils;
import com.meldarix.sem.bean.SignApproval;
import com.meldarix.sem.bean.Staff;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs SignApproval.current, which DanQp sets before starting this screen, in the name of the
 * current staff member and post. A signed step ends with RESULT_FIRST_USER, so Form refreshes its
 * list and passes the code up to Home.
 */
public class Qian extends AppCompatActivity {
    private SignApproval approval;
    private EditText etYj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qian);
        approval = SignApproval.current;
        setTitle("签批");

        TextView tvQp = findViewById(R.id.tvQp);
        // A null review text shows as empty, not as the word null.
        tvQp.setText(approval.序号 + " " + approval.岗位 + "\n" + (approval.评审内容 == null ? "" : approval.评审内容));
        etYj = findViewById(R.id.etYj);
        findViewById(R.id.btQz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Staff staff = Staff.getCurrent();
                Map<String, String> params = new HashMap<>();
                params.put("id", "" + approval.ID);
                params.put("xm", staff.姓名);
                // The post is taken from Staff.getCurrent().getCurJs(), so the step is signed in
                // that post's name.
                params.put("gw", staff.getCurJs().岗位);
                params.put("yj", etYj.getText().toString());
                new QianZiTask().execute("QianZi", params, "签字");
            }
        });
    }

    public class QianZiTask extends AsyncTask<Object, Void, String> {

        /**
         * Returns null once the reply's signature is copied into the step, else the text to toast.
         */
        @Override
        protected String doInBackground(Object... objects) {
            try {
                String se = (String) objects[0];
                Map<String, String> params = (Map<String, String>) objects[1];
                String chk = objects[2].toString();
                String msg = HttpUtils.doPost(se, params);
                if (msg == null) {
                    return HttpUtils.ExceptionString;
                } else if (msg.substring(0, 2).equals(chk)) {
                    // Skips the two-character label and the one character after it, then reads the
                    // rest as a SignApproval.
                    SignApproval signed = new Gson().fromJson(msg.substring(3), SignApproval.class);
                    // Copies into the existing approval rather than replacing it, so any list
                    // holding this object shows the signature.
                    approval.签字人 = signed.签字人;
                    approval.签字日期 = signed.签字日期;
                    approval.签批意见 = signed.签批意见;
                    approval.待签 = signed.待签;
                    return null;
                } else {
                    return msg;
                }
            } catch (Exception e) {
                return "错误:" + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            if (s == null) {
                // Only a signed step sets RESULT_FIRST_USER. Closing the screen any other way
                // leaves the platform's default result.
                setResult(RESULT_FIRST_USER);
                finish();
            } else {
                Toast.makeText(Qian.this, s, Toast.LENGTH_LONG).show();
            }
        }
    }
}
