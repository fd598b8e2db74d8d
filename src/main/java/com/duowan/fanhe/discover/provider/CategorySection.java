/*
 * Adds nothing to Category; its separate type is what lets the multitype list bind it with the
 * section provider.
 */
package com.duowan.fanhe.discover.provider;

public class CategorySection extends Category {

    public CategorySection(String text) {
        super(text);
    }
}
