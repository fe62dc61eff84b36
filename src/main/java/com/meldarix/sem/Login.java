/*
 * Signs a staff member in against a server whose address is typed here and remembered. A click
 * saves the address, points HttpUtils at it and runs DengLuTask off the main thread. That task
 * posts the name and password. On a labelled reply it stores the rest as the current Staff, and
 * onPostExecute then opens Home. Any other outcome comes back as text, is toasted, and leaves this
 * screen open.
 */
package com.meldarix.sem;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.meldarix.sem.Utils.HttpUtils;
import com.meldarix.sem.Utils.PackageUtils;
import com.meldarix.sem.bean.Staff;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: server address, name and password. The address is kept in SharedPreferences, so the
 * next start shows it and checks that server for a newer version.
 */
public class Login extends AppCompatActivity {
    public static final String SETTINGS = "settings";
    public static final String SIP = "sip";
    private SharedPreferences settings;
    private EditText etSip, etXm, etMm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        etSip = findViewById(R.id.etSip);
        etXm = findViewById(R.id.etXm);
        etMm = findViewById(R.id.etMm);
        settings = getSharedPreferences(SETTINGS, MODE_PRIVATE);
        String sip = settings.getString(SIP, "");
        etSip.setText(sip);
        // With no saved address there is no server to ask, so the start-up request is skipped
        // until the user types one.
        if (!sip.isEmpty()) {
            HttpUtils.setSip(sip);
            new PackageUtils(this).new MyTask().execute("BanBen", new HashMap<String, String>(), "版本");
        }

        findViewById(R.id.btLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sip = etSip.getText().toString().trim();
                // Saved before the request is sent, so the address is kept even when the sign-in
                // fails.
                settings.edit().putString(SIP, sip).apply();
                // Must come before the task starts, since doPost builds its URL from this address.
                HttpUtils.setSip(sip);
                Map<String, String> params = new HashMap<>();
                params.put("xm", etXm.getText().toString());
                params.put("mm", etMm.getText().toString());
                // "职员" is the label a successful reply must start with.
                new DengLuTask().execute("DengLu", params, "职员");
            }
        });
    }

    public class DengLuTask extends AsyncTask<Object, Void, String> {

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
                    // The first two characters of the reply are the label and the third is
                    // skipped, so only the part after them reaches Staff.setCurrent. A reply
                    // shorter than two characters throws in the check above and ends in the catch
                    // below.
                    Staff.setCurrent(msg.substring(3));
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
                startActivity(new Intent(Login.this, Home.class));
                // Finishing takes Login off the back stack, so Back from Home does not return
                // here.
                finish();
            } else {
                Toast.makeText(Login.this, s, Toast.LENGTH_LONG).show();
            }
        }
    }
}
