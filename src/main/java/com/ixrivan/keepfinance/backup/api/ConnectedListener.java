/*
 * Listener given to setConnectedListener and told when the client connects.
 */
package com.ixrivan.keepfinance.backup.api;

public interface ConnectedListener {
    void onConnected();
}
