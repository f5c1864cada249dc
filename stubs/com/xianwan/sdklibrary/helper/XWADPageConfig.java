// Stand-in for the Xianwan ad wall SDK, which no registry serves.
package com.xianwan.sdklibrary.helper;

public class XWADPageConfig {

    final String userId;
    int pageType;
    String msaOAID;

    private XWADPageConfig(String userId) {
        this.userId = userId;
    }

    public static class Builder {

        private final XWADPageConfig config;

        public Builder(String userId) {
            config = new XWADPageConfig(userId);
        }

        public Builder pageType(int pageType) {
            config.pageType = pageType;
            return this;
        }

        public Builder msaOAID(String msaOAID) {
            config.msaOAID = msaOAID;
            return this;
        }

        public XWADPageConfig build() {
            return config;
        }
    }
}
