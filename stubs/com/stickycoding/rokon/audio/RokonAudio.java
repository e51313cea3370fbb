// Stand-in for the 2D engine's sound effects: no sound device, each sound is named in the log.
package com.stickycoding.rokon.audio;

public class RokonAudio {

	public SoundFile createSoundFile(String file) {
		return new SoundFile(file);
	}
}
