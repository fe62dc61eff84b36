/*
 * Plain data holder of five strings and one double, with a shared static current instance.
 */
package com.meldarix.sem.bean;

public class SettlementSheet {
    public String 工程名称;
    public String 供方名称;
    public String 主题, 备注, 合同编号;
    public double 本次结算;

    public static SettlementSheet current;

    public SettlementSheet() {
    }
}
