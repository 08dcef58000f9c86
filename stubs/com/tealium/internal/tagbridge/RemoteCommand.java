// Stand-in for Tealium's RemoteCommand (Tealium's library is not served by Maven Central): a native
// command that Tealium's tag management invokes by id with a JSON payload.
package com.tealium.internal.tagbridge;

import android.util.Log;

import org.json.JSONObject;

public abstract class RemoteCommand {

    private final String commandId;
    private final String description;

    protected RemoteCommand(String commandId, String description) {
        if (commandId == null || commandId.isEmpty()) {
            throw new IllegalArgumentException("commandId must not be empty");
        }
        this.commandId = commandId.toLowerCase();
        this.description = description;
    }

    public final String getCommandId() {
        return commandId;
    }

    public final String getDescription() {
        return description;
    }

    protected abstract void onInvoke(Response response) throws Exception;

    /** Runs the command; an exception is reported back as a 555 response, as Tealium does. */
    public final void invoke(Response response) {
        try {
            onInvoke(response);
        } catch (Throwable t) {
            response.setStatus(Response.STATUS_EXCEPTION_THROWN).setBody(String.valueOf(t)).send();
        }
    }

    public static class Response {

        public static final int STATUS_OK = 200;
        public static final int STATUS_EXCEPTION_THROWN = 555;

        private final String commandId;
        private final String id;
        private final JSONObject requestPayload;
        private int status = STATUS_OK;
        private String body;
        private boolean sent;

        public Response(String commandId, String id, JSONObject requestPayload) {
            this.commandId = commandId;
            this.id = id;
            this.requestPayload = requestPayload == null ? new JSONObject() : requestPayload;
        }

        public final String getCommandId() {
            return commandId;
        }

        public final String getId() {
            return id;
        }

        public final JSONObject getRequestPayload() {
            return requestPayload;
        }

        public final int getStatus() {
            return status;
        }

        public final String getBody() {
            return body;
        }

        public final boolean isSent() {
            return sent;
        }

        public final Response setStatus(int status) {
            this.status = status;
            return this;
        }

        public final Response setBody(String body) {
            this.body = body;
            return this;
        }

        /** Tealium answers the tag that called; with no tag running here the answer is logged. */
        public void send() {
            sent = true;
            Log.i("Tealium", "RemoteCommand " + commandId + " response " + id + ": " + status + " " + body);
        }
    }
}
