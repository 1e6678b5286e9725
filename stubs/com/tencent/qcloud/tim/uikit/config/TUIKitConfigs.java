// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): the kit-wide configuration.
package com.tencent.qcloud.tim.uikit.config;

/**
 * One shared instance holding a replaceable GeneralConfig.
 */
public class TUIKitConfigs {
    private static final TUIKitConfigs sConfigs = new TUIKitConfigs();

    private GeneralConfig mGeneralConfig = new GeneralConfig();

    public static TUIKitConfigs getConfigs() {
        return sConfigs;
    }

    public TUIKitConfigs setGeneralConfig(GeneralConfig generalConfig) {
        mGeneralConfig = generalConfig;
        return this;
    }

    public GeneralConfig getGeneralConfig() {
        return mGeneralConfig;
    }
}
