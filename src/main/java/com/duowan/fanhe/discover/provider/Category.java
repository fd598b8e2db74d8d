package com.duowan.fanhe.discover.provider;

public class Category {
    public String text;

    public Category(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object obj) {
        return String.valueOf(obj).equals(text);
    }
}
