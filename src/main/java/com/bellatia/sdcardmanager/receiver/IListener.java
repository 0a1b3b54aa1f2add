/*
 * Empty base type under which SystemBroadcastReceiver stores its registered listeners.
 */
package com.bellatia.sdcardmanager.receiver;

public interface IListener {

}
