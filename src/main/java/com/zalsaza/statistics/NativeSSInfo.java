/*
 * Holds video encoding statistics for a recording in public fields. They are set either all at
 * once through the full constructor or one by one after the empty constructor.
 */
package com.zalsaza.statistics;

/**
 * 录制过程中的视频编码统计信息
 */
public class NativeSSInfo {
    public int video_input_frame_cnt;
    public int video_output_frame_cnt;
    public int video_drop_frame_cnt;
    public int video_fifo_full_cnt;
    public long record_time;
    public long video_sum_encode_cost;
    public long video_sum_preproc_cost;
    public double filesize;
    public long bitrate;

    /**
     * Arguments are stored positionally: four int counters, then three longs, then the double file
     * size and the long bitrate.
     */
    public NativeSSInfo(int video_input_frame_cnt,
                        int video_output_frame_cnt,
                        int video_drop_frame_cnt,
                        int video_fifo_full_cnt,
                        long record_time,
                        long video_sum_encode_cost,
                        long video_sum_preproc_cost,
                        double filesize,
                        long bitrate) {
        this.video_input_frame_cnt = video_input_frame_cnt;
        this.video_output_frame_cnt = video_output_frame_cnt;
        this.video_drop_frame_cnt = video_drop_frame_cnt;
        this.video_fifo_full_cnt = video_fifo_full_cnt;
        this.record_time = record_time;
        this.video_sum_encode_cost = video_sum_encode_cost;
        this.video_sum_preproc_cost = video_sum_preproc_cost;
        this.filesize = filesize;
        this.bitrate = bitrate;
    }

    /**
     * Leaves every field at zero until it is set directly.
     */
    public NativeSSInfo() {
    }
}
