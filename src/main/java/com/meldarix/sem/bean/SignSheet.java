/*
 * Gson parses records from a JSON array into a shared static list, and each load rebuilds a
 * matching list of two-key display maps. setCurrent picks the record at a display position, which
 * works because both lists keep one order.
 */
package com.meldarix.sem.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SignSheet {
        public int 单ID, 序号, ID;
        public short 工作ID;
        public String 编号, 工作名称, 部门, 岗位, 经办人, 日期;
        public String 分子简称;
        public static ArrayList<SignSheet> arrayList;
        private static ArrayList<Map<String, String>> listMap;
        public static SignSheet current;

        public SignSheet() {
        }

        public static void setArrayList(String temp) {
            arrayList = new Gson().fromJson(temp, new TypeToken<ArrayList<SignSheet>>() {
            }.getType());
            setListMap();
        }

        /**
         * Key "a" joins 日期 and 编号, and key "b" joins 工作名称, 经办人, 部门 and 分子简称, all with single
         * spaces. Java string concatenation renders any null field as the text "null".
         */
        public static void setListMap() {
            String a, b;
            listMap = new ArrayList<>();
            Map<String, String> map;
            for (SignSheet ss : arrayList) {
                map = new HashMap<>();
                a = ss.日期 + " " + ss.编号;
                map.put("a", a);
                b = ss.工作名称 + " " + ss.经办人 + " " + ss.部门 + " " + ss.分子简称;
                map.put("b", b);

                listMap.add(map);
            }
        }

        /**
         * index is the same position as in getListMap and must lie within arrayList, or List.get
         * throws IndexOutOfBoundsException.
         */
        public static void setCurrent(int index) {
            current = arrayList.get(index);
        }



        public static ArrayList<Map<String, String>> getListMap() {
            return listMap;
        }

    }
