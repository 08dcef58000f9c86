/*
 * Four fixed targets. Because each constant's name is what gets stored, renaming a constant
 * changes what saved preferences contain.
 */
package com.ixvoza.idsdk.utils;

/**
 * The ID gateway environment the SDK talks to. SDKEnvironment maps each one to its base URL; the
 * name is what AppSharedPreference stores.
 */
public enum EnvironmentType {
    LOCAL,
    STAGING,
    STAGINGREF,
    PROD
}
