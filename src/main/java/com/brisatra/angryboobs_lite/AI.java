/*
 * Drives a computer opponent for one player type. A countdown fed by the scene's frame delta fires
 * one action per period, but only once a delay other than -1 has been set. Each action picks a
 * random cell owned by that player. Coin flips then send travel phages from it to a neutral cell,
 * to an enemy cell or to another own cell, or launch from every own cell at once. All choices scan
 * the shared GameScene cell array up to the _CellAmount counted in Reinit, and every launch goes
 * through Cell.StartAITravelPhage.
 */
package com.brisatra.angryboobs_lite;

import com.brisatra.angryboobs_lite.Globals.EPlayerType;

public class AI {
	
	AI(int TimeToAction, EPlayerType PlayerType, boolean MassiveAttack)
	{
		_PlayerType = PlayerType;
		Reinit(TimeToAction,  MassiveAttack);
	}
	
	public void Reinit(int TimeToAction, boolean MassiveAttack)
	{
		_TimeDelay = TimeToAction;
		if( _TimeDelay != -1 )
		{
			_IsUpdateable = true;
		}
		
		_MassiveAttack = MassiveAttack;
		_ActualTime = _TimeDelay;
		_CellAmount = 0;
		// Counts cells not parked at x 1000 or beyond; all later scans look only at indices below
		// this count as it stood at this call.
		for ( int i = 0; i < GameScene.__PhageCount ; i++ )
		{
			if( GameScene.__Phage[i].__Sprite.x < 1000)
			{
			_CellAmount++;	
			}
		}
	}
	
	public void Reinit()
	{
		_ActualTime = _TimeDelay;
		_CellAmount = 0;
		for ( int i = 0; i < GameScene.__PhageCount ; i++ )
		{
			if( GameScene.__Phage[i].__Sprite.x < 1000)
			{
			_CellAmount++;	
			}
		}
	}
	
	public void Update()
	{
		if(_IsUpdateable)
		{
			_ActualTime -= GameScene.__DeltaTime;
			if(_ActualTime < 0 )
			{
				_ActualTime = _TimeDelay;
				int CellIdx = RandomCell(_PlayerType);
				if(CellIdx == -1)
				{
					return;
				}
				
				// Odds per firing: neutral target 1/2, backup 1/4, attack 1/4; with massive attack
				// enabled the last quarter splits into 1/8 massive and 1/8 single attack.
				if( Math.random() < 0.5)
				{
					FindEmpty(CellIdx);
				}
				else
				{
					if( Math.random() < 0.5 )
					{
						if(_MassiveAttack)
						{
							if( Math.random() < 0.5 )
							{
								MassiveAttack();
							}
							else
							{
								Attack(CellIdx);
							}
						}
						else
						{
							Attack(CellIdx);
						}
					}
					else
					{
						SendBackUp(CellIdx);
					}
				}
				
			}
		}
	}

	public int GetTimeDelay() 
	{
		return _TimeDelay;
	}

	private int 	RandomCell(EPlayerType CellType)
	{
		int HowManyCellThisType = 0;
		for ( int i = 0; i < _CellAmount ; i++)
		{
			if( GameScene.__Phage[i]._Player == CellType )
			{
				HowManyCellThisType++;	
			}
		}
		
		// Picks the k-th own cell with k uniform in [0, count): own cells at 1, 4, 6 and random
		// 0.7 give k 2, returning 6. With no own cells k is 0 and nothing matches, so -1 results.
		int CellNrThisType = (int) (Math.random()*HowManyCellThisType);
		for (int i = 0; i < _CellAmount ; i++)
		{
				if( GameScene.__Phage[i]._Player == CellType )
				{
					if( CellNrThisType == 0)
					{
						return i;
					}
					
				CellNrThisType--;	
			}	
		}
		
		return -1;
	}
	
	private void	FindEmpty(int StartCell)
	{
		for ( int i = 0; i < _CellAmount ;i++)			// FIND EMPTY
		{
				if(	GameScene.__Phage[i]._Player == EPlayerType.EPLAYER_TYPE_NONE)
				{
					AttackCell(StartCell, i);
					break;
				}
		}
	}
	
	private void 	Attack(int DoNotAttackThis)			// Attack first different then None and this!
	{
		for ( int i = 0; i < _CellAmount ;i++)
		{
			if(	GameScene.__Phage[i]._Player != _PlayerType && GameScene.__Phage[i]._Player != EPlayerType.EPLAYER_TYPE_NONE )
			{
				AttackCell(DoNotAttackThis, i);
				break;
			}
		}
	}
	
	private void MassiveAttack()
	{
		// If no enemy cell is found, cell 0 stays the target.
		int ToAttackCell = 0;
		
		for ( int i = 0; i < _CellAmount ;i++)
		{
			if( GameScene.__Phage[i]._Player != _PlayerType && GameScene.__Phage[i]._Player != EPlayerType.EPLAYER_TYPE_NONE )
			{
				ToAttackCell = i;
				break;
			}
		}
		for ( int i = 0; i < _CellAmount ;i++)
		{
				if(	GameScene.__Phage[i]._Player == _PlayerType)
				{
					AttackCell(i, ToAttackCell);
				}
		}
	}
	
	private void 	SendBackUp(int DoNotSendToThis)		
	{
		for ( int i = 0; i < _CellAmount ;i++)
		{
			if(	GameScene.__Phage[i]._Player == _PlayerType && i != DoNotSendToThis)
			{
				// Sends from the randomly chosen cell to the first other cell of the same owner.
				AttackCell(DoNotSendToThis, i);
				break;
			}
		}
	}
	
	public void	AttackCell(int StartCellIdx, int AttackedCellIdx)
	{
		// The start cell uses its first idle travel phage slot; if all are busy the order is
		// dropped.
		GameScene.__Phage[StartCellIdx].StartAITravelPhage(GameScene.__Phage[AttackedCellIdx]);
	}
		
	private	EPlayerType		_PlayerType;
	private int				_TimeDelay;			// -1 disables the AI
	private int 			_ActualTime;
	private int				_CellAmount;
	private boolean			_MassiveAttack;
	private boolean			_IsUpdateable;
}
