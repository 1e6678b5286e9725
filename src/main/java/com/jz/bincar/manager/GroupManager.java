/*
 * Holds process-wide feature flags in static fields, which return to their defaults on each
 * process start; AppSettingManager overwrites the mall and time-publish flags after each settings
 * reply.
 */
package com.jz.bincar.manager;

//Quanzi  群管理者
public class GroupManager {

    private static boolean isHasGroup = false;

    private static boolean isMallEnable = false;

    //时间发布 默认显示
    private static boolean isTimePublishEnable = true;

    public static boolean isHasGroup() {
        return isHasGroup;
    }

    /**
     * Writes the same flag that isHasGroup reads.
     */
    public static void setHasQuanzi(boolean hasQuanzi) {
        isHasGroup = hasQuanzi;
    }

    //商城是否开启
    public static boolean isMallEnalbe() {
        return isMallEnable;
    }

    public static void setMallEnable(boolean enable){
            isMallEnable = enable;
    }


    //是否显示时间发布
    public static boolean isTimePublish() {
        return isTimePublishEnable;
    }

    public static void setTimePublishEnable(boolean timePublishEnable) {
        isTimePublishEnable = timePublishEnable;
    }
}
