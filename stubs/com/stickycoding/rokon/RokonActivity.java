// Stand-in for the 2D engine's activity, which no registry serves. It draws nothing: it gives the
// game a view for touches, a frame loop on the main looper in real time, and its scene callbacks.
package com.stickycoding.rokon;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class RokonActivity extends Activity {

	public static final String TAG = "Rokon";
	static final int FRAME_MS = 20;

	static RokonActivity current;
	static String graphicsPath = "";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private float gameWidth, gameHeight;
	private Scene scene;
	private boolean running;
	private long lastFrame;

	private final Runnable frame = new Runnable() {
		public void run() {
			long now = System.currentTimeMillis();
			scene.frame(now - lastFrame);
			lastFrame = now;
			if (running) {
				handler.postDelayed(this, FRAME_MS);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		onCreate();
	}

	/** The game's entry point. */
	public void onCreate() {
	}

	/** Called once the engine is up, after onResume. */
	public void onLoadComplete() {
	}

	public void debugMode() {
	}

	public void forceFullscreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void forceLandscape() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public void setGameSize(float width, float height) {
		gameWidth = width;
		gameHeight = height;
	}

	public void setDrawPriority(int priority) {
	}

	public void setGraphicsPath(String path) {
		graphicsPath = path;
	}

	public void createEngine() {
		setContentView(new View(this) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				if (scene == null) {
					return false;
				}
				float x = event.getX() * gameWidth / getWidth();
				float y = event.getY() * gameHeight / getHeight();
				int count = event.getPointerCount();
				int id = event.getPointerId(event.getActionIndex());
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					scene.onTouchDown(x, y, event, count, id);
					break;
				case MotionEvent.ACTION_MOVE:
					scene.onTouchMove(x, y, event, count, id);
					break;
				case MotionEvent.ACTION_UP:
					scene.onTouchUp(x, y, event, count, id);
					break;
				}
				return true;
			}
		});
		handler.post(new Runnable() {
			public void run() {
				onLoadComplete();
			}
		});
	}

	public void setScene(Scene scene) {
		this.scene = scene;
		scene.onReady();
		startFrames();
	}

	@Override
	public void onPause() {
		super.onPause();
		running = false;
		handler.removeCallbacks(frame);
		if (scene != null) {
			scene.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (scene != null) {
			scene.onResume();
			startFrames();
		}
	}

	private void startFrames() {
		if (!running) {
			running = true;
			lastFrame = System.currentTimeMillis();
			handler.postDelayed(frame, FRAME_MS);
		}
	}
}
