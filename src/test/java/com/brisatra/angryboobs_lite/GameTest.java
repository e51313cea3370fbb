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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.io.IOException;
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
		Save.fromBytes(new byte[17]);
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

	/** Title, new game, a character from the column at x: runs until level 1's tutorial. */
	GameScene newGame(float characterX) {
		GameScene scene = start();
		tap(240, 160);
		tap(240, 160);
		tap(characterX, 180);
		runUntil(() -> scene.__GameState == TUTORIAL, 30000);
		return scene;
	}

	/** Skips the tutorial and runs until the level-start GUI is gone. */
	void play(GameScene scene) {
		tap(240, 160);
		runUntil(() -> scene.__GameState == GAME && !scene.__GameGUI.GetVisibleGUI(), 30000);
	}

	/** A save at the level with the character, as the file a pause writes; then Continue. */
	GameScene continueAt(int level, GameTextures.ETextureID character) throws IOException {
		Save.__Level = level;
		Save.__BestScore1 = level;
		Save.__CellTextureIdx = (byte) character.ordinal();
		FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("GLfile", 0);
		out.write(Save.getBytes());
		out.close();
		Save.fromBytes(new byte[17]);
		GameScene scene = start();
		tap(240, 160);
		tap(240, 120);
		return scene;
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

	static float centreX(Cell cell) {
		return cell.__Sprite.x + cell.__Sprite.getWidth() / 2;
	}

	static float centreY(Cell cell) {
		return cell.__Sprite.y + cell.__Sprite.getHeight() / 2;
	}

	/** Touch down on the first cell, over each cell in turn, release on the last. */
	void drag(Cell... cells) {
		touch(MotionEvent.ACTION_DOWN, centreX(cells[0]), centreY(cells[0]));
		for (Cell cell : cells) {
			touch(MotionEvent.ACTION_MOVE, centreX(cell), centreY(cell));
		}
		Cell last = cells[cells.length - 1];
		touch(MotionEvent.ACTION_UP, centreX(last), centreY(last));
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
