/*
 * Turns an adt type code (nine codes, 0 to 8) into a native code, a required packet count and a
 * group layout, while instance methods hand packet coding to native code. Each static helper is a
 * pure switch over the RS_TYPE constants. For every type that check knows, the packet count it
 * demands equals calcPackNum for that type, so the two helpers agree. The constructor calls
 * createRSManager, so that call has always run before any other native method on an instance.
 */
package com.lorlator.mobile.rs;

public class RSManager {

    private int rsmgr_pointer = 0;
    private int lossmodel_pointer = 0;
    /**
     * adt type codes; RS_TYPE_33 is handled by check, calcPackNum and rsCodeJava2JniMap but falls
     * to the default case in adt2RSMode.
     */
    public static final int RS_TYPE_22 =0;
    public static final int RS_TYPE_42 =1;
    public static final int RS_TYPE_43 =2;
    public static final int RS_TYPE_44 =3;
    public static final int RS_TYPE_52 =4;
    public static final int RS_TYPE_53 =5;
    public static final int RS_TYPE_62 =6;
    public static final int RS_TYPE_24 =7;
    public static final int RS_TYPE_33 =8;

    /**
     * The four codes that rsCodeJava2JniMap returns; several adt types share each one.
     */
    public static final int RS62 = 0;
    public static final int RS22 = 1;
    public static final int RS53 = 2;
    public static final int RS44 = 3;

    public RSManager(){
        // The int returned by createRSManager is discarded.
        createRSManager();
    }

    /**
     * Rounds bsize up to a whole number of groups of 6. Any bsize of 6 or less, including zero or
     * a negative value, gives blockSize 6 and groupCount 1. For example, bsize 14 gives 14/6+1 = 3
     * groups and blockSize 18, while bsize 12 stays 12 with 2 groups.
     */
    private static RSMode mapToMode6(int bsize){
        RSMode mode = new RSMode();
        mode.groupSize = 6;
        if(bsize<=6){
            mode.blockSize = 6;
            mode.groupCount=1;
        }else{
            if(bsize%6==0){
                mode.blockSize = bsize;
                mode.groupCount=bsize/6;
            }else{
                mode.blockSize = (bsize/6+1)*6;
                mode.groupCount = (bsize/6+1);
            }
        }
        return mode;
    }

    /**
     * Same rounding with groups of 5: bsize 12 gives blockSize 15 and groupCount 3, and bsize 10
     * stays 10 with 2 groups.
     */
    private static RSMode mapToMode5(int bsize){
        RSMode mode = new RSMode();
        mode.groupSize = 5;
        if(bsize<=5){
            mode.blockSize= 5;
            mode.groupCount=1;
        }else{
            if(bsize%5==0){
                mode.blockSize = bsize;
                mode.groupCount=bsize/5;
            }else{
                mode.blockSize = (bsize/5+1)*5;
                mode.groupCount = (bsize/5+1);
            }
        }
        return mode;
    }
    /**
     * Same rounding with groups of 4: bsize 9 gives blockSize 12 and groupCount 3, and bsize 3
     * gives 4 and 1.
     */
    private static RSMode mapToMode4(int bsize){
        RSMode mode = new RSMode();
        mode.groupSize = 4;
        if(bsize<=4){
            mode.blockSize = 4;
            mode.groupCount = 1;
        }else{
            if(bsize%4==0){
                mode.blockSize = bsize;
                mode.groupCount = bsize/4;
            }else{
                mode.blockSize = (bsize/4+1)*4;
                mode.groupCount = (bsize/4+1);
            }
        }
        return mode;
    }

    /**
     * Collapses types onto four codes: 42, 52 and 62 become RS62; 43, 53 and 33 become RS53; 44
     * and 24 become RS44; 22 becomes RS22. Any other value returns -1.
     */
    public static int rsCodeJava2JniMap(int javaCode){
        int jniCode = -1;
        switch (javaCode){
            case RS_TYPE_22:
                jniCode = RS22;
                break;
            case RS_TYPE_42:
                jniCode = RS62;
                break;
            case RS_TYPE_43:
                jniCode = RS53;
                break;
            case RS_TYPE_44:
                jniCode = RS44;
                break;
            case RS_TYPE_52:
                jniCode = RS62;
                break;
            case RS_TYPE_53:
                jniCode = RS53;
                break;
            case RS_TYPE_62:
                jniCode = RS62;
                break;
            case RS_TYPE_24:
                jniCode = RS44;
                break;
            case RS_TYPE_33:
                jniCode = RS53;
                break;
        }
        return jniCode;
    }

    /**
     * Group width by type: 22 and 43 use groups of 6, 44 and 53 use groups of 5, and 42, 52, 62
     * and 24 use groups of 4. The RSMode created first is replaced by the mapped one in every case
     * except default.
     */
    public static RSMode adt2RSMode(int bsize, int adt){
        RSMode tmp = new RSMode();
        switch (adt){
            case RS_TYPE_22:
                tmp = mapToMode6(bsize);
                break;
            case RS_TYPE_42:
                tmp = mapToMode4(bsize);
                break;
            case RS_TYPE_43:
                tmp = mapToMode6(bsize);
                break;
            case RS_TYPE_44:
                tmp = mapToMode5(bsize);
                break;
            case RS_TYPE_52:
                tmp = mapToMode4(bsize);
                break;
            case RS_TYPE_53:
                tmp = mapToMode5(bsize);
                break;
            case RS_TYPE_62:
                tmp = mapToMode4(bsize);
                break;
            case RS_TYPE_24:
                tmp = mapToMode4(bsize);
                break;
            default:
                // Covers RS_TYPE_33 and unknown values: blockSize is bsize unchanged and the other
                // fields keep whatever a new RSMode holds.
                tmp.blockSize = bsize;
                break;
        }
        return tmp;
    }

    // Returns -1 when the packet count does not fit the adt type.
    public static int check(int packNum, int adt){
        // An unknown adt returns 0 for any packNum. For known types the non-negative result is a
        // fixed per-type value of 0, 1 or 2. For example, check(4, RS_TYPE_43) is 1 and check(5,
        // RS_TYPE_43) is -1.
        int ret = -1;
        if(adt==RS_TYPE_22){
            if(packNum==2){
                ret=0;
            }
        }else if(adt==RS_TYPE_33){
            if(packNum==3){
                ret=2;
            }
        }else if(adt==RS_TYPE_62){
            if(packNum==6){
                ret=0;
            }
        }else if(adt==RS_TYPE_52){
            if(packNum==5){
                ret=1;
            }
        }else if(adt==RS_TYPE_42){
            if(packNum==4){
                ret=2;
            }
        }else if(adt==RS_TYPE_43){
            if(packNum==4){
                ret=1;
            }
        }else if(adt==RS_TYPE_53){
            if(packNum==5){
                ret=0;
            }
        }else if(adt==RS_TYPE_44){
            if(packNum==4){
                ret=0;
            }
        }else if(adt==RS_TYPE_24){
            if(packNum==2){
                ret=2;
            }
        }else{
            ret=0;
        }
        return ret;
    }

    /**
     * The count is the first digit in the constant's name, so RS_TYPE_43 gives 4 and RS_TYPE_24
     * gives 2. Unknown values give 0.
     */
    public static int calcPackNum(int adt){
        int pknum = 0;
        switch(adt){
            case RS_TYPE_22:
                pknum=2;
                break;
            case RS_TYPE_33:
                pknum=3;
                break;
            case RS_TYPE_42:
                pknum=4;
                break;
            case RS_TYPE_43:
                pknum=4;
                break;
            case RS_TYPE_44:
                pknum=4;
                break;
            case RS_TYPE_52:
                pknum=5;
                break;
            case RS_TYPE_53:
                pknum=5;
                break;
            case RS_TYPE_62:
                pknum=6;
                break;
            case RS_TYPE_24:
                pknum=2;
                break;
            default:
                break;
        }
        return pknum;
    }

    /**
     * Splits ts into its top byte, second byte and low 16 bits; for example 0x12345678 gives
     * topByte 0x12, secondByte 0x34 and lowWord 0x5678.
     */
    public static RSFrameSeq unmarFrameSeq(int ts){
        RSFrameSeq fs = new RSFrameSeq();
        int tmp=0;
        // >> fills with the sign bit for a negative ts, but the 0xff mask keeps only the wanted
        // byte, so 0xFF000000 still gives topByte 0xFF, which reads as -1 as a byte.
        tmp= (ts>>24);
        fs.topByte = (byte)(tmp & 0xff);
        tmp = (ts>>16);
        fs.secondByte = (byte)(tmp & 0xff);
        tmp=(ts & 0xffff);
        // The cast makes lowWord signed, so a low half of 0xABCD is stored as -21555.
        fs.lowWord = (short) tmp;
        return fs;
    }




    private native int createRSManager();

    /**
     * These are instance natives, so they can only be called on a constructed RSManager, and
     * createRSManager has already run for it.
     */
    public native int encodePacket(int adt, int mode, int seq, byte[][] packets);

    public native int decodePacket(int seq, int adt, int mode, int[] bimap, int[] len, byte[][] packets);

    public native int pushRecvPacket(byte[] buf, int offset, int len, int seq);

    public native int pushEncodePacket(byte[] buf, int offset, int len, int pacnum);

    public native int pushRSBitMap(int seq, int bitmap, short[] lens);

    public native int generatePositions(int iFt, int numPacks, int[] outpos);

    public native int popBitMap(int seq, int[]pos, short[][] bitmap);


}
