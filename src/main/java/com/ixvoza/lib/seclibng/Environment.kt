/*
 * Deployment targets SecLib can be set up for; unrecognised environment names fall back to
 * GCP_PROD.
 */
package com.ixvoza.lib.seclibng

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class Environment {
    GCP_TEST,
    GCP_PRE,
    GCP_PROD
}
