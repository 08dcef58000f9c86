/*
 * Single-method callback through which SDK operations such as the user info fetch report their
 * Result.
 */
package com.ixvoza.idsdk.id.utils;

@FunctionalInterface
public interface ISdkResult {
    void onResult(Result result);
}
