/*
 * Plain data holder of text, date strings and amounts, with a shared static current instance.
 */
package com.meldarix.sem.bean;

public class Contract {
    public String 主题, 备注, 类别, 合同编号;
    public String 工程名称, 甲方, 乙方, 乙方经办人;
    public String 开始日期, 结束日期;
    public double 合同金额, 税额, 免税合同;

    public static Contract current;

    public Contract() {
    }
}
