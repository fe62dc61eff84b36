/*
 * Plain data holder of four strings plus a shared static current instance.
 */
package com.meldarix.sem.bean;

public class Certificate {
    public String 编号, 类别, 名称, 备注;

    public static Certificate current;

    public Certificate() {
    }
}
