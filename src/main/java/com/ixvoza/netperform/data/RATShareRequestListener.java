/*
 * Callback receiving RATShare values in a TreeMap, in ascending order of their Long keys.
 */
package com.ixvoza.netperform.data;

import java.util.TreeMap;

public interface RATShareRequestListener {
    void onRequestFinished(TreeMap<Long, RATShare> shares);
}
