/*
 * Holds process-wide mutable static values for the promoted-apps feature and a shared list of app
 * entries; callers read and overwrite them directly, and nothing here fills them.
 */
package com.solletor.maxhdvideoplayer.SplashExit.moreapps;

import java.util.ArrayList;

public class Apis {
    public static String Host = "http://moreapps.example/diversity/service/app_link/";
    public static String GLOB_ID = "YOUR_APP_ID";
    public static String APIKEY = "YOUR_API_KEY";
    public static String DEVICE_ID = "";
    public static String PRIVACY_POLICY = "";
    public static String MORE_APPS = "";
    public static ArrayList<MoreHolder> apps_list=new ArrayList<>();
}
