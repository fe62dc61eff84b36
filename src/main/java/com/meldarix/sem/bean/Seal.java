/*
 * Plain data holder of three strings plus a shared static current instance.
 */
package com.meldarix.sem.bean;

public class Seal {
    public String 编号, 名称, 备注;

    public static Seal current;

    public Seal() {
    }

}
