/*
 * Carries half of a cell's phage amount as a sprite from its parent cell to a target cell, then
 * adds it to or attacks the target. StartTravelPhage fixes the target, the road length and a unit
 * direction, and takes the amount from the parent. Update, called each frame, shrinks the sprite
 * over the travel time and pushes it around any other cell it enters, re-aiming at the target. It
 * then advances the sprite, and once it is past the road length it snaps back and calls
 * AttemptAttack. While idle the sprite sits centred on the parent.
 */
package com.brisatra.angryboobs_lite;

import com.badlogic.gdx.math.Vector2;
import com.stickycoding.rokon.Sprite;

public class TravelPhage 
{
	/**
	 * Full sprite size at the start of travel; Update scales both sides linearly down toward zero
	 * as travel time runs out.
	 */
	private static final float						_ScaleX = 30.f;
	private static final float						_ScaleY = 30.f;
	
	public Sprite									__Sprite;

	private GameScene								_GameScene;
	
	private Cell									_ParentCell;
	public boolean									__IsPhageTraveling;
	
	public float									__TravelPhageAmount;
	private int										_ParentCellTexture;
	private Globals.EPlayerType						_ParentCellPlayer;
	private Cell									_GoToCell;
	
	private float									_RoadLength;
	private float									_NormalizedRoadStepX;
	private float									_NormalizedRoadStepY;
	
	private int										_CurrentTravelTime;
	private int 									_TravelTime;
	
	private float 									_SinMultiple;
	private float 									_StartSinMultiple;
	
	/**
	 * The spawn point is the parent's centre pulled back by 30% of its half size, so a 100-wide
	 * cell gives X = x + 50 - 15 = x + 35. The sprite is added at layer 0 with alpha 0, and the
	 * travel time starts at 30000 in the units of GameScene.__DeltaTime.
	 */
	TravelPhage(Cell phage, GameScene Scene)
	{
		_ParentCell = phage;
		_GameScene  = Scene;
		__IsPhageTraveling = false;
		_SinMultiple = 0.f;
		_StartSinMultiple = 0.f;
		
		float X = _ParentCell.__Sprite.x + _ParentCell.__Sprite.getWidth() / 2.f - (_ParentCell.__Sprite.getWidth() / 2.f) * 0.3f;
		float Y = _ParentCell.__Sprite.y + _ParentCell.__Sprite.getHeight() / 2.f - (_ParentCell.__Sprite.getHeight() / 2.f) * 0.3f;
		__Sprite = new Sprite(X, Y, GameTextures.__Texture[_ParentCell._TextureId].getWidth(), GameTextures.__Texture[_ParentCell._TextureId].getHeight());
		__Sprite.setTexture(GameTextures.__Texture[GameTextures.ETextureID.milk.ordinal()]);
		
		__Sprite.setSize(_ScaleX, _ScaleY);
		__Sprite.setAlpha(0.f);
		_GameScene.add(0, __Sprite);
		
		_TravelTime = 30000;
		_CurrentTravelTime = _TravelTime;
	}
	
	/**
	 * Resets the wobble phase and moves the sprite back to the spawn point; the traveling flag and
	 * the amount are left unchanged.
	 */
	public void Reinit()
	{
		_SinMultiple = 0.f;
		_StartSinMultiple = 0.f;    

		float X = _ParentCell.__Sprite.x + _ParentCell.__Sprite.getWidth() / 2.f - (_ParentCell.__Sprite.getWidth() / 2.f) * 0.3f;
		float Y = _ParentCell.__Sprite.y + _ParentCell.__Sprite.getHeight() / 2.f - (_ParentCell.__Sprite.getHeight() / 2.f) * 0.3f;

		__Sprite.x = X;
		__Sprite.y = Y;		
	}
	
	public void Update()
	{
		if (__IsPhageTraveling == true)
		{
			_CurrentTravelTime -= GameScene.__DeltaTime;
			
			// When time runs out the travel ends with no attack, and the amount already taken from
			// the parent is not given back.
			if (_CurrentTravelTime < 0)
			{
				__IsPhageTraveling = false;
				return;
			}
			
			// At 15000 of 30000 remaining, the sprite is 15 by 15.
			__Sprite.setSize(_ScaleX * ((float)_CurrentTravelTime / _TravelTime), _ScaleY * ((float)_CurrentTravelTime / _TravelTime)); 
			
			// The phase grows 0.314 per frame, and the division applies inside abs, giving 0.5 +
			// |2 sin|. The speed factor therefore swings between 0.5 and 2.5.
			_SinMultiple = (float) (0.5f + Math.abs(Math.sin((_StartSinMultiple += 0.314f)) / 0.5f));
			

			boolean NeedNewRoadToCalculate = false;
			int CollisionCellIdx = -1;
			// Only the first overlapped cell that is neither the target nor the parent counts;
			// overlapping those two never causes a detour.
			for (int i = 0; i < GameScene.__PhageCount; i ++)
			{
				if(IsInRoundCollision( GameScene.__Phage[i]))
				{
					if((GameScene.__Phage[i] != _GoToCell) && (GameScene.__Phage[i] != _ParentCell))
					{
						CollisionCellIdx = i;
						NeedNewRoadToCalculate = true;
						break;
					}
				}
				
			}
			
			
			if (CollisionCellIdx != -1)
			{
				float X = __Sprite.x + __Sprite.getWidth() / 2.f;
				float Y = __Sprite.y + __Sprite.getHeight() / 2.f;
				
				float PhageX = GameScene.__Phage[CollisionCellIdx].__Sprite.x + GameScene.__Phage[CollisionCellIdx].__Sprite.getWidth() / 2.f;
				float PhageY = GameScene.__Phage[CollisionCellIdx].__Sprite.y + GameScene.__Phage[CollisionCellIdx].__Sprite.getHeight() / 2.f;
				
				// Moves the sprite centre out onto that cell's radius along the line from the cell
				// centre. For a 60 by 60 cell the radius is (60 + 60) / 4 = 30.
				Vector2 V = new Vector2(X - PhageX, Y - PhageY);
				V.nor();
				V.mul((GameScene.__Phage[CollisionCellIdx].__Sprite.getWidth() + GameScene.__Phage[CollisionCellIdx].__Sprite.getHeight()) / 4.f);
				
				
				__Sprite.x = V.x + PhageX - __Sprite.getWidth() / 2.f;
				__Sprite.y = V.y + PhageY - __Sprite.getHeight() / 2.f;
			}
			
			// Aims again from the pushed-out position, so the unit step points at the target
			// centre once more.
			if (NeedNewRoadToCalculate == true)
			{
				float X = __Sprite.x + __Sprite.getWidth() / 2.f;
				float Y = __Sprite.y + __Sprite.getHeight() / 2.f;
				
				float PhageX = _GoToCell.__Sprite.x + _GoToCell.__Sprite.getWidth() / 2.f;
				float PhageY = _GoToCell.__Sprite.y + _GoToCell.__Sprite.getHeight() / 2.f;
				
				Vector2 V = new Vector2(PhageX - X, PhageY - Y);
				V.nor();
				_NormalizedRoadStepX = V.x;
				_NormalizedRoadStepY = V.y;
			}
			
			// The step is the unit direction times the wobble factor, times the normalized delta,
			// times the speed of the player captured at start. A change of the parent's owner
			// mid-flight does not change the speed.
			__Sprite.x += _NormalizedRoadStepX * _SinMultiple * GameScene.__NormalizedDeltaTime * GameScene.__Player[_ParentCellPlayer.ordinal()]._Speed;
			__Sprite.y += _NormalizedRoadStepY * _SinMultiple * GameScene.__NormalizedDeltaTime * GameScene.__Player[_ParentCellPlayer.ordinal()]._Speed;
			
			float X1 = __Sprite.x;
			float Y1 = __Sprite.y;
			
			float X2 = _ParentCell.__Sprite.x + _ParentCell.__Sprite.getWidth() / 2.f - (_ParentCell.__Sprite.getWidth() / 2.f) * 0.3f;
			float Y2 = _ParentCell.__Sprite.y + _ParentCell.__Sprite.getHeight() / 2.f - (_ParentCell.__Sprite.getHeight() / 2.f) * 0.3f;
			
			// Arrival is judged by how far the sprite's top-left corner is from the parent's spawn
			// point, not by touching the target.
			float Offset = new Vector2(X2 - X1, Y2 - Y1).len();
			
			
			if (Offset > _RoadLength)
			{
				__Sprite.x = _ParentCell.__Sprite.x + _ParentCell.__Sprite.getWidth() / 2.f - (_ParentCell.__Sprite.getWidth() / 2.f) * 0.3f;
				__Sprite.y = _ParentCell.__Sprite.y + _ParentCell.__Sprite.getHeight() / 2.f - (_ParentCell.__Sprite.getHeight() / 2.f) * 0.3f;
				
				
				AttemptAttack();
				
				__IsPhageTraveling = false;
			}
		}
		else
		{
			// While idle the sprite is centred exactly on the parent, not at the offset spawn
			// point.
			__Sprite.x = _ParentCell.__Sprite.x + _ParentCell.__Sprite.getWidth() / 2.f - __Sprite.getWidth() / 2.f;
			__Sprite.y = _ParentCell.__Sprite.y + _ParentCell.__Sprite.getHeight() / 2.f - __Sprite.getHeight() / 2.f;
			
		}
	}
	
 	/**
 	 * The road length runs from the sprite's current centre to the target centre. The parent keeps
 	 * half its amount, so 40 sends 20 and keeps 20.
 	 */
 	public void StartTravelPhage(Cell phage)
 	{ 
    	_GoToCell = phage;
    	_CurrentTravelTime = _TravelTime;
    	
    	float X1 = __Sprite.x + __Sprite.getWidth() / 2.f;
    	float Y1 = __Sprite.y + __Sprite.getHeight() / 2.f;
    	
    	float X2 = _GoToCell.__Sprite.x + _GoToCell.__Sprite.getWidth() / 2.f;
    	float Y2 = _GoToCell.__Sprite.y + _GoToCell.__Sprite.getHeight() / 2.f;
    	
    	_RoadLength = (float)Math.sqrt((X2 - X1) * (X2 - X1) + (Y2 - Y1) * (Y2 - Y1));
    	
    	_NormalizedRoadStepX = X2 - X1;
    	_NormalizedRoadStepY = Y2 - Y1;
    	
    	Vector2 V = new Vector2(_NormalizedRoadStepX, _NormalizedRoadStepY);
    	V.nor();
    	_NormalizedRoadStepX = V.x;
    	_NormalizedRoadStepY = V.y;
    	
    	__TravelPhageAmount = _ParentCell.__PhagesAmount / 2.f;
    	_ParentCell.__PhagesAmount -= __TravelPhageAmount;
    	
    	_ParentCellPlayer = _ParentCell._Player;
    	_ParentCellTexture = _ParentCell._TextureId;

    	// The attack sound plays only when the player's cell sends to one of the three AI cells.
    	if ((_ParentCellPlayer == Globals.EPlayerType.EPLAYER_TYPE_PLAYER) && ((_GoToCell._Player == Globals.EPlayerType.EPLAYER_TYPE_AI1) || (_GoToCell._Player == Globals.EPlayerType.EPLAYER_TYPE_AI2) || (_GoToCell._Player == Globals.EPlayerType.EPLAYER_TYPE_AI3)) )
    	{
			MainActivity.__Scene.__Music.PlayStartAttack();
    	}
    	
    	
    	__IsPhageTraveling = true;
    }
	
	/**
	 * If the owners match, the amount is added. Otherwise it is subtracted times the attacker's
	 * _Strong, and a result below zero flips the target to the attacker with the absolute value.
	 * For example, 10 - 20 * 1 = -10 gives the attacker a cell holding 10, while exactly zero
	 * leaves the defender in place.
	 */
	private void AttemptAttack()
	{
		if (_GoToCell._Player == _ParentCellPlayer)
		{
			_GoToCell.__PhagesAmount += __TravelPhageAmount;
		}
		else
		{
			if (_GoToCell._Player == Globals.EPlayerType.EPLAYER_TYPE_PLAYER)
			{
				MainActivity.__Scene.__Music.PlayHurt();
			}
			_GoToCell.__PhagesAmount -= __TravelPhageAmount * GameScene.__Player[_ParentCellPlayer.ordinal()]._Strong;
			if (_GoToCell.__PhagesAmount < 0)
			{
				_GoToCell.__BarSprite.setAlpha(1.f);
				_GoToCell.__Bar0Sprite.setAlpha(1.f);
				
				_GoToCell._TextureId = _ParentCellTexture;
				_GoToCell._Player = _ParentCellPlayer;
				_GoToCell.__Sprite.setTexture(GameTextures.__Texture[_ParentCellTexture]);
				_GoToCell.__PhagesAmount = -_GoToCell.__PhagesAmount;
				if (_ParentCellPlayer == Globals.EPlayerType.EPLAYER_TYPE_PLAYER)
				{
					MainActivity.__Scene.__Music.PlayGetCell();
				}
			}
		}
	}
	
	/**
	 * Box test of the sprite centre against the target sprite's rectangle; points on the edges
	 * count as inside.
	 */
	boolean IsInCollision()
	{
		float X = __Sprite.x + __Sprite.getWidth() / 2.f;
		float Y = __Sprite.y + __Sprite.getHeight() / 2.f;
		
		if (X < _GoToCell.__Sprite.x) return false;
		if (X > _GoToCell.__Sprite.x + _GoToCell.__Sprite.getWidth()) return false;
	
		if (Y < _GoToCell.__Sprite.y) return false;
		if (Y > _GoToCell.__Sprite.y + _GoToCell.__Sprite.getHeight()) return false;
	
		return true;
	}
	
	/**
	 * Uses the average of half-width and half-height as the cell's radius; a centre exactly on
	 * that radius does not count as a hit.
	 */
	boolean IsInRoundCollision(Cell phage)
	{
		float X = __Sprite.x + __Sprite.getWidth() / 2.f;
		float Y = __Sprite.y + __Sprite.getHeight() / 2.f;
		
		float PhageX = phage.__Sprite.x + phage.__Sprite.getWidth() / 2.f;
		float PhageY = phage.__Sprite.y + phage.__Sprite.getHeight() / 2.f;
		
		float PhageRadius = (phage.__Sprite.getWidth() + phage.__Sprite.getHeight()) / 4.f;
		
		
		Vector2 V = new Vector2(PhageX - X, PhageY - Y);
		float Distance = V.len();
		
		return(Distance < PhageRadius);
	}
}
