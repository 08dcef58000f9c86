/*
 * Holds one key with an untyped value.
 */
package com.ixvoza.android.utils.smapi;

public class KeyValuePair {

    String key;

    Object value;

    public KeyValuePair(String pKey, Object pValue){
        key = pKey;
        value = pValue;
    }

    public String getKey(){
        return key;
    }

    public Object getValue(){
        return value;
    }

    public String getStringValue(){
        // This cast throws ClassCastException unless the value is a String or null.
        return (String) value;
    }
}
