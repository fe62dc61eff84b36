/*
 * Adapts a list of Attachment records to list rows inflated from fujian_item, showing each
 * record's sequence number, name, size and a shortened date. The list is kept by reference, so its
 * size and items are read again on every call.
 */
package com.meldarix.sem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldarix.sem.bean.Attachment;

import java.util.List;

public class FuJianAdapter extends BaseAdapter {
    private List<Attachment> list;
    private Context context;

    public FuJianAdapter(Context context, List<Attachment> list) {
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
        //1∶装载布局文件
        convertView = LayoutInflater.from(context).inflate(R.layout.fujian_item, null);
        //2∶查找相关ui控件，给ui控件赋值
        Attachment fujian = list.get(position);
        TextView textView = convertView.findViewById(R.id.tvFjXh);
        // Prefixing an empty string turns the value into text, so setText never treats a number as
        // a string resource ID.
        textView.setText("" + fujian.序);
        textView = convertView.findViewById(R.id.tvFjMc);
        textView.setText(fujian.名称);
        textView = convertView.findViewById(R.id.tvFjDx);
        textView.setText("" + fujian.大小);
        textView = convertView.findViewById(R.id.tvFjRq);
        // A null date shows blank. Otherwise only characters 2 to 15 are kept, dropping the first
        // two and everything from index 16, so a non-null date shorter than 16 characters throws
        // here.
        if (fujian.日期 == null) {
            textView.setText("");
        } else {
            String mydate = fujian.日期.substring(2, 16);
            textView.setText(mydate);
        }
        //3∶返回经填充的View
        return convertView;
    }
}
