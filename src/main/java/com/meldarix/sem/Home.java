/*
 * Main list screen that loads the current staff member's sign sheets for the selected tab from the
 * QianDan service and shows them as two-line rows. Tapping a row sets SignSheet's current item and
 * opens Form. The post label opens Select, and any positive result from Select or Form redraws the
 * post label and reloads the list. The options menu offers an about dialog that switches the
 * launcher entry by enabling one of the Login or Custom components and disabling the other, plus
 * log off, quit, and refresh.
 */
package com.meldarix.sem;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.google.android.material.tabs.TabLayout;
import com.meldarix.sem.Utils.BackgroudUtils;
import com.meldarix.sem.Utils.HttpUtils;
import com.meldarix.sem.bean.SignSheet;
import com.meldarix.sem.bean.Staff;
import com.meldarix.sem.bean.Role;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

public class Home extends AppCompatActivity {
    private static final int uniqueID = 36960;
    private ProgressDialog progressDialog;
    private Staff currentStaff;
    private TextView tvTitle, tvPost;
    private ListView mListView;
    private ComponentName defaultComponent, customComponent;
    private PackageManager packageManager;
    private Toolbar mToolbar;
    private TabLayout mTabLayout;
    private WorkManager workManager = WorkManager.getInstance(this);
    private MessageHandler messageHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setTitle(null);

        // Read once here; updateNav and every loadData call take the post, name and unit
        // parameters from it.
        currentStaff = Staff.getCurrent();

        tvTitle = findViewById(R.id.tvTitle);
        tvPost = findViewById(R.id.tvGw);
        tvPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent select = new Intent(Home.this, Select.class);
                select.putExtra("requestCode", 1);
                // Request code 1 is for Select and 3 for Form, but onActivityResult handles both
                // alike, by resultCode alone.
                startActivityForResult(select, 1);
            }
        });

        updateNav();
        mListView = findViewById(R.id.listView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {     //监听子列表项
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent form = new Intent(Home.this, Form.class);
                // Must run before Form starts, because Form's onCreate reads SignSheet.current
                // immediately.
                SignSheet.setCurrent(i);
                startActivityForResult(form, 3);
            }
        });

        mTabLayout = findViewById(R.id.tabs);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab change reloads the list, since loadData sends the selected tab index as
                // the i parameter.
                tvTitle.setText(tab.getText());   //显示tab标签
                loadData();  //加载数据
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        loadData();  //加载数据
    }

    private void updateNav() {
        Role role = currentStaff.getCurJs();
        tvPost.setText(role.岗位);
    }

    private void loadData() { //加载数据
        // A new dialog is made on each call; MyNetTask shows it in onPreExecute and dismisses it
        // in onPostExecute through this field.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在通过网络加载数据...");
        Map<String, String> params = new HashMap<>();
        params.put("gw", currentStaff.getCurJs().岗位); //签单所需参数 ：岗位等
        params.put("xm", currentStaff.姓名);
        params.put("dw", currentStaff.getCurJs().分子简称);
        params.put("i", "" + mTabLayout.getSelectedTabPosition());

        // The third argument is the reply prefix that MyNetTask compares to decide success.
        new MyNetTask().execute("QianDan", params, "签单");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.miAbout:
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setIcon(R.drawable.ic_sem);//设置图标
                alert.setTitle("蓝山审批 23.100123\n of LanshanEMP By lanshan.example");//设置标题
                // Both component names and the package manager are set here, before the dialog can
                // call toDefaultIcon, toCustomIcon or defaultOrCustom, which all use them.
                defaultComponent = new ComponentName(getBaseContext(), "com.meldarix.sem.Login");
                customComponent = new ComponentName(getBaseContext(), "com.meldarix.sem.Custom");
                packageManager = getApplicationContext().getPackageManager();
                String sip = HttpUtils.getSip();
                CharSequence[] names = {"使用原名:  蓝山审批"};
                // The second choice is offered only when the server address from HttpUtils.getSip
                // equals one of two fixed values.
                if (sip.equals("203.0.113.22:8096") || sip.equals("203.0.113.18:8096"))
                    names = new CharSequence[]{"使用原名:  蓝山审批", "启用别名:  东方七"};

                // defaultOrCustom picks the checked item: 1 when Custom is explicitly enabled,
                // otherwise 0. Choosing an item applies the icon change at once, without waiting
                // for the close button.
                alert.setSingleChoiceItems(names, defaultOrCustom(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            toDefaultIcon();
                        } else if (i == 1) {
                            toCustomIcon();
                        }
                    }
                });
                alert.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                AlertDialog mAlert = alert.create();
                mAlert.show();
                break;
            case R.id.miLogOff:
                // Finishing first removes this screen from the back stack before Login opens.
                this.finish();
                Intent login = new Intent(this, Login.class);
                startActivity(login);
                break;
            case R.id.miQuit:
                // Ends the whole process, not only this activity.
                System.exit(0);
                break;
            case R.id.miRefresh:

                // Refresh reloads the list and also runs the push and badge check through
                // BackgroudUtils.
                loadData();
                notificationAndBadge();  //推送功能
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Select and Form both return here; only a positive code means something changed and
        // triggers a redraw.
        if (resultCode > 0) {
            updateNav();
            loadData();
        }
    }

    /**
     * Switches the launcher entry to the Login component; this needs the component names set in
     * the about dialog.
     */
    public void toDefaultIcon() {
        disableComponent(customComponent);
        enableComponent(defaultComponent);
    }

    public void toCustomIcon() {
        disableComponent(defaultComponent);
        enableComponent(customComponent);
    }

    //判断是否需要使用自定义图标
    private int defaultOrCustom() {
        // The DEFAULT state counts as not custom.
        if (packageManager.getComponentEnabledSetting(customComponent) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
            return 1;
        else {
            return 0;
        }
    }

    private void enableComponent(ComponentName componentName) {
        // Returns early when the component is already enabled. DONT_KILL_APP keeps the running
        // process alive while the component state changes.
        if (packageManager.getComponentEnabledSetting(componentName) ==
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            return;
        }

        packageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    private void disableComponent(ComponentName componentName) {
        // Mirrors enableComponent: returns early when already disabled, otherwise disables the
        // component without killing the process.
        if (packageManager.getComponentEnabledSetting(componentName) ==
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            return;
        }
        packageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    private void WorkRefresh() {
        // Builds a single-run request for the BackgroudUtils worker and hands it to the field's
        // WorkManager.
        WorkRequest workRequest = new OneTimeWorkRequest.Builder(BackgroudUtils.class).build();
        workManager.enqueue(workRequest);
    }

    private void notificationAndBadge() {
        BackgroudUtils.loadPush(this);
    }

    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        }
    }

    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            notificationAndBadge();
        }
    }

    public class MyNetTask extends AsyncTask<Object, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Object... objects) {
            try {
                String se = (String) objects[0];
                Map<String, String> params = (Map<String, String>) objects[1];
                // The expected prefix, which is 签单 when called from loadData.
                String chk = objects[2].toString();
                String msg = HttpUtils.doPost(se, params);
                // A success reply is the prefix, one separator character, then the list data: for
                // 签单:xyz, setArrayList receives xyz. A reply shorter than two characters throws
                // and is caught below.
                if (msg.substring(0, 2).equals(chk)) {
                    SignSheet.setArrayList(msg.substring(3));
                    return null;
                } else {
                    return msg;
                }
            } catch (Exception e) {
                // Given the same 错误 prefix as a server error, so it reaches the toast in
                // onPostExecute.
                return "错误:" + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            if (s == null) {
                // Keys a and b of each map from SignSheet.getListMap fill text1 and text2 of a
                // two-line row.
                SimpleAdapter mSimpleAdapter = new SimpleAdapter(Home.this, SignSheet.getListMap(), android.R.layout.simple_list_item_2, new String[]{"a", "b"}, new int[]{android.R.id.text1, android.R.id.text2});
                mListView.setAdapter(mSimpleAdapter);
            } else {
                Toast.makeText(Home.this, s, Toast.LENGTH_LONG).show();
            }
        }
    }
}
