/*
 * Carries a tag page, the user tags and the limit to IAnchorTagClient listeners; the no-argument
 * constructor leaves both lists empty rather than null.
 */
package com.garvato.core.anchortag;

import java.util.ArrayList;
import java.util.List;

public class AnchorTagInfo {
    public List<String> atags = new ArrayList<>();
    public int limit;
    public List<String> utags = new ArrayList<>();

    public AnchorTagInfo(int limit, List<String> atags, List<String> utags) {
        this.limit = limit;
        this.atags = atags;
        this.utags = utags;
    }

    public AnchorTagInfo() {
    }
}
