/*
 * Gson parses a JSON array of records into a shared static list. The same call builds a parallel
 * list of two-key maps for display, each map at the same index as its record. getByXh looks a
 * record up by 序号 rather than by position.
 */
package com.meldarix.sem.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SignApproval {
    public int ID, 序号, 大小, 附件;
    public boolean 待签;
    public String 评审内容, 经办人, 岗位, 签字人, 签字日期, 签批意见, 存档意见, 动作;
    private static ArrayList<SignApproval> arrayList;
    private static ArrayList<Map<String, String>> listMap;
    public static SignApproval current;

    public SignApproval() {

    }

    public static void setArrayList(String temp) {
        arrayList = new Gson().fromJson(temp, new TypeToken<ArrayList<SignApproval>>() {
        }.getType());
        setListMap();
    }

    /**
     * Must run after arrayList is set. It rebuilds listMap from scratch, so the maps mirror the
     * current list order.
     */
    public static void setListMap() {
        listMap = new ArrayList<>();
        Map<String, String> map;
        for (SignApproval sa : arrayList) {
            map = new HashMap<>();

            // With no 签字人 the suffix stays empty. Otherwise it is a space, the signer, a space and
            // the date minus its first eight characters. For example, an unsigned 序号 3 with 岗位 "P"
            // gives "3 P".
            String qzrrq = "";
            if (sa.签字人 != null) {
                qzrrq = " " + sa.签字人 + " " + sa.签字日期.substring(8);
            }
            String a = sa.序号 + " " + sa.岗位 + qzrrq;
            map.put("a", a);
            String b = sa.签批意见;
            map.put("b", b);

            listMap.add(map);
        }
    }

    /**
     * Linear scan that returns the first record with that 序号, or null when none matches; later
     * duplicates are never returned.
     */
    public static SignApproval getByXh(int xh) {
        for (SignApproval sa : arrayList) {
            if (sa.序号 == xh) {
                return sa;
            }
        }
        return null;
    }

    public static ArrayList<SignApproval> getArrayList() {
        return arrayList;
    }

    public static ArrayList<Map<String, String>> getListMap() {
        return listMap;
    }

}
