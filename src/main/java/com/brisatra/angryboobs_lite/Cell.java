/*
 * Models one map cell: its phage count, owner, sprite, a fill bar, three drag-selection markers
 * and a pool of TravelPhage objects that carry phages to other cells. The constructor builds and
 * registers every sprite once, invisible. Reinit reuses those sprites and picks a random spot away
 * from other cells when given zero coordinates. Each frame, Update grows the count, sways and
 * resizes the sprite, places the bar and marker, and advances the travel phages. Coordinates of
 * 1000 mark parked objects: markers wait there, and cells at x 1000 or beyond are skipped.
 */
package com.brisatra.angryboobs_lite;

import com.brisatra.angryboobs_lite.GameTextures.ETextureID;
import com.brisatra.angryboobs_lite.Globals.EPlayerType;
import com.stickycoding.rokon.Sprite;

public class Cell {
	
	/**
	 * Number of travel phage slots per cell, so at most this many transfers from one cell are in
	 * flight at once.
	 */
	public static final int	__TravelPhageAmount = 5;

	/**
	 * Chooses which drag marker UpdateSelected keeps centered on the cell; None shows none.
	 */
	public	enum		Eselected
	{
		None,
		My,
		Empty,
		Enemy,
	}
	
	private Eselected 		_SelectedType;
	
	public Cell(float x, float y, float PhagesAmount, EPlayerType player)
	{
		__PhagesAmount = PhagesAmount;
		_Player = player;
		_TextureId = GameScene.__Player[ _Player.ordinal() ]._TextureId;
		_GameScene = MainActivity.__Scene;
		_StartRotation = 0;
		// Sway amplitude falls in [5, 85) and the phase divisor in [50, 150), so cells sway out of
		// step with each other.
		_RotationAngle = (float) (5 + Math.random()*80);
		_RotationSpeed = 50 + (float) Math.random()*100;
		
		_StartPosX = x;
		_StartPosY = y;
		_OffsetFromStartPos = 5;
		
		_CurrentScale = __PhagesAmount;
		
		if(__Sprite == null)
		{
			__Sprite = new Sprite(_StartPosX, _StartPosY, GameTextures.__Texture[_TextureId].getWidth(), GameTextures.__Texture[_TextureId].getHeight());
		}
		__Sprite.setTexture(GameTextures.__Texture[_TextureId]);
		__Sprite.setSize(_CurrentScale, _CurrentScale);
		

		
		__TravelPhage = new TravelPhage[__TravelPhageAmount];
		for ( int i = 0; i < __TravelPhageAmount; i++ )
		{
			__TravelPhage[i] = new TravelPhage(this, _GameScene);
		}
		
		// Sprites start fully transparent; Fade makes them visible.
		__Sprite.setAlpha(0);
		_GameScene.add(1, __Sprite);

		__BarSprite = new Sprite(_StartPosX+1, _StartPosY-GameTextures.__Texture[ETextureID.Bar0.ordinal()].getHeight()+1+5, GameTextures.__Texture[ETextureID.Bar.ordinal()].getWidth(), GameTextures.__Texture[ETextureID.Bar.ordinal()].getHeight());
		__BarSprite.setTexture(GameTextures.__Texture[ETextureID.Bar.ordinal()]);
		__BarSprite.setWidth(__Sprite.getWidth()-2);
		__BarSprite.setRGB(0, 1, 255);
		__BarSprite.setAlpha(0);
		_GameScene.add(2, __BarSprite);

		__Bar0Sprite = new Sprite(_StartPosX, _StartPosY-GameTextures.__Texture[ETextureID.Bar0.ordinal()].getHeight()+5, GameTextures.__Texture[ETextureID.Bar0.ordinal()].getWidth(), GameTextures.__Texture[ETextureID.Bar0.ordinal()].getHeight());
		__Bar0Sprite.setTexture(GameTextures.__Texture[ETextureID.Bar0.ordinal()]);
		__Bar0Sprite.setWidth(__Sprite.getWidth());
		__Bar0Sprite.setAlpha(0);
		_GameScene.add(2, __Bar0Sprite);
		
		// Neutral cells hold no phages; this is set only after the size was taken from the passed
		// amount.
		if( _Player.ordinal() == EPlayerType.EPLAYER_TYPE_NONE.ordinal() )
		{
			__PhagesAmount = 0;
		}
		
		// Markers are parked at x 1000 until UpdateSelected moves one onto the cell.
		__DragedEmpty = new Sprite(1000, 0, GameTextures.__Texture[ETextureID.DragedEmpty.ordinal()].getWidth(), GameTextures.__Texture[ETextureID.DragedEmpty.ordinal()].getHeight());
		__DragedEmpty.setTexture(GameTextures.__Texture[ETextureID.DragedEmpty.ordinal()]);
		_GameScene.add(2, __DragedEmpty);
		
		__DragedEnemy = new Sprite(1000, 0, GameTextures.__Texture[ETextureID.DragedEnemy.ordinal()].getWidth(), GameTextures.__Texture[ETextureID.DragedEnemy.ordinal()].getHeight());
		__DragedEnemy.setTexture(GameTextures.__Texture[ETextureID.DragedEnemy.ordinal()]);
		_GameScene.add(2, __DragedEnemy);
		
		__DragedMy = new Sprite(1000, 0, GameTextures.__Texture[ETextureID.DragedMy.ordinal()].getWidth(), GameTextures.__Texture[ETextureID.DragedMy.ordinal()].getHeight());
		__DragedMy.setTexture(GameTextures.__Texture[ETextureID.DragedMy.ordinal()]);
		_GameScene.add(2, __DragedMy);
		
		
		// Shared count of constructed cells, used by Reinit as the range of its overlap check.
		_CellsCount++;
	}
	
	public void		Reinit(float x, float y, float PhagesAmount, EPlayerType player)
	{
		// Bars are moved to y 1000 until UpdateText places them again.
		__Bar0Sprite.y = 1000;
		__BarSprite.y = 1000;
		
		__PhagesAmount = PhagesAmount;
		_Player = player;
		_TextureId = GameScene.__Player[_Player.ordinal()]._TextureId;
		_GameScene = MainActivity.__Scene;
		_StartRotation = 0;
		_RotationAngle = (float) (5 + Math.random()*80);
		_RotationSpeed = 50 + (float) Math.random()*100;
		
		_StartPosX = x;
		_StartPosY = y;
		
		_CurrentScale = __PhagesAmount;
		
		// Cells never draw smaller than 70, even when holding fewer phages.
		if( _CurrentScale < 70)
		{
			_CurrentScale = 70;
		}
		
		int FailedTries = 0;
		
		while ( true )
		{
			boolean	CollisionIsOff = false;
			
			// Zero means choose at random; any nonzero coordinate that is passed in turns the
			// overlap check off for this placement.
			if( _StartPosX == 0 )
			{
			_StartPosX = (float) (Math.random() * (MainActivity.GAME_WIDTH - (GameTextures.__Texture[_TextureId].getWidth()-30)) );
			}
			else
			{
				CollisionIsOff = true;
			}
			if( _StartPosY == 0 )
			{
				// Right of x 320 the random y range is 40 smaller than on the left, with the same
				// offset.
				if( 	_StartPosX > 320 )
				{
					_StartPosY = (float) (Math.random() * (MainActivity.GAME_HEIGHT - (GameTextures.__Texture[_TextureId].getHeight()+20) ) + GameTextures.__Texture[_TextureId].getHeight()/2f - 40.0);
				}
				else
				{
					_StartPosY = (float) (Math.random() * (MainActivity.GAME_HEIGHT - (GameTextures.__Texture[_TextureId].getHeight()-20) ) + GameTextures.__Texture[_TextureId].getHeight()/2f - 40.0);
				}
			}
			else
			{
				CollisionIsOff = true;
			}
			
			if(__Sprite == null)
			{
			__Sprite = new Sprite(_StartPosX, _StartPosY, GameTextures.__Texture[_TextureId].getWidth(), GameTextures.__Texture[_TextureId].getHeight());
			}
			else
			{
				__Sprite.x = _StartPosX;
				__Sprite.y = _StartPosY;
			}
	
			// This check runs before the overlap test, so the final random position is kept
			// without being tested.
			if ( FailedTries > 1000 )// too many attempts, keep the last position
			{
				break;
			}
			boolean InCollision = false;
			// Clamped so the scan below never reads past the scene's cell count.
			if( _CellsCount > GameScene.__PhageCount )
			{
				_CellsCount = GameScene.__PhageCount;
			}
			
			if( !CollisionIsOff )
			{
				for( int i = 0; i < _CellsCount; i++ )
				{
					if(	 this != GameScene.__Phage[i]  )
					{
						if( IsInCollision(GameScene.__Phage[i] ) )
						{
							InCollision = true;
							// Zeroing both coordinates makes the next pass pick a fresh random
							// spot.
							_StartPosX = 0;
							_StartPosY = 0;
						}
					}
				}
			}
			if ( InCollision )
			{
				FailedTries++;
			}
			else
			{
				break;
			}
			
		}
	
	__Sprite.setTexture(GameTextures.__Texture[_TextureId]);
	__Sprite.setSize(_CurrentScale, _CurrentScale);
	
		for ( int i = 0; i < __TravelPhageAmount; i++ )
		{
			__TravelPhage[i].Reinit();
		}
		
		if( _Player.ordinal() == EPlayerType.EPLAYER_TYPE_NONE.ordinal() )
		{
			__PhagesAmount = 0;
		}
}
	
	public void Update()
	{
		// Cells parked at x 1000 or beyond do nothing.
		if( _StartPosX < 1000 )
		{
			if(_TextureId != ETextureID.PhageNone.ordinal() )
			{
				UpdateText();
				UpdateRotation();
			
				for ( int j = 0; j < __TravelPhageAmount; j++ )
				{
					__TravelPhage[j].Update(); 
				}
		
				// Growth is _Reproduce per normalized time unit and stops at 100; on level 3,
				// cells of the first AI player do not grow.
				if(__PhagesAmount < 100 && !(GameScene.__Level == 3 &&_Player == EPlayerType.EPLAYER_TYPE_AI1) )
				{
					__PhagesAmount += GameScene.__Player[_Player.ordinal()]._Reproduce*GameScene.__NormalizedDeltaTime;
				}
			}
			UpdateSelected();
			UpdateSize();
		}
	}
	
	public void UpdateRotation()
	{
		// The phase advances by pi/speed per normalized time unit, so the sway is
		// ±_RotationAngle. For example, with speed 100 one full swing takes about 200 units.
		_StartRotation += 3.14f/ _RotationSpeed * GameScene.__NormalizedDeltaTime;
		__Sprite.setRotation( _RotationAngle * (float) Math.sin(_StartRotation) );
	}
	
	public void UpdateText()
	{
		if(__PhagesAmount > 100)
		{
			__PhagesAmount = 100;
		}
		__Bar0Sprite.setWidth(__Sprite.getWidth());
		// Inner bar width is (amount - 2) percent of the cell width: width 80 with 52 phages gives
		// 50 × 0.8 = 40.
		__BarSprite.setWidth( ( (__PhagesAmount-2) * ( __Sprite.getWidth()/100 ) ));  // update bar
		
		__Bar0Sprite.x = (int) _StartPosX;
		// The frame sits above the sprite's top edge, lowered by 10; the inner bar is inset by 1
		// on each axis.
		__Bar0Sprite.y = (int) (_StartPosY - __Bar0Sprite.getHeight() + 10);
		__BarSprite.x = (int) ( _StartPosX + 1);
		__BarSprite.y = (int) (_StartPosY - __Bar0Sprite.getHeight() + 1 + 10);
	}
	
	public void UpdateSize()
	{
		// Scale moves 0.5 per call toward the phage count, with a 0.5 dead band so it does not
		// flip back and forth around the target.
		if( __PhagesAmount - 0.5f > _CurrentScale )
		{
			_CurrentScale+=0.5f;
		}
		else if( __PhagesAmount + 0.5f < _CurrentScale )
		{
			_CurrentScale-=0.5f;
		}
		
		if(_CurrentScale < 70)
		{
			_CurrentScale = 70;
		}
		if(_CurrentScale > 100)
		{
			_CurrentScale = 100;
		}
		
		// Resizing keeps the center fixed: a sprite 70 wide at x 10 (center 45) that grows to 70.5
		// moves to x 9.75. The start position is updated too, so the bar and marker follow.
		float X = __Sprite.x + __Sprite.getWidth()/2f;
		float Y = __Sprite.y + __Sprite.getHeight()/2f;
		__Sprite.setSize(_CurrentScale, _CurrentScale);
		__Sprite.x = -__Sprite.getWidth()/2f + X;
		__Sprite.y = -__Sprite.getHeight()/2f + Y;
		_StartPosX = -__Sprite.getWidth()/2f + X;
		_StartPosY = -__Sprite.getHeight()/2f + Y;
	}
	
	public void UpdatePosition()
	{
		// Random jitter of up to 0.25 per axis per call.
		__Sprite.x = __Sprite.x + (float)((Math.random()-0.50 )/2);
		__Sprite.y = __Sprite.y + (float)((Math.random()-0.50) /2);
		
		// Keeps the sprite within ±_OffsetFromStartPos of the start position; the else-if chain
		// corrects at most one bound per call.
		if(__Sprite.x < _StartPosX - _OffsetFromStartPos)
		{
			__Sprite.x = _StartPosX - _OffsetFromStartPos;
		}
		else if(__Sprite.x > _StartPosX + _OffsetFromStartPos)
		{
			__Sprite.x = _StartPosX + _OffsetFromStartPos;
		}
		else if(__Sprite.y > _StartPosY + _OffsetFromStartPos)
		{
			__Sprite.y = _StartPosY + _OffsetFromStartPos;
		}
		else if(__Sprite.y < _StartPosY - _OffsetFromStartPos)
		{
			__Sprite.y = _StartPosY - _OffsetFromStartPos;
		}
	}
	
	public boolean IsInCollision(Cell phage)
	{
		float x1 = __Sprite.x;
		float y1 = __Sprite.y;
		float x2 = phage.__Sprite.x;
		float y2 = phage.__Sprite.y;
		
		// Compares top-left corners: (0,0) and (60,60) are about 84.9 apart and so collide.
		float Distance = (float) Math.sqrt((x2-x1)*(x2-x1) + (y2-y1)*(y2-y1));
		
		if( Distance < 90 )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean StartTravelPhage(Cell phage)
	{	
		for ( int i = 0; i < __TravelPhageAmount; i++ )
		{
			// Returns true whenever a slot is free, but only a human player's cell launches; other
			// owners get true with nothing sent.
			if(	__TravelPhage[i].__IsPhageTraveling == false )
			{
				if( _Player == EPlayerType.EPLAYER_TYPE_PLAYER )
				{
					__TravelPhage[i].StartTravelPhage(phage);
				}
				return true;
			}
		}
		return false;	
	}
	
	public boolean StartAITravelPhage(Cell phage)
	{	
		for ( int i = 0; i < __TravelPhageAmount; i++ )
		{
			// Takes the first idle slot whatever the owner; returns false when all slots are busy.
			if(	__TravelPhage[i].__IsPhageTraveling == false )
			{
				__TravelPhage[i].StartTravelPhage(phage);
				return true;
			}
		}
		return false;	
	}
	
	public void Fade(float Value)
	{
		__Sprite.fade(Value, 1000);
		for ( int i = 0; i < __TravelPhageAmount; i++ )
		{
			// Fading out hides travel phages almost at once; fading in takes longer than the
			// cell's own fade.
			if(Value == 0)
			{
				__TravelPhage[i].__Sprite.fade(Value, 10);
			}
			else
			{
				__TravelPhage[i].__Sprite.fade(Value, 1500);
			}
		}
		// Fading to zero also clears the drag marker.
		if( Value == 0)
		{
			for( int i = 0; i < _CellsCount; i++)
			{
				setSelected(Eselected.None);
			}
		}
		// Bars fade only for non-neutral textures, matching Update, which places bars only for
		// those.
		if( _TextureId != ETextureID.PhageNone.ordinal() )
		{
			__Bar0Sprite.fade(Value, 1000);
			__BarSprite.fade(Value, 1000);
		}
	}
	
	public boolean IsFinished()
	{
		
		// A cell counts as finished only when no travel phage is in flight and its texture equals
		// the scene's player or neutral texture.
		for ( int i = 0; i < __TravelPhageAmount; i++ )
		{
			if(	__TravelPhage[i].__IsPhageTraveling == true )
			{
				return false;
			}
		}
		
		if( _TextureId == GameScene._PlayerTexture || _TextureId == GameScene._PlayerNoneTexture )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public void		setSelected(Eselected Select)
	{
		_SelectedType = Select;
		
		// All markers are parked here; UpdateSelected moves the matching one back onto the cell on
		// its next call.
		__DragedMy.x = 1000;
		__DragedEnemy.x = 1000;
		__DragedEmpty.x = 1000;
		
	}
	
	public void		UpdateSelected()
	{
		if( _SelectedType == Eselected.My )
		{
			// Recomputed every frame so the marker stays centered as the sprite resizes.
			__DragedMy.x = __Sprite.x + __Sprite.getWidth()/2f - __DragedMy.getWidth()/2f;
			__DragedMy.y = __Sprite.y + __Sprite.getHeight()/2f - __DragedMy.getHeight()/2f;
		}
		if( _SelectedType == Eselected.Enemy )
		{
			__DragedEnemy.x = __Sprite.x + __Sprite.getWidth()/2f - __DragedEnemy.getWidth()/2f;
			__DragedEnemy.y = __Sprite.y + __Sprite.getHeight()/2f - __DragedEnemy.getHeight()/2f;
		}
		if( _SelectedType == Eselected.Empty )
		{
			__DragedEmpty.x = __Sprite.x + __Sprite.getWidth()/2f - __DragedEmpty.getWidth()/2f;
			__DragedEmpty.y = __Sprite.y + __Sprite.getHeight()/2f - __DragedEmpty.getHeight()/2f;
		}
		
	}
	
	public		float 		__PhagesAmount;                                              // max amount 100
	public 		EPlayerType		_Player;
	private		GameScene	_GameScene;
	private		double		_StartRotation;
	private		float		_RotationAngle;
	private 	float		_OffsetFromStartPos;
	private		float		_CurrentScale;
	private 	float		_StartPosX;
	private 	float		_StartPosY;
	public 		float		_RotationSpeed;

	public		Sprite		__Sprite;
	public		int			_TextureId;
	public		Sprite		__Bar0Sprite;
	public		Sprite		__BarSprite;
	public		Sprite		__DragedEmpty;
	public      Sprite		__DragedEnemy;
	public		Sprite		__DragedMy;
	
	public		TravelPhage[]	__TravelPhage;
	
	
	/**
	 * Static and shared by all cells; it only grows in the constructor and is lowered by the clamp
	 * in Reinit.
	 */
	private static int		_CellsCount = 0;
}
