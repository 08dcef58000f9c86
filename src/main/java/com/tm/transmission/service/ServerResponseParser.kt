/*
 * Turns a raw server reply into a JSONObject, decides whether the reply is usable, and pulls tasks
 * and a timestamp out of it. parseJson comes first. checkResponse then reads "status" and "length"
 * from the parsed object and passes them, with the I/O error text, to isValidResponse.
 */
package com.tm.transmission.service

import com.tm.tasks.id.RemoteTask
import com.tm.tasks.id.RemoteTaskFactory
import com.tm.tasks.id.RemoteTaskParser
import org.json.JSONException
import org.json.JSONObject

internal class ServerResponseParser {
    fun checkResponse(
        ioException: String,
        serverResponse: JSONObject
    ): Boolean = isValidResponse(
        ioException,
        getStatus(serverResponse),
        getLength(serverResponse)
    )

    fun getTimestamp(serverResponse: JSONObject): Long =
        RemoteTaskFactory
            .fromJson(serverResponse)
            .getTimestamp()

    /**
     * Without a "tasks" key the result is an empty list and RemoteTaskParser is never called.
     */
    fun parseTasks(serverResponse: JSONObject): List<RemoteTask> =
        if (serverResponse.has("tasks"))
            RemoteTaskParser.parse(serverResponse)
        else
            emptyList()

    /**
     * All three must hold. For example, status 200 with no error text but length 0 gives false,
     * and a missing "status" reads as -1 and also fails.
     */
    fun isValidResponse(
        ioException: String,
        statusCode: Int,
        receivedLength: Int
    ): Boolean = statusCode == 200 && ioException.isEmpty() && receivedLength > 0

    /**
     * Never throws. Empty or unparsable text yields an empty JSONObject, which then fails
     * checkResponse because its status reads as -1.
     */
    fun parseJson(serverResponse: String): JSONObject = try {
        if (serverResponse.isNotEmpty()) JSONObject(serverResponse) else JSONObject()
    } catch (e: JSONException) {
        JSONObject()
    }

    private fun getLength(serverResponse: JSONObject): Int =
        serverResponse.optInt("length")

    private fun getStatus(serverResponse: JSONObject): Int =
        serverResponse.optInt("status", -1)

    companion object
}
