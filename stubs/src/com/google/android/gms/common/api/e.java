/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the obfuscated names the app uses; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.drive.LocalDrive;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * GoogleApiClient. Connecting makes sure the local Drive folder exists and reports at once to the
 * registered callbacks.
 */
public class e {
    private final List<b> connectionCallbacks;
    private final List<c> failedListeners;
    private volatile boolean connected;

    e(List<b> connectionCallbacks, List<c> failedListeners) {
        this.connectionCallbacks = connectionCallbacks;
        this.failedListeners = failedListeners;
    }

    /**
     * isConnected.
     */
    public boolean e() {
        return connected;
    }

    /**
     * connect.
     */
    public void b() {
        File folder = LocalDrive.folder();
        if (folder.isDirectory() || folder.mkdirs()) {
            connected = true;
            for (b callback : connectionCallbacks) {
                callback.a((Bundle) null);
            }
        } else {
            com.google.android.gms.common.a_2 result =
                    new com.google.android.gms.common.a_2("Cannot create Drive folder " + folder);
            for (c listener : failedListeners) {
                listener.a(result);
            }
        }
    }

    /**
     * disconnect.
     */
    public void d() {
        connected = false;
    }

    /**
     * ConnectionCallbacks.
     */
    public interface b {
        /**
         * onConnected.
         */
        void a(Bundle connectionHint);

        /**
         * onConnectionSuspended.
         */
        void a(int cause);
    }

    /**
     * OnConnectionFailedListener.
     */
    public interface c {
        void a(com.google.android.gms.common.a_2 result);
    }

    /**
     * Builder.
     */
    public static class a_2 {
        private final List<b> connectionCallbacks = new ArrayList<>();
        private final List<c> failedListeners = new ArrayList<>();

        public a_2(Activity activity) {
        }

        /**
         * addApi.
         */
        public a_2 a(com.google.android.gms.common.api.a_2 api) {
            return this;
        }

        /**
         * addScope.
         */
        public a_2 a(Scope scope) {
            return this;
        }

        /**
         * addConnectionCallbacks.
         */
        public a_2 a(b callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        /**
         * addOnConnectionFailedListener.
         */
        public a_2 a(c listener) {
            failedListeners.add(listener);
            return this;
        }

        /**
         * build.
         */
        public e b() {
            return new e(connectionCallbacks, failedListeners);
        }
    }
}
