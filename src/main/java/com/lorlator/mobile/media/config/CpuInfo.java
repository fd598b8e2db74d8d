/*
 * Reads cpu0's maximum clock from sysfs once, on the first call to either getter, and later calls
 * return the cached value. A missing file, empty file or non-numeric line leaves -1, so
 * hasMaxCpuFreq is false and getMaxCpuFreq returns -1.
 */
package com.lorlator.mobile.media.config;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The device's highest CPU clock in kHz, as the kernel reports it for cpu0.
 */
public class CpuInfo {
    private static final String MAX_FREQ_FILE = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    private static boolean sRead;
    private static long sMaxCpuFreq = -1;

    private static synchronized void read() {
        if (sRead) {
            return;
        }
        // Set before reading, so a failed read is never tried again.
        sRead = true;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(MAX_FREQ_FILE));
            String line = reader.readLine();
            if (line != null) {
                sMaxCpuFreq = Long.parseLong(line.trim());
            }
        } catch (IOException e) {
            sMaxCpuFreq = -1;
        } catch (NumberFormatException e) {
            sMaxCpuFreq = -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    public static boolean hasMaxCpuFreq() {
        read();
        return sMaxCpuFreq > 0;
    }

    public static long getMaxCpuFreq() {
        read();
        return sMaxCpuFreq;
    }
}
