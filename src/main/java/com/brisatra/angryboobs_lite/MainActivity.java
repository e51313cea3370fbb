/*
 * Runs the game's Android activity on the Rokon engine. onCreate sets fullscreen, landscape, a 480
 * by 320 game area and the texture folder, then creates the engine. onLoadComplete loads textures
 * and builds the GameScene, which is kept in a static field; the activity itself is kept in
 * __Activity so the menu can call the Start methods. Every pause writes the Save fields to a
 * private file and closes the activity, and every resume reads them back. Each Start method opens
 * another activity or the market page and then finishes this one.
 */
package com.brisatra.angryboobs_lite;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;
import com.stickycoding.rokon.RokonActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainActivity extends RokonActivity{

	public static int DEBUG_COUNTER = 0;
	/**
	 * When false, MainMenu opens a tap area at the top-left of the main menu that leads to
	 * StartBuyFullVersion.
	 */
	public static boolean FULL_VERSION = false;
	
	public final static int PHAGE_MAX = 7;
	/**
	 * Logical size of the game area, handed to setGameSize in onCreate.
	 */
	public final static float GAME_WIDTH = 480f;
	public final static float GAME_HEIGHT = 320f;
	
	/**
	 * Assigned first thing in onCreate, so code without a reference to the activity can reach it
	 * through this static field.
	 */
	public static MainActivity	__Activity = null;
	public static GameScene	__Scene;

	private OpenFeintSettings settings;
	
	/**
	 * Set only in onCreate, so on those SDK strings StartHighScoreOnline skips its own OpenFeint
	 * setup.
	 */
	private boolean _IsOpenFeintInitialised = false;

	/**
	 * Name of the app-private file that holds the 17 bytes produced by Save.getBytes.
	 */
	private static final String          _Filename = "GLfile";
	
	@Override
    public void onCreate() {
		__Activity = this;
		debugMode();
		forceFullscreen();
		this.forceLandscape();
		setGameSize(GAME_WIDTH, GAME_HEIGHT);
		setDrawPriority(1);
		setGraphicsPath("textures/");
		
		// The engine is created only after the size, orientation and texture path have been set,
		// since those setters configure it.
		createEngine();
		
		// OpenFeint is set up at start only when the SDK string is "3", "4" or "7". On other
		// versions it is set up later in StartHighScoreOnline. Setting the flag here stops that
		// method from initialising it a second time.
		if (Build.VERSION.SDK.equals("3") || Build.VERSION.SDK.equals("7") || Build.VERSION.SDK.equals("4") ) {
			__Activity._IsOpenFeintInitialised = true;
			settings = new OpenFeintSettings("Angry Boobs", "YOUR_OPENFEINT_PRODUCT_KEY", "YOUR_OPENFEINT_PRODUCT_SECRET","YOUR_OPENFEINT_APP_ID");
			OpenFeint.initialize(MainActivity.this, settings, new OpenFeintDelegate() {});
		}
    }

    
    @Override
    public void onLoadComplete() {
    	// Textures are loaded before the scene is built because the menu picks its backgrounds
    	// from GameTextures.__Texture; __Scene is assigned before setScene so static callers
    	// already see it.
    	GameTextures.load();
    	__Scene = new GameScene();
    	__Scene.InitGameScene();
    	setScene(__Scene);
    	
    }
    
    @Override
    public void onPause() {
    	// The scene and its music may not exist yet if a pause comes before onLoadComplete, hence
    	// the null checks.
    	if ( __Scene != null && __Scene.__Music != null) {
    		__Scene.__Music.onPause();
    	}
		// A failed save is only printed, so the pause goes on and the activity still finishes.
		try {
			SaveGame();
		} catch (IOException e) {
			e.printStackTrace();
		} 
    	super.onPause();
    	// The activity closes on every pause, so coming back goes through onCreate and the engine
    	// setup again.
    	finish();
     }
    
    @Override
    public void onResume() {
    	if ( __Scene != null && __Scene.__Music != null) {
    		__Scene.__Music.onResume();
    	}
    	// On first run the file does not exist; openFileInput then throws FileNotFoundException,
    	// an IOException caught here, and the Save fields keep their defaults.
    	try {
			LoadSavedGame();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
    	super.onResume();
    	
    	
    }
    
	public void StartHelpOnline() {
	    Intent intent = new Intent(MainActivity.this, Help.class);
	    startActivity(intent);
	    finish();
	}
	

	/**
	 * Sets up OpenFeint if onCreate did not, submits the top score to the leaderboard with an
	 * empty callback, then opens the leaderboard dashboard and finishes this activity.
	 */
	public void StartHighScoreOnline() {
		if ( !_IsOpenFeintInitialised ) {
			settings = new OpenFeintSettings("Angry Boobs", "YOUR_OPENFEINT_PRODUCT_KEY", "YOUR_OPENFEINT_PRODUCT_SECRET","YOUR_OPENFEINT_APP_ID");
			OpenFeint.initialize(MainActivity.this, settings, new OpenFeintDelegate() {});
		}
		Score s = new Score(Save.__BestScore1);
        Leaderboard l = new Leaderboard("561874");
        s.submitTo(l, new Score.SubmitToCB() {
                 public void onSuccess(boolean newHighScore) {
                	// If you want the player to know they just set a new high score
                 }
             });
       
	    Intent intent = new Intent(MainActivity.this, Dashboard.class);
	    Dashboard.openLeaderboard("561874");
	    
	    startActivity(intent);
	    finish();
	}
	
	/**
	 * Opens the full version's market page through ACTION_VIEW and closes this activity.
	 */
	public void StartBuyFullVersion() {
		Intent goToMarket = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.brisatra.angryboobs"));
		startActivity(goToMarket);
		finish();
	}
	
	
	/**
	 * Reads the fixed 17-byte record that SaveGame writes and hands it to Save.fromBytes, which
	 * expects at least that many bytes.
	 */
	private void LoadSavedGame() throws IOException { 
        byte[]	ByteArray = new byte[17];
        FileInputStream	fis = openFileInput(_Filename); 
        fis.read(ByteArray, 0, 17);
        fis.close(); 
        
        Save.fromBytes(ByteArray);
      } 

      private void SaveGame() throws IOException { 
    	  byte[]	ByteArray = Save.getBytes();
          FileOutputStream	fos = openFileOutput(_Filename, MODE_PRIVATE); 
          // The finally block closes the stream even when the write fails; the exception still
          // reaches onPause.
          try {
              fos.write(ByteArray);
          } finally {
              fos.close(); 
          }
      } 
  
  
}
