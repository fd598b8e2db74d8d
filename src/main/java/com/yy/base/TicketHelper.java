/*
 * Converts hexadecimal text held as bytes into raw bytes, skipping any byte that is not a digit or
 * a letter.
 */
package com.yy.base;

public class TicketHelper
{
    // 把十六进制文本转换为字节，跳过非字母数字字符
    public static byte[] HexStringConvert(byte[] strHex)
    {
        byte strBin[] = new byte[strHex.length];

        int indexDes = 0;
        int indexOri = 0;
        boolean bHi = true;
        byte finalByte = 0;
        int dft_hex = 0;
        while(indexOri < strHex.length)
        {
            // Letters use an offset of their base minus ten, so 'a' and 'A' map to 10; letters
            // past 'f' give values above 15, whose extra bits are lost to the byte cast or the
            // 0x0F mask.
            if(strHex[indexOri] >= 0x30 && strHex[indexOri] <= 0x39)
            {
                dft_hex = 0x30;
            }
            else if(strHex[indexOri] >= 0x61 && strHex[indexOri] <= 0x7A)
            {
                dft_hex = 0x61 - 10;
            }
            else if(strHex[indexOri] >= 0x41 && strHex[indexOri] <= 0x5A)
            {
                dft_hex = 0x41 - 10;
            }
            else
            {
                indexOri++;
                continue;
            }

            // Digits pair up high nibble then low: "4a" gives 0x40 and then 0x4A; a final unpaired
            // digit is dropped.
            if(bHi == true)
            {
                finalByte = (byte)((strHex[indexOri] - dft_hex) << 4);
                bHi = false;
            }
            else
            {
                finalByte |= (strHex[indexOri] - dft_hex)&0x0F;
                bHi = true;
                strBin[indexDes] = (byte) (finalByte&0xFF);
                indexDes++;
                finalByte = 0;
            }
            indexOri++;
        }
        if (indexDes < strBin.length)
        {
            strBin[indexDes] = 0;
        }

        // The result holds only the completed pairs, so the zero written above is not copied, and
        // empty input returns an empty array.
        byte [] ret = new byte[indexDes];
        for(int i=0; i< indexDes; ++i) ret[i]=strBin[i];
        return ret;
    }
}
