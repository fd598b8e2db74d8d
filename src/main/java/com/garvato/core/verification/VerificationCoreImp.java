/*
 * Drives an image-code verification flow. Incoming NeedImageCodeRsp messages open, refresh or
 * close a dialog on IVerificationClient listeners, and the three interface methods answer with a
 * VerifyImageCodeReq. The last challenge received is kept in rspData as an id, a task id and a
 * decoded bitmap, and every outgoing request copies its id and taskId from there. The request
 * methods do nothing until a challenge has arrived, and they differ only in verifyType: 0 to
 * submit, 1 to cancel, 2 for a new image.
 */
package com.garvato.core.verification;

import android.graphics.Bitmap;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageRequest;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

public class VerificationCoreImp extends AbstractBaseCore implements IVerificationCore {

    /**
     * Holds the pending challenge, or null when there is none; operations 1–3 in onReceive fill
     * it, and operation 0 and cancelVerify clear it.
     */
    private VerityCodeInfo rspData;

    public VerificationCoreImp() {
        CoreManager.addClient(this);
        VerificationProtocol.registerProtocols();
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        if (entProtocol != null) {
            // The cast below depends on this max/min type pair, which only NeedImageCodeRsp
            // carries among the protocols registered here.
            if (entProtocol.getMaxType().equals(VerificationProtocol.MsgMaxType.ARTIST_FANS_GROWTH_SYS)
                    && entProtocol.getMinType().equals(VerificationProtocol.NeedImageCodeRsp.sMinType)) {
                VerificationProtocol.NeedImageCodeRsp rsp = (VerificationProtocol.NeedImageCodeRsp) entProtocol;
                // Only result 0 acts on the message; results 120, 121 and 123 are only logged, and
                // any other result is ignored.
                switch (rsp.result.intValue()) {
                    case 0:
                        // Operation 0 drops the held challenge and closes the dialog.
                        switch (rsp.operation.intValue()) {
                            case 0:
                                MLog.info(this, "[verification].[result:dismissDialog]");
                                if (rspData != null) {
                                    rspData = null;
                                }
                                notifyClients(IVerificationClient.class, "dismissDialog");
                                break;
                            case 1:
                                MLog.info(this, "[verification].[result:need code].id=" + rsp.id);
                                // Operation 1 opens the dialog with type 0 only when nothing is
                                // pending; a repeat while a challenge is held is ignored, and the
                                // old id, taskId and image stay.
                                if (rspData == null) {
                                    rspData = new VerityCodeInfo();
                                    rspData.setVerityData(rsp);
                                    MLog.info(this, "[verification].[result:alertdialog].id=" + rsp.id);
                                    notifyClients(IVerificationClient.class, "showVerityDialog", 0, rspData.codeBmp);
                                }
                                break;
                            case 2:
                                MLog.info(this, "[verification].[result:code error].id=" + rsp.id);
                                // Operations 2 and 3 create the holder if needed and always
                                // overwrite it; they notify with types 2 and 4 respectively.
                                if (rspData == null) {
                                    rspData = new VerityCodeInfo();
                                }
                                rspData.setVerityData(rsp);
                                notifyClients(IVerificationClient.class, "showVerityDialog", 2, rspData.codeBmp);
                                break;
                            case 3:
                                MLog.info(this, "[verification].[result:req new code].id=" + rsp.id);
                                if (rspData == null) {
                                    rspData = new VerityCodeInfo();
                                }
                                rspData.setVerityData(rsp);
                                notifyClients(IVerificationClient.class, "showVerityDialog", 4, rspData.codeBmp);
                                break;

                            default:
                                break;
                        }
                        break;
                    case 120:
                        MLog.info(this, "[verification].error=120");
                        break;
                    case 121:
                        MLog.info(this, "[verification].error=121");
                        break;
                    case 123:
                        MLog.info(this, "[verification].error=123");
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Logs the byte count (0 for null), then decodes with the default image config. Any Throwable,
     * out-of-memory included, is logged, a garbage collection is requested and null is returned,
     * so listeners may receive a null bitmap.
     */
    private Bitmap toBitMap(byte[] bImage) {
        Bitmap bitmap = null;
        MLog.info(this, "[verification].imageSize=" + (bImage == null ? 0 : bImage.length));
        try {
            bitmap = ImageRequest.decodeSampledBitmapFromByteArray(bImage, ImageConfig.defaultImageConfig());
        } catch (Throwable e) {
            MLog.error(this, "[verification].error=" + e.getMessage());
            System.gc();
        }
        return bitmap;
    }

    /**
     * This is an inner (non-static) class so that setVerityData can call the outer toBitMap.
     */
    private class VerityCodeInfo {
        public String id = null;
        public int taskId = 0;
        public Bitmap codeBmp = null;

        /**
         * Overwrites all three fields from the response, with taskId narrowed through intValue.
         */
        public void setVerityData(VerificationProtocol.NeedImageCodeRsp rsp) {
            id = rsp.id;
            taskId = rsp.taskId.intValue();
            codeBmp = toBitMap(rsp.image);
        }
    }

    /**
     * 提交验证码
     */
    @Override
    public void executeVerify(String code) {
        // Sends verifyType 0 with the user's code and keeps rspData, so a later reply with
        // operation 0, 2 or 3 closes or refreshes the same challenge.
        if (rspData != null) {
            VerificationProtocol.VerifyImageCodeReq req = new VerificationProtocol.VerifyImageCodeReq();
            req.id = rspData.id;
            req.taskId = new Uint32(rspData.taskId);
            req.code = code;
            req.verifyType = new Uint32(0);
            MLog.info(this, "[verification].[executeVerify] id=" + req.id + ",taskId=" + req.taskId + ",code=" + code
                    + ",uid=" + CoreManager.getAuthCore().getUserId());
            sendEntRequest(req);
        }
    }

    /**
     * 取消验证
     */
    @Override
    public void cancelVerify() {
        // Sends verifyType 1 without a code and clears rspData at once, without waiting for a
        // reply, so a later operation 1 opens a fresh dialog.
        if (rspData != null) {
            VerificationProtocol.VerifyImageCodeReq req = new VerificationProtocol.VerifyImageCodeReq();
            req.id = rspData.id;
            req.taskId = new Uint32(rspData.taskId);
            req.verifyType = new Uint32(1);
            MLog.info(this,
                    "[verification].[cancelVerify] id=" + req.id + ",taskId=" + req.taskId + ",uid="
                            + CoreManager.getAuthCore().getUserId());
            sendEntRequest(req);
            if (rspData != null) {
                rspData = null;
            }
        }
    }

    /**
     * 重新获取图形验证码
     */
    @Override
    public void reqChangeImageCode() {
        // Sends verifyType 2 and leaves rspData untouched, so a new image can appear only through
        // onReceive.
        if (rspData != null) {
            VerificationProtocol.VerifyImageCodeReq req = new VerificationProtocol.VerifyImageCodeReq();
            req.id = rspData.id;
            req.taskId = new Uint32(rspData.taskId);
            req.verifyType = new Uint32(2);
            MLog.info(this,
                    "[verification].[reqChangeImageCode] id=" + req.id + ",taskId=" + req.taskId + ",uid="
                            + CoreManager.getAuthCore().getUserId());
            sendEntRequest(req);
        }
    }
}
