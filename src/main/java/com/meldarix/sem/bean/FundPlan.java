/*
 * Plain data holder of an int, text and amounts, with a shared static current instance.
 */
package com.meldarix.sem.bean;

public class FundPlan {
    public int 序号;
    public String 合同摘要, 合同名称, 合同类型, 供方名称, 备注;
    public double 合同金额, 预付款, 进度款, 结算金额, 约付率, 已付款, 计划付款;

    public static FundPlan current;

    public FundPlan() {
    }
}
