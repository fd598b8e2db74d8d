/*
 * Runs the client side of a key exchange. It makes an RSA key pair and packs its public exponent
 * and modulus into a request packet. It then parses the server's acknowledgement and RSA-decrypts
 * the returned key into an RC4 cipher. The RSA helper stays in mRsa between the two steps, so
 * getExchangeKeyReq must run before doExchangeKey on the same instance.
 */
package com.yy.android.udbopensdk.connect;

import android.util.Log;

import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.IProto;
import com.yy.android.udbopensdk.parser.UdbProtoParser;
import com.yy.android.udbopensdk.utils.Rc4Cipher;
import com.yy.android.udbopensdk.utils.RsaHelper;

public class ConnectorUtils {
    private static final String TAG = "or";

    /**
     * Result of doExchangeKey. cipher and rc4 are set only when decryption succeeds, and err stays
     * UNKNOWN in that case, so callers should test cipher rather than err.
     */
    public static class ExchangeKeyResult {
        public ConnectReporter.ConnectErr err;
        public Rc4Cipher cipher;
        public byte[] rc4;
        public byte[] encryptedKey;

        public ExchangeKeyResult() {
            this.err = ConnectReporter.ConnectErr.UNKNOWN;
        }
    }

    private RsaHelper mRsa = null;

    // 最多尝试 5 次生成可用的 RSA 密钥
    private RsaHelper getProtoRSA() {
        // Each failed or invalid attempt clears mRsa. If create throws on the first pass, mRsa
        // still holds the key from an earlier call, and that key is returned if it is valid.
        for (int i = 0; i < 5; i++) {
            try {
                mRsa = RsaHelper.create();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            if (mRsa == null || !mRsa.isValid()) {
                mRsa = null;
            } else {
                break;
            }
        }
        return mRsa;
    }

    // 获取 exchangeKey 的发送包
    public byte[] getExchangeKeyReq() {
        byte[] data = null;
        RsaHelper rsa = getProtoRSA();
        if (rsa != null) {
            // BigInteger.toByteArray gives big-endian two's-complement bytes, so a modulus with
            // its top bit set gains a leading zero byte. The method returns null when five tries
            // gave no valid key.
            data = UdbProtoNative.toExchangeKeyReq(rsa.getPublicKey()
                    .getPublicExponent().toByteArray(), rsa.getPublicKey()
                    .getModulus().toByteArray());
        }
        return data;
    }

    public ExchangeKeyResult doExchangeKey(byte[] proto) {
        ExchangeKeyResult result = null;
        // Without a prior successful getExchangeKeyReq there is no private key to decrypt with,
        // and null is returned.
        if (mRsa != null) {
            result = parseExchangeKeyAck(proto);
            // The one-pass loop exists only so that break can skip the failure branch. A null ack
            // gives a null result, so PARSEKEYFAIL is set only when the ack parsed but carried no
            // key.
            do {
                if (result != null && result.encryptedKey != null) {
                    result.rc4 = mRsa.decrypt(result.encryptedKey);
                    if (result.rc4 != null) {
                        result.cipher = new Rc4Cipher(result.rc4);
                    } else {
                        Log.w("login", "prepare, decrypt fail");
                        result.err = ConnectReporter.ConnectErr.RSADECRYPTFAIL;
                    }
                    break;
                } else {
                    // 交换key的响应包解析失败或数据为null
                    Log.w("login", "exchange key failed");
                    if (result != null) {
                        result.err = ConnectReporter.ConnectErr.PARSEKEYFAIL;
                    }
                }
            } while (false);
        }
        return result;
    }

    private ExchangeKeyResult parseExchangeKeyAck(byte[] data) {
        LogUtil.e(TAG, "parseExchangeKeyAck ok ");
        ExchangeKeyResult result = null;
        IProto proto = UdbProtoNative.nativeParse(data);
        // Only an EXCHANGE_KEY_ACK with a SUCCESS code produces a result. Any other packet type, a
        // failure code or an unparsable buffer returns null.
        if (proto != null && proto.getUri() == UdbProtoParser.UdbProto.Type.EXCHANGE_KEY_ACK) {
            UdbProtoParser.ExchangeKeyAck ack = (UdbProtoParser.ExchangeKeyAck) proto;
            if (ack.result == UdbProtoParser.ExchangeKeyAck.Result.SUCCESS) {
                result = new ExchangeKeyResult();
                result.encryptedKey = ack.encrypted_rc4_key;
            }
        }

        if (result == null) {
            LogUtil.e(TAG, "parseExchangeKeyInfo return null, proto = %s",
                    (proto != null ? proto.getUri() : ""));
        }

        return result;
    }

    private Object parserLoginReq(byte[] data){
        IProto proto = UdbProtoNative.nativeParse(data);
        if (proto != null && proto.getUri() == UdbProtoParser.UdbProto.Type.COM_TRANS_MSG_ACK) {
        }

        return null;
    }
}
