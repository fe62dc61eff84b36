package com.meldarix.sem;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.util.Date;

public class HJBL {
    public static String versionName;
    public static int versionCode;
    public static String RegCN;
    public static Date HhRq;
    public static int HhID;

    /**
     * Gson builds a new HJBL from json and fills the static fields from it too; null json yields
     * null.
     */
    public static HJBL getInstance(String json) {
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT).create();
        return gson.fromJson(json, HJBL.class);
    }
}
