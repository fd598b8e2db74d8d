package com.duowan.lolbox;

import com.duowan.fanhe.AboutActivity;

/**
 * 关于我们: the settings' name for the about screen.
 */
public class LolboxAboutUsActivity extends AboutActivity {
}
