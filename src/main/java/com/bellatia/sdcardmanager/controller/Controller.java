/*
 * Keeps two settings in DataController, a view mode and a random-play flag, each read with a
 * default and changed only by a toggle that reads the current value first.
 */
package com.bellatia.sdcardmanager.controller;

import android.content.Context;

import com.desasdk.controller.DataController;
import com.bellatia.sdcardmanager.constant.Constants;

public class Controller {

    /**
     * Any stored value other than VIEW_MODE_LIST (1) is written back as 1, and 1 becomes 2.
     */
    public static void setViewMode(Context context){
        int viewMode = Controller.getViewMode(context);
        DataController.setData(context, Constants.VIEW_MODE, viewMode == Constants.VIEW_MODE_LIST ? Constants.VIEW_MODE_GRID : Constants.VIEW_MODE_LIST);
    }
    public static int getViewMode(Context context){
        return DataController.getData(context, Constants.VIEW_MODE, Constants.VIEW_MODE_LIST);
    }




    public static void setPlayerRandom(Context context){
        boolean isPlayerRandom = Controller.isPlayerRandom(context);
        DataController.setData(context, Constants.RANDOM, !isPlayerRandom);
    }
    public static boolean isPlayerRandom(Context context){
        return DataController.getData(context, Constants.RANDOM, false);
    }
}
