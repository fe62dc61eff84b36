package com.meldarix.sem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldarix.sem.bean.SignApproval;

import java.util.List;

/**
 * One two-line row per approval step: number, post and, once signed, signer and date; then the
 * opinion, or 待签 while the step waits. Rows are built from the items themselves, so
 * notifyDataSetChanged shows a step that Qian has just signed.
 */
public class QianPiAdapter extends BaseAdapter {
    private List<SignApproval> list;
    private Context context;

    public QianPiAdapter(Context context, List<SignApproval> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        SignApproval qianpi = list.get(position);
        String a = qianpi.序号 + " " + qianpi.岗位;
        if (qianpi.签字人 != null) a += " " + qianpi.签字人 + " " + qianpi.签字日期;
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(a);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(qianpi.待签 ? "待签" : qianpi.签批意见);
        return convertView;
    }
}
