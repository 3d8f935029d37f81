/*
 * Models only a post's images: each item holds a list of entries with a path. A missing "images"
 * key leaves the list null.
 */
package com.zc.hsxy.entity;

import java.util.List;

/**
 * Second-hand and lost-and-found posts (read by Gson).
 */
public class SecondHandEntity {

	public static class ItemsEntity {
		private List<ImagesEntity> images;

		public List<ImagesEntity> getImages() {
			return images;
		}

		public static class ImagesEntity {
			private String path;

			public String getPath() {
				return path;
			}
		}
	}
}
