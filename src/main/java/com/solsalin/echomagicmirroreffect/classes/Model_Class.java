/*
 * Holds two strings set once in the constructor, read through getters, with no setters.
 */
package com.solsalin.echomagicmirroreffect.classes;

/**
 * One app entry of AppsParkAdsAdapter: its name and its icon, a path or address that Glide loads.
 */
public class Model_Class {

    private String app_name;
    private String app_icon;

    public Model_Class(String app_name, String app_icon) {
        this.app_name = app_name;
        this.app_icon = app_icon;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_icon() {
        return app_icon;
    }
}
