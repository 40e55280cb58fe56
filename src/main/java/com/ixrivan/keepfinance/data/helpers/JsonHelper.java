/*
 * Wraps Gson for converting to and from JSON, building a new Gson on each call. Both directions
 * use the same date pattern, so dates written by toJson parse back in fromJson. The pattern has no
 * millisecond field, so sub-second time is lost on a round trip.
 */
package com.ixrivan.keepfinance.data.helpers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonHelper {
    public static String toJson(Object object){
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        Gson gson = builder.create();
        return gson.toJson(object);
    }
    /**
     * Takes a Type rather than a Class so that generic targets such as lists can be read. The
     * result is cast to T without a check.
     */
    public static <T> T fromJson(String jsonString, Type type){
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        Gson gson = builder.create();
        return gson.fromJson(jsonString,type);
    }
}
