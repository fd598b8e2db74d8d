/*
 * Transforms bytes by inverting every bit and then XORing with a fixed key byte, a step that
 * undoes itself, and converts byte arrays to and from hex text.
 */
package com.duowan.lolbox.utils;

/**
 *  加密,异或
 */
public class EncryptUtils {

	/**
	 * Public and not final, so changing it alters both directions at once.
	 */
	public static byte xor = 0x6d;
	
	
public static byte[] encrypt(byte[] srcData){
		
		byte[] destData = null;
		
		// Null or empty input returns null rather than an empty array. As an example, byte 0x00
		// becomes ~0x00 = 0xFF, and 0xFF ^ 0x6d = 0x92.
		if(srcData!=null&&srcData.length>=1){
			
			int length = srcData.length;
			destData = new byte[srcData.length];
			
			for (int i = 0; i < length; i++) {
				
				destData[i]=(byte)(~srcData[i]^xor);
				
			}
		}
		
		
		return destData;
		
	}
	
	public static byte[] decrypt(byte[] srcData){
		
		byte[] destData = null;
		
		if(srcData!=null&&srcData.length>=1){
			
			int length = srcData.length;
			destData = new byte[srcData.length];
			
			for (int i = 0; i < length; i++) {
				
				// This is the same expression as in encrypt. Applying it twice returns the input:
				// 0x92 gives ~0x92 = 0x6d, and 0x6d ^ 0x6d = 0x00.
				destData[i]=(byte)(~srcData[i]^xor);
			}
		}
		
		
		return destData;
		
	}
	
	 // Function to convert byte array to Hex string
	public static String bytesToHexString(byte[] arrB) {
       
		String res = null;
		StringBuilder sb = new StringBuilder("");
        // Null or empty input returns null, not "". Output digits are lowercase.
        if(arrB!=null&&arrB.length>0){
        	for (int i = 0; i < arrB.length; i++) {
    
                // Calculate the integer value
                int value = arrB[i] & 0xFF;
    
                // Convert it into string
                String str =  Integer.toHexString(value);
    
                // Pads single digits, so 10 gives "a" and then "0a", and every byte always takes
                // two characters.
                if (str.length() < 2) {
                    sb.append(0);
                }
                sb.append(str);
            }
        	res = sb.toString();
        }
        
        return res;
    }
   
	public static byte[]  hexStringToBytes(String hexString) {
        
		byte[] result = null;
		if (hexString != null && !hexString.equals("")) {
            // Uppercasing lets lowercase digits match charToByte's table.
            hexString = hexString.toUpperCase();
            // An odd trailing character is dropped. For example, "0a1F" gives {0x0A, 0x1F}.
            int length = hexString.length() / 2;
            char[] hexChars = hexString.toCharArray();
            result = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                result[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
            }
        }

        return result;
    }
    

    public static byte charToByte(char c) {

        // A non-hex character gives -1, with all bits set: as the high digit it yields nibble F,
        // and as the low digit it forces the byte to 0xFF.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
	
	
}
