/*
 * Encrypts with an RSA public key or decrypts with an RSA private key, splitting data into blocks
 * because one RSA operation takes only a bounded amount of input. Static helpers generate key
 * pairs, turn keys into Java-serialized bytes and back, and write serialized keys to files. Errors
 * inside the cipher and serialization code are logged and returned as null rather than thrown.
 */
package com.yy.mobile.hardwareencoder.codec;

import com.yy.mobile.guid.Crypto;
import com.yy.mobile.util.log.MLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;

import javax.crypto.Cipher;

public class RSACrypto implements Crypto {
	protected final static String TAG = FilterCrypto.class.getSimpleName();
	/**
	 * Only one of the two key fields is set, by whichever constructor was used; encode needs the
	 * public key and decode needs the private key.
	 */
	private PublicKey mPublicKey;
	private PrivateKey mPrivateKey;
	
	/**
	 * Returns null, after logging, if the key size is rejected.
	 */
	public static KeyPair generateRSAKeyPair(int size){
		KeyPair keyPair = null;
		try {
			KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
			keyPairGen.initialize(size);
			keyPair = keyPairGen.genKeyPair();
		} catch (Exception e) {
			MLog.error(TAG, "Cannot generateRSAKeyPair %d",size);
		}
		return keyPair;
	}
	
	/**
	 * Closes the caller's stream in every case, failure included, and returns null when the read
	 * or the cast to Key fails.
	 */
	public static Key createKeyFromObjectData(InputStream input) {
		Key key = null;
		ObjectInputStream keyObjInput = null;
		
		try {
			keyObjInput = new ObjectInputStream(input);
			key = (Key) keyObjInput.readObject();
		} catch (Exception e) {
			MLog.error(TAG, "createKeyFromObjectData error.",e);
		}finally{
			if(input!=null){
				try {
					input.close();
				} catch (Exception e) {
				}
			}
			if(keyObjInput!=null){
				try {
					keyObjInput.close();
				} catch (Exception e) {
				}
			}
		}
		return key;
	}
	
	/**
	 * Serializes any Key, not only pairs, with Java serialization; returns null on failure.
	 */
	public static byte[] KeyPairToByteArray(Key key){
		byte data[] = null;
		ByteArrayOutputStream baos =null;
		ObjectOutputStream keyObjOutput =null;
		try {
			baos = new ByteArrayOutputStream();
			keyObjOutput = new ObjectOutputStream(baos);
				
			keyObjOutput.writeObject(key);
			data = baos.toByteArray();
		} catch (Exception e) {
			MLog.error(TAG, "toByteArray error.",e);
		}finally{
			if(keyObjOutput!=null){
			    try {
			    	keyObjOutput.close();
				} catch (Exception e) {
				}
			}
			if(baos!=null){
				try {
					baos.close();
				} catch (Exception e) {
				}
			}
		}
		return data;
	}
	
	public RSACrypto(PublicKey key){
		mPublicKey = key;
	}
	
	public RSACrypto(PrivateKey key){
		mPrivateKey = key;
	}
	
	@Override
	public byte[] encode(byte[] rawData) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] targetData = null;
		try {
			Cipher cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.ENCRYPT_MODE, mPublicKey);
			
			int len = rawData.length;
			// Input is cut into 32-byte slices that are encrypted one by one. A 100-byte input
			// becomes slices of 32, 32, 32 and 4 bytes, and the resulting cipher blocks are
			// concatenated. Empty input skips the loop and returns an empty array.
			for(int i=0;len-i*32>0;i++){//每32字节加密一次
				byte[] buffer = null;
				if(len-i*32>32){
					buffer = cipher.doFinal(rawData,i*32,32);
				}else{
					buffer = cipher.doFinal(rawData,i*32,len-i*32);
				}
				bos.write(buffer, 0, buffer.length);
			}
			
			targetData = bos.toByteArray();
		} catch (Exception e) {
		    MLog.error(TAG, "Cannot encode data = "+rawData,e);
		}finally{
			try {
				bos.close();
			} catch (IOException e) {
			}
		}
		return targetData;
	}
	
	@Override
	public byte[] decode(byte[] encryptData) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] rawData = null;
		try {
			Cipher cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.DECRYPT_MODE, mPrivateKey);
			int len = encryptData.length;
			// Each RSA cipher block is as long as the modulus in bytes, and the +7 rounds up, so a
			// 2048-bit key gives 256-byte blocks and a 1024-byte input splits into four. The cast
			// requires the private key to implement RSAKey; otherwise the exception is caught and
			// null is returned.
			int block = (((RSAKey) mPrivateKey).getModulus().bitLength() + 7) / 8;
			for(int i=0;len-i*block>0;i++){//按密钥长度分块解密
				byte[] buffer = null;
				if(len-i*block>block){
					buffer = cipher.doFinal(encryptData,i*block,block);
				}else{
					// The last slice, which may be shorter, takes whatever remains.
					buffer = cipher.doFinal(encryptData,i*block,len-i*block);
				}
				bos.write(buffer, 0, buffer.length);
			}
			rawData = bos.toByteArray();
		} catch (Exception e) {
			MLog.error(TAG, "Cannot decode data = "+encryptData,e);
		}finally{
			try {
				bos.close();
			} catch (IOException e) {
			}
		}
		return rawData;
	}
	
	/**
	 * Generates a 2048-bit pair and writes each serialized key to its own file.
	 */
	public static void createRSAKeyPairFile(String publickeyfile, String privatekeyfile){
		KeyPair kp = RSACrypto.generateRSAKeyPair(2048);
		byte[] pulickkeyByte = RSACrypto.KeyPairToByteArray(kp.getPublic());
		makeKeyFile(publickeyfile, pulickkeyByte);
		
		byte[] privatekeyByte = RSACrypto.KeyPairToByteArray(kp.getPrivate());
		makeKeyFile(privatekeyfile, privatekeyByte);
		
		MLog.debug(TAG, "public len "+pulickkeyByte.length+",private len "+privatekeyByte.length);
	}
	
	/**
	 * Leaves an existing file untouched; creation errors are only logged.
	 */
	public static void createFile(String filePath){
		File file = new File(filePath);
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				MLog.error(TAG, e);
			}
		}
	}
	
	public static void makeKeyFile(String filePath,byte[] keyData){
		createFile(filePath);
		FileOutputStream out= null;
		try {
			// FileOutputStream truncates the file, so any earlier content is replaced by keyData.
			out = new FileOutputStream(filePath);
			out.write(keyData);
			out.flush();
		} catch (Exception e) {
			MLog.error(TAG, "makeKeyFile error",e);
		}finally{
			if(out!=null){
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
