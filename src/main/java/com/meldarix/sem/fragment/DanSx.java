/*
 * Builds a read-only form listing the fields of one record, chosen by a sheet-type key passed in
 * at creation. newInstance stores the key in the fragment arguments; onCreateView reads it back,
 * inflates a layout, and switches on the key to pick the static current object of the matching
 * bean class. Each field is handed to labelText, which appends a label and value row to the llSx
 * container. The matching current object must already be set before the view is created, because
 * its fields are read directly.
 */
package com.meldarix.sem.fragment;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meldarix.sem.R;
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
import com.meldarix.sem.bean.SettlementSheet;
import com.meldarix.sem.bean.Certificate;
import com.meldarix.sem.bean.CertificateUsage;
import com.meldarix.sem.bean.CapitalPlan;

import java.text.DecimalFormat;

/**
 * The fragment keeps no data of its own, only the key and the container, so every row it shows
 * comes from the beans' static current objects at the moment the view is built.
 */
public class DanSx extends Fragment {
    /**
     * Holds the sheet-type key read from the arguments; it is a field, but only onCreateView uses
     * it.
     */
    private String tn;
    /**
     * Container that labelText appends rows to; it stays null until onCreateView finds it, so
     * labelText must not run before that.
     */
    LinearLayout sx;

    /**
     * tn is kept in the arguments, which the system keeps when it recreates the fragment.
     */
    public static DanSx newInstance(String tn) {
        DanSx sx = new DanSx();
        Bundle args = new Bundle();
        args.putString("tn", tn);
        sx.setArguments(args);
        return sx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.dan_sx, container, false);
        // Must be assigned before any labelText call below, since labelText adds every row to this
        // container.
        sx = view.findViewById(R.id.llSx);

        // Shows the read-only fields of the current record of the selected sheet type
        tn = getArguments().getString("tn");
        // Switching on a String compares with equals. A null key, such as when the fragment was
        // created without newInstance, throws NullPointerException here.
        switch (tn) {
            case "单": {
                // If BillItem.current has not been set, reading its first field throws
                // NullPointerException. The same holds for the current object in every case below.
                BillItem current = BillItem.current;
                labelText("类别", current.类别);
                labelText("摘要", current.摘要);
                labelText("合价", current.合价);
                labelText("备注", current.备注);
                break;
            }
            case "作单": {
                SealRecord current = SealRecord.current;
                labelText("工作名称", current.工作名称);
                labelText("年月", current.月);
                labelText("单位名称", current.分子简称);
                labelText("工程名称", current.工程名称);
                labelText("分部分项", current.部位全称);
                labelText("摘要", current.摘要);
                labelText("备注", current.备注);
                break;
            }
            case "合同": {
                Contract current = Contract.current;
                labelText("我方", current.甲方);
                labelText("工程名称", current.工程名称);
                labelText("类别", current.类别);
                labelText("合同编号", current.合同编号);
                labelText("主题", current.主题);
                labelText("对方", current.乙方);
                labelText("对方经办", current.乙方经办人);
                labelText("开始日期", current.开始日期);
                labelText("结束日期", current.结束日期);
                labelText("税前金额", current.免税合同);
                labelText("税额", current.税额);
                labelText("合同金额", current.合同金额);
                labelText("备注", current.备注);
                break;
            }
            case "印章": {
                Seal current = Seal.current;
                labelText("编号", current.编号);
                labelText("名称", current.名称);
                labelText("备注", current.备注);
                break;
            }
            case "单请": {
                BillRequest current = BillRequest.current;
                labelText("类别", current.类别);
                labelText("事由", current.事由);
                labelText("开始时间", current.开始日期);
                labelText("结束时间", current.结束日期);
                labelText("天数", current.天数);
                labelText("备注", current.备注);
                break;
            }
            case "证件": {
                Certificate current = Certificate.current;
                labelText("类别", current.类别);
                labelText("编号", current.编号);
                labelText("名称", current.名称);
                labelText("编号", current.编号);
                labelText("备注", current.备注);
                break;
            }
            case "付审单": {
                PaymentApproval current = PaymentApproval.current;
                labelText("工程名称", current.工程名称);
                labelText("主题", current.主题);
                labelText("供方名称", current.供方名称);
                labelText("计划付款", current.计划付款);
                labelText("审批付款", current.审批付款);
                labelText("实际付款", current.实际付款);
                labelText("合同金额", current.合同额);
                labelText("合同结算额", current.合同结算);
                labelText("合同已付款", current.合同付款);
                // The percent pattern multiplies by 100 and keeps two decimals, so a ratio of
                // 0.4567 is shown as 45.67%.
                labelText("合同付款率", new DecimalFormat("0.00%").format(current.合同付率));
                labelText("欠款", current.合同欠款);
                labelText("备注", current.备注);
                break;
            }
            case "发料单": {
                MaterialIssueSheet current = MaterialIssueSheet.current;
                labelText("类别", current.类别);
                labelText("工程名称", current.工程名称);
                labelText("部位名称", current.部位全称);
                labelText("领料单位", current.领料单位);
                labelText("金额", current.金额);
                labelText("税额", current.税额);
                labelText("合价", current.总金额);
                labelText("备注", current.备注);
                break;
            }
            case "收料单": {
                MaterialReceiptSheet current = MaterialReceiptSheet.current;
                labelText("类别", current.类别);
                labelText("工程名称", current.工程名称);
                labelText("部位名称", current.部位全称);
                labelText("领料单位", current.供方名称);
                labelText("金额", current.金额);
                labelText("税额", current.税额);
                labelText("合价", current.总金额);
                labelText("备注", current.备注);
                break;
            }
            case "结审单": {
                SettlementSheet current = SettlementSheet.current;
                labelText("工程名称", current.工程名称);
                labelText("主题", current.主题);
                labelText("供方名称", current.供方名称);
                labelText("合同编号", current.合同编号);
                labelText("本次结算", current.本次结算);
                labelText("备注", current.备注);
                break;
            }
            case "印章使用": {
                SealUsage current = SealUsage.current;
                labelText("名称", current.名称);
                labelText("份数", current.份数);
                labelText("备注", current.备注);
                break;
            }
            case "材料计划": {
                MaterialPlan current = MaterialPlan.current;
                labelText("类别", current.类别);
                labelText("工程名称", current.工程名称);
                labelText("部位名称", current.部位全称);
                labelText("供方名称", current.供方名称);
                labelText("金额", current.金额);
                labelText("税额", current.税额);
                labelText("合价", current.合价);
                labelText("备注", current.备注);
                break;
            }
            case "证件使用": {
                CertificateUsage current = CertificateUsage.current;
                labelText("类别", current.类别);
                labelText("编号", current.编号);
                labelText("备注", current.备注);
                break;
            }
            case "资金计划": {
                CapitalPlan current = CapitalPlan.current;
                labelText("填报单位", current.工程名称);
                labelText("工程名称", current.工程名称);
                labelText("计划期间", current.期间);
                labelText("期初资金余额", current.期初余额);
                labelText("预计收款", current.预计收款);
                labelText("可用资金", current.可用资金);
                labelText("计划付款", current.计划付款);
                labelText("期末资金余额", current.期末余额);
                labelText("附件", current.附件);
                labelText("备注", current.备注);
                break;
            }
            // An unrecognised key adds no rows, so the fragment shows the inflated layout with an
            // empty container.
            default:
                break;
        }
        return view;
    }

    /**
     * Appends one horizontal row to sx, with a TextView for the label followed by a non-editable
     * EditText for the value. Rows appear in call order, so the order of calls in onCreateView is
     * the on-screen order.
     */
    private void labelText(String label, Object value) {
        LinearLayout layout = new LinearLayout(this.getContext());
        // Each row fills the container's width and is only as tall as its content, so rows stack
        // without stretching.
        layout.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView labelView = new TextView(this.getContext());
        labelView.setText(label);
        layout.addView(labelView);
        EditText valueView = new EditText(this.getContext());
        // Null shows as an empty field rather than the text "null". Any other value is converted
        // with string concatenation, so a number such as 1200.5 shows as 1200.5.
        valueView.setText(value != null ? "" + value : "");
        // Removing the key listener stops typing into the field, which keeps every row read-only
        // while still using an EditText.
        valueView.setKeyListener(null);
        layout.addView(valueView);
        // Rows are added to sx, the llSx container found in onCreateView, and not to the new view
        // tree directly. Calling this before sx is set throws NullPointerException.
        sx.addView(layout);
    }
}
