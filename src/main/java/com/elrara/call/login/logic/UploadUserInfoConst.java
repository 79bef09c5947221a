/*
 * Both feature switches report false, and getUploadInfo looks up an activity class by name through
 * reflection, throwing ClassNotFoundException when that class is absent.
 */
package com.elrara.call.login.logic;

public class UploadUserInfoConst {
    public static boolean hasUploadInfo() {
        return false;
    }

    public static boolean hasPush() {
        return false;
    }

    public static Class<?> getUploadInfo() throws ClassNotFoundException {
        Class<?> clas = Class.forName("com.elrara.call.patch.login.ui.UploadUserInfoActivity");
        return clas;
    }
}
