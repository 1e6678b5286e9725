// Stand-in for the Tencent COS XML SDK (com.tencent.cos, not served here): service settings (the region).
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    private final String mRegion;

    private CosXmlServiceConfig(Builder builder) {
        mRegion = builder.mRegion;
    }

    public static class Builder {
        private String mRegion;

        public Builder setRegion(String region) {
            mRegion = region;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
