/*
 * Shows one bill detail as a read-only list. onCreate reads the shared BillDetail.current and
 * turns each field into a two-entry map through addRow. The maps are then bound to the list with a
 * SimpleAdapter.
 */
package com.meldarix.sem;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.meldarix.sem.bean.BillDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the fields of BillDetail.current, read-only, one label and value row each. DanMx sets that
 * row before starting this screen.
 */
public class MingXi extends AppCompatActivity {
    private List<Map<String, String>> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ming_xi);
        BillDetail mingxi = BillDetail.current;
        // BillDetail.current must already be set when this screen starts. The title carries the
        // row's 序号.
        setTitle("明细 " + mingxi.序号);
        addRow("项目", mingxi.项目);
        addRow("科目", mingxi.科目);
        addRow("资源编号", mingxi.资源编号);
        addRow("名称与规格", mingxi.名称与规格);
        addRow("单位", mingxi.单位);
        addRow("数量", mingxi.数量);
        addRow("单价", mingxi.单价);
        addRow("合价", mingxi.合价);
        addRow("备注", mingxi.备注);
        ListView listView = findViewById(R.id.lvMx);
        // Keys a and b match the keys addRow puts in each map, and feed text1 and text2 of the
        // platform's two-line row.
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"a", "b"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    /**
     * A null value shows as empty text.
     */
    private void addRow(String label, Object value) {
        Map<String, String> row = new HashMap<>();
        row.put("a", label);
        row.put("b", value == null ? "" : "" + value);
        rows.add(row);
    }
}
