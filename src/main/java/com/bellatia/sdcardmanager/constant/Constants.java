/*
 * Shared constants: two view-mode values, seven category codes numbered 0 to 6, and two string
 * keys under which Controller stores the view mode and a boolean.
 */
package com.bellatia.sdcardmanager.constant;

public class Constants {
    public static final int VIEW_MODE_LIST = 1;
    public static final int VIEW_MODE_GRID = 2;

    public static final int CATE_ALL = 0;
    public static final int CATE_IMAGE = 1;
    public static final int CATE_VIDEO = 2;
    public static final int CATE_MUSIC = 3;
    public static final int CATE_APK = 4;
    public static final int CATE_DOCUMENT = 5;
    public static final int CATE_COMPRESSED = 6;

    public static final String VIEW_MODE = "VIEW_MODE";
    public static final String RANDOM = "RANDOM";
}
