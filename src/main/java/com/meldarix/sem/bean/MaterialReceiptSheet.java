/*
 * Plain data holder of five strings and three amounts, with a shared static current instance.
 */
package com.meldarix.sem.bean;

public class MaterialReceiptSheet {
    public String 备注, 供方名称, 工程名称, 类别;
    public static MaterialReceiptSheet current;
    public String 部位全称;
    public double 金额, 税额, 总金额;

    public MaterialReceiptSheet() {
    }
}
