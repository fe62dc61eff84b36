/*
 * Plain data holder of three strings and one double, with a shared static current instance.
 */
package com.meldarix.sem.bean;

public class BillItem {
    public String 备注;
    public String 类别;
    public String 摘要;
    public double 合价;
    public static BillItem current;

    public BillItem() {
    }
}
