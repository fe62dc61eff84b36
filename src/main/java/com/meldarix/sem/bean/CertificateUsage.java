/*
 * Plain data holder of three strings plus a shared static current instance.
 */
package com.meldarix.sem.bean;

public class CertificateUsage {

    public String 编号, 类别, 备注;

    public static CertificateUsage current;

    public CertificateUsage() {
    }
}
