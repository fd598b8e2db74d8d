/*
 * Holds one text value for a list item. Two categories are equal when their texts match, including
 * both being null, and a Category also equals any other object whose String.valueOf form equals
 * its text.
 */
package com.duowan.fanhe.discover.provider;

public class Category {
    public String text;

    public Category(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Category) {
            String otherText = ((Category) obj).text;
            return text == null ? otherText == null : text.equals(otherText);
        }
        return String.valueOf(obj).equals(text);
    }
}
