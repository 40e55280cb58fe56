/*
 * Listener given to requestSync and told when the client disconnects.
 */
package com.ixrivan.keepfinance.backup.api;

public interface DisconnectedListener {
    void onDisconnected();
}
