package com.brisatra.angryboobs_lite;

/**
 * Types shared by the whole game: the sides, the game states and a side's parameters.
 */
public class Globals {

	// GameScene sizes __Player by TABLE's ordinal and __AI by TABLE's ordinal less 2.
	public static enum EPlayerType {
		EPLAYER_TYPE_NONE,
		EPLAYER_TYPE_PLAYER,
		EPLAYER_TYPE_AI1,
		EPLAYER_TYPE_AI2,
		EPLAYER_TYPE_AI3,
		EPLAYER_TYPE_TABLE
	}

	public static enum EGameState {
		EGAME_STATE_INIT,
		EGAME_STATE_MENU,
		EGAME_STATE_TUTORIAL,
		EGAME_STATE_GAME,
		EGAME_STATE_REINIT
	}

	public static class PlayerParameters {
		public float	_Speed;
		public float	_Reproduce;
		public float	_Strong;
		public int	_TextureId;

		public PlayerParameters(float Speed, float Reproduce, float Strong, int TextureId) {
			_Speed = Speed;
			_Reproduce = Reproduce;
			_Strong = Strong;
			_TextureId = TextureId;
		}
	}
}
