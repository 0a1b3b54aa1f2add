/*
 * Thirteen no-argument callbacks, one for each broadcast action SystemBroadcastReceiver maps to
 * it; an implementation must define all of them, even those it ignores.
 */
package com.bellatia.sdcardmanager.receiver;

public interface ISDCardListener extends IBroadCastListener {
	
	public void onSDCardBadRemoval();
	public void onSDCardButton();
	public void onSDCardChecking();
	public void onSDCardEject();
	public void onSDCardMounted();
	public void onSDCardNoFS();
	public void onSDCardRemoved();
	public void onSDCardScannerFinished();
	public void onSDCardScannerScanning();
	public void onSDCardScannerStarted();
	public void onSDCardShared();
	public void onSDCardUnMountable();
	public void onSDCardUnMounted();
	
}
