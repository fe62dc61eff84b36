/*
 * Keeps a staff record parsed from JSON as a static current instance, together with that person's
 * roles. setCurrent parses the record, then builds the main role from its own 岗位, 部门 and 分子简称.
 * setListJs must come after that, since it puts the main role first in the parsed role list and
 * then builds one display string per role.
 */
package com.meldarix.sem.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Staff {
    public String 姓名, 分子简称, 分子编号, 岗位, 部门;
    public int ID;
    private static Staff current;
    private List<Role> listJs;
    private ArrayList<String> jsStrings;
    private Role curJs;
    private Role mainRole;

    public static void setCurrent(String temp) {
        current = new Gson().fromJson(temp, Staff.class);
        current.setCurJs0();
    }

    /**
     * Creates mainRole and makes it the selected role; setCurJs can later switch the selection to
     * another role.
     */
    public void setCurJs0() {
        mainRole = new Role(岗位, 部门, 分子简称);
        curJs = mainRole;
    }

    public void setListJs(String temp) {
        listJs = new Gson().fromJson(temp, new TypeToken<ArrayList<Role>>() {
        }.getType());
        // Relies on setCurJs0 having run already, so that getZhuJs returns the main role placed at
        // index 0.
        listJs.add(0, getZhuJs());
        setJsStrings();
    }

    public void setJsStrings() {
        jsStrings = new ArrayList<>();
        String str;
        for (Role role : listJs) {
            // Example: the main role built from "P", "D" and "B" yields "0 P D B".
            str = role.序号 + " " + role.岗位 + " " + role.部门 + " " + role.分子简称;
            jsStrings.add(str);
        }
    }

    public static Staff getCurrent() {
        return current;
    }

    public Role getCurJs() {
        return curJs;
    }

    public ArrayList<String> getJsStrings() {
        return jsStrings;
    }

    public List<Role> getListJs() {
        return listJs;
    }


    public Role getZhuJs() {
        return mainRole;
    }

    public void setCurJs(Role role) {
        curJs = role;
    }
}
