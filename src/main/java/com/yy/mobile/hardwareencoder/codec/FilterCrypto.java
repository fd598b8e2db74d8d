/*
 * Wraps data in a hybrid envelope: a random AES key encrypts the payload, and that key, serialized
 * and RSA-encrypted with a public key, travels in front of it. An encoder builds one AES key in
 * initEncoder and reuses it, together with its encrypted form, for every encode call. A decoder
 * holds only the RSA private key and rebuilds the AES codec from each envelope it reads. The
 * layout is a 4-byte little-endian length, then the encrypted key, then the AES output.
 */
package com.yy.mobile.hardwareencoder.codec;

import com.yy.mobile.guid.Crypto;
import com.yy.mobile.util.log.MLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.SecretKey;

public class FilterCrypto implements Crypto{
	protected final static String TAG = FilterCrypto.class.getSimpleName();
	
	protected AESCrypto mAESCrypto;
	protected RSACrypto mRSACrypto;
	/**
	 * The RSA-encrypted serialized AES key, copied unchanged to the head of every envelope.
	 */
	protected byte[] mEncryptAESKey;
	
	public static FilterCrypto newEncoder(PublicKey key){
		FilterCrypto filterCrypto = new FilterCrypto();
		filterCrypto.initEncoder(key);
		return filterCrypto;
	}
	
	public static FilterCrypto newDecoder(PrivateKey key){
		FilterCrypto filterCrypto = new FilterCrypto();
		filterCrypto.initDecoder(key);
		return filterCrypto;
	}
	
	private FilterCrypto(){
		
	}
	
	/**
	 * Returns false when RSA encryption of the serialized key fails; encode then yields null
	 * because mEncryptAESKey stays null.
	 */
	public boolean initEncoder(PublicKey key){
		byte[] seed = new byte[16];
		new SecureRandom().nextBytes(seed);
		
		SecretKey secretKey = AESCrypto.generateAESKey(seed, 128);
		mAESCrypto=new AESCrypto(secretKey);
		byte[] secretKeyBytes = AESCrypto.keyToByteArray(secretKey);
		MLog.debug(TAG, "secretKeyBytes length "+secretKeyBytes.length);
		mRSACrypto = new RSACrypto(key);
		mEncryptAESKey = mRSACrypto.encode(secretKeyBytes);
		MLog.debug(TAG, "mEncryptAESKey "+strToBinary(mEncryptAESKey));
		return mEncryptAESKey!=null;
	}

	@Override
	public byte[] encode(byte[] data) {
		byte[] encodeData = mAESCrypto.encode(data);
		byte[] filterData = null;
		if(encodeData!=null&&mEncryptAESKey!=null){
			// For example, a 256-byte encrypted key and a 48-byte AES output give 4 + 256 + 48 =
			// 308 bytes.
			int combileSize =4+mEncryptAESKey.length+encodeData.length;
			MLog.debug(TAG, "combileSize 4+"+mEncryptAESKey.length+"+"+encodeData.length+"="+combileSize+",result="+strToBinary(encodeData));
			ByteBuffer buf = ByteBuffer.allocate(combileSize);
			// Little-endian here must match the order set in decode, or the length prefix is
			// misread.
			buf.order(ByteOrder.LITTLE_ENDIAN);
			buf.putInt(mEncryptAESKey.length);
			buf.put(mEncryptAESKey);
			buf.put(encodeData);
			
			filterData = buf.array();
		}
		return filterData;
	}
	
	public void initDecoder(PrivateKey key){
		mRSACrypto = new RSACrypto(key);
	}

	/**
	 * Returns null for null input or when the RSA step fails; a key that does not deserialize
	 * makes the AESCrypto constructor throw IllegalArgumentException.
	 */
	@Override
	public byte[] decode(byte[] filterData) {
		byte[] encodeData = null;
		if(filterData!=null){
			ByteBuffer buf = ByteBuffer.wrap(filterData);
			buf.order(ByteOrder.LITTLE_ENDIAN);
			int aesKeyLength = buf.getInt();
			MLog.debug(TAG, "decode aesKeyLength %d",aesKeyLength);
			
			byte[] aesKeyBytes = new byte[aesKeyLength];
			buf.get(aesKeyBytes);
			MLog.debug(TAG, "decode aesKeyBytes="+strToBinary(aesKeyBytes));
			byte[] decryptAESKey = mRSACrypto.decode(aesKeyBytes);
			if(decryptAESKey!=null){
				MLog.debug(TAG, "decode decryptAESKey len %d",decryptAESKey.length);
				Key aesKey = AESCrypto.createKeyFromObjectData(decryptAESKey);
				// The AES codec is replaced on every call, so each envelope is decrypted with its
				// own embedded key.
				mAESCrypto = new AESCrypto(aesKey);
				
				// Everything after the prefix and the key is the AES output, for example 308 - 4 -
				// 256 = 48 bytes.
				byte[] realData = new byte[filterData.length-4-aesKeyLength];
				buf.get(realData);
				
				encodeData = mAESCrypto.decode(realData);
			}
		}
		
		return encodeData;
	}
	
	/**
	 * 将byte数组转换成16进制字符串
	 * @param str 字节数组
	 * @return 字符串
	 */
	public static String strToBinary(byte[] str) {
		// Each byte becomes two uppercase hex digits and a space, so {0x0A, 0xFF} gives "0A FF ".
		StringBuilder strBuilder = new StringBuilder();
		for (int i = 0; i < str.length; i++) {
			String hexString = byteToHexString(str[i]);
			strBuilder.append(hexString).append(" ");
		}
		return strBuilder.toString();
	}

	private static final char[] UPPER_CASE_DIGITS = { '0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
			'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
			'V', 'W', 'X', 'Y', 'Z' };

	/**
	 * 将一个字节转换成16进制字符串
	 * @param b 待转换的字节
	 * @return 字节对应的16进制字符串
	 */
	public static String byteToHexString(byte b) {
		char[] buf = new char[2];

		// The mask is needed because >> keeps the sign: for b = -1, b >> 4 is still -1, and & 0xf
		// turns it into 15, giving 'F'. Only the first sixteen table entries are reachable.
		buf[0] = UPPER_CASE_DIGITS[b >> 4 & 0xf];
		buf[1] = UPPER_CASE_DIGITS[b & 0xf];

		return new String(buf);
	}

}
