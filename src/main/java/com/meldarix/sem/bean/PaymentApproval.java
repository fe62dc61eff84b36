/*
 * Plain data holder of an int, text fields and eight amounts, with one shared static current
 * instance that any caller may read or replace.
 */
package com.meldarix.sem.bean;

public class PaymentApproval {
    public int 附件;
    public String 供方名称;
    public String 主题;
    public String 签批日期;
    public double 审批付款, 实际付款, 合同额, 合同付款, 合同付率;
    public double 计划付款, 合同欠款, 合同结算;
    public String 备注, 工程名称;
    public static PaymentApproval current;

    public PaymentApproval() {
    }

}
