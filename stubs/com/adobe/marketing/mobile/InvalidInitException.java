// Stand-in for Adobe Mobile SDK's InvalidInitException (Adobe's mobile core is not served by Maven
// Central): an extension was registered before MobileCore.setApplication.
package com.adobe.marketing.mobile;

public class InvalidInitException extends Exception {

    public InvalidInitException() {
        super("Unable to initialize the extension: MobileCore.setApplication must be called first");
    }
}
