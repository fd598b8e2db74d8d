/*
 * Empty Entity subclass; all its state comes from Entity and Base.
 */
package com.duowan.bbs.bean;

public class Face
        extends Entity
{

}
