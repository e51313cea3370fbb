package com.brisatra.angryboobs_lite;

import com.brisatra.angryboobs_lite.GameTextures.ETextureID;
import com.stickycoding.rokon.Sprite;
import com.stickycoding.rokon.Texture;

/**
 * The in-game GUI: a panel shown for a set time, over which play pauses, with a menu button when
 * the player opened it through the arrow in the bottom-right corner.
 */
public class GameGUI {

	public Sprite	__ArrowGUIin;
	private Sprite	_Panel;
	private Sprite	_MenuButton;

	private long	_Time;
	private boolean	_IsVisible;
	private boolean	_IsMenu;

	public GameGUI() {
		__ArrowGUIin = NewSprite(ETextureID.ArrowGUIin);
		__ArrowGUIin.x = MainActivity.GAME_WIDTH - __ArrowGUIin.getWidth();
		__ArrowGUIin.y = MainActivity.GAME_HEIGHT - __ArrowGUIin.getHeight();
		// The panel and its menu button are centred, away from the arrow's corner.
		_Panel = NewSprite(ETextureID.GUI);
		_Panel.x = MainActivity.GAME_WIDTH / 2f - _Panel.getWidth() / 2f;
		_Panel.y = MainActivity.GAME_HEIGHT / 2f - _Panel.getHeight() / 2f;
		_MenuButton = NewSprite(ETextureID.GUIMenu);
		_MenuButton.x = MainActivity.GAME_WIDTH / 2f - _MenuButton.getWidth() / 2f;
		_MenuButton.y = MainActivity.GAME_HEIGHT / 2f - _MenuButton.getHeight() / 2f;
		FadeOut();
	}

	private Sprite NewSprite(ETextureID Id) {
		Texture texture = GameTextures.__Texture[Id.ordinal()];
		Sprite sprite = new Sprite(0, 0, texture.getWidth(), texture.getHeight());
		sprite.setTexture(texture);
		return sprite;
	}

	public void AddSprites() {
		MainActivity.__Scene.add(3, __ArrowGUIin);
		MainActivity.__Scene.add(3, _Panel);
		MainActivity.__Scene.add(3, _MenuButton);
	}

	public void ShowGui(int Time, boolean IsMenu) {
		_Time = Time;
		_IsMenu = IsMenu;
		_IsVisible = true;
		_Panel.setAlpha(1);
		_MenuButton.setAlpha(IsMenu ? 1 : 0);
		__ArrowGUIin.setAlpha(0);
	}

	/**
	 * Counts the time down; when it runs out the panel goes and the arrow comes back.
	 */
	public void Update() {
		if ( _IsVisible ) {
			_Time -= GameScene.__DeltaTime;
			if ( _Time < 0 ) {
				FadeOut();
				__ArrowGUIin.setAlpha(1);
			}
		}
	}

	public boolean GetVisibleGUI() {
		return _IsVisible;
	}

	public void onTouchDown(float x, float y) {
		if ( _IsVisible && _IsMenu
				&& x >= _MenuButton.x && x <= _MenuButton.x + _MenuButton.getWidth()
				&& y >= _MenuButton.y && y <= _MenuButton.y + _MenuButton.getHeight() ) {
			MainActivity.__Scene.SwitchToMenu();
		}
	}

	public void FadeOut() {
		_IsVisible = false;
		_Panel.setAlpha(0);
		_MenuButton.setAlpha(0);
		__ArrowGUIin.setAlpha(0);
	}
}
