/*
 * Shows the game-over screen: new game, rate, share and high score buttons, each over a background
 * image that spins while the screen is up. initWithSize builds the layout from the height and
 * width. showGOWithScore stores the score for sharing and starts a Timer that rotates those
 * images. The new-game and high-score buttons hide the view, hand control to MainActivity and
 * cancel that timer, so showGOWithScore must have run before they are tapped.
 */
package com.cyvatix.xocdia;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class GameOverView extends RelativeLayout {
	final Context myContext;
	GameOverView myGOView;
	int height;
	
	ImageView imgNewGame, imgHScore, imgShare, imgRate;
	Timer myTimer;
	int timerCount;
	int score;
	
	public GameOverView(Context context) {
		super(context);
		setBackgroundColor(Color.parseColor("#d42024"));
		myContext = context;
		myGOView = this;
	}
	
	public void initWithSize(int _height, int width)
	{
		height = _height;
		
		ImageView bgrMain = new ImageView(myContext);		
		bgrMain.setBackgroundResource(R.drawable.bgrgameover);
		// The backdrop is twice as wide as it is tall and anchored top-left.
		RelativeLayout.LayoutParams frame = new RelativeLayout.LayoutParams(_height*2, _height);
		myGOView.addView(bgrMain, frame);
		
		// Each button is a pair: a bgrbutton ImageView, kept in a field so the timer can rotate
		// it, and an ImageButton with the same frame added after it, so its icon stays still on
		// top.
		imgNewGame = new ImageView(myContext);
		RelativeLayout.LayoutParams imgNewframe = new RelativeLayout.LayoutParams(_height/4, _height/4);
		imgNewframe.setMargins(_height/10,65*_height/100, 0, 0);
		imgNewGame.setBackgroundResource(R.drawable.bgrbutton);
		myGOView.addView(imgNewGame, imgNewframe);
		
		ImageButton btnNewGame = new ImageButton(myContext);
		RelativeLayout.LayoutParams btnNewframe = new RelativeLayout.LayoutParams(_height/4, _height/4);
		btnNewframe.setMargins(_height/10,65*_height/100, 0, 0);
		btnNewGame.setBackgroundResource(R.drawable.btnnewgame);
		myGOView.addView(btnNewGame, btnNewframe);
		btnNewGame.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				myGOView.setVisibility(View.GONE);
				
				// The Context must be a MainActivity for this cast to succeed.
				MainActivity myActivity = (MainActivity)myContext;
				myActivity.updateNewGame();
				// myTimer exists only after showGOWithScore, so a tap before that would throw.
				myTimer.cancel();
			}
		});
		
		imgRate = new ImageView(myContext);
		RelativeLayout.LayoutParams imgRateframe = new RelativeLayout.LayoutParams(_height/5, _height/5);
		// Rate ends at width/2 - height/20 and share starts at width/2 + height/20, which leaves a
		// gap of height/10 centred on the screen.
		imgRateframe.setMargins(width/2 - _height/4, 7*_height/10, 0, 0);
		imgRate.setBackgroundResource(R.drawable.bgrbutton);
		myGOView.addView(imgRate, imgRateframe);
		
		ImageButton btnRate = new ImageButton(myContext);
		RelativeLayout.LayoutParams btnRateframe = new RelativeLayout.LayoutParams(_height/5, _height/5);
		btnRateframe.setMargins(width/2 - _height/4,7*_height/10, 0, 0);
		btnRate.setBackgroundResource(R.drawable.btnrate);
		myGOView.addView(btnRate, btnRateframe);
		btnRate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		    	final String appPackageName = myContext.getPackageName();
			    try {
			    	// The market: scheme opens the store app's page for this package.
			    	myContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
			    } catch (ActivityNotFoundException anfe) {
			    	// No store app installed, fall back to the web page
			    	myContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
			    }
			}
		});
		
		
		imgShare = new ImageView(myContext);
		RelativeLayout.LayoutParams imgShareframe = new RelativeLayout.LayoutParams(_height/5, _height/5);
		imgShareframe.setMargins(width/2 + _height/20, 7*_height/10, 0, 0);
		imgShare.setBackgroundResource(R.drawable.bgrbutton);
		myGOView.addView(imgShare, imgShareframe);
		
		ImageButton btnShare = new ImageButton(myContext);
		RelativeLayout.LayoutParams btnShareframe = new RelativeLayout.LayoutParams(_height/5, _height/5);
		btnShareframe.setMargins(width/2 + _height/20,7*_height/10, 0, 0);
		btnShare.setBackgroundResource(R.drawable.btnshare);
		myGOView.addView(btnShare, btnShareframe);
		btnShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				// score is the value showGOWithScore last stored; the chooser lets the user pick
				// the sharing app.
				shareIntent.putExtra(Intent.EXTRA_TEXT, "My high score is $" + score + ". Can you beat it? https://play.google.com/store/apps/details?id=" + myContext.getPackageName());
				myContext.startActivity(Intent.createChooser(shareIntent, "Share"));
			}
		});
		
		imgHScore = new ImageView(myContext);
		RelativeLayout.LayoutParams imgHSframe = new RelativeLayout.LayoutParams(_height/4, _height/4);
		// Mirrors new game: the right edge (width - 0.35h + 0.25h) sits height/10 from the right
		// side, as new game's left edge sits height/10 from the left.
		imgHSframe.setMargins(width - 35*_height/100, 65*_height/100, 0, 0);
		imgHScore.setBackgroundResource(R.drawable.bgrbutton);
		myGOView.addView(imgHScore, imgHSframe);
		
		ImageButton btnHighScore = new ImageButton(myContext);
		RelativeLayout.LayoutParams btnHSframe = new RelativeLayout.LayoutParams(_height/4, _height/4);
		btnHSframe.setMargins(width - 35*_height/100,65*_height/100, 0, 0);
		btnHighScore.setBackgroundResource(R.drawable.btnhighscore);
		myGOView.addView(btnHighScore, btnHSframe);
		btnHighScore.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				myGOView.setVisibility(View.GONE);
				
				MainActivity myActivity = (MainActivity)myContext;
				myActivity.getHighScore();
				myTimer.cancel();
			}
		});
	}
	
	public void showGOWithScore(int hScore)
	{
		score = hScore;
		timerCount = 0;
		// Each call makes a new Timer, and timerCount restarts at 0 so the spin starts upright.
		myTimer = new Timer();
		// Slowly rotate the button backgrounds every 20 ms
		myTimer.schedule(new TimerTask() {
            @Override
            public void run() {

            	// A TimerTask runs on the Timer's own thread, so the view changes are posted to
            	// the UI thread.
            	MainActivity myActivity = (MainActivity)myContext;
        		myActivity.runOnUiThread(new Runnable(){

        			@Override
        			public void run() {
        				// Each tick adds 20 to match the 20 ms period, and rotation is
        				// timerCount/30 degrees, so one second gives about 33.3 degrees and a full
        				// turn takes about 10.8 s. Opposite signs spin new game and share one way,
        				// and high score and rate the other.
        				timerCount+= 20;		
        				imgNewGame.setRotation((float)(timerCount/30.0));
        				imgHScore.setRotation((float)(-timerCount/30.0));
        				imgShare.setRotation((float)(timerCount/30.0));
        				imgRate.setRotation((float)(-timerCount/30.0));
        			}        			        			
        		});            
            }
        }, 0, 20);
	}
}
