/*
 * Serializable record of one image: id, source and thumbnail paths, and a mutable selection flag.
 */
package com.gardavan.photo;

import java.io.Serializable;

public class ImageItem implements Serializable {
	private static final long serialVersionUID = -7188270558443739436L;

	public boolean isSelected = false;

	public String imageId;
	public String sourcePath;
	public String thumbnailPath;
}
