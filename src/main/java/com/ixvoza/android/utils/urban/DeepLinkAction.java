/*
 * Holds a deep link URL together with its merged parameters. CustomDeepLinkAction builds one for
 * CacheManager when no receiver handled the link.
 */
package com.ixvoza.android.utils.urban;

import java.util.Map;

public class DeepLinkAction {
    private String url;
    private Map<String, String> arguments;

    public DeepLinkAction(String url, Map<String, String> arguments) {
        this.url = url;
        this.arguments = arguments;
    }

    public Map<String, String> getArguments() {
        return arguments;
    }

    public String getUrl() {
        return url;
    }
}
