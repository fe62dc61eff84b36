/*
 * Plain data holder of five strings and three amounts, with a shared static current instance.
 */
package com.meldarix.sem.bean;

public class MaterialIssueSheet {
    public String 备注, 类别;
    public String 工程名称, 部位全称, 领料单位;
    public double 金额, 税额, 总金额;

    public static MaterialIssueSheet current;

    public MaterialIssueSheet() {
    }
}
