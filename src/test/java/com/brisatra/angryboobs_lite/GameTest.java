package com.brisatra.angryboobs_lite;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.stickycoding.rokon.audio.RokonMusic;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs MainActivity as a device does: frames in real time, touches on the engine's view. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	static final int MENU = Globals.EGameState.EGAME_STATE_MENU.ordinal();
	static final int TUTORIAL = Globals.EGameState.EGAME_STATE_TUTORIAL.ordinal();
	static final int GAME = Globals.EGameState.EGAME_STATE_GAME.ordinal();

	ActivityController<MainActivity> controller;

	/** The game's statics outlive a test: each starts from a fresh install. */
	@Before
	public void freshInstall() {
		MainActivity.__Scene = null;
		MainActivity.FULL_VERSION = false;
		Save.toBytes(new byte[17]);
		GameScene.__Level = 0;
		GameScene._PlayerTexture = GameTextures.ETextureID.Phage1.ordinal();
		MainMenu.__IsResume = false;
		RokonMusic.state = RokonMusic.State.STOPPED;
	}

	GameScene start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		runUntil(() -> MainActivity.__Scene != null, 5000);
		return MainActivity.__Scene;
	}

	/** Runs frames in real time until the condition holds; false after the timeout. */
	static boolean runUntil(BooleanSupplier condition, long timeout) {
		long end = System.currentTimeMillis() + timeout;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		return true;
	}

	void touch(int action, float x, float y) {
		View view = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / 480f, y * view.getHeight() / 320f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** What the engine stand-in logged, in order, that starts with the prefix. */
	static List<String> logged(String prefix) {
		List<String> found = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Rokon")) {
			if (item.msg.startsWith(prefix)) {
				found.add(item.msg.substring(prefix.length()));
			}
		}
		return found;
	}

	static String background() {
		List<String> all = logged("background ");
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}
}
