/*
 * A ContentProvider used only for its onCreate hook, which hands the Application to
 * ComponentsProvider.initializeProvider. Every query, insert, update and delete answers null or 0
 * and changes nothing.
 */
package com.ixvoza.lib.seclibng

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.ixvoza.lib.seclibng.provider.ComponentsProvider

/**
 * Automatic initialization: Android creates this provider before Application.onCreate, so SecLib
 * is set up from the manifest meta-data (ENVIRONMENT, VERBOSE_LOGGING_ENABLED,
 * CUSTOM_TRACE_SOURCE) before the app's own code runs. It serves no data.
 */
class SecLibProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // Without an Application context nothing is initialized, and returning false reports the
        // failed start to Android.
        val application = context?.applicationContext as? Application ?: return false
        ComponentsProvider.initializeProvider(application)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0
}
