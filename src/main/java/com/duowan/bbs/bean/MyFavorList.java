/*
 * Entity with a private favorites list that starts empty.
 */
package com.duowan.bbs.bean;

import java.util.ArrayList;
import java.util.List;

public class MyFavorList
        extends Entity
{

    private List favorites = new ArrayList();

}
