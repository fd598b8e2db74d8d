/*
 * Collects web view options in a fluent Builder and hands them to the PureWebviewBaseApi
 * implementation that CoreApiManager returns, which builds the IPureWebview. Each setter writes
 * into the builder's single BuilderParamter and returns the builder, so calls can be chained
 * before create().
 */
package com.yy.mobile.ui.webview.purewebview;

import android.content.Context;

import com.yy.mobile.ylink.bridge.CoreApiManager;

public class PureWebviewUtil {
    public static class BuilderParamter {
        public String url;
        public boolean isTrans;
        public boolean isDisablePull;
        public boolean isInvisible;
        /**
         * Stays false unless setWebviewFeature is called, so an explicit webviewFeature of 0 can
         * be told apart from one that was never set.
         */
        public boolean isWebviewFeatureSet = false;
        public int webviewFeature;
        public boolean isDisableJavascript;
        public boolean isOpenStatus;
    }

    public static class Builder {
        private Context context;

        BuilderParamter builderParamter = new BuilderParamter();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUrl(String url) {
            builderParamter.url = url;
            return this;
        }

        public Builder setBackgroudTrans(boolean trans) {
            builderParamter.isTrans = trans;
            return this;
        }

        public Builder setDisablePull(boolean disable) {
            builderParamter.isDisablePull = disable;
            return this;
        }

        public Builder setInvisible(boolean invisible) {
            builderParamter.isInvisible = invisible;
            return this;
        }

        /**
         * Sets both the flag and the value together, so any int passed here, including 0, counts
         * as set.
         */
        public Builder setWebviewFeature(int featureValue) {
            builderParamter.isWebviewFeatureSet = true;
            builderParamter.webviewFeature = featureValue;
            return this;
        }

        public Builder setOpenStatus(boolean isOpenStatus) {
            builderParamter.isOpenStatus = isOpenStatus;
            return this;
        }

        /**
         * Looks up the PureWebviewBaseApi and delegates construction to it. The returned object
         * comes straight from that implementation.
         */
        public IPureWebview create() {
            PureWebviewBaseApi api = CoreApiManager.getInstance().getApi(PureWebviewBaseApi.class);
            IPureWebview pureWebview = api.createPureWebview(context, builderParamter);
            return pureWebview;
        }
    }
}
