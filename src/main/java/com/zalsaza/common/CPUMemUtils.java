package com.zalsaza.common;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * CPU facts that choose the native library build: the feature bits read from /proc/cpuinfo.
 */
public class CPUMemUtils {
    /** Feature bit of NEON (the "neon" or, on 64-bit ARM, "asimd" flag). */
    public static final int CPU_FEATURE_NEON = 0x100;

    public static class CPUInfo {
        public int mCPUFeature;
    }

    private static CPUInfo sInfo;

    public static synchronized CPUInfo getCPUInfo() {
        if (sInfo == null) {
            CPUInfo info = new CPUInfo();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
                String line;
                while ((line = reader.readLine()) != null) {
                    String l = line.toLowerCase(Locale.US);
                    if (l.startsWith("features")) {
                        for (String flag : l.substring(l.indexOf(':') + 1).trim().split("\\s+")) {
                            if (flag.equals("neon") || flag.equals("asimd")) {
                                info.mCPUFeature |= CPU_FEATURE_NEON;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // no cpuinfo: no features known
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
            sInfo = info;
        }
        return sInfo;
    }
}
