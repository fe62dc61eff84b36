/*
 * Value object built from three strings; the constructor always sets 序号 to 0 and 序名 to "主"
 * regardless of input.
 */
package com.meldarix.sem.bean;

public class Role {
    public int 序号;
    public String 岗位, 序名, 部门, 分子简称;

    public Role(String post, String department, String branchCode) {
        super();
        序号 = 0;
        序名 = "主";
        岗位 = post;
        部门 = department;
        分子简称 = branchCode;

    }

}
