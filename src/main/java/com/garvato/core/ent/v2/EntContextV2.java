/*
 * Bundles one in-flight request: the packet that was sent, its retry policy, the protocol object
 * to resend and the owning service app, so the timeout handler and the response path can both act
 * on it.
 */
package com.garvato.core.ent.v2;

import com.garvato.core.ent.EntRetryPolicy;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.ent.protos.PMobcli;

public class EntContextV2 {
    private IEntProtocol mIEntProtocol;
    private PMobcli.MobPacket mMobPacket;
    private EntRetryPolicy mEntRetryPolicy;
    private ServiceApp mServiceApp;

    EntContextV2(ServiceApp mServiceApp, PMobcli.MobPacket mobPacket, EntRetryPolicy retryPolicy, IEntProtocol iEntProtocol) {
        this.mServiceApp = mServiceApp;
        this.mMobPacket = mobPacket;
        this.mEntRetryPolicy = retryPolicy;
        this.mIEntProtocol = iEntProtocol;
    }

    public PMobcli.MobPacket getMobPacket() {
        return mMobPacket;
    }

    public EntRetryPolicy getEntRetryPolicy() {
        return mEntRetryPolicy;
    }

    public IEntProtocol getEntProtocol() {
        return mIEntProtocol;
    }

    public ServiceApp getServiceApp() {
        return mServiceApp;
    }

    /**
     * Returns the packet head's app data, which is the key this context is stored under in
     * EntCoreV2Impl's pending map.
     */
    public String getAppData() {
        return mMobPacket.head.getAppData();
    }
}
