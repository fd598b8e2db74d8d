/*
 * Encrypts and decrypts byte arrays with AES in GCM mode under one fixed key, and converts keys to
 * and from Java-serialized bytes. Each encode draws a fresh 12-byte IV and puts it in front of the
 * cipher output, so decode can read it back from the same array without any other state. Failures
 * in the static helpers and the codec methods are logged and returned as null rather than thrown.
 */
package com.yy.mobile.hardwareencoder.codec;

import com.yy.mobile.guid.Crypto;
import com.yy.mobile.util.log.MLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class AESCrypto implements Crypto{
	protected final static String TAG = AESCrypto.class.getSimpleName();
	private final static String TRANSFORMATION = "AES/GCM/NoPadding";
	/**
	 * Twelve bytes is the IV length that decode slices off the front of every message, so encode
	 * and decode must agree on it.
	 */
	private final static int IV_LENGTH = 12;
	/**
	 * A 128-bit tag adds 16 bytes to every ciphertext and is checked on decode.
	 */
	private final static int GCM_TAG_BITS = 128;
	protected Key mKey;

	/**
	 * The seed is handed to the SecureRandom that drives key generation; if the provider rejects
	 * the size, the error is logged and null is returned.
	 */
	public static SecretKey generateAESKey(byte[] seed, int size) {
		SecretKey key = null;
		try {
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			SecureRandom random = new SecureRandom();
			random.setSeed(seed);  
			kgen.init(size, random);
			key = kgen.generateKey();
		} catch (Exception e) {
			MLog.error(TAG, "Cannot generateAESKey %d",size);
		}
		return key;
	}

	/**
	 * Reads one Java-serialized object and returns it as a Key, or null on any read, class or cast
	 * failure.
	 */
	public static Key createKeyFromObjectData(byte data[]) {
		Key key = null;
		ObjectInputStream keyObjInput = null;
		InputStream input = null;
		try {
			input = new ByteArrayInputStream(data);
			keyObjInput = new ObjectInputStream(input) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					Class<?> cls = super.resolveClass(desc);
					// Only classes assignable to Key, or byte[], may be resolved; any other class
					// in the stream aborts the read with InvalidClassException before it is
					// instantiated, and the outer catch turns that into a null result.
					if (!Key.class.isAssignableFrom(cls) && cls != byte[].class) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in key data");
					}
					return cls;
				}
			};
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
	 * Inverse of createKeyFromObjectData: writes the key with Java serialization and returns the
	 * bytes, or null if writing fails.
	 */
	public static byte[] keyToByteArray(Key key){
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
	
	public AESCrypto(Key key) {
		// Rejecting null here means encode and decode never start without a key.
		if (key == null) {
			throw new IllegalArgumentException("Key cannot be null"); 
		}
		mKey = key;
	}

	public byte[] encode(final byte[] data,int offset,int len){
		byte[] targetData = null;
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			byte[] iv = new byte[IV_LENGTH];
			// A new random IV on every call keeps two encryptions of the same data from producing
			// the same output.
			new SecureRandom().nextBytes(iv);

			Key key = getKey();
			cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(GCM_TAG_BITS, iv));
			
			byte[] cipherData = cipher.doFinal(data,offset,len);
			// The output is the IV followed by the ciphertext with its tag, so a 20-byte input
			// gives 12 + 20 + 16 = 48 bytes.
			targetData = new byte[IV_LENGTH + cipherData.length];
			System.arraycopy(iv, 0, targetData, 0, IV_LENGTH);
			System.arraycopy(cipherData, 0, targetData, IV_LENGTH, cipherData.length);
		} catch (Exception e) {
			MLog.error(TAG, "Encode error.",e);
		} 
	    return targetData;
	}
	
	@Override
	public byte[] encode(final byte[] data) {
		return encode(data,0,data.length);
	}

	@Override
	public byte[] decode(final byte[] data) {
		byte[] rawData = null;
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);

			Key key = getKey();
			// The first IV_LENGTH bytes of the input become the IV, matching the layout written by
			// encode.
			cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(GCM_TAG_BITS, data, 0, IV_LENGTH));
			
			// A failed tag check throws here, so altered data or a wrong key yields null instead
			// of plaintext.
			rawData = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		} catch (Exception e) {
			MLog.error(TAG, "Decode error.Data len="+data.length,e);
		}
		return rawData;
	}

	public Key getKey() {
		return mKey;
	}

}
