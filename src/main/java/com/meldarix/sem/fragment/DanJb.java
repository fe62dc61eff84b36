/*
 * Shows the header fields of the sign sheet held in SignSheet.current in five text boxes, so that
 * static must be set before this fragment's view is created.
 */
package com.meldarix.sem.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.meldarix.sem.R;
import com.meldarix.sem.bean.SignSheet;

public class DanJb extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dan_jb, container, false);

        SignSheet danjb = SignSheet.current;
        setEtText(view, R.id.etRq, danjb.日期);
        setEtText(view, R.id.etBh, danjb.编号);
        setEtText(view, R.id.etJbr, danjb.经办人);
        setEtText(view, R.id.etJbbm, danjb.部门);
        setEtText(view, R.id.etFzJc, danjb.分子简称);

        return view;
    }

    /**
     * A null value is shown as an empty box rather than passed to setText.
     */
    private void setEtText(View view, int id, String value) {
        ((EditText) view.findViewById(id)).setText(value==null?"":value);
    }

    /**
     * Takes no arguments, since all its data comes from SignSheet.current.
     */
    public static DanJb newInstance() {
        DanJb fragment = new DanJb();
        return fragment;
    }
}
