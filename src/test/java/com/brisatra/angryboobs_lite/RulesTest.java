/*
 * Checks the rules that the jobs rest on by calling the game's logic by hand on its statics.
 * cell() resets a cell in place, send() flies phages in fixed 40 ms steps, and growth, AI timers,
 * win checks and scores are called directly, so results don't depend on real frame timing. start()
 * still brings up MainActivity to build the scene. Only tests that call newGame, play, continueAt
 * or runUntil run real frames.
 */
package com.brisatra.angryboobs_lite;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import com.brisatra.angryboobs_lite.GameTextures.ETextureID;
import com.brisatra.angryboobs_lite.Globals.EPlayerType;

import org.junit.Test;

import java.util.Arrays;

/** The rules the jobs rest on. Frames stand still unless a test runs them. */
public class RulesTest extends GameTest {

	static final EPlayerType NONE = EPlayerType.EPLAYER_TYPE_NONE, PLAYER = EPlayerType.EPLAYER_TYPE_PLAYER,
			AI1 = EPlayerType.EPLAYER_TYPE_AI1, AI2 = EPlayerType.EPLAYER_TYPE_AI2;

	/**
	 * Reinit places the cell and sets its amount and owner; grounding its phages keeps earlier
	 * flights from landing during a test.
	 */
	static Cell cell(int index, float x, float y, float amount, EPlayerType owner) {
		Cell cell = GameScene.__Phage[index];
		cell.Reinit(x, y, amount, owner);
		for (TravelPhage phage : cell.__TravelPhage) {
			phage.__IsPhageTraveling = false;
		}
		return cell;
	}

	static boolean flying(Cell cell) {
		for (TravelPhage phage : cell.__TravelPhage) {
			if (phage.__IsPhageTraveling) {
				return true;
			}
		}
		return false;
	}

	/** Sends half of from's phages to to, and flies them 40 ms a step until they land. */
	static void send(Cell from, Cell to) {
		// StartAITravelPhage launches without a drag; with DeltaTime 40 and a normalized step of
		// 1, each Update call is one fixed step.
		from.StartAITravelPhage(to);
		GameScene.__DeltaTime = 40;
		GameScene.__NormalizedDeltaTime = 1;
		// The 5000-step cap ends the loop if a phage never lands, so a test then fails on its
		// assertions instead of hanging.
		for (int step = 0; flying(from) && step < 5000; step++) {
			for (TravelPhage phage : from.__TravelPhage) {
				phage.Update();
			}
		}
	}

	@Test
	public void phagesReinforceDamageByStrengthAndTakeCellsOnlyBelowZero() {
		start();
		// Strength 1.5 scales damage only: 20 of own's 40 leave, and the friendly target gains 20,
		// going from 10 to 30, while the launcher keeps 20.
		GameScene.__Player[PLAYER.ordinal()]._Strong = 1.5f;
		Cell own = cell(0, 40, 100, 40, PLAYER);
		Cell other = cell(1, 300, 100, 10, PLAYER);
		send(own, other);
		assertEquals(20, own.__PhagesAmount, 0.001);
		assertEquals(30, other.__PhagesAmount, 0.001);

		cell(0, 40, 100, 40, PLAYER);
		cell(1, 300, 100, 40, AI1);
		send(own, other);
		// Against AI1, the 20 arriving phages deal 20 × 1.5 = 30, so 40 drops to 10.
		assertEquals(10, other.__PhagesAmount, 0.001);

		cell(0, 40, 100, 40, PLAYER);
		cell(1, 300, 100, 30, AI1);
		// Exactly 30 damage on 30 leaves 0, and AI1 keeps the cell: a capture needs the count to
		// fall below zero, and no Get.mp3 is logged.
		send(own, other);
		assertEquals(0, other.__PhagesAmount, 0.001);
		assertEquals(AI1, other._Player);
		assertFalse(logged("sound ").contains("Get.mp3"));

		cell(0, 40, 100, 40, PLAYER);
		cell(1, 300, 100, 25, AI1);
		// 30 damage on 25 gives -5, so the cell turns to the player with 5 phages and the player's
		// texture, and startAt.mp3 and Get.mp3 are logged.
		send(own, other);
		assertEquals(5, other.__PhagesAmount, 0.001);
		assertEquals(PLAYER, other._Player);
		assertEquals(GameScene._PlayerTexture, other._TextureId);
		assertTrue(logged("sound ").containsAll(Arrays.asList("startAt.mp3", "Get.mp3")));

		// The launcher is taken by the target's side in flight: its phages still attack.
		cell(0, 40, 100, 40, PLAYER);
		cell(1, 300, 100, 40, AI1);
		own.StartAITravelPhage(other);
		own._Player = AI1;
		send(own, other);
		// The first 20 deal 30, taking 40 to 10; send then launches half of the 20 left from the
		// cell, now AI1's, and those 10 reinforce the target.
		assertEquals(40 - 20 * 1.5f + 10, other.__PhagesAmount, 0.001);
	}

	@Test
	public void aComputerSideHittingThePlayerHurtsOnlyWithMusicOn() {
		GameScene scene = start();
		Cell own = cell(0, 40, 100, 40, PLAYER);
		Cell enemy = cell(1, 300, 100, 40, AI1);
		// One hit on the player's cell logs one hurt sound; with music off, a second hit logs
		// none.
		send(enemy, own);
		assertEquals(1, logged("sound hurt").size());
		scene.__Music.setMusic(false);
		send(enemy, own);
		assertEquals(1, logged("sound hurt").size());
	}

	@Test
	public void cellsGrowByTheirSideUpToAHundredAndNeutralOnesHoldNone() {
		start();
		GameScene.__Level = 3;
		// With reproduce 0.5 and a normalized step of 2, the player's cell gains 1 per Update on
		// level 3, going from 50 to 51.
		GameScene.__Player[PLAYER.ordinal()]._Reproduce = 0.5f;
		GameScene.__NormalizedDeltaTime = 2;
		Cell own = cell(0, 40, 100, 50, PLAYER);
		own.Update();
		assertEquals(51, own.__PhagesAmount, 0.001);
		// Growth stops at 100: from 99.9, two updates end at exactly 100.
		own.__PhagesAmount = 99.9f;
		own.Update();
		own.Update();
		assertEquals(100, own.__PhagesAmount, 0);

		// A neutral cell holds 0 whatever amount Reinit is given, and Update adds nothing to it.
		Cell neutral = cell(1, 300, 100, 70, NONE);
		assertEquals(0, neutral.__PhagesAmount, 0);
		neutral.Update();
		assertEquals(0, neutral.__PhagesAmount, 0);

		// Under the same Update on level 3, the AI1 cell stays at 50.
		Cell enemy = cell(2, 200, 220, 50, AI1);
		enemy.Update();
		assertEquals(50, enemy.__PhagesAmount, 0);
	}

	@Test
	public void levelsOneAndTwoAreWonOnlyWithTwoAndThreeCells() {
		GameScene scene = start();
		cell(0, 40, 40, 70, PLAYER);
		cell(1, 200, 40, 70, NONE);
		cell(2, 360, 40, 70, NONE);
		GameScene.__Level = 1;
		// One player cell with two neutral ones is not a win on level 1 but is on level 5; levels
		// 1 and 2 need two and three player cells.
		assertFalse(scene.IsFinishGame());
		GameScene.__Level = 5;
		assertTrue(scene.IsFinishGame());

		cell(1, 200, 40, 70, PLAYER);
		GameScene.__Level = 1;
		assertTrue(scene.IsFinishGame());
		GameScene.__Level = 2;
		assertFalse(scene.IsFinishGame());
		cell(2, 360, 40, 70, PLAYER);
		assertTrue(scene.IsFinishGame());

		// A cell held by AI1 blocks the win, and so do phages in flight, even between the player's
		// own cells.
		cell(2, 360, 40, 70, AI1);
		GameScene.__Level = 5;
		assertFalse(scene.IsFinishGame());
		cell(2, 360, 40, 70, PLAYER);
		GameScene.__Phage[0].StartTravelPhage(GameScene.__Phage[1]);
		assertFalse(scene.IsFinishGame());
	}

	@Test
	public void losingTheLastCellRebuildsTheSameLevel() {
		GameScene scene = newGame(440);
		play(scene);
		Cell own = GameScene.__Phage[0];
		// Giving the last cell to AI1 loses the level: a death sound is logged, and level 1's
		// tutorial is rebuilt with the cell back on the player's side.
		own._Player = AI1;
		own._TextureId = GameScene._AI1Texture;
		assertTrue(runUntil(() -> scene.__GameState != GAME, 5000));
		assertFalse(logged("sound death").isEmpty());
		assertTrue(runUntil(() -> scene.__GameState == TUTORIAL, 30000));
		assertEquals(1, GameScene.__Level);
		assertEquals(PLAYER, own._Player);
	}

	@Test
	public void aDragStartsOnAnOwnCellAndSendsToWhereItEnds() {
		GameScene scene = newGame(440);
		play(scene);
		Cell first = cell(0, 40, 40, 70, PLAYER);
		Cell second = cell(1, 200, 40, 70, PLAYER);
		Cell neutral = cell(2, 360, 40, 70, NONE);
		Cell enemy = cell(3, 40, 200, 70, AI1);

		// A drag that begins on an enemy cell picks nothing up from it; only the player's cells
		// passed over join __DraggedPhage, in order.
		touch(MotionEvent.ACTION_DOWN, centreX(enemy), centreY(enemy));
		touch(MotionEvent.ACTION_MOVE, centreX(enemy), centreY(enemy));
		touch(MotionEvent.ACTION_MOVE, centreX(first), centreY(first));
		touch(MotionEvent.ACTION_MOVE, centreX(second), centreY(second));
		assertEquals(Arrays.asList(first, second), scene.__DraggedPhage);
		// Releasing over a neutral cell launches from both picked cells and empties the list.
		touch(MotionEvent.ACTION_UP, centreX(neutral), centreY(neutral));
		assertTrue(flying(first));
		assertTrue(flying(second));
		assertTrue(scene.__DraggedPhage.isEmpty());

		cell(0, 40, 40, 70, PLAYER);
		cell(1, 200, 40, 70, PLAYER);
		// The cell where the drag ends is the target, so only first launches.
		drag(first, second);
		assertTrue(flying(first));
		assertFalse(flying(second));
	}

	@Test
	public void aSideActsWhenItsTimerRunsOutAndOneWithoutATimerStaysIdle() {
		GameScene scene = start();
		Cell[] cells = { cell(0, 40, 40, 70, AI1), cell(1, 200, 40, 70, AI1), cell(2, 360, 40, 70, PLAYER),
				cell(3, 40, 200, 70, NONE), cell(4, 200, 200, 70, AI2) };
		// AI[0] is reset with a delay of 100, and AI[1] with the no-argument Reinit.
		scene.__AI[0].Reinit(100, true);
		scene.__AI[1].Reinit();
		// 60 is below 100, so no side acts yet.
		GameScene.__DeltaTime = 60;
		scene.__AI[0].Update();
		scene.__AI[1].Update();
		assertFalse(flying(cells[0]) || flying(cells[1]));
		// A huge step runs AI[0]'s timer out and an AI1 cell launches; the player's, neutral and
		// AI2 cells stay grounded even though AI[1] also updated.
		GameScene.__DeltaTime = 100000;
		scene.__AI[0].Update();
		scene.__AI[1].Update();
		assertTrue(flying(cells[0]) || flying(cells[1]));
		for (int i = 2; i < 5; i++) {
			assertFalse(flying(cells[i]));
		}
	}

	@Test
	public void theLevelThreeTutorialLeavesTheComputerSideItsCell() throws Exception {
		GameScene scene = continueAt(3, ETextureID.Phage5);
		// On level 3 the tutorial takes cell 2 for the player; once play begins, cell 1 is neutral
		// and cell 2 is AI1's again with 70 phages.
		assertTrue(runUntil(() -> GameScene.__Phage[2]._Player == PLAYER, 30000));
		assertTrue(runUntil(() -> scene.__GameState == GAME && !scene.__GameGUI.GetVisibleGUI(), 30000));
		runUntil(() -> false, 200);
		assertEquals(NONE, GameScene.__Phage[1]._Player);
		assertEquals(AI1, GameScene.__Phage[2]._Player);
		assertEquals(70, GameScene.__Phage[2].__PhagesAmount, 0);
	}

	@Test
	public void aTouchSkipsTheTutorialBeforeItSendsAnything() {
		GameScene scene = newGame(440);
		// An immediate tap skips the tutorial: play begins with nothing launched and cell 1 still
		// neutral.
		tap(240, 160);
		assertTrue(runUntil(() -> scene.__GameState == GAME, 30000));
		assertFalse(flying(GameScene.__Phage[0]));
		assertEquals(NONE, GameScene.__Phage[1]._Player);
	}

	@Test
	public void continueNeedsASave() {
		GameScene scene = start();
		tap(240, 160);
		assertEquals("MainMenu.png", background());
		// With no save, tapping Continue at y 120 leaves both the game state and the menu page
		// unchanged.
		tap(240, 120);
		runUntil(() -> false, 300);
		assertEquals(MENU, scene.__GameState);
		assertEquals(MainMenu.EMenuStates.EstateMain, scene.__MainMenu.__State);
	}

	@Test
	public void setScoreKeepsTheThreeBestInOrder() {
		// Each case is {new score, best1, best2, best3}, starting from 50, 30, 10: 40 and 20 slot
		// in by value, a tie at 30 gives 50, 30, 30, 60 goes on top and pushes 10 out, and 10
		// changes nothing.
		int[][] cases = { { 40, 50, 40, 30 }, { 30, 50, 30, 30 }, { 10, 50, 30, 10 }, { 60, 60, 50, 30 }, { 20, 50, 30, 20 } };
		for (int[] c : cases) {
			Save.__BestScore1 = 50;
			Save.__BestScore2 = 30;
			Save.__BestScore3 = 10;
			Save.SetScore(c[0]);
			assertArrayEquals(new int[] { c[1], c[2], c[3] }, new int[] { Save.__BestScore1, Save.__BestScore2, Save.__BestScore3 });
		}
	}
}
