/*
 * Two lookups by key; the second also passes arguments for the string.
 */
package com.lorrania.commonutils.content;

/**
 * A source of display strings looked up by key; a missing key gives null.
 */
public interface IContentManager {

    String getStringByKey(String key);

    String getStringByKey(String key, Object... args);
}
