/*
 * Runs MainActivity the way a player reaches each job, through GameTest's helpers, with one test
 * for each job. Every test starts from the fresh install that GameTest's @Before sets up. Taps are
 * given in game coordinates on the 480 by 320 grid, which touch() scales to the view's size. Waits
 * go through runUntil, which runs real frames on the main looper. Checks read the game's statics
 * and the entries logged under the engine's tag, most often the last "background " entry.
 */
package com.brisatra.angryboobs_lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisatra.angryboobs_lite.GameTextures.ETextureID;
import com.brisatra.angryboobs_lite.Globals.EPlayerType;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.ui.Dashboard;
import com.stickycoding.rokon.audio.RokonMusic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.util.Arrays;

/** One test a job of the game, each through MainActivity as a player reaches it. */
public class JobsTest extends GameTest {

	@Test
	public void startShowsTheTitleWithTheLoop() {
		GameScene scene = start();
		// The title texture is loaded at the full 480 width that touch() maps its x coordinates
		// onto.
		assertEquals(480, GameTextures.__Texture[ETextureID.MainMenu.ordinal()].getWidth());
		assertEquals(MENU, scene.__GameState);
		// The title screen's picture is MenuSound.png, read as the last background logged.
		assertEquals("MenuSound.png", background());
		assertEquals("loop.mp3", RokonMusic.file);
		assertEquals(RokonMusic.State.PLAYING, RokonMusic.state);
	}

	@Test
	public void titleGoesToTheMenuAfterTenSecondsOfFrames() {
		start();
		// A condition that never holds makes runUntil run frames for the whole timeout, one second
		// here, so the title must still be up after that time.
		runUntil(() -> false, 1000);
		assertEquals("MenuSound.png", background());
		// Waits up to 20 seconds of frames for the main menu picture, which the test name puts at
		// about ten seconds after start.
		assertTrue(runUntil(() -> "MainMenu.png".equals(background()), 20000));
	}

	@Test
	public void newGameTakesTheChosenCharacterIntoLevelOne() {
		GameScene scene = start();
		// Tap once to leave the title, then tap the centre of the main menu, which opens the
		// character screen checked next.
		tap(240, 160);
		tap(240, 160);
		assertEquals("Interface.png", background());
		// x 250 falls on the third character, so the player gets Phage3's texture and strength
		// 1.4.
		tap(250, 180);
		assertTrue(runUntil(() -> scene.__GameState == TUTORIAL, 30000));
		assertEquals(ETextureID.Phage3.ordinal(), GameScene._PlayerTexture);
		assertEquals(1.4f, GameScene.__Player[EPlayerType.EPLAYER_TYPE_PLAYER.ordinal()]._Strong, 0);
		assertEquals("Background.png", background());
		assertTrue(scene.__GameGUI.GetVisibleGUI());
		assertEquals(1, GameScene.__Level);
		// On level one, cell 0 is the player's cell at x 150, and cell 1 starts neutral.
		Cell own = GameScene.__Phage[0];
		assertEquals(EPlayerType.EPLAYER_TYPE_PLAYER, own._Player);
		assertEquals(ETextureID.Phage3.ordinal(), own._TextureId);
		assertEquals(150f, own.__Sprite.x, 0);
		assertEquals(EPlayerType.EPLAYER_TYPE_NONE, GameScene.__Phage[1]._Player);
	}

	@Test
	public void backFromTheCharactersToTheMenu() {
		GameScene scene = start();
		tap(240, 160);
		tap(240, 160);
		// The bottom-left corner of the character screen returns to the main menu without starting
		// a game.
		tap(50, 290);
		assertEquals("MainMenu.png", background());
		assertEquals(MainMenu.EMenuStates.EstateMain, scene.__MainMenu.__State);
	}

	@Test
	public void theTutorialSendsPhagesThenHandsOverToPlay() {
		GameScene scene = newGame(440);
		// The tutorial sends phages by itself: cell 1 turns to the player's side with no touch.
		assertTrue(runUntil(() -> GameScene.__Phage[1]._Player == EPlayerType.EPLAYER_TYPE_PLAYER, 30000));
		assertEquals(TUTORIAL, scene.__GameState);
		// Once play starts and the level-start GUI has gone, cell 1 must be neutral again, so the
		// tutorial's capture does not carry into play; the 200 ms of frames rule out a passing
		// state.
		assertTrue(runUntil(() -> scene.__GameState == GAME && !scene.__GameGUI.GetVisibleGUI(), 30000));
		runUntil(() -> false, 200);
		assertEquals(EPlayerType.EPLAYER_TYPE_NONE, GameScene.__Phage[1]._Player);
	}

	@Test
	public void draggingTakesTheCellAndWinsTheLevel() {
		GameScene scene = newGame(440);
		play(scene);
		// Dragging from the player's cell to cell 1 launches its first travelling phage at once,
		// before any frame runs.
		drag(GameScene.__Phage[0], GameScene.__Phage[1]);
		assertTrue(GameScene.__Phage[0].__TravelPhage[0].__IsPhageTraveling);
		// Taking the only other cell of level one wins it, and the game moves on to level 2 and
		// its tutorial.
		assertTrue(runUntil(() -> GameScene.__Level == 2 && scene.__GameState == TUTORIAL, 30000));
		// A win logs Get.mp3 for the capture and at least one sound whose name starts with ok.
		assertTrue(logged("sound ").contains("Get.mp3"));
		assertTrue(logged("sound ok").size() > 0);
	}

	@Test
	public void theGuiPausesPlayAndItsMenuButtonLeadsToTheMenu() {
		GameScene scene = newGame(440);
		// This tap skips the tutorial, and the GUI still shows when play begins.
		tap(240, 160);
		assertTrue(runUntil(() -> scene.__GameState == GAME, 30000));
		assertTrue(scene.__GameGUI.GetVisibleGUI());
		// A tap while the GUI shows changes nothing: through 300 ms of frames the state stays GAME
		// and the cell's count stays fixed, so play is paused.
		float before = GameScene.__Phage[0].__PhagesAmount;
		tap(240, 160);
		runUntil(() -> false, 300);
		assertEquals(GAME, scene.__GameState);
		assertEquals(before, GameScene.__Phage[0].__PhagesAmount, 0);
		assertTrue(runUntil(() -> !scene.__GameGUI.GetVisibleGUI(), 30000));
		// Growth picks up again only after the GUI has gone.
		assertTrue(runUntil(() -> GameScene.__Phage[0].__PhagesAmount > before, 5000));
		// The arrow in the bottom-right corner reopens the GUI, now with its centred menu button,
		// which the next tap at the centre hits.
		tap(470, 310);
		assertTrue(scene.__GameGUI.GetVisibleGUI());
		tap(240, 160);
		assertEquals(MENU, scene.__GameState);
		// The menu opened from the game uses the Continue variant of its picture.
		assertEquals("MainMenuContinue.png", background());
	}

	@Test
	public void theLiteVersionStopsAfterLevelNine() throws Exception {
		// continueAt writes a level-9 save file, then presses Continue.
		GameScene scene = continueAt(9, ETextureID.Phage2);
		assertTrue(runUntil(() -> scene.__GameState == GAME, 30000));
		// Gives the player every cell on screen and grounds all phages, so the level counts as
		// won; cells at x 1000 or more lie past the 480-wide screen and are left as they are.
		for (Cell cell : GameScene.__Phage) {
			if (cell.__Sprite.x < 1000) {
				cell._Player = EPlayerType.EPLAYER_TYPE_PLAYER;
				cell._TextureId = GameScene._PlayerTexture;
			}
			for (TravelPhage phage : cell.__TravelPhage) {
				phage.__IsPhageTraveling = false;
			}
		}
		// Winning level 9 returns to the menu and saves level 10.
		assertTrue(runUntil(() -> scene.__GameState == MENU, 30000));
		assertEquals(10, Save.__Level);
		// A one-element array lets the lambda record, across its calls, whether play or a tutorial
		// ever began.
		boolean[] played = { false };
		// Continue from level 10 first leaves the menu state, so wait for that before watching for
		// the return.
		tap(240, 120);
		runUntil(() -> scene.__GameState != MENU, 5000);
		assertTrue(runUntil(() -> {
			played[0] |= scene.__GameState == GAME || scene.__GameState == TUTORIAL;
			return scene.__GameState == MENU;
		}, 30000));
		// Level 10 is never played: the game goes back to the menu without a tutorial or play, and
		// stays at level 10.
		assertFalse(played[0]);
		assertEquals(10, GameScene.__Level);
	}

	@Test
	public void continueRebuildsTheSavedLevelWithTheSavedCharacter() throws Exception {
		GameScene scene = continueAt(5, ETextureID.Phage4);
		// The Continue picture appears because continueAt writes the save file before start()
		// loads the textures, and GameTextures.load picks the picture from Save.IsEmpty.
		assertTrue(logged("background ").contains("MainMenuContinue.png"));
		assertTrue(runUntil(() -> scene.__GameState == GAME, 30000));
		assertEquals(5, GameScene.__Level);
		assertEquals(ETextureID.Phage4.ordinal(), GameScene.__Phage[0]._TextureId);
		// Phage4's speed is 1.2; level 5 has an AI1 cell at index 1, a neutral cell at index 3,
		// and cells from index 4 placed past x 1000.
		assertEquals(1.2f, GameScene.__Player[EPlayerType.EPLAYER_TYPE_PLAYER.ordinal()]._Speed, 0);
		assertEquals(EPlayerType.EPLAYER_TYPE_AI1, GameScene.__Phage[1]._Player);
		assertEquals(EPlayerType.EPLAYER_TYPE_NONE, GameScene.__Phage[3]._Player);
		assertTrue(GameScene.__Phage[3].__Sprite.x < 1000 && GameScene.__Phage[4].__Sprite.x >= 1000);
		// On level 5 the first computer side has a delay of 5000.
		assertEquals(5000, scene.__AI[0].GetTimeDelay());
	}

	@Test
	public void musicTurnsOffAndOnAgain() {
		start();
		tap(240, 160);
		// y 200 on the main menu is the music switch: turning it off stops the loop and logs no
		// sound.
		tap(240, 200);
		assertEquals(RokonMusic.State.STOPPED, RokonMusic.state);
		assertTrue(logged("sound ").isEmpty());
		tap(240, 200);
		assertEquals(RokonMusic.State.PLAYING, RokonMusic.state);
		// Turning it back on plays the loop again and logs menu1.mp3, the only sound logged.
		assertEquals(Arrays.asList("menu1.mp3"), logged("sound "));
	}

	@Test
	public void helpOpensTheHelpScreen() {
		start();
		tap(240, 160);
		// y 238 is Help, which starts the Help activity and finishes this one.
		tap(240, 238);
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Help.class.getName(), intent.getComponent().getClassName());
		assertTrue(controller.get().isFinishing());
		Help help = Robolectric.buildActivity(Help.class, intent).setup().get();
		assertTrue(text(help).contains("drag"));
	}

	@Test
	public void highScoresAreSubmittedAndShown() {
		start();
		// The best score is set before the tap, so the submission at y 290 carries 7.
		Save.__BestScore1 = 7;
		tap(240, 160);
		tap(240, 290);
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Dashboard.class.getName(), intent.getComponent().getClassName());
		// The score is kept under the game's leaderboard id, and the dashboard started by the
		// intent lists it on its own line.
		assertTrue(Leaderboard.scores("561874").contains(7L));
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, intent).setup().get();
		assertTrue(text(dashboard).contains("\n7"));
	}

	/** The text of the first text view on the activity's screen. */
	static String text(Activity activity) {
		View view = activity.findViewById(android.R.id.content);
		// Descends through each container's first child until it reaches a TextView.
		while (!(view instanceof TextView)) {
			view = ((ViewGroup) view).getChildAt(0);
		}
		return ((TextView) view).getText().toString();
	}

	@Test
	public void buyOpensTheStorePage() {
		start();
		tap(240, 160);
		// The main menu's top-left area at (90, 15) opens a view intent on the full game's store
		// page.
		tap(90, 15);
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.brisatra.angryboobs", intent.getDataString());
	}

	@Test
	public void pauseWritesTheRecordAndResumeReadsItBack() throws Exception {
		start();
		// Fills every saved field with a distinct value and takes the record as bytes before the
		// pause writes it.
		Save.__BestScore1 = 1000;
		Save.__BestScore2 = 200;
		Save.__BestScore3 = 2;
		Save.__Level = 4;
		Save.__CellTextureIdx = 5;
		byte[] record = Save.getBytes();
		controller.pause();
		// The buffer is one byte longer than the record, so read() returning 17 shows that the
		// file holds exactly 17 bytes.
		byte[] file = new byte[18];
		FileInputStream in = RuntimeEnvironment.getApplication().openFileInput("GLfile");
		assertEquals(17, in.read(file));
		in.close();
		assertArrayEquals(record, Arrays.copyOf(file, 17));
		// Save is cleared before the resume, so the values after it must come from the file.
		Save.fromBytes(new byte[17]);
		controller.resume();
		assertArrayEquals(record, Save.getBytes());
		assertArrayEquals(new int[] { 1000, 200, 2, 4 }, new int[] { Save.__BestScore1, Save.__BestScore2, Save.__BestScore3, Save.__Level });
	}

	@Test
	public void musicFollowsTheActivity() {
		start();
		// Pausing the activity pauses the music, and resuming plays it again.
		controller.pause();
		assertEquals(RokonMusic.State.PAUSED, RokonMusic.state);
		controller.resume();
		assertEquals(RokonMusic.State.PLAYING, RokonMusic.state);
	}
}
