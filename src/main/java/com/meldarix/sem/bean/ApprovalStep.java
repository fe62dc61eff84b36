/*
 * Plain record of public fields, including a nullable Boolean, with no behavior.
 */
package com.meldarix.sem.bean;

public class ApprovalStep {
    public int 序号;
    public String 待签岗位, 签字人, 签字日期, 结果;
    public Boolean 待签;

}
