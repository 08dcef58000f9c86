// Stand-in for Adobe Experience Platform Mobile SDK's AdobeCallback (Adobe's mobile core is not
// served by Maven Central).
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {

    void call(T value);
}
