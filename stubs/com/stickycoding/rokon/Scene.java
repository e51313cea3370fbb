// Stand-in for the 2D engine's scene: sprites in layers, advanced each frame; nothing is drawn.
package com.stickycoding.rokon;

import android.util.Log;
import android.view.MotionEvent;

import com.stickycoding.rokon.background.FixedBackground;

import java.util.ArrayList;
import java.util.List;

public class Scene {

	private final List<List<Sprite>> layers = new ArrayList<List<Sprite>>();

	public Scene(int layerCount, int objectsPerLayer) {
		for (int i = 0; i < layerCount; i++) {
			layers.add(new ArrayList<Sprite>(objectsPerLayer));
		}
	}

	public void add(int layer, Sprite sprite) {
		layers.get(layer).add(sprite);
	}

	public void setBackground(FixedBackground background) {
		// This stub only logs the background's texture file and does not keep the background,
		// whereas the engine's scene stores it and draws it behind the layers.
		Log.i(RokonActivity.TAG, "background " + background.texture.file);
	}

	void frame(long elapsed) {
		for (List<Sprite> layer : layers) {
			for (Sprite sprite : layer) {
				sprite.animate(elapsed);
			}
		}
		onGameLoop();
	}

	public void onGameLoop() {
	}

	public void onTouchDown(float x, float y, MotionEvent event, int pointerCount, int pointerId) {
	}

	public void onTouchMove(float x, float y, MotionEvent event, int pointerCount, int pointerId) {
	}

	public void onTouchUp(float x, float y, MotionEvent event, int pointerCount, int pointerId) {
	}

	public void onReady() {
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
