/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the obfuscated names the app uses; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.i;

import java.util.ArrayList;
import java.util.List;

/**
 * Query: all its filters must match.
 */
public class c {
    private final List<Filter> filters;

    c(List<Filter> filters) {
        this.filters = filters;
    }

    /**
     * True when the file matches every filter (used by DriveApi.query).
     */
    public boolean a(i metadata) {
        for (Filter filter : filters) {
            if (!filter.matches(metadata)) return false;
        }
        return true;
    }

    /**
     * Query.Builder.
     */
    public static class a_2 {
        private final List<Filter> filters = new ArrayList<>();

        /**
         * addFilter.
         */
        public a_2 a(Filter filter) {
            filters.add(filter);
            return this;
        }

        /**
         * build.
         */
        public c a() {
            return new c(filters);
        }
    }
}
