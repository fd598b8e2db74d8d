package com.yy.pushsvc.thirdparty;

/**
 * @ClassName: ThirdPartyPushType
 * @Description: 第三方(华为，小米)token类型
 */
public class ThirdPartyPushType {

    // 自有推送
    public static final String PUSH_TYPE_YYPUSH = "yypush";

    // 华为
    public static final String PUSH_TYPE_HUAWEI = "HUAWEI";

    // 小米
    public static final String PUSH_TYPE_XIAOMI = "Xiaomi";

    /**
     * @Title: isAvailableThirdPartyPush
     * @Description: 第三方是否可用
     * @param pushThirdPartyType
     * @return boolean
     */
    public static boolean isAvailableThirdPartyPush(String pushThirdPartyType) {
        if (pushThirdPartyType == null) {
            return true;
        }
        if (pushThirdPartyType.equals(PUSH_TYPE_YYPUSH)) {
            return false;
        }
        return true;
    }

}
