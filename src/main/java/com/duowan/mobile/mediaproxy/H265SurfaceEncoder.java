/*
 * Configures the hardware surface encoder for HEVC (video/hevc) and adds static helpers that read
 * HEVC bitstreams most significant bit first. naltype reads the NAL type after a leading start
 * code, and parsePPS stores three PPS fields in static state. parseSliceType then uses those
 * fields to walk a slice header and classify the NAL. parsePPS must see the stream's PPS before
 * parseSliceType, or non-first and dependent slice segments are read with the wrong layout. All
 * parser state is static and shared by every caller.
 */
package com.duowan.mobile.mediaproxy;

import com.duowan.mobile.utils.YLog;

public class H265SurfaceEncoder extends HardSurfaceEncoder{
	private static final String TAG = "H265SurfaceEncoder";
	private static final String MIME = "video/hevc";
	/**
	 * Return codes of parseSliceType.
	 */
	public static final int SLICE_I = 2;
	public static final int SLICE_IDR = 1;
	public static final int SLICE_UNKNOW = 255;
	
	public H265SurfaceEncoder(){
		super(TAG, MIME, 2);
	}
	
	// number of bits consumed by the last read_ue call
	private static int m_outReadNum = 0;
	// pps
	private static int m_outputFlagPresentFlag = 0;
    /**
     * Set by parsePPS and read by parseSliceType. Until a PPS is parsed they are 0, which means no
     * dependent-slice flag and no extra header bits.
     */
    private static int m_DepSliceSegEn = 0;
    private static int m_numExtraSliceHeader = 0;
    
    // read bit
    private static int test_bit(byte[] addr, int number) {
        // Bit 0 is the top bit of addr[0], so bit 10 is byte 1 shifted right by 5; masking with 1
        // makes the byte's sign irrelevant.
        int ofs = number % 8;
        int index = number >> 3; 
        int num = addr[index];
        num = num >> (7 - ofs);
        return num & 0x1; 
    }
    
    private static int read_bits(byte[] addr, int bit_offset, int bit_cnt ){
        int retVal = 0;
        while(bit_cnt > 0){
            // Builds the value most significant bit first, so bits 1,0,1 give 5.
            retVal <<= 1;
            retVal += test_bit(addr, bit_offset++);
            bit_cnt--;
        }
        return retVal;
    }
    
    // golomb read
    private static int read_ue(byte[] addr, int codeStartBitOffset){
        int leadingZeroBits = -1;
        int result=0;
        // Counts the zeros before the first 1, and starting at -1 offsets the increment that
        // follows the test that finds the 1.
        for( int b = 0; b == 0; leadingZeroBits++ ){
            b = test_bit( addr, codeStartBitOffset + leadingZeroBits +1 );
        }
        // Exp-Golomb decoding: the value is 2^n - 1 plus the n bits after the 1, consuming 2n+1
        // bits. For example, 010 gives 1+0 = 1 and consumes 3 bits.
        result = (1<<leadingZeroBits) -1  + read_bits( addr, codeStartBitOffset + leadingZeroBits +1 , leadingZeroBits   );
        m_outReadNum = leadingZeroBits * 2 + 1;
        return result;
    }

    public static int naltype(byte[] frameData, int len){
        
        int nalu_type = -1;
        
        if( frameData[0]==0 && frameData[1]==0&& frameData[2]==0&& frameData[3]==0x1){
            // The type is bits 1 to 6 of the first NAL header byte, so 0x44 gives 34 and 0x26
            // gives 19. The result is -1 when the buffer does not begin with a start code.
            nalu_type = (((int)frameData[4]) & 0x7e ) >> 1;
        }else if (frameData[0]==0 && frameData[1]==0 && frameData[2]==0x1){
            nalu_type = (((int)frameData[3]) & 0x7e ) >> 1;
        }
        
        return nalu_type;
    }
    public static void parsePPS(byte[] frameData, int len){
       
        if (frameData == null || (len <=0))
            return;

        int offset = 0;
        int last_offset = 0;

        // Stops with offset on the header byte of the first type-34 (PPS) NAL, and positions
        // without a start code advance one byte.
        while((offset+5)<=len)   
        {
            last_offset = offset;
            if((frameData[offset]==0)&&(frameData[offset+1]==0)&&(frameData[offset+2]==0)&&(frameData[offset+3]==1)){
                offset += 4;}
            else if ((frameData[offset]==0)&&(frameData[offset+1]==0)&&(frameData[offset+2]==1)) {
                offset += 3;
            }

            if (last_offset == offset){
                offset += 1;
                continue;
            }

            int naltype  = (((int)frameData[offset]) & 0x7e ) >> 1;

            if(naltype == 34){               // PPS
                break;
            }
        }

        // Fields are read only if more than five bytes remain from the PPS header, and otherwise
        // the stored values are left unchanged.
        if ((offset+5)<len)          
        {   
            // After the 2-byte NAL header is skipped, offset counts bits, as the readers expect.
            offset += 2;
            offset *= 8;

            int pps_pic_parameter_set_id = read_ue(frameData, offset);   // need to shift m_out_read_num
            // Each read_ue length must be added before the next read_ue overwrites m_outReadNum.
            offset += m_outReadNum;
            int pps_seq_parameter_set_id =  read_ue(frameData, offset);
            offset += m_outReadNum;
            
            // parse dep_slice_seg && output_flag_prensent_flag
            m_DepSliceSegEn = read_bits( frameData, offset, 1 );
            offset += 1;
            m_outputFlagPresentFlag = read_bits( frameData, offset, 1 );
            offset += 1;
            m_numExtraSliceHeader = read_bits( frameData, offset, 3 );
            offset += 3;
           
            YLog.info(TAG,"[Encoder]"+TAG+"::parsePPS Type, picId:"+pps_pic_parameter_set_id+ ", seqId:"+pps_seq_parameter_set_id+", m_DepSliceSegEn:"+m_DepSliceSegEn+", m_outputFlagPresentFlag:"+m_outputFlagPresentFlag+", m_numExtraSliceHeader:"+m_numExtraSliceHeader);
        }
    }
    
	public static int parseSliceType(byte[] frameData, int len) {
        
        int codeStartBitOffset = 0;
        int nalu_type = SLICE_UNKNOW;
        
        int naltype = naltype(frameData, len);
        
        if( naltype < 0){
            YLog.info(TAG,"[Encoder]"+TAG+"::parseSliceType, unknown, ntype:"+naltype);
            return SLICE_UNKNOW;
        }else if(naltype>=16 && naltype<=23){
            YLog.info(TAG,"[Encoder]"+TAG+"::parseSliceType, IDR, ntype:"+naltype);
            return SLICE_IDR;
        }else if(naltype>=24){
            YLog.info(TAG,"[Encoder]"+TAG+"::parseSliceType, non-slice, ntype:"+naltype);
            return SLICE_UNKNOW;
        }else if( frameData[0]==0 && frameData[1]==0&&
                frameData[2]==0 && frameData[3]==0x1){ // 00 00 00 01
            codeStartBitOffset = 32; 
        }else if (frameData[0]==0 && frameData[1]==0 && frameData[2]==0x1){ // 00 00 01
            codeStartBitOffset = 24;
        }else{
            YLog.info(TAG,"[Encoder]"+TAG+"::parseSliceType, unknown slice type");
            return SLICE_UNKNOW;
        }
        
        codeStartBitOffset += 16; // skip the 2-byte NAL header
        
        int first_slice_segment_in_pic_flag = read_bits(frameData, codeStartBitOffset, 1);
        codeStartBitOffset += 1;
        int slice_pic_parameter_set_id = read_ue(frameData, codeStartBitOffset);
        codeStartBitOffset += m_outReadNum;
        
        int dependent_slice_segment_flag = 0;
        // A non-first segment has a dependent flag only if the PPS enables it, followed by a
        // segment address that is read and discarded.
        if(first_slice_segment_in_pic_flag == 0){
            if(m_DepSliceSegEn!=0){
                dependent_slice_segment_flag = read_bits(frameData, codeStartBitOffset, 1);
                codeStartBitOffset += 1;
            }
            
            int slice_segment_address = read_ue(frameData, codeStartBitOffset);
            codeStartBitOffset += m_outReadNum;
        }

        if(dependent_slice_segment_flag == 0){
            // Skips the reserved flags counted in the PPS. Of the slice_type values 0 (B), 1 (P)
            // and 2 (I), only 2 is reported.
            for(int i = 0; i < m_numExtraSliceHeader; i++){
                int slice_reserved_flag = read_bits(frameData, codeStartBitOffset, 1);
                codeStartBitOffset += 1;
            }
            int slice_type = read_ue(frameData, codeStartBitOffset);
            codeStartBitOffset += m_outReadNum;
            switch (slice_type) {
                case 0:
                    nalu_type = SLICE_UNKNOW;
                    break;
                case 1:
                    nalu_type = SLICE_UNKNOW;
                    break;
                case 2: // i
                    nalu_type = SLICE_I;
                    break;
                default:
                    nalu_type = SLICE_UNKNOW;
                    break;
            }
        }else{
            // A dependent segment has no slice_type of its own.
            nalu_type = SLICE_UNKNOW;
        }
        return nalu_type;
	}
}
