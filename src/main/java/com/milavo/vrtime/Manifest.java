/*
 * Declares the app's custom permission name as a string constant.
 */
package com.milavo.vrtime;

public final class Manifest { 
    public static final class permission {
        public static final java.lang.String vrtime="getui.permission.GetuiService.com.milavo.vrtime";
    }
}
