// Stand-in for the 2D engine's still background: the texture it shows.
package com.stickycoding.rokon.background;

import com.stickycoding.rokon.Texture;

public class FixedBackground {

	public final Texture texture;

	public FixedBackground(Texture texture) {
		this.texture = texture;
	}
}
