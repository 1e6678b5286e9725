/*
 * Builds the configuration that IMManager.initApplication passes to TUIKit.init, with read
 * receipts turned on.
 */
package com.jz.bincar.im;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class ConfigHelper {

    public  TUIKitConfigs getConfigs() {
        GeneralConfig configs = new GeneralConfig();
        configs.setShowRead(true);
        // The new general config is set on the object TUIKit.getConfigs returns, so the other
        // settings in that object are left as they were.
        TUIKitConfigs tuiKitConfigs = TUIKit.getConfigs();
        tuiKitConfigs.setGeneralConfig(configs);
        return tuiKitConfigs;

    }


    private CustomFaceConfig initCustomFaceConfig() {
        CustomFaceConfig config = new CustomFaceConfig();

        return config;
    }
}
