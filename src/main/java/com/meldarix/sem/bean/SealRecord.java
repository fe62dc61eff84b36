/*
 * Plain data holder of an int and seven strings, with a shared static current instance.
 */
package com.meldarix.sem.bean;

public class SealRecord {
    public int 月;
    public String 部位全称;
    public String 工程名称, 摘要, 备注, 工作名称;
    public String 印章编号, 分子简称;
    public static SealRecord current;

    public SealRecord() {
    }

}
