/*
 * Plain data holder of strings and a double, with a shared static current instance.
 */
package com.meldarix.sem.bean;

public class BillRequest {
    public String 开始日期, 结束日期, 事由, 备注, 经办人, 类别, 部门, 岗位;
    public double 天数;

    public static BillRequest current;

    public BillRequest() {
    }
}
