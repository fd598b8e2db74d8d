/*
 * Serializable image record holding paths, display name and a selection flag.
 */
package com.duowan.lolbox.moment;

import java.io.Serializable;

public class ImageItem
  implements Serializable
{
  public boolean selected = false;
  public String thumbnailPath;
  public String imagePath;
  public String displayName;
}
