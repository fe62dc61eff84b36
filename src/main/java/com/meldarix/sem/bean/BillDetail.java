/*
 * Row type whose JSON array Gson parses into one shared static list; current holds a single row.
 */
package com.meldarix.sem.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class BillDetail {
    public int ID, 单ID;
    public byte 序号;
    public String 项目, 科目, 资源编号, 名称与规格, 单位, 备注;
    public double 数量, 单价, 合价;

    private static ArrayList<BillDetail> arrayList;
    public static BillDetail current;

    public BillDetail() {
    }

    /**
     * Each call replaces the whole list with the newly parsed array instead of merging it.
     */
    public static void setArrayList(String temp) {
        arrayList = new Gson().fromJson(temp, new TypeToken<ArrayList<BillDetail>>() {
        }.getType());
    }

    public static ArrayList<BillDetail> getArrayList() {
        return arrayList;
    }

}
