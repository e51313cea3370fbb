/*
 * Drives the menu as a state machine. The title screen counts down by the frame delta or waits for
 * a tap, then shows the main menu. A tap on the main menu is tested against fixed rectangles in
 * order, and the first match wins: buy, resume the saved game, new game, music toggle, help, high
 * scores. New game leads to a character picker. Resume and picking a character both set
 * EstateStart, which Update reports once by returning true. ChangePhageImage copies the chosen
 * texture and its stats into GameScene's static player and phage, and stores the texture index in
 * Save.
 */
package com.brisatra.angryboobs_lite;

import com.brisatra.angryboobs_lite.GameTextures.ETextureID;
import com.brisatra.angryboobs_lite.Globals.EPlayerType;
import com.stickycoding.rokon.background.FixedBackground;

public class MainMenu {

	/**
	 * True after the player resumes a saved game, false after a new game is chosen; static so the
	 * scene can read which one started.
	 */
	public static boolean	__IsResume = false;
	
	public EMenuStates	__State;
	
	
	/**
	 * Title countdown in the same units as GameScene.__DeltaTime; once it drops below zero the
	 * main menu replaces the title.
	 */
	public long _Time = 10000;
	
	public MainMenu() {
		__State = EMenuStates.EStateTitle;
		
	}
	
	/**
	 * Returns true only on the call that finds EstateStart, and that same call resets the state to
	 * EstateMain, so each start request is reported once; every other state returns false.
	 */
	public boolean Update() {
		switch ( __State ) {
		case  EStateTitle:
			 _Time -= GameScene.__DeltaTime;
			 if ( _Time < 0 ) {
				 MainActivity.__Scene._MenuBackground = new FixedBackground(GameTextures.__Texture[GameTextures.ETextureID.MainMenu.ordinal()]);
				 MainActivity.__Scene.setBackground(MainActivity.__Scene._MenuBackground);
				 __State = EMenuStates.EstateMain;
			 }
			 break;
		case EstateStart:
			__State = EMenuStates.EstateMain;
			return true;
		}
		return false;
	}
	
	public void OnTouchDown(float touchX, float touchY) {
	
		switch ( __State ) {
		// A tap on the title skips the rest of the countdown and does the same switch that Update
		// makes when time runs out.
		case EStateTitle:
			 MainActivity.__Scene._MenuBackground = new FixedBackground(GameTextures.__Texture[GameTextures.ETextureID.MainMenu.ordinal()]);
			 MainActivity.__Scene.setBackground(MainActivity.__Scene._MenuBackground);
			__State = EMenuStates.EstateMain;
			break;
		case EstateMain:
			
			// In the free version a tap in the top-left strip, x below 180 and y below 30, opens
			// the purchase page; there is no break, but no later rectangle reaches that high.
			if ( !MainActivity.FULL_VERSION ) {
				if ( touchX < 180 && touchY < 30 ) {
					MainActivity.__Activity.StartBuyFullVersion();
				}
			}
			
			//проверяем можно ли загрузить сохранение
			if ( !GameTextures.__IsEmpty && touchX > 115 && touchX < 366 && touchY > 100 && touchY < 140 ) {
				// The saved character and level are restored before the start state is set, so the
				// scene starts from the saved progress.
				ChangePhageImage( Save.__CellTextureIdx);
				GameScene.__Level = Save.__Level;
				__State = EMenuStates.EstateStart;
				
				MainActivity.__Scene.__Music.PlayMenuClick();
				__IsResume = true;
				break;
			}
			//проверяем есть ли начать игру
			if ( touchX > 150 && touchX < 325 && touchY > 140 && touchY < 180 ) {
				// A new game goes to the character picker with the interface background instead of
				// starting at once.
				__State = EMenuStates.EstateChooseBoobs;
				MainActivity.__Scene._MenuBackground = new FixedBackground(GameTextures.__Texture[GameTextures.ETextureID.Interface.ordinal()]);
				 MainActivity.__Scene.setBackground(MainActivity.__Scene._MenuBackground);
				MainActivity.__Scene.__Music.PlayMenuClick();
				__IsResume = false;
				break;
			}
			//был ли указан выкл музыки
			if ( touchX > 130 && touchX < 360 && touchY > 180 && touchY < 220 ) {
				// On turning sound off, setMusic(false) runs first, so the following click is
				// silent; on turning it on, the click plays.
				if ( MainActivity.__Scene.__Music.getIsMusic() ) {
					MainActivity.__Scene.__Music.setMusic(false);
					MainActivity.__Scene.__Music.PlayMenuClick();
				}
				else { 
					MainActivity.__Scene.__Music.setMusic(true);
					MainActivity.__Scene.__Music.PlayMenuClick();
				}
				break;
			}
			
			if ( touchX > 140 && touchX < 345 && touchY > 220 && touchY < 256 ) {
				MainActivity.__Activity.StartHelpOnline();
				MainActivity.__Scene.__Music.PlayMenuClick();
				break;
			}
			
			// Lowest of the main menu bands: x between 105 and 375, y from 256 down.
			if ( touchX > 105 && touchX < 375 && touchY > 256 && touchY < 3006 ) {
				MainActivity.__Activity.StartHighScoreOnline();
			}
			break;
		case EstateChooseBoobs:
			// The picker band, y between 128 and 240, is split into five columns by x: up to 105,
			// up to 196, up to 300, up to 390, and beyond. For example, a tap at x 250 selects
			// Phage3, and anything past 390 selects Phage5.
			if ( touchY > 128 && touchY < 240 ) {
				if ( touchX <= 105 ) {
					
					ChangePhageImage( ETextureID.Phage1.ordinal() );
				}
				else
					if ( touchX > 105 && touchX <= 196 ) {
						ChangePhageImage( ETextureID.Phage2.ordinal());
					}
					else
						if ( touchX > 196 && touchX <= 300 ) {
							ChangePhageImage( ETextureID.Phage3.ordinal());
						}
						else
							if ( touchX > 300 && touchX <= 390 ) {
								ChangePhageImage( ETextureID.Phage4.ordinal());
							}
							else
							{
								ChangePhageImage( ETextureID.Phage5.ordinal());
							}

				__State = EMenuStates.EstateStart;
				MainActivity.__Scene.__Music.PlayMenuClick();
			}
			// Back area at bottom-left; its y range starts at 270, so it never overlaps the picker
			// band and one tap cannot do both.
			if ( touchX < 100 && touchY > 270 ) {
				MainActivity.__Scene._MenuBackground = new FixedBackground(GameTextures.__Texture[GameTextures.ETextureID.MainMenu.ordinal()]);
				MainActivity.__Scene.setBackground(MainActivity.__Scene._MenuBackground);
				MainActivity.__Scene.__Music.PlayMenuClick();
				__State = EMenuStates.EstateMain;
			}
			break;
		}
		
	}
	
	public void OnTouchUp(float touchX,float touchY) {
		
	}
	
	/**
	 * ImageIdx is a texture ordinal. The player and phage 0 take that texture, and each travel
	 * phage sprite gets the milk texture. Only the five Phage ordinals set Speed, Reproduce and
	 * Strong; any other index leaves the old stats. Phage5 is fastest at 2.8 but slowest to
	 * reproduce at 0.15, and Phage3 is strongest at 1.4.
	 */
	private void ChangePhageImage( int ImageIdx) {
		GameScene._PlayerTexture = ImageIdx;
		GameScene.__Player[EPlayerType.EPLAYER_TYPE_PLAYER.ordinal()]._TextureId = GameScene._PlayerTexture;
		GameScene.__Phage[0]._TextureId = GameScene._PlayerTexture;
		for ( int i = 0; i < Cell.__TravelPhageAmount; i++ )
			GameScene.__Phage[0].__TravelPhage[i].__Sprite.setTexture( GameTextures.__Texture[ ETextureID.milk.ordinal() ] );
		
		if ( ImageIdx == ETextureID.Phage1.ordinal() ) {
			GameScene.__Player[EPlayerType.EPLAYER_TYPE_PLAYER.ordinal()]._Speed = 0.8f;
			GameScene.__Player[EPlayerType.EPLAYER_TYPE_PLAYER.ordinal()]._Reproduce = 0.4f;
			GameScene.__Player[EPlayerType.EPLAYER_TYPE_PLAYER.ordinal()]._Strong = 1.0f;
		}
		if ( ImageIdx == ETextureID.Phage2.ordinal() ) {
			GameScene.__Player[EPlayerType.EPLAYER_TYPE_PLAYER.ordinal()]._Speed = 2.0f;
			GameScene.__Player[EPlayerType.EPLAYER_TYPE_PLAYER.ordinal()]._Reproduce = 0.25f;
			GameScene.__Player[EPlayerType.EPLAYER_TYPE_PLAYER.ordinal()]._Strong = 1.0f;
		}
		if ( ImageIdx == ETextureID.Phage3.ordinal() ) {
			GameScene.__Player[EPlayerType.EPLAYER_TYPE_PLAYER.ordinal()]._Speed = 0.8f;
			GameScene.__Player[EPlayerType.EPLAYER_TYPE_PLAYER.ordinal()]._Reproduce = 0.3f;
			GameScene.__Player[EPlayerType.EPLAYER_TYPE_PLAYER.ordinal()]._Strong = 1.4f;
		}
		if ( ImageIdx == ETextureID.Phage4.ordinal() ) {
			GameScene.__Player[EPlayerType.EPLAYER_TYPE_PLAYER.ordinal()]._Speed = 1.2f;
			GameScene.__Player[EPlayerType.EPLAYER_TYPE_PLAYER.ordinal()]._Reproduce = 0.3f;
			GameScene.__Player[EPlayerType.EPLAYER_TYPE_PLAYER.ordinal()]._Strong = 1.2f;
		}
		if ( ImageIdx == ETextureID.Phage5.ordinal() ) {
			GameScene.__Player[EPlayerType.EPLAYER_TYPE_PLAYER.ordinal()]._Speed = 2.8f;
			GameScene.__Player[EPlayerType.EPLAYER_TYPE_PLAYER.ordinal()]._Reproduce = 0.15f;
			GameScene.__Player[EPlayerType.EPLAYER_TYPE_PLAYER.ordinal()]._Strong = 1.0f;
		}
		
		// The byte cast keeps only the low 8 bits, so this save slot holds ordinals up to 127
		// correctly.
		Save.__CellTextureIdx = (byte) ImageIdx;
	}
	
		public static enum EMenuStates {
		
		EStateNone,
		EStateTitle,
		EstateMain,
		EstateChooseBoobs,
		EstateStart
	}
	
}
