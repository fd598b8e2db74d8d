/*
 * Feeds raw PCM from a file on external storage into IProtoMgr's media interface on a worker
 * thread, one 20 ms packet at a time. Each packet is an 8-byte header followed by one packet of
 * samples. The header holds the sample rate as 4 big-endian bytes, the channel count, the bytes
 * per sample and a 2-byte package length. startPushPCM and stopPushPCM control the thread through
 * isThreadRun and interrupt.
 */
package com.yy.mobile.hardwareencoder.core;

import com.yy.mobile.util.log.MLog;
import com.bratevik.outlet.IProtoMgr;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SdkPCMTest {

    private DataInputStream mDataInput = null;
    private DataInputStream mDataInput_back = null;
    private String filename3 = "/sdcard/niannujiao_44100_2.pcm";
    private String filename4 = "/sdcard/yedegangqinqu_Fs44100_Ch2.pcm";
    private String filename = "/sdcard/example1452139852540.pcm";
    private int pushCnt = 0;
    /**
     * Loop flag read by PushThread. Clearing it stops the push loop at its next check.
     */
    private boolean isThreadRun = true;

    public static final String TAG = "SdkPCMTest";

    PushThread pushThread;

    public void startPushPCM() {
        if (null == pushThread) {
            pushThread = new PushThread("demoPushThread");
        }
        pushThread.start();
        isThreadRun = true;
    }

    /**
     * The interrupt ends a pending Thread.sleep with InterruptedException, which also leaves the
     * loop.
     */
    public void stopPushPCM() {
        if (pushThread != null) {
            pushThread.interrupt();
            isThreadRun = false;
        }
    }

    public class PushThread extends Thread {
        PushThread(String str) {
            super(str);
        }

        @Override
        public void run() {
            File file = new File(filename);
            File file_back = new File(filename4);
            // The thread exits at once unless both files exist.
            if (!file.exists() || !file_back.exists()) {
                return;
            }

            try {
                FileInputStream fis = new FileInputStream(file);
                FileInputStream fis_back = new FileInputStream(file_back);
                mDataInput = new DataInputStream(fis);
                mDataInput_back = new DataInputStream(fis_back);

                int[] Fs_array = new int[2];
                byte[] Ch_array = new byte[2];
                byte[] Precision_array = new byte[2];
                int[] readBytesPath = new int[2];
                Fs_array[0] = 44100;       // sample rate, 8000, 32000 ...
                Ch_array[0] = 1;           // channel number
                Precision_array[0] = 2;    // bytes per sample
                // 44100 × 1 × 2 × 20 / 1000 = 1764 bytes per packet.
                int readBytes0 = Fs_array[0] * Ch_array[0] * Precision_array[0] * 20 / 1000; // bytes of one audio package (20ms)
                readBytesPath[0] = readBytes0;

                Fs_array[1] = 44100;       // sample rate, 8000, 32000 ...
                Ch_array[1] = 2;           // channel number
                Precision_array[1] = 2;    // bytes per sample
                // 44100 × 2 × 2 × 20 / 1000 = 3528 bytes.
                int readBytes1 = Fs_array[1] * Ch_array[1] * Precision_array[1] * 20 / 1000; // bytes of one audio package (20ms)
                readBytesPath[1] = readBytes1;

                int j;
                byte[] parameter_array = new byte[8 * 1];
                // Only index 0 gets a header, so the header describes the mono path. For example,
                // 44100 = 0x0000AC44 gives bytes 00 00 AC 44, then 01 and 02, and 1764 = 0x06E4
                // gives 06 E4.
                for (int i = 0; i < 1; i++) {
                    //Fs
                    int Fs = Fs_array[i];
                    for (j = 3; j >= 0; j--) {
                        parameter_array[i * 8 + 3 - j] = (byte) ((Fs >> (8 * j)) & 0xff);
                    }

                    //Ch
                    parameter_array[i * 8 + 4] = Ch_array[i];

                    //AudioPrecision
                    parameter_array[i * 8 + 5] = Precision_array[i];

                    //AudioPackageLen
                    int packageLen = readBytesPath[i];
                    for (j = 1; j >= 0; j--) {
                        parameter_array[i * 8 + 7 - j] = (byte) ((packageLen >> (8 * j)) & 0xff);
                    }
                }

                byte[] tmpBuf = new byte[readBytes0];
                byte[] tmpBuf_back = new byte[readBytes1];
                // 8 header bytes plus 1764 sample bytes gives 1772.
                byte[] merge_stream = new byte[8 + readBytes0];

                long lastTime = System.currentTimeMillis();
                while (isThreadRun) {

                    long currentTime = System.currentTimeMillis();

                    // Advancing lastTime by 20 instead of resetting it keeps a fixed cadence.
                    // After a stall, one packet goes out on each 10 ms poll until the backlog
                    // clears.
                    if (currentTime - lastTime >= 20) {
                        mDataInput.read(tmpBuf, 0, readBytes0);

                        System.arraycopy(parameter_array, 0, merge_stream, 0, 8);
                        System.arraycopy(tmpBuf, 0, merge_stream, 8, readBytes0);

                        int ts = IProtoMgr.instance().getMedia().getTickCount(); // timestamp with ms
                        IProtoMgr.instance().getMedia().pushPcmAudioData(merge_stream, 1, ts, 0); // channel type
                        lastTime += 20;
                    }

                    // Polls about every 10 ms, twice per packet interval.
                    Thread.sleep(10);
                    MLog.debug(TAG, "push pcm data time: " + System.currentTimeMillis());
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }
}
