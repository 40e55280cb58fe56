/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the obfuscated names the app uses; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.drive;

/**
 * MetadataChangeSet for a new file.
 */
public class k {
    final String mimeType;
    final String title;

    k(String mimeType, String title) {
        this.mimeType = mimeType;
        this.title = title;
    }

    /**
     * MetadataChangeSet.Builder.
     */
    public static class a_2 {
        private String mimeType;
        private String title;

        /**
         * setMimeType.
         */
        public a_2 a(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /**
         * setTitle.
         */
        public a_2 b(String title) {
            this.title = title;
            return this;
        }

        /**
         * build.
         */
        public k a() {
            return new k(mimeType, title);
        }
    }
}
