/*
 * Plain data holder of five strings and three amounts, with a shared static current instance.
 */
package com.meldarix.sem.bean;

public class MaterialPlan {
    public String 供方名称;
    public double 合价, 税额, 金额;
    public String 类别;

    public String 备注, 工程名称, 部位全称;
    public static MaterialPlan current;

    public MaterialPlan() {
    }
}
