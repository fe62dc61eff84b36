/*
 * Binds a list of BillDetail rows to a ListView with the platform two-line layout. Count and items
 * are read straight from the list passed in.
 */
package com.meldarix.sem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldarix.sem.bean.BillDetail;

import java.util.List;

/**
 * One two-line row per BillDetail: its number and name, then quantity, price and total. The list is
 * kept by reference.
 */
public class MingXiAdapter extends BaseAdapter {
    private List<BillDetail> list;
    private Context context;

    public MingXiAdapter(Context context, List<BillDetail> list) {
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
        // Ids are plain positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call and convertView is never reused, so each row is
        // built fresh from its item.
        convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        BillDetail mingxi = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mingxi.序号 + " " + mingxi.名称与规格);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(
                mingxi.数量 + " " + mingxi.单位 + " × " + mingxi.单价 + " = " + mingxi.合价);
        return convertView;
    }
}
