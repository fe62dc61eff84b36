/*
 * Background task that posts a request and, when the reply starts with the expected two-character
 * key, stores the text from index 3 onward into SignSheet's list.
 */
package com.meldarix.sem.Utils;

import android.os.AsyncTask;

import com.meldarix.sem.bean.SignSheet;

import java.util.Map;

//联网下载签收单
public class NetTask extends AsyncTask<Object, Void, String> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected String doInBackground(Object... objects) {
        try {
            String url = (String) objects[0];
            Map<String, String> map = (Map<String, String>) objects[1];
            String rkey = objects[2].toString();
            String r = HttpUtils.doPost(url, map);
            if (r.substring(0, 2).equals(rkey)) {//检查返回值是预期值
                r = r.substring(3);//去掉标志位
                SignSheet.setArrayList(r);
                return null;
            } else {
                return r;
            }
        } catch (Exception e) {
            return "错误:" + e.getMessage();
        }
    }

    /**
     * The result string, null or error text, is not acted on here; callers see only what was
     * stored in SignSheet.
     */
    @Override
    protected void onPostExecute(String s) {

    }
}
