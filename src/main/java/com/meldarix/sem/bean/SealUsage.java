/*
 * Plain data holder of an int and three strings plus a shared static current instance.
 */
package com.meldarix.sem.bean;

public class SealUsage {
    public int 份数;
    public String 备注, 名称, 编号;

    public static SealUsage current;

    public SealUsage() {
    }

}
