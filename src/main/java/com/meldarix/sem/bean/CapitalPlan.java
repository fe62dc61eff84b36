/*
 * Plain data holder of amounts and text fields; the static current field holds one shared
 * instance.
 */
package com.meldarix.sem.bean;

//资金计划，财务资金明细
public class CapitalPlan {
    public int 附件;
    public double 预计收款, 计划付款;
    public String 工程名称, 供方名称, 类别, 期间, 备注, 部位名称, 编号, 日期, 分子简称;
    public double 期初余额, 可用资金, 期末余额;
    public static CapitalPlan current;

    public CapitalPlan() {
    }
}
