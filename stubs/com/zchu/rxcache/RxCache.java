/*
 * Stand-in for RxCache (com.zchu.rxcache): transformers that keep each remote result in a cache (in
 * memory, and on disk as JSON files by key when the data's type is given) and combine the cached
 * and the remote data by a cache strategy. a (a build's obfuscated name) delivers each result
 * wrapped in a data.a_2.
 */
package com.zchu.rxcache;

import com.google.gson.Gson;
import com.zchu.rxcache.data.a_2;
import com.zchu.rxcache.stategy.IStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class RxCache {

    private final File diskDir;
    private final Gson gson = new Gson();
    private final Map<String, Object> memory = new ConcurrentHashMap<>();

    private RxCache(File diskDir) {
        this.diskDir = diskDir;
    }

    public <T> Observable.Transformer<T, T> transformer(final String key, final Type type, final IStrategy strategy) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> remote) {
                Observable<T> cache = Observable.defer(new Func0<Observable<T>>() {
                    @Override
                    public Observable<T> call() {
                        T value = RxCache.this.<T>load(key, type);
                        return value == null ? Observable.<T>empty() : Observable.just(value);
                    }
                });
                return strategy.execute(cache, remote.doOnNext(new Action1<T>() {
                    @Override
                    public void call(T value) {
                        save(key, value);
                    }
                }));
            }
        };
    }

    public <T> Observable.Transformer<T, a_2<T>> a(final String key, final IStrategy strategy) {
        return new Observable.Transformer<T, a_2<T>>() {
            @Override
            public Observable<a_2<T>> call(Observable<T> remote) {
                return remote.compose(RxCache.this.<T>transformer(key, null, strategy)).map(new Func1<T, a_2<T>>() {
                    @Override
                    public a_2<T> call(T value) {
                        return new a_2<T>(value);
                    }
                });
            }
        };
    }

    private File file(String key) {
        return new File(diskDir, Integer.toHexString(key.hashCode()) + ".json");
    }

    @SuppressWarnings("unchecked")
    private <T> T load(String key, Type type) {
        if (memory.containsKey(key)) {
            return (T) memory.get(key);
        }
        File file = file(key);
        if (type == null || !file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return gson.fromJson(reader, type);
        } catch (Exception e) {
            return null;
        }
    }

    private void save(String key, Object value) {
        memory.put(key, value);
        diskDir.mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file(key)), "UTF-8")) {
            gson.toJson(value, writer);
        } catch (Exception e) {
            file(key).delete();
        }
    }

    public static class Builder {
        private File diskDir;

        public Builder diskDir(File diskDir) {
            this.diskDir = diskDir;
            return this;
        }

        public RxCache build() {
            return new RxCache(diskDir);
        }
    }
}
