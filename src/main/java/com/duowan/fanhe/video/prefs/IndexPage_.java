/*
 * Wraps the app-private preferences file "IndexPage" as two long values, timeline and refreshId,
 * each reading 0 when unset. Reads go through the field getters on this helper, while writes go
 * through the editor returned by edit(), whose fields use the same key strings.
 */
package com.duowan.fanhe.video.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class IndexPage_ extends SharedPreferencesHelper {
    public IndexPage_(Context context) {
        // Only this app can read the file.
        super(context.getSharedPreferences("IndexPage", Context.MODE_PRIVATE));
    }

    public IndexPageEditor_ edit() {
        return new IndexPageEditor_(getSharedPreferences());
    }

    public LongPrefField timeline() {
        // The key string here must match the one in the editor below, or writes would land under a
        // different key than the one read here.
        return longField("timeline", 0l);
    }

    public LongPrefField refreshId() {
        return longField("refreshId", 0l);
    }

    public static final class IndexPageEditor_ extends EditorHelper<IndexPageEditor_> {
        IndexPageEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public LongPrefEditorField<IndexPageEditor_> timeline() {
            return longField("timeline");
        }

        public LongPrefEditorField<IndexPageEditor_> refreshId() {
            return longField("refreshId");
        }
    }
}
