/*
 * Gson deserializer hook that forwards every element to parseDate. As written, parseDate returns
 * null for any input, so a type registered with this class deserializes to null. A subclass can
 * override parseDate because it is public and non-final.
 */
package com.ixrivan.keepfinance.data.helpers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class JsonDateDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return parseDate( jsonElement,  type,  jsonDeserializationContext);
    }
    public Date parseDate(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException{
        return null;
    }
}
