package com.ixvoza.android;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        // Reading the body consumes it, so a new body is built for the returned response.
        String seclibWweResult = originalResponse.body().string();
        int start = seclibWweResult.indexOf("({");
        int end = seclibWweResult.indexOf("})", start + 2);
        JSONObject jsonObject = null;
        if (start >= 0 && end >= 0) {
            // Keeps the text between "({" and the first "})" after it. For cb({"a":1}) this yields "a":1.
            String trim = seclibWweResult.substring(start + 2, end);
            try {
                // Puts back the braces that the substring dropped.
                jsonObject = new JSONObject("{" + trim + "}");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A body not wrapped in a callback (plain JSON, an empty body, an error page), or one whose
        // text between the markers is not JSON, is passed on as received, for the converter to read
        // or report as a failed call.
        return originalResponse.newBuilder()
                .body(ResponseBody.create(originalResponse.body().contentType(), jsonObject != null ? jsonObject.toString() : seclibWweResult))
                .build();
    }
}
