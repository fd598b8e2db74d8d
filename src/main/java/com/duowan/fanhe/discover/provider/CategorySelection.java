/*
 * Adds nothing to Category; its separate type is what lets the multitype list bind it with the
 * selection provider.
 */
package com.duowan.fanhe.discover.provider;

public class CategorySelection extends Category {

    public CategorySelection(String text) {
        super(text);
    }
}
