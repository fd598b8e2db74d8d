/*
 * Stores sentences, each with a weight and an id, and finds the ids that match a typed key. Each
 * Sentence keeps its lower-cased text plus the pinyin and pinyin initials from the ICU Han-Latin
 * transliterator. That transliterator is created once, shared, and used under the class lock.
 * search tests every stored sentence in the chosen modes, maps pinyin to keypad digits when the
 * key is all digits, keeps the highest weight per id and sorts the ids by that weight.
 */
package com.yy.mobile.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Finds the ids whose sentences (names, numbers) match what the user typed: the text itself, its
 * pinyin, the initials of its pinyin, or the phone-keypad (T9) digits of either.
 */
public class T9SearchEngine {

    /** search mode: match the sentence's own text. */
    public static final int MATCH_TEXT = 1;
    /** search mode: match the pinyin, its initials, or their keypad digits. */
    public static final int MATCH_PINYIN = 2;

    /**
     * The keypad digit for each letter a..z, by index: abc on 2, def on 3, up to wxyz on 9.
     */
    private static final String KEYPAD = "22233344455566677778889999";
    private static Transliterator sHanLatin;

    /**
     * A stored entry whose match forms are computed once, so searches need no transliteration.
     */
    private static class Sentence {
        final String text;
        final String pinyin;
        final String initials;
        final int weight;
        final int id;

        Sentence(String text, int weight, int id) {
            this.text = text.toLowerCase(Locale.US);
            // Pinyin comes from the original text; e.g. if the text transliterates to "zhang san",
            // pinyin is "zhangsan" and initials is "zs".
            String[] words = pinyinWords(text);
            StringBuilder full = new StringBuilder();
            StringBuilder first = new StringBuilder();
            for (String w : words) {
                full.append(w);
                // Splitting text that starts with a non-alphanumeric character gives an empty
                // first word, which adds no initial.
                if (w.length() > 0) {
                    first.append(w.charAt(0));
                }
            }
            this.pinyin = full.toString();
            this.initials = first.toString();
            this.weight = weight;
            this.id = id;
        }
    }

    private final List<Sentence> mSentences = new ArrayList<Sentence>();

    /**
     * Synchronized because the Transliterator is created lazily and shared by all engines and by
     * the static sort-key helper.
     */
    private static synchronized String toLatin(String s) {
        if (sHanLatin == null) {
            sHanLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return sHanLatin.transliterate(s);
    }

    private static String[] pinyinWords(String s) {
        // Lower-case ASCII letters and digits are the word characters; every other character
        // separates words.
        return toLatin(s).toLowerCase(Locale.US).trim().split("[^a-z0-9]+");
    }

    /** The pinyin of a Chinese text, lower case and without spaces, for sorting names. */
    public static String pinyinSortKeyOfHanziString2(String s) {
        if (s == null) {
            return "";
        }
        return toLatin(s).toLowerCase(Locale.US).replaceAll("\\s+", "");
    }

    private static String keypad(String latin) {
        StringBuilder sb = new StringBuilder(latin.length());
        for (int i = 0; i < latin.length(); i++) {
            char c = latin.charAt(i);
            if (c >= 'a' && c <= 'z') {
                // "zhang" maps to "94264"; digits and other characters are copied unchanged.
                sb.append(KEYPAD.charAt(c - 'a'));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public synchronized void addSentence(String sentence, int weight, int id) {
        // Null or empty sentences are ignored; the same id may be added several times.
        if (sentence != null && sentence.length() > 0) {
            mSentences.add(new Sentence(sentence, weight, id));
        }
    }

    public synchronized void removeAllSentences() {
        mSentences.clear();
    }

    /**
     * The ids of the matching sentences, the heaviest match first; each id once.
     *
     * @param mode MATCH_TEXT, MATCH_PINYIN or both
     */
    public synchronized int[] search(String key, int mode) {
        if (key == null || key.length() == 0) {
            return new int[0];
        }
        String k = key.toLowerCase(Locale.US);
        // Only an all-digit key is also tried against the keypad forms.
        boolean digits = k.matches("[0-9]+");
        Map<Integer, Integer> best = new LinkedHashMap<Integer, Integer>();
        for (Sentence s : mSentences) {
            boolean match = false;
            // mode is a bit set, so MATCH_TEXT | MATCH_PINYIN tries both kinds of match.
            if ((mode & MATCH_TEXT) != 0 && s.text.contains(k)) {
                match = true;
            }
            if (!match && (mode & MATCH_PINYIN) != 0) {
                // Pinyin may match anywhere, initials only as a prefix. For zhangsan/zs, key "ngs"
                // matches the pinyin and "z" the initials, while "s" matches only through the
                // pinyin.
                if (s.pinyin.contains(k) || s.initials.startsWith(k)) {
                    match = true;
                } else if (digits && (keypad(s.pinyin).contains(k) || keypad(s.initials).startsWith(k))) {
                    match = true;
                }
            }
            if (match) {
                Integer old = best.get(s.id);
                // A repeated id keeps its highest weight; updating the value leaves the id's
                // position in the LinkedHashMap unchanged.
                if (old == null || old < s.weight) {
                    best.put(s.id, s.weight);
                }
            }
        }
        List<Map.Entry<Integer, Integer>> entries = new ArrayList<Map.Entry<Integer, Integer>>(best.entrySet());
        java.util.Collections.sort(entries, new java.util.Comparator<Map.Entry<Integer, Integer>>() {
            @Override
            public int compare(Map.Entry<Integer, Integer> a, Map.Entry<Integer, Integer> b) {
                // Sorts by descending weight; Collections.sort is stable, so ids with equal
                // weights keep the order in which they first matched.
                return b.getValue() - a.getValue();
            }
        });
        int[] ids = new int[entries.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = entries.get(i).getKey();
        }
        return ids;
    }
}
