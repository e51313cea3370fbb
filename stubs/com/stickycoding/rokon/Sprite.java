// Stand-in for the 2D engine's sprite: position, size, colour and alpha, with timed fades and moves
// that the stand-in's frame loop advances. Nothing is drawn.
package com.stickycoding.rokon;

public class Sprite {

	public float x, y;
	private float width, height, alpha = 1;
	private Texture texture;

	private float fadeFrom, fadeTo, moveFromX, moveFromY, moveToX, moveToY;
	private long fadeTime, fadeElapsed, moveTime, moveElapsed;
	private boolean fading, moving;

	public Sprite(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** Sets the alpha at once and ends a fade in progress. */
	public void setAlpha(float alpha) {
		this.alpha = alpha;
		fading = false;
	}

	public float getAlpha() {
		return alpha;
	}

	/** Nothing is drawn, so the colour is not kept. */
	public void setRGB(float red, float green, float blue) {
	}

	/** Nothing is drawn, so the rotation is not kept. */
	public void setRotation(float rotation) {
	}

	public void fade(float alpha, int time) {
		fadeFrom = this.alpha;
		fadeTo = alpha;
		fadeTime = time;
		fadeElapsed = 0;
		fading = true;
	}

	public void move(float x, float y, int time) {
		moveFromX = this.x;
		moveFromY = this.y;
		moveToX = x;
		moveToY = y;
		moveTime = time;
		moveElapsed = 0;
		moving = true;
	}

	void animate(long elapsed) {
		if (fading) {
			fadeElapsed += elapsed;
			if (fadeElapsed >= fadeTime) {
				alpha = fadeTo;
				fading = false;
			} else {
				alpha = fadeFrom + (fadeTo - fadeFrom) * fadeElapsed / fadeTime;
			}
		}
		if (moving) {
			moveElapsed += elapsed;
			if (moveElapsed >= moveTime) {
				x = moveToX;
				y = moveToY;
				moving = false;
			} else {
				x = moveFromX + (moveToX - moveFromX) * moveElapsed / moveTime;
				y = moveFromY + (moveToY - moveFromY) * moveElapsed / moveTime;
			}
		}
	}
}
