package com.brisatra.angryboobs_lite;

import com.stickycoding.rokon.Texture;

/**
 * Every texture of the game, by ETextureID ordinal. Each is read from the file named as its id.
 */
public class GameTextures {

	// Phage1 to Phage5 must keep ordinals 2 to 6: RandAITexture draws from that range and Save
	// keeps the player's ordinal.
	public static enum ETextureID {
		PhageNone,
		milk,
		Phage1,
		Phage2,
		Phage3,
		Phage4,
		Phage5,
		Bar,
		Bar0,
		DragedEmpty,
		DragedEnemy,
		DragedMy,
		MainMenu,
		MenuSound,
		Interface,
		Background,
		Tutorial1,
		Tutorial2,
		Tutorial3,
		ArrowGUIin,
		GUI,
		GUIMenu
	}

	public static Texture[]	__Texture = new Texture[ETextureID.values().length];
	public static boolean	__IsEmpty = true;

	/**
	 * The main menu offers Continue only when a save exists, so its picture follows Save.IsEmpty.
	 */
	public static void load() {
		for ( ETextureID id : ETextureID.values() ) {
			__Texture[id.ordinal()] = new Texture(id.name() + ".png");
		}
		__IsEmpty = Save.IsEmpty();
		if ( !__IsEmpty ) {
			__Texture[ETextureID.MainMenu.ordinal()] = new Texture("MainMenuContinue.png");
		}
	}
}
