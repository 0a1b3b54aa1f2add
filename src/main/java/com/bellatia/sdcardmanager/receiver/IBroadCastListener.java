/*
 * Marker type for broadcast listeners; it adds no methods to IListener.
 */
package com.bellatia.sdcardmanager.receiver;

public interface IBroadCastListener extends IListener {
}
