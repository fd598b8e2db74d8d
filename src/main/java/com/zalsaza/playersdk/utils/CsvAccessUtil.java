package com.zalsaza.playersdk.utils;

import android.os.Environment;

import com.yy.hiidostatis.api.StatisContent;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.TreeSet;

/**
 * Keeps the player's statistics for testing: each report becomes a line of a CSV file on the
 * external storage, its fields in name order after the address played.
 */
public class CsvAccessUtil {

    static final String FILE_NAME = "yyplayer_statistics.csv";

    public static void creatTestData(StatisContent content, String url) {
        StringBuilder line = new StringBuilder(quote(url));
        for (String key : new TreeSet<String>(content.keySet())) {
            line.append(',').append(quote(key + "=" + content.get(key)));
        }
        FileWriter out = null;
        try {
            out = new FileWriter(new File(Environment.getExternalStorageDirectory(), FILE_NAME), true);
            out.write(line.append('\n').toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static String quote(String s) {
        return "\"" + String.valueOf(s).replace("\"", "\"\"") + "\"";
    }
}
