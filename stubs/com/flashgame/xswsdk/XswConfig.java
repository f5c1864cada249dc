// Stand-in for the XSW ad wall SDK, which no registry serves.
package com.flashgame.xswsdk;

public class XswConfig {

    final String appKey;
    final String userId;

    public XswConfig(String appKey, String userId) {
        this.appKey = appKey;
        this.userId = userId;
    }
}
