package com.duowan.social;

import android.content.Context;
import android.widget.Toast;

public class Util {

    /** Tells the user the client of the share target is missing or too old. */
    public static void missClient(Context context, String name) {
        Toast.makeText(context, String.format("未安装%s客户端或版本过低", name), Toast.LENGTH_SHORT).show();
    }
}
