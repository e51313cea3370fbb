// Stand-in for the 2D engine's texture: an image file under the graphics path in the app's assets,
// read only for its size.
package com.stickycoding.rokon;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Texture {

	final String file;
	private final int width, height;

	public Texture(String file) {
		this.file = file;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			InputStream in = RokonActivity.current.getAssets().open(RokonActivity.graphicsPath + file);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (IOException e) {
			throw new IllegalArgumentException("no texture " + file, e);
		}
		width = options.outWidth;
		height = options.outHeight;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
