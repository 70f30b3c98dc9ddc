/*
 * Holds shared string constants naming JSON nodes and keys, so code reading that JSON uses the
 * same spellings.
 */
package com.mibero.arihantinternational;

public class TagName {
	 public static final String TAG_DATA = "data";
	   public static final String TAG_STATUS = "status";
	   public static final String TAG_PRODUCTS = "products";
	   
	   // JSONNode Names
	   public static final String KEY_ID = "id";
	   public static final String KEY_NAME = "name";
	   public static final String KEY_IMAGE_URL = "image_url";

}
