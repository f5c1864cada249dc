// Stand-in for the Jhl ad wall SDK, which no registry serves.
package com.jhl.wall.helper;

public class JhlPageConfig {

    final String userId;
    int pageType;
    String msaOAID;

    private JhlPageConfig(String userId) {
        this.userId = userId;
    }

    public static class Builder {

        private final JhlPageConfig config;

        public Builder(String userId) {
            config = new JhlPageConfig(userId);
        }

        public Builder pageType(int pageType) {
            config.pageType = pageType;
            return this;
        }

        public Builder msaOAID(String msaOAID) {
            config.msaOAID = msaOAID;
            return this;
        }

        public JhlPageConfig build() {
            return config;
        }
    }
}
