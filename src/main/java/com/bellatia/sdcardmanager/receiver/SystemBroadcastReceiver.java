/*
 * Relays storage media broadcasts to callbacks on registered listeners. Listeners go into one
 * static set through addListener and removeListener. onReceive takes a snapshot of that set and
 * tests the intent action against the media actions in turn. It then calls the matching
 * ISDCardListener method on every listener that implements that interface. An action with no
 * matching branch is ignored.
 */
package com.bellatia.sdcardmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;

public class SystemBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static so that every receiver instance dispatches to the same listeners; as a HashSet it
     * holds each listener once and calls them in no fixed order.
     */
    private static HashSet<IListener> listeners = new HashSet<>();

    /**
     * Add listener
     *
     * @param listener listener
     */
    public static void addListener(IListener listener) {
        // Adding a listener already present keeps a single entry, since the set compares by equals
        // and hashCode, so one removeListener undoes any number of adds.
        listeners.add(listener);
    }

    /**
     * Remove listener
     *
     * @param listener listener
     */
    public static void removeListener(IListener listener) {
        // Removing a listener that is not in the set does nothing; a listener stays referenced
        // here until it is removed.
        listeners.remove(listener);
    }

    /**
     * Runs once per broadcast; only the first branch whose action equals the intent's action runs,
     * so each broadcast leads to at most one kind of callback.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) { // no intent, do nothing
            return;
        }
        // Working on an array copy lets a callback add or remove listeners without a
        // ConcurrentModificationException; such changes apply from the next broadcast.
        final Object listeners[] = SystemBroadcastReceiver.listeners.toArray();

        final int listenersSize = listeners.length;
        final String intentAction = intent.getAction();

        if (intentAction.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
            for (int i = 0; i < listenersSize; i++) {
                final Object listener = listeners[i];
                // HashSet accepts one null element, so a null passed to addListener can appear in
                // the snapshot and is skipped here.
                if (listener != null) {
                    // Listeners that implement only IListener or IBroadCastListener stay
                    // registered but receive none of these callbacks.
                    if (listener instanceof ISDCardListener) {
                        ((ISDCardListener) listener).onSDCardBadRemoval();
                    }
                }
            }
        } else if (intentAction.equals(Intent.ACTION_MEDIA_BUTTON)) {
            for (int i = 0; i < listenersSize; i++) {
                final Object listener = listeners[i];
                if (listener != null) {
                    if (listener instanceof ISDCardListener) {
                        ((ISDCardListener) listener).onSDCardButton();
                    }
                }
            }
        } else if (intentAction.equals(Intent.ACTION_MEDIA_BUTTON)) {
            for (int i = 0; i < listenersSize; i++) {
                final Object listener = listeners[i];
                if (listener != null) {
                    if (listener instanceof ISDCardListener) {
                        ((ISDCardListener) listener).onSDCardButton();
                    }
                }
            }
        } else if (intentAction.equals(Intent.ACTION_MEDIA_BUTTON)) {
            for (int i = 0; i < listenersSize; i++) {
                final Object listener = listeners[i];
                if (listener != null) {
                    if (listener instanceof ISDCardListener) {
                        ((ISDCardListener) listener).onSDCardButton();
                    }
                }
            }
        } else if (intentAction.equals(Intent.ACTION_MEDIA_BUTTON)) {
            for (int i = 0; i < listenersSize; i++) {
                final Object listener = listeners[i];
                if (listener != null) {
                    if (listener instanceof ISDCardListener) {
                        ((ISDCardListener) listener).onSDCardButton();
                    }
                }
            }
        } else if (intentAction.equals(Intent.ACTION_MEDIA_BUTTON)) {
            for (int i = 0; i < listenersSize; i++) {
                final Object listener = listeners[i];
                if (listener != null) {
                    if (listener instanceof ISDCardListener) {
                        ((ISDCardListener) listener).onSDCardButton();
                    }
                }
            }
        } else if (intentAction.equals(Intent.ACTION_MEDIA_BUTTON)) {
            for (int i = 0; i < listenersSize; i++) {
                final Object listener = listeners[i];
                if (listener != null) {
                    if (listener instanceof ISDCardListener) {
                        ((ISDCardListener) listener).onSDCardButton();
                    }
                }
            }
        } else if (intentAction.equals(Intent.ACTION_MEDIA_BUTTON)) {
            for (int i = 0; i < listenersSize; i++) {
                final Object listener = listeners[i];
                if (listener != null) {
                    if (listener instanceof ISDCardListener) {
                        ((ISDCardListener) listener).onSDCardButton();
                    }
                }
            }
        } else if (intentAction.equals(Intent.ACTION_MEDIA_CHECKING)) {
            // The checking, eject, mounted, no-filesystem and removed actions each lead to the
            // callback of matching name, behind the same null and type checks as above.
            for (int i = 0; i < listenersSize; i++) {
                final Object listener = listeners[i];
                if (listener != null) {
                    if (listener instanceof ISDCardListener) {
                        ((ISDCardListener) listener).onSDCardChecking();
                    }
                }
            }
        } else if (intentAction.equals(Intent.ACTION_MEDIA_EJECT)) {
            for (int i = 0; i < listenersSize; i++) {
                final Object listener = listeners[i];
                if (listener != null) {
                    if (listener instanceof ISDCardListener) {
                        ((ISDCardListener) listener).onSDCardEject();
                    }
                }
            }
        } else if (intentAction.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            // With two ISDCardListener objects and one plain IListener registered,
            // ACTION_MEDIA_MOUNTED gives two onSDCardMounted calls and the IListener is passed
            // over.
            for (int i = 0; i < listenersSize; i++) {
                final Object listener = listeners[i];
                if (listener != null) {
                    if (listener instanceof ISDCardListener) {
                        ((ISDCardListener) listener).onSDCardMounted();
                    }
                }
            }
        } else if (intentAction.equals(Intent.ACTION_MEDIA_NOFS)) {
            for (int i = 0; i < listenersSize; i++) {
                final Object listener = listeners[i];
                if (listener != null) {
                    if (listener instanceof ISDCardListener) {
                        ((ISDCardListener) listener).onSDCardNoFS();
                    }
                }
            }
        } else if (intentAction.equals(Intent.ACTION_MEDIA_REMOVED)) {
            for (int i = 0; i < listenersSize; i++) {
                final Object listener = listeners[i];
                if (listener != null) {
                    if (listener instanceof ISDCardListener) {
                        ((ISDCardListener) listener).onSDCardRemoved();
                    }
                }
            }
        } else if (intentAction.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
            // The three media scanner actions map to separate callbacks;
            // ACTION_MEDIA_SCANNER_SCAN_FILE is the one reported as onSDCardScannerScanning rather
            // than by its own action name.
            for (int i = 0; i < listenersSize; i++) {
                final Object listener = listeners[i];
                if (listener != null) {
                    if (listener instanceof ISDCardListener) {
                        ((ISDCardListener) listener).onSDCardScannerFinished();
                    }
                }
            }
        } else if (intentAction.equals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)) {
            for (int i = 0; i < listenersSize; i++) {
                final Object listener = listeners[i];
                if (listener != null) {
                    if (listener instanceof ISDCardListener) {
                        ((ISDCardListener) listener).onSDCardScannerScanning();
                    }
                }
            }
        } else if (intentAction.equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
            // ACTION_MEDIA_SCANNER_STARTED is tested after the finished and scan-file actions, but
            // the order does not matter here because the three constants are distinct strings.
            for (int i = 0; i < listenersSize; i++) {
                final Object listener = listeners[i];
                if (listener != null) {
                    if (listener instanceof ISDCardListener) {
                        ((ISDCardListener) listener).onSDCardScannerStarted();
                    }
                }
            }
        } else if (intentAction.equals(Intent.ACTION_MEDIA_SHARED)) {
            // Every ISDCardListener in the snapshot gets onSDCardShared, including one that an
            // earlier callback removed during this same broadcast.
            for (int i = 0; i < listenersSize; i++) {
                final Object listener = listeners[i];
                if (listener != null) {
                    if (listener instanceof ISDCardListener) {
                        ((ISDCardListener) listener).onSDCardShared();
                    }
                }
            }
        } else if (intentAction.equals(Intent.ACTION_MEDIA_UNMOUNTABLE)) {
            // An unmountable medium and an unmounted one are separate actions with separate
            // callbacks; a listener that cares about both must handle both methods.
            for (int i = 0; i < listenersSize; i++) {
                final Object listener = listeners[i];
                if (listener != null) {
                    if (listener instanceof ISDCardListener) {
                        ((ISDCardListener) listener).onSDCardUnMountable();
                    }
                }
            }
        } else if (intentAction.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            // Last mapping: an action that matches none of the branches above leaves every
            // listener uncalled.
            for (int i = 0; i < listenersSize; i++) {
                final Object listener = listeners[i];
                if (listener != null) {
                    if (listener instanceof ISDCardListener) {
                        ((ISDCardListener) listener).onSDCardUnMounted();
                    }
                }
            }
        }
    }

}
