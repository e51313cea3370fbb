/*
 * Runs a scripted tutorial for levels up to 3. It uses two finger sprites and one text banner per
 * level, all on scene layer 3, and a state machine that moves one step each time Update is called.
 * Below level 2 it shows one drag from phage 0 to phage 1. Levels 2 and 3 follow that with a drag
 * from phage 0 through phage 1 to phage 2. The tutorial starts the phage travel itself through
 * StartTravelPhage and updates the phages until the player owns the expected number of them, then
 * reports a finish code. Level, phage array and phage count are shared static state read from
 * GameScene, and onTouchDown skips straight to the finish step.
 */
package com.brisatra.angryboobs_lite;

import com.stickycoding.rokon.Sprite;

public class Tutorial
{
	/**
	 * The two finger sprites take turns being visible, so only one shows at any moment. The three
	 * text sprites belong to levels 1, 2 and 3 in that order.
	 */
	private Sprite 	_FingerUp,_FingerDown,_TextSprite1,_TextSprite2,_TextSprite3;
	/**
	 * _State is the current step of the state machine. _IsFinish is the value Update returns, and
	 * it persists between calls. Case 0 resets it to 0, so a caller that keeps calling Update
	 * after a nonzero result restarts the tutorial.
	 */
	private int		_State,_IsFinish;
	
	public Tutorial()
	{
		// Every sprite takes its size from its texture, so the textures must be loaded before this
		// constructor runs. Each sprite starts fully transparent.
		_FingerUp	= new Sprite(0, 0, 
				GameTextures.__Texture[GameTextures.ETextureID.DragedEmpty.ordinal()].getWidth(),
				GameTextures.__Texture[GameTextures.ETextureID.DragedEmpty.ordinal()].getHeight());
		_FingerUp.setTexture(GameTextures.__Texture[GameTextures.ETextureID.DragedEmpty.ordinal()]);
		_FingerUp.setAlpha(0);
		MainActivity.__Scene.add(3,_FingerUp);
		
		_FingerDown	= new Sprite(0, 0, 
				GameTextures.__Texture[GameTextures.ETextureID.DragedMy.ordinal()].getWidth(),
				GameTextures.__Texture[GameTextures.ETextureID.DragedMy.ordinal()].getHeight());
		_FingerDown.setTexture(GameTextures.__Texture[GameTextures.ETextureID.DragedMy.ordinal()]);
		_FingerDown.setAlpha(0);
		MainActivity.__Scene.add(3,_FingerDown);
		
		_State = 0;
		
		// Centres the banner on x = 240: a texture 200 wide gets x = 140. The banner starts at y =
		// 320, and every finishing path puts it back there.
		_TextSprite1	= new Sprite(240-GameTextures.__Texture[GameTextures.ETextureID.Tutorial1.ordinal()].getWidth()/2,
				320.0f, 
				GameTextures.__Texture[GameTextures.ETextureID.Tutorial1.ordinal()].getWidth(),
				GameTextures.__Texture[GameTextures.ETextureID.Tutorial1.ordinal()].getHeight());
		_TextSprite1.setTexture(GameTextures.__Texture[GameTextures.ETextureID.Tutorial1.ordinal()]);
		_TextSprite1.setAlpha(0);
		MainActivity.__Scene.add(3,_TextSprite1);
		
		_TextSprite2	= new Sprite(240-GameTextures.__Texture[GameTextures.ETextureID.Tutorial2.ordinal()].getWidth()/2,
				320.0f, 
				GameTextures.__Texture[GameTextures.ETextureID.Tutorial2.ordinal()].getWidth(),
				GameTextures.__Texture[GameTextures.ETextureID.Tutorial2.ordinal()].getHeight());
		_TextSprite2.setTexture(GameTextures.__Texture[GameTextures.ETextureID.Tutorial2.ordinal()]);
		_TextSprite2.setAlpha(0);
		MainActivity.__Scene.add(3,_TextSprite2);
		
		_TextSprite3	= new Sprite(240-GameTextures.__Texture[GameTextures.ETextureID.Tutorial3.ordinal()].getWidth()/2,
				320.0f, 
				GameTextures.__Texture[GameTextures.ETextureID.Tutorial3.ordinal()].getWidth(),
				GameTextures.__Texture[GameTextures.ETextureID.Tutorial3.ordinal()].getHeight());
		_TextSprite3.setTexture(GameTextures.__Texture[GameTextures.ETextureID.Tutorial3.ordinal()]);
		_TextSprite3.setAlpha(0);
		MainActivity.__Scene.add(3,_TextSprite3);
	}
	
	// return -1 when the level has no tutorial (level above 3)
	// return 0 while the tutorial is running
	// return 1, 2 or 3 when the tutorial of that level is finished
	public int Update()
	{
		int MyPlayers;
		
		// Above level 3 all sprites fade out and -1 is returned before the switch, so _State is
		// left as it is.
		if (GameScene.__Level > 3)
		{
			_TextSprite1.fade(0,1000);
			_TextSprite1.y = 320.0f;
			_TextSprite2.fade(0,1000);
			_TextSprite2.y = 320.0f;
			_TextSprite3.fade(0,1000);
			_TextSprite3.y = 320.0f;
			_FingerUp.fade(0,1000);
			_FingerDown.fade(0,1000);
			
			return -1;
		}
		else
		{
			switch (_State)
			{
			case 0:	// Start Tutorial
				
				// Show Finger
				_FingerUp.fade(1,500);
				_State = 1;
				_IsFinish = 0;
				
				// Slides the banner for the current level from y = 320 up to 80 over 2000 ms while
				// fading it in over 1000 ms.
				if (GameScene.__Level < 2)
				{
					_TextSprite1.fade(1,1000);
					_TextSprite1.move(_TextSprite1.x,80,2000);
				}
				
				if (GameScene.__Level == 2)
				{
					_TextSprite2.fade(1,1000);
					_TextSprite2.move(_TextSprite2.x,80,2000);
				}
				
				if (GameScene.__Level == 3)
				{
					_TextSprite3.fade(1,1000);
					_TextSprite3.move(_TextSprite3.x,80,2000);
				}
				
				break;
				
			case 1: // Drag First Finger To My Players
				
				// Centres the finger on phage 0. With the phage at x = 100 and width 64, and the
				// finger 32 wide, x = 100 + 32 - 16 = 116.
				_FingerUp.move(GameScene.__Phage[0].__Sprite.x + GameScene.__Phage[0].__Sprite.getWidth() / 2 
					- _FingerUp.getWidth() / 2, 
					GameScene.__Phage[0].__Sprite.y + GameScene.__Phage[0].__Sprite.getHeight() / 2 
					- _FingerUp.getHeight() / 2,1000);
				_State = 2;
				
				break;
				
			case 2: //Wait for drag first finger
				
				// Polls on each call until the 1000 ms move ends with the finger exactly on the
				// target. The pressed sprite then replaces the other one at the same spot.
				if ( _FingerUp.x == GameScene.__Phage[0].__Sprite.x + GameScene.__Phage[0].__Sprite.getWidth() / 2 
						- _FingerUp.getWidth() / 2 && 
						_FingerUp.y == GameScene.__Phage[0].__Sprite.y + GameScene.__Phage[0].__Sprite.getHeight() / 2 
						- _FingerUp.getHeight() / 2)
				{	
					_FingerDown.x = _FingerUp.x;
					_FingerDown.y = _FingerUp.y;
			
					_FingerUp.setAlpha(0);
					_FingerDown.setAlpha(1);
			
					_State = 3;
				}
				
				break;
				
			case 3: // Drag Second Finger To Second Player
				
				// Starts the move toward phage 1 at once; state 4 waits for it to arrive.
				_FingerDown.move(GameScene.__Phage[1].__Sprite.x + GameScene.__Phage[1].__Sprite.getWidth() / 2 
						- _FingerDown.getWidth() / 2, 
						GameScene.__Phage[1].__Sprite.y + GameScene.__Phage[1].__Sprite.getHeight() / 2 
						- _FingerDown.getHeight() / 2,1000);
				_State = 4;
				break;
				
			case 4: 
				
				if ( _FingerDown.x == GameScene.__Phage[1].__Sprite.x + GameScene.__Phage[1].__Sprite.getWidth() / 2 
						- _FingerDown.getWidth() / 2 && 
						_FingerDown.y == GameScene.__Phage[1].__Sprite.y + GameScene.__Phage[1].__Sprite.getHeight() / 2 
						- _FingerDown.getHeight() / 2)
				{	
					// On arrival the other finger is shown at the same spot and faded out over 500
					// ms.
					_FingerUp.x = _FingerDown.x;
					_FingerUp.y = _FingerDown.y;
			
					_FingerUp.setAlpha(1);
					_FingerDown.setAlpha(0);
					
					_FingerUp.fade(0,500);
			
					_State = 10;
				}
				break;
				
			case 10:
				
				// Send Phage
				GameScene.__Phage[0].StartTravelPhage(GameScene.__Phage[1]);
				_State = 11;
				break;
				
			case 11:
				
				// Wait to set my players
				
				
				for (int i=0;i<GameScene.__PhageCount;i++)
				{
					GameScene.__Phage[i].Update();
				}
				
				// Counts the phages the player owns. The first lesson ends once there are two.
				MyPlayers = 0;
				for (int i=0;i<GameScene.__PhageCount;i++)
					if (GameScene.__Phage[i]._Player == Globals.EPlayerType.EPLAYER_TYPE_PLAYER)
						MyPlayers ++;
				
				if (MyPlayers == 2)
				{
					// Below level 2 the tutorial finishes here. Levels 2 and 3 continue with the
					// three-phage lesson.
					if (GameScene.__Level < 2)
						_State = 12;
					
					if ( GameScene.__Level == 2 || GameScene.__Level == 3)
					{
						_State = 20;
					}
				}
				
				break;
				
			case 12: // Finish Tutorial
				
				_FingerDown.fade(0,500);
				_FingerUp.fade(0,500);
				_TextSprite1.fade(0,1000);
				_TextSprite1.y = 320.0f;
				
				_IsFinish = 1;
				_State = 0;
				
				// Clears the travel flag on phage 0's first travel entry after the tutorial travel
				// is done.
				GameScene.__Phage[0].__TravelPhage[0].__IsPhageTraveling = false;
				
				break;
			
			case 20:
				
				// Replays the first drag at double speed (500 ms). State 21 then carries the
				// finger on to phage 1, and state 22 on to phage 2.
				_FingerUp.setAlpha(1);
				_FingerUp.move(GameScene.__Phage[0].__Sprite.x + GameScene.__Phage[0].__Sprite.getWidth() / 2 
						- _FingerUp.getWidth() / 2, 
						GameScene.__Phage[0].__Sprite.y + GameScene.__Phage[0].__Sprite.getHeight() / 2 
						- _FingerUp.getHeight() / 2,500);
					_State = 21;
					break;
				
			case 21:
				
				if ( _FingerUp.x == GameScene.__Phage[0].__Sprite.x + GameScene.__Phage[0].__Sprite.getWidth() / 2 
						- _FingerUp.getWidth() / 2 && 
						_FingerUp.y == GameScene.__Phage[0].__Sprite.y + GameScene.__Phage[0].__Sprite.getHeight() / 2 
						- _FingerUp.getHeight() / 2)
				{	
					_FingerDown.x = _FingerUp.x;
					_FingerDown.y = _FingerUp.y;
			
					_FingerUp.setAlpha(0);
					_FingerDown.setAlpha(1);
			
					// Move Second TouchE
					_FingerDown.move(GameScene.__Phage[1].__Sprite.x + GameScene.__Phage[1].__Sprite.getWidth() / 2 
						- _FingerDown.getWidth() / 2, 
						GameScene.__Phage[1].__Sprite.y + GameScene.__Phage[1].__Sprite.getHeight() / 2 
						- _FingerDown.getHeight() / 2,1000);
					_State = 22;
				}
				break;
				
			case 22:
				
				if ( _FingerDown.x == GameScene.__Phage[1].__Sprite.x + GameScene.__Phage[1].__Sprite.getWidth() / 2 
						- _FingerDown.getWidth() / 2 && 
						_FingerDown.y == GameScene.__Phage[1].__Sprite.y + GameScene.__Phage[1].__Sprite.getHeight() / 2 
						- _FingerDown.getHeight() / 2)
				{	
					_FingerDown.move(GameScene.__Phage[2].__Sprite.x + GameScene.__Phage[2].__Sprite.getWidth() / 2 
							- _FingerDown.getWidth() / 2, 
							GameScene.__Phage[2].__Sprite.y + GameScene.__Phage[2].__Sprite.getHeight() / 2 
							- _FingerDown.getHeight() / 2,1000);
					_State = 23;
				}
				break;
				
			case 23:
				
				if ( _FingerDown.x == GameScene.__Phage[2].__Sprite.x + GameScene.__Phage[2].__Sprite.getWidth() / 2 
						- _FingerDown.getWidth() / 2 && 
						_FingerDown.y == GameScene.__Phage[2].__Sprite.y + GameScene.__Phage[2].__Sprite.getHeight() / 2 
						- _FingerDown.getHeight() / 2)
				{
					// Sends both phage 0 and phage 1 to phage 2 and hides both fingers. State 24
					// then waits for the result.
					GameScene.__Phage[0].StartTravelPhage(GameScene.__Phage[2]);
					GameScene.__Phage[1].StartTravelPhage(GameScene.__Phage[2]);
					
					_FingerUp.x = _FingerDown.x;
					_FingerUp.y = _FingerDown.y;
					_FingerUp.setAlpha(0);
					_FingerDown.setAlpha(0);
					
					_State = 24;
				}
				break;
				
			case 24:
				
				for (int i=0;i<GameScene.__PhageCount;i++)
				{
					GameScene.__Phage[i].Update();
				}	
				
				MyPlayers = 0;
				for (int i=0;i<GameScene.__PhageCount;i++)
					if (GameScene.__Phage[i]._Player == Globals.EPlayerType.EPLAYER_TYPE_PLAYER)
						MyPlayers ++;
				
				// The second lesson needs three owned phages.
				if (MyPlayers == 3)
					_State = 25;
				

				break;
				
			case 25:
				
				// Stops the first travel entry of phages 0 to 2. It then runs one Update on the
				// first travel entry of every phage, so the stopped state is applied right away.
				GameScene.__Phage[0].__TravelPhage[0].__IsPhageTraveling = false; 
				GameScene.__Phage[1].__TravelPhage[0].__IsPhageTraveling = false; 
				GameScene.__Phage[2].__TravelPhage[0].__IsPhageTraveling = false; 
				
				for (int i=0;i<GameScene.__PhageCount;i++)
					GameScene.__Phage[i].__TravelPhage[0].Update();
				
				// Sets finish code 2 for level 2 and 3 for level 3. Resetting _State to 0 means a
				// further call would start the tutorial again.
				_IsFinish = 2;
				
				if (GameScene.__Level == 3)
					_IsFinish = 3;
			
				_State = 0;
				
				
				_TextSprite2.fade(0,1000);
				_TextSprite2.y = 320.0f;
				
				_TextSprite3.fade(0,1000);
				_TextSprite3.y = 320.0f;
				
				_FingerUp.fade(0,1000);
				_FingerDown.fade(0,1000);
				break;
				
			default:  
				break;
			}
		}
		
		return _IsFinish;
	}
	
	/**
	 * A touch hides everything at once: the 100 ms fades are overridden by alpha 0. It then puts
	 * every sprite back at y = 320 and jumps to the finish step, so the next Update returns the
	 * level's finish code.
	 */
	public void onTouchDown(float touchX,float touchY)
	{		
	
		_FingerUp.fade(0,100);
		_FingerUp.setAlpha(0);
		
		_FingerDown.fade(0,100);
		_FingerDown.setAlpha(0);
		
		_TextSprite1.fade(0,100);
		_TextSprite1.setAlpha(0);
		
		_TextSprite2.fade(0,100);
		_TextSprite2.setAlpha(0);
		
		_TextSprite3.fade(0,100);
		_TextSprite3.setAlpha(0);
		
		_FingerUp.y = 320.0f;
		_FingerDown.y = 320.0f;
		_TextSprite1.y = 320.0f;
		_TextSprite2.y = 320.0f;
		_TextSprite3.y = 320.0f;
		

		// Levels 2 and 3 go to state 25, and anything below level 2 goes to state 12. Above level
		// 3, Update returns -1 before it reads this state.
		_State = 25;
		
		if ( GameScene.__Level < 2)
			_State = 12;
			
	}
	
}
