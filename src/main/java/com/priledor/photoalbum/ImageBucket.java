/*
 * Holder for one named group of images and its count.
 */
package com.priledor.photoalbum;

import java.util.List;

public class ImageBucket {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;
}
