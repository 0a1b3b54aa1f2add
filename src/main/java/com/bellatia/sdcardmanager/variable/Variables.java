package com.bellatia.sdcardmanager.variable;

/**
 * Values shared between the screens and MethodHelper.
 */
public class Variables {

    /**
     * Bytes copied so far in the running copy or move. MethodHelper.copyFile adds each chunk it
     * writes on a worker thread, and the screens reset it to 0 before a batch and read it for the
     * progress popup.
     */
    public static volatile long totalSizeDest;
}
