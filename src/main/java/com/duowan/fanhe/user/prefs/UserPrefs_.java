package com.duowan.fanhe.user.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * DO NOT EDIT THIS GENERATED CLASS!<br/>
 * Rerunning the SharedPreferenceProcessor will regenerate
 * it according to your @SharedPref elements.
 */
public final class UserPrefs_
    extends SharedPreferencesHelper
{


    public UserPrefs_(Context context) {
        super(context.getSharedPreferences("UserPrefs", 0));
    }

    public UserPrefsEditor_ edit() {
        return new UserPrefsEditor_(getSharedPreferences());
    }

    public LongPrefField id() {
        return longField("id", 0L);
    }

    public IntPrefField guest() {
        return intField("guest", 0);
    }

    public StringPrefField token() {
        return stringField("token", "");
    }

    public StringPrefField nick() {
        return stringField("nick", "");
    }

    public StringPrefField head() {
        return stringField("head", "");
    }

    public IntPrefField defaultHead() {
        return intField("defaultHead", 0);
    }

    public StringPrefField mobile() {
        return stringField("mobile", "");
    }

    public IntPrefField mobileType() {
        return intField("mobileType", 0);
    }

    public StringPrefField mySign() {
        return stringField("mySign", "");
    }

    public IntPrefField gender() {
        return intField("gender", 0);
    }

    public StringPrefField inRegion() {
        return stringField("inRegion", "");
    }

    public StringPrefField inCity() {
        return stringField("inCity", "");
    }

    public StringPrefField weiboId() {
        return stringField("weiboId", "");
    }

    public StringPrefField weixinId() {
        return stringField("weixinId", "");
    }

    public StringPrefField qqId() {
        return stringField("qqId", "");
    }

    public StringPrefField weiboNick() {
        return stringField("weiboNick", "");
    }

    public StringPrefField weixinNick() {
        return stringField("weixinNick", "");
    }

    public StringPrefField qqNick() {
        return stringField("qqNick", "");
    }

    public static final class UserPrefsEditor_
        extends EditorHelper<UserPrefsEditor_>
    {


        UserPrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public LongPrefEditorField<UserPrefsEditor_> id() {
            return longField("id");
        }

        public IntPrefEditorField<UserPrefsEditor_> guest() {
            return intField("guest");
        }

        public StringPrefEditorField<UserPrefsEditor_> token() {
            return stringField("token");
        }

        public StringPrefEditorField<UserPrefsEditor_> nick() {
            return stringField("nick");
        }

        public StringPrefEditorField<UserPrefsEditor_> head() {
            return stringField("head");
        }

        public IntPrefEditorField<UserPrefsEditor_> defaultHead() {
            return intField("defaultHead");
        }

        public StringPrefEditorField<UserPrefsEditor_> mobile() {
            return stringField("mobile");
        }

        public IntPrefEditorField<UserPrefsEditor_> mobileType() {
            return intField("mobileType");
        }

        public StringPrefEditorField<UserPrefsEditor_> mySign() {
            return stringField("mySign");
        }

        public IntPrefEditorField<UserPrefsEditor_> gender() {
            return intField("gender");
        }

        public StringPrefEditorField<UserPrefsEditor_> inRegion() {
            return stringField("inRegion");
        }

        public StringPrefEditorField<UserPrefsEditor_> inCity() {
            return stringField("inCity");
        }

        public StringPrefEditorField<UserPrefsEditor_> weiboId() {
            return stringField("weiboId");
        }

        public StringPrefEditorField<UserPrefsEditor_> weixinId() {
            return stringField("weixinId");
        }

        public StringPrefEditorField<UserPrefsEditor_> qqId() {
            return stringField("qqId");
        }

        public StringPrefEditorField<UserPrefsEditor_> weiboNick() {
            return stringField("weiboNick");
        }

        public StringPrefEditorField<UserPrefsEditor_> weixinNick() {
            return stringField("weixinNick");
        }

        public StringPrefEditorField<UserPrefsEditor_> qqNick() {
            return stringField("qqNick");
        }
    }
}
