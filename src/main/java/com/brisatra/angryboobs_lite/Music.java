/*
 * Plays the game's audio through Rokon. The constructor loads each effect file once. One switch,
 * _IsMusic, gates both the looping background track and every effect. Update counts the frame
 * delta down and restarts the loop each time the period runs out, so the track is replayed about
 * every _AmbientTime units. Win, lose and hurt each play one of three effects at random.
 */
package com.brisatra.angryboobs_lite;

import com.stickycoding.rokon.audio.RokonAudio;
import com.stickycoding.rokon.audio.RokonMusic;
import com.stickycoding.rokon.audio.SoundFile;

public class Music {

	/**
	 * Master sound switch; when false no effect plays and the ambient countdown is frozen.
	 */
	private boolean	_IsMusic;
	private int	_AmbientTime;
	private int	_AmbientTimeLeft;
	
	private RokonAudio _RokonAudio;

	//звуки в игре
	private SoundFile _SoundFileMenu1;
	
	private SoundFile _SoundFileOK1;
	private SoundFile _SoundFileOK2;
	private SoundFile _SoundFileOK3;
	
	private SoundFile _SoundFileDeath1;
	private SoundFile _SoundFileDeath2;
	private SoundFile _SoundFileDeath3;
	
	private SoundFile _SoundFileHurt1;
	private SoundFile _SoundFileHurt2;
	private SoundFile _SoundFileHurt3;
	
	private SoundFile _SoundFileStartAttack;
	
	private SoundFile _SoundFileGetCell;
	
	Music() {
		
		_IsMusic = true;
	
		// Period between restarts of the looping track, in the same units as
		// GameScene.__DeltaTime.
		_AmbientTime = 50573;
		_AmbientTimeLeft = _AmbientTime;
		_RokonAudio = new RokonAudio();
		
		_SoundFileMenu1 = _RokonAudio.createSoundFile("menu1.mp3");
		
		_SoundFileOK1 = _RokonAudio.createSoundFile("ok1.mp3");
		_SoundFileOK2 = _RokonAudio.createSoundFile("ok2.mp3");
		_SoundFileOK3 = _RokonAudio.createSoundFile("ok3.mp3");
		
		_SoundFileDeath1 = _RokonAudio.createSoundFile("death1.mp3");
		_SoundFileDeath2 = _RokonAudio.createSoundFile("death2.mp3");
		_SoundFileDeath3 = _RokonAudio.createSoundFile("death3.mp3");
		
		_SoundFileHurt1 = _RokonAudio.createSoundFile("hurt1.mp3");
		_SoundFileHurt2 = _RokonAudio.createSoundFile("hurt2.mp3");
		_SoundFileHurt3 = _RokonAudio.createSoundFile("hurt3.mp3");
		
		_SoundFileStartAttack = _RokonAudio.createSoundFile("startAt.mp3");
		
		_SoundFileGetCell =  _RokonAudio.createSoundFile("Get.mp3");
		
		
	}
	
	public void Update() {
		if ( _IsMusic ) {
			_AmbientTimeLeft -= GameScene.__DeltaTime;
			if ( _AmbientTimeLeft < 0 ) {
				// The countdown restarts from the full period rather than carrying the overshoot,
				// so each cycle lasts slightly longer than _AmbientTime.
				_AmbientTimeLeft = _AmbientTime;
				PlayAmbientSound();
			}
		}
	}
	
	/**
	 * Turning sound on starts the loop at once and restarts the countdown, so Update does not
	 * restart it again right away; turning it off stops the music track.
	 */
	public void setMusic( boolean IsMusic) {
		_IsMusic = IsMusic;
		if ( _IsMusic ) {
			PlayAmbientSound();
			_AmbientTimeLeft = _AmbientTime;
		}
		else {
			StopSounds();
		}
	}
	
	public void PlayMenuClick() {
		if ( _IsMusic )
			_SoundFileMenu1.play();
	}
	public void PlayWin() {
		if ( _IsMusic ) {
			// Math.random is in [0, 1), so times 3 cast to int gives 0, 1 or 2 with about equal
			// chance; default handles 2.
			int Rand3 = (int) (Math.random()*3);
			switch ( Rand3 ) {
			case 0:
				_SoundFileOK1.play();
				break;
			case 1:
				_SoundFileOK2.play();
				break;
			default:
				_SoundFileOK3.play();
				break;
			}
		}
	}
	
	public void PlayLose() {
		if ( _IsMusic ) {
			int Rand3 = (int) (Math.random()*3);
			switch ( Rand3 ) {
			case 0:
				_SoundFileDeath1.play();
				break;
			case 1:
				_SoundFileDeath2.play();
				break;
			default:
				_SoundFileDeath3.play();
				break;
			}
		}
	}
	




	
	public void PlayHurt() {
		if  ( _IsMusic ) {
			int Rand3 = (int) (Math.random()*3);
			switch ( Rand3 ) {
			case 0:
				_SoundFileHurt1.play();
				break;
			case 1:
				_SoundFileHurt2.play();
				break;
			default:
				_SoundFileHurt3.play();
				break;
			}
		}
	}
	private void PlayAmbientSound() {
		
		RokonMusic.play("loop.mp3", true);
	}
	
	private void StopSounds() {
		RokonMusic.stop();
	}
	
	/**
	 * Pause and resume go straight to RokonMusic without checking _IsMusic.
	 */
	public void onPause() {
		RokonMusic.pause();
	}
	
	public void onResume() {
		RokonMusic.onResume();
	}
	
	public void PlayStartAttack() {
		if ( _IsMusic )
			_SoundFileStartAttack.play();
	}
	
	public void PlayGetCell() {
		if ( _IsMusic )
			_SoundFileGetCell.play();
	}
	
	public boolean	getIsMusic() {
		return _IsMusic;
	}
}
