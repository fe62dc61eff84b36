/*
 * Holds records that Gson parses from a JSON array into one shared static list, plus a static
 * current selection. For one record, setFileName derives a local file name and a path under the
 * app's files directory.
 */
package com.meldarix.sem.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class Attachment {
    public int ID, 大小, 序, ri;
    public String 表, 名称, 日期;
    public String pathFile;
    public String fileName, extension;
    private static ArrayList<Attachment> arrayList;

    public static Attachment current;

    public Attachment() {
    }

    public static void setArrayList(String temp) {
        arrayList = new Gson().fromJson(temp, new TypeToken<ArrayList<Attachment>>() {
        }.getType());
    }

    public void setFileName(Context context) {
        // a name without a dot has no extension
        int dot = 名称.lastIndexOf(".");
        extension = dot < 0 ? "" : 名称.substring(dot);
        // Example: ID 12 and 名称 "plan.v2.pdf" give extension ".pdf" because the last dot wins.
        // fileName is then "FJ12.pdf" and pathFile ends in "/FJ12.pdf".
        fileName = "FJ" + ID + extension;
        pathFile = context.getFilesDir() + "/" + fileName;

    }

    public static ArrayList<Attachment> getArrayList() {
        return arrayList;
    }

}
