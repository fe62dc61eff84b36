/*
 * Shows one sign sheet chosen on the list screen. On create it reads SignSheet.current and posts
 * that sheet's 工作ID and 单ID to the DanJu service on a background task. It then parses the reply
 * into the static current field of whichever record type the reply names. Only after that does it
 * attach a five-page tab pager, whose pages receive either the parsed table name or the two IDs.
 * The approval page is kept in a static field so a result from a started activity can refresh it
 * and be passed back to the caller through setResult.
 */
package com.meldarix.sem;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.meldarix.sem.Utils.HttpUtils;
import com.meldarix.sem.bean.PaymentApproval;
import com.meldarix.sem.bean.SealRecord;
import com.meldarix.sem.bean.BillItem;
import com.meldarix.sem.bean.BillRequest;
import com.meldarix.sem.bean.Seal;
import com.meldarix.sem.bean.SealUsage;
import com.meldarix.sem.bean.MaterialIssueSheet;
import com.meldarix.sem.bean.Contract;
import com.meldarix.sem.bean.MaterialReceiptSheet;
import com.meldarix.sem.bean.MaterialPlan;
import com.meldarix.sem.bean.SignSheet;
import com.meldarix.sem.bean.SettlementSheet;
import com.meldarix.sem.bean.Certificate;
import com.meldarix.sem.bean.CertificateUsage;
import com.meldarix.sem.bean.CapitalPlan;
import com.meldarix.sem.fragment.DanFj;
import com.meldarix.sem.fragment.DanJb;
import com.meldarix.sem.fragment.DanMx;
import com.meldarix.sem.fragment.DanQp;
import com.meldarix.sem.fragment.DanSx;

import java.util.HashMap;
import java.util.Map;

public class Form extends AppCompatActivity {
    private String tableName;
    /**
     * Static, so the pager adapter reads the sheet taken from SignSheet.current during the latest
     * onCreate.
     */
    private static SignSheet currentSignForm;
    /**
     * Set only when the pager builds page 4; onActivityResult calls updateUI on whichever approval
     * page was built last.
     */
    private static DanQp qpFragment;
    /**
     * Tab titles whose length is getCount, so getItem's switch must cover indexes 0 to 4; any
     * other index yields null.
     */
    private String[] mPageNames = new String[]{"基本", "属性", "明细", "附件", "审批"};
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyFragmentPagerAdapter fragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form);
        // Must run before setTitle and the request parameters below, which all read this sheet's
        // fields.
        currentSignForm = SignSheet.current;
        setTitle(currentSignForm.工作名称);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewPager = findViewById(R.id.container);

        tabLayout = findViewById(R.id.tabs);
        Map<String, String> params = new HashMap<>();
        params.put("gz", "" + currentSignForm.工作ID);//签单原请求中所含的工作
        params.put("di", "" + currentSignForm.单ID);//签单原请求中所含的单ID
        // The pager is not attached here; onPostExecute attaches it once the reply is parsed, so
        // tableName is already set when page 1 is built.
        new DanJuTask().execute("DanJu", params, "单据");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only positive result codes refresh the approval page and are forwarded as this
        // activity's own result, which Home treats the same way.
        if (resultCode > 0) {
            qpFragment.updateUI();
            setResult(resultCode);
        }
    }

    /*****************************Fragment Pager***********************************/
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            Fragment fragment = null;
            switch (index) {
                case 0:
                    fragment = DanJb.newInstance();
                    break;
                case 1:
                    // tableName is the prefix of the DanJu reply, written on the background thread
                    // before the adapter exists.
                    fragment = DanSx.newInstance(tableName);
                    break;
                case 2:
                    fragment = DanMx.newInstance(currentSignForm.工作ID, currentSignForm.单ID);
                    break;
                case 3:
                    fragment = DanFj.newInstance(currentSignForm.工作ID, currentSignForm.单ID);
                    break;
                case 4:
                    qpFragment = DanQp.newInstance(currentSignForm.工作ID, currentSignForm.单ID);
                    fragment = qpFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mPageNames.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mPageNames[position];
        }
    }

    public class DanJuTask extends AsyncTask<Object, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created and shown on the UI thread before doInBackground starts, and dismissed in
            // onPostExecute whether or not the request succeeded.
            progressDialog = new ProgressDialog(Form.this, 0);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Object... objects) {
            try {
                String se = (String) objects[0];
                Map<String, String> params = (Map<String, String>) objects[1];
                // Any exception from here on, such as substring on a reply shorter than two
                // characters or one without a colon, is turned into an error message by the catch
                // below.
                String msg = HttpUtils.doPost(se, params);
                // A reply starting with "错误" is an error message
                if (!msg.substring(0, 2).equals("错误")) {
                    // The reply is read as name, colon, one skipped character, the JSON, and one
                    // dropped trailing character: for 合同:[{...}], i is 2, tableName is 合同 and json
                    // is {...}.
                    int i = msg.indexOf(":");
                    tableName = msg.substring(0, i);
                    String json = msg.substring(i + 2, msg.length() - 1);
                    Gson gson = new Gson();
                    // Each case stores the parsed object in that type's static current field. A
                    // name not listed here leaves every one of them unchanged but still returns
                    // null, so the pager is still shown.
                    switch (tableName) {
                        case "单请":
                            BillRequest.current = gson.fromJson(json, BillRequest.class);
                            break;
                        case "合同":
                            Contract.current = gson.fromJson(json, Contract.class);
                            break;
                        case "单":
                            BillItem.current = gson.fromJson(json, BillItem.class);
                            break;
                        case "结审单":
                            SettlementSheet.current = gson.fromJson(json, SettlementSheet.class);
                            break;
                        case "付审单":
                            PaymentApproval.current = gson.fromJson(json, PaymentApproval.class);
                            break;
                        case "作单":
                            SealRecord.current = gson.fromJson(json, SealRecord.class);
                            break;
                        case "印章":
                            Seal.current = gson.fromJson(json, Seal.class);
                            break;
                        case "印章使用":
                            SealUsage.current = gson.fromJson(json, SealUsage.class);
                            break;
                        case "证件":
                            Certificate.current = gson.fromJson(json, Certificate.class);
                            break;
                        case "证件使用":
                            CertificateUsage.current = gson.fromJson(json, CertificateUsage.class);
                            break;
                        case "资金计划":
                            CapitalPlan.current = gson.fromJson(json, CapitalPlan.class);
                            break;
                        case "材料计划":
                            MaterialPlan.current = gson.fromJson(json, MaterialPlan.class);
                            break;
                        case "收料单":
                            MaterialReceiptSheet.current = gson.fromJson(json, MaterialReceiptSheet.class);
                            break;
                        case "发料单":
                            MaterialIssueSheet.current = gson.fromJson(json, MaterialIssueSheet.class);
                            break;
                    }
                    // Null tells onPostExecute the parse succeeded and the pager can be built.
                    return null;
                } else {
                    return msg;
                }
            } catch (Exception e) {
                // Given the same 错误 prefix as a server error, so onPostExecute shows both the same
                // way in a toast.
                return "错误:" + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            if (s == null) {
                // The adapter is created only here, after parsing, so no page fragment is built
                // before the record and tableName are in place.
                fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(fragmentPagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
            } else {
                Toast.makeText(Form.this, s, Toast.LENGTH_LONG).show();
            }
        }
    }
}
