package com.ixvoza.lib.seclibng;

public class FlushResponse {
    private static FlushResponse sharedInstance;
    public static final int ERROR_RESPONSE_CODE = -1;
    public static final int ERROR_FLUSH_COUNT = 0;
    /**
     * Until setParams is first called, the getters return 0, 0 and null.
     */
    private int responseCode;
    private int totalFlushedEvent;
    private String responseMessage;

    /**
     * Private so that getSharedInstance is the only way to obtain an instance.
     */
    private FlushResponse() {

    }

    /**
     * Returns the sharedInstance
     *
     * @return - FlushResponse object in reference to sharedInstance
     */
    public static FlushResponse getSharedInstance() {
        // Created on the first call; every later call returns that same object, so all callers
        // share one last-flush result.
        if (sharedInstance == null)
            sharedInstance = new FlushResponse();
        return sharedInstance;
    }

    /**
     * Sets the responseCode, totalFlushedEvent and responseMessage as per the response of last flush operation.
     *
     * @param responseCode      - Integer, response code of flush operation.
     * @param totalFlushedEvent - Integer, no of events written via flush operation.
     * @param responseMessage   - String, diagnostic response or error message.
     */
    public void setParams(int responseCode, int totalFlushedEvent, String responseMessage) {
        // Replaces all three values together; nothing from an earlier flush is kept.
        this.responseCode = responseCode;
        this.totalFlushedEvent = totalFlushedEvent;
        this.responseMessage = responseMessage;
    }

    /**
     * Gets the responseCode as per response of flush operation.
     *
     * @return - Integer, responseCode of last flush operation.
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Gets the total number of events added/flushed via flush() operation.
     *
     * @return - Integer, Total number of events flushed.
     */
    public int getTotalFlushedEvent() {
        return totalFlushedEvent;
    }

    /**
     * Gets the response message for last flush operation.
     *
     * @return - String containing message for last flush operation.
     */
    public String getResponseMessage() {
        return responseMessage;
    }
}
