// Stand-in for the XZB task SDK, which no registry serves.
package com.qlkj.xiaozhuanbang;

public class XZBConfig {

    boolean debug;
    String mediaId;
    String appKey;
    String mediaUserId;
    String oaid;
    String mediaUserNickName;
    String mediaUserHeadImageUrl;

    @Override
    public String toString() {
        return "mediaId=" + mediaId + " appKey=" + appKey + " mediaUserId=" + mediaUserId + " oaid=" + oaid
                + " nickName=" + mediaUserNickName + " headImageUrl=" + mediaUserHeadImageUrl + " debug=" + debug;
    }

    public static class Builder {

        private final XZBConfig config = new XZBConfig();

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setMediaId(String mediaId) {
            config.mediaId = mediaId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setMediaUserId(String mediaUserId) {
            config.mediaUserId = mediaUserId;
            return this;
        }

        public Builder setOaid(String oaid) {
            config.oaid = oaid;
            return this;
        }

        public Builder setMediaUserNickName(String mediaUserNickName) {
            config.mediaUserNickName = mediaUserNickName;
            return this;
        }

        public Builder setMediaUserHeadImageUrl(String mediaUserHeadImageUrl) {
            config.mediaUserHeadImageUrl = mediaUserHeadImageUrl;
            return this;
        }

        public XZBConfig build() {
            return config;
        }
    }
}
