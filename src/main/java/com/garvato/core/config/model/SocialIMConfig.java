/*
 * Holds five integer tip frequencies for the "im" code under the social group, each parsed from
 * the received config map.
 */
package com.garvato.core.config.model;

import com.garvato.core.config.BaseConfig;
import com.garvato.core.config.BssCode;
import com.garvato.core.config.Config;

import java.util.Map;

public class SocialIMConfig extends BaseConfig {
    private Data mData = new Data();

    @Override
    public String getMinBssCode() {
        return "im";
    }

    @Override
    public BssCode.Max getMaxBssCode() {
        return BssCode.Max.social;
    }

    @Override
    public Data getData() {
        return mData;
    }


    /**
     * A non-static inner class; each config holds one instance in mData.
     */
    public class Data implements Config.Data {

        /**
         * Each frequency starts at 60 and keeps that value until parse assigns it.
         */
        public int imCompromiseTipsFrequency = 60;
        public int imMoneyFraudTipsFrequency = 60;
        public int imAntiOfficialTipsFrequency = 60;
        public int imAntiAdvertisingTipsFrequency = 60;
        public int imVulgarTipsFrequency = 60;

        @Override
        public void parse(Map<String, String> configs, Map<String, String> extend) {
            imCompromiseTipsFrequency = Integer.valueOf(configs.get("im_compromise_tips_frequency"));
            imMoneyFraudTipsFrequency = Integer.valueOf(configs.get("im_money_fraud_tips_frequency"));
            imAntiOfficialTipsFrequency = Integer.valueOf(configs.get("im_anti_official_tips_frequency"));
            imAntiAdvertisingTipsFrequency = Integer.valueOf(configs.get("im_anti_advertising_tips_frequency"));
            imVulgarTipsFrequency = Integer.valueOf(configs.get("im_vulgar_tips_frequency"));
        }

        @Override
        public String toString() {
            return "Data{" +
                    "imCompromiseTipsFrequency=" + imCompromiseTipsFrequency +
                    ", imMoneyFraudTipsFrequency=" + imMoneyFraudTipsFrequency +
                    ", imAntiOfficialTipsFrequency=" + imAntiOfficialTipsFrequency +
                    ", imAntiAdvertisingTipsFrequency=" + imAntiAdvertisingTipsFrequency +
                    ", imVulgarTipsFrequency=" + imVulgarTipsFrequency +
                    '}';
        }
    }
}
