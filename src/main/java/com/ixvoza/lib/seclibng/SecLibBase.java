/*
 * Declares only abstract methods and holds no state, so every behavior, including any required
 * call order or handling of null arguments, comes from a concrete subclass.
 */
package com.ixvoza.lib.seclibng;

import android.content.Context;

import com.ixvoza.lib.seclibng.network.HTTPMethod;
import com.ixvoza.lib.seclibng.network.SLRequestMetrics;

import java.net.URL;
import java.util.Map;

public abstract class SecLibBase {
    /**
     * The two initSecLib overloads differ only in whether an Android Context is supplied, and each
     * subclass defines how the context-free form proceeds.
     */
    public abstract void initSecLib(Context context, boolean enabled);
    public abstract void initSecLib(boolean enabled);
    public abstract boolean getHomeDocStatus();
    public abstract SLRequestMetrics requestMetrics(String url, HTTPMethod method, Map<String, String> headers);
    public abstract boolean getSMAPIStatus();
    public abstract void setWriteAheadLogging(boolean enabled);
    public abstract void setTraceSource(String traceSource);
    public abstract void setTraceIdKey(String traceIdKey);
    public abstract void flush();
    public abstract void setVerbose(boolean verbose);
    public abstract void setEnvironment(String environment);
    public abstract void setCurrentScreenName(String screenName);
    public abstract void logForegroundEvent();
    public abstract String getApplicationName();
    public abstract void setNetworkMonitoring(boolean enabled);
    public abstract void setCurrentSubScreenName(String subScreenName);
    /**
     * Takes a URL and a Context and returns a URL; whether the input is modified or replaced
     * depends on the subclass.
     */
    public abstract URL appendSession(URL url, Context context);
    public abstract long getEventCountInDatabase();
    /**
     * The boolean result and the expected map keys are set by the subclass.
     */
    public abstract boolean logComponents(Map<String, String> components);
    public abstract void turnSMAPIONOFF(boolean on);
    public abstract boolean getSettingAPIStatus();
}
