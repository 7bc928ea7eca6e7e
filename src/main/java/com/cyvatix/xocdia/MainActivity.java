package com.cyvatix.xocdia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

/**
 * The game table that starts the app: six bet spots, the bowl's four coins, the money and SHAKE.
 * It opens BetView on a spot, shows each stake as a ChipView and GameOverView when the money is
 * gone.
 */
public class MainActivity extends Activity {
	/**
	 * Values are the ids of the spot buttons, in the order they are laid out: even and odd in the
	 * top row, then four red, four white, three red and one red in the bottom row.
	 */
	public enum ButtonTag {
	    tag_even(100), tag_odd(101), tag_red_4(102), tag_red_0(103), tag_red_3(104), tag_red_1(105);

	    private final int value;
	    private ButtonTag(int newValue) { value = newValue; }
	    public int getValue() { return value; }
	};
	
	final private static String ARRAY_SPOT_TITLES[] = {"EVEN 1:1", "ODD 1:1", "4 RED 1:12", "4 WHITE 1:12", "3 RED 1:2.5", "1 RED 1:2.5"};
	final static int START_MONEY = 1000;
	final static String KEY_HIGH_SCORE = "highScore";
	
	RelativeLayout myLayout;
	BetView myBetView;
	GameOverView myGOView;
	SharedPreferences myPrefs;
	ImageButton btnShake;
	ImageButton btnBets[] = new ImageButton[6];
	// The stakes: a spot's ChipView holds its amount in myValue and its ButtonTag in tagSelected.
	ChipView chipViews[] = new ChipView[6];
	ImageView imgCoins[] = new ImageView[4];
	TextView lblMoney;
	int money = START_MONEY;
	int height;
	Random random = new Random();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myPrefs = getSharedPreferences("xocdia", MODE_PRIVATE);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int w = metrics.widthPixels;
		int h = metrics.heightPixels;
		height = h;
		myLayout = new RelativeLayout(this);
		myLayout.setBackgroundResource(R.drawable.bgrmain);
		setContentView(myLayout);
		
		lblMoney = new TextView(this);
		RelativeLayout.LayoutParams moneyFrame = new RelativeLayout.LayoutParams(h*260/640, h*70/640);
		moneyFrame.setMargins(w/64, h*30/640, 0, 0);
		lblMoney.setBackgroundResource(R.drawable.bgrmoney);
		lblMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, h*40/640);
		lblMoney.setTextColor(Color.WHITE);
		lblMoney.setGravity(Gravity.CENTER);
		myLayout.addView(lblMoney, moneyFrame);
		
		// The bowl's four coins stand in a row at the top centre, 100h/640 apart.
		for (int i=0; i<4; i++)
		{
			imgCoins[i] = new ImageView(this);
			RelativeLayout.LayoutParams coinFrame = new RelativeLayout.LayoutParams(h*80/640, h*80/640);
			coinFrame.setMargins(w/2 - h*190/640 + i*h*100/640, h*25/640, 0, 0);
			imgCoins[i].setBackgroundResource(i%2 == 0 ? R.drawable.coinred : R.drawable.coinwhite);
			myLayout.addView(imgCoins[i], coinFrame);
		}
		
		btnShake = new ImageButton(this);
		RelativeLayout.LayoutParams shakeFrame = new RelativeLayout.LayoutParams(h*260/640, h*70/640);
		shakeFrame.setMargins(w - w/64 - h*260/640, h*30/640, 0, 0);
		btnShake.setBackgroundResource(R.drawable.btnshake);
		myLayout.addView(btnShake, shakeFrame);
		
		TextView titleShake = new TextView(this);
		RelativeLayout.LayoutParams shTFrame = new RelativeLayout.LayoutParams(h*260/640, h*70/640);
		shTFrame.setMargins(w - w/64 - h*260/640, h*30/640, 0, 0);
		titleShake.setText("SHAKE");
		titleShake.setTextSize(TypedValue.COMPLEX_UNIT_PX, h*36/640);
		titleShake.setTextColor(Color.WHITE);
		titleShake.setGravity(Gravity.CENTER);
		myLayout.addView(titleShake, shTFrame);
		
		btnShake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnShakeTouch();
			}
		});
		
		// Even and odd share the top row, each nearly half the width; the other four share the
		// bottom row, a quarter each.
		for (int i=0; i<6; i++)
		{
			RelativeLayout.LayoutParams betFrame;
			if (i < 2)
			{
				betFrame = new RelativeLayout.LayoutParams(w*15/32, h*220/640);
				betFrame.setMargins(w/64 + i*w/2, h*130/640, 0, 0);
			}
			else
			{
				betFrame = new RelativeLayout.LayoutParams(w*7/32, h*250/640);
				betFrame.setMargins(w/64 + (i-2)*w/4, h*370/640, 0, 0);
			}
			btnBets[i] = new ImageButton(this);
			btnBets[i].setBackgroundResource(R.drawable.btnbet);
			btnBets[i].setId(ButtonTag.values()[i].getValue());
			myLayout.addView(btnBets[i], betFrame);
			
			TextView lblTitle = new TextView(this);
			RelativeLayout.LayoutParams titleFrame = new RelativeLayout.LayoutParams(betFrame.width, h*50/640);
			titleFrame.setMargins(betFrame.leftMargin, betFrame.topMargin, 0, 0);
			lblTitle.setText(ARRAY_SPOT_TITLES[i]);
			lblTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, h*30/640);
			lblTitle.setTextColor(Color.WHITE);
			lblTitle.setGravity(Gravity.CENTER);
			myLayout.addView(lblTitle, titleFrame);
			
			final int index = i;
			btnBets[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myBetView.setButtonTag(btnBets[index], getBetWithIndex(index), money);
					myBetView.setVisibility(View.VISIBLE);
				}
			});
		}
		
		myBetView = new BetView(this);
		myBetView.initWithSize(w, h);
		myBetView.setVisibility(View.GONE);
		// Clickable, so that taps beside the popup do not reach the table under it.
		myBetView.setClickable(true);
		myLayout.addView(myBetView, new RelativeLayout.LayoutParams(w, h));
		
		myGOView = new GameOverView(this);
		myGOView.initWithSize(h, w);
		myGOView.setVisibility(View.GONE);
		myGOView.setClickable(true);
		myLayout.addView(myGOView, new RelativeLayout.LayoutParams(w, h));
		updateMoney();
	}
	
	/**
	 * What a stake wins besides coming back, or minus the stake when it loses. Stakes on tag_red_3
	 * and tag_red_1 are even, so bet*5/2 is whole.
	 */
	public static int getWinWithTag(int tag, int numRed, int bet)
	{
		if ((tag == ButtonTag.tag_even.getValue() && numRed%2 == 0) || (tag == ButtonTag.tag_odd.getValue() && numRed%2 == 1))
			return bet;
		if ((tag == ButtonTag.tag_red_4.getValue() && numRed == 4) || (tag == ButtonTag.tag_red_0.getValue() && numRed == 0))
			return bet*12;
		if ((tag == ButtonTag.tag_red_3.getValue() && numRed == 3) || (tag == ButtonTag.tag_red_1.getValue() && numRed == 1))
			return bet*5/2;
		return -bet;
	}
	
	int getBetWithIndex(int index)
	{
		return chipViews[index] == null ? 0 : chipViews[index].myValue;
	}
	
	void removeChipWithIndex(int index)
	{
		if (chipViews[index] != null)
			myLayout.removeView(chipViews[index]);
		chipViews[index] = null;
	}
	
	void updateMoney()
	{
		lblMoney.setText("$"+money);
	}
	
	/**
	 * Called by BetView's Confirm. The difference between the old and the new stake moves between
	 * the money and the spot; an amount of 0 clears the spot.
	 */
	public void updateAfterBet(ImageButton btnBet, int amount)
	{
		int index = btnBet.getId() - ButtonTag.tag_even.getValue();
		money += getBetWithIndex(index) - amount;
		removeChipWithIndex(index);
		if (amount > 0)
		{
			// A square of 160h/640 under the spot's title, centred on the spot.
			int size = height*160/640;
			RelativeLayout.LayoutParams betFrame = (RelativeLayout.LayoutParams)btnBet.getLayoutParams();
			RelativeLayout.LayoutParams chipFrame = new RelativeLayout.LayoutParams(size, size);
			chipFrame.setMargins(betFrame.leftMargin + betFrame.width/2 - size/2, betFrame.topMargin + height*50/640, 0, 0);
			chipViews[index] = new ChipView(this);
			chipViews[index].addChipViewWithValueAndSizeTag(amount, size, size, btnBet.getId());
			// Inserted under the popup and the game over panel, so that they stay on top.
			myLayout.addView(chipViews[index], myLayout.indexOfChild(myBetView), chipFrame);
		}
		updateMoney();
	}
	
	public void btnShakeTouch()
	{
		int numRed = 0;
		for (int i=0; i<4; i++)
		{
			boolean isRed = random.nextBoolean();
			if (isRed)
				numRed++;
			imgCoins[i].setBackgroundResource(isRed ? R.drawable.coinred : R.drawable.coinwhite);
		}
		for (int i=0; i<6; i++)
		{
			if (chipViews[i] != null)
			{
				int bet = chipViews[i].myValue;
				money += bet + getWinWithTag(chipViews[i].tagSelected, numRed, bet);
				removeChipWithIndex(i);
			}
		}
		updateMoney();
		if (money > myPrefs.getInt(KEY_HIGH_SCORE, 0))
			myPrefs.edit().putInt(KEY_HIGH_SCORE, money).apply();
		if (money == 0)
			showGameOver();
	}
	
	void showGameOver()
	{
		myGOView.setVisibility(View.VISIBLE);
		myGOView.showGOWithScore(myPrefs.getInt(KEY_HIGH_SCORE, 0));
	}
	
	/**
	 * Called by GameOverView's New Game.
	 */
	public void updateNewGame()
	{
		money = START_MONEY;
		for (int i=0; i<6; i++)
			removeChipWithIndex(i);
		updateMoney();
	}
	
	/**
	 * Called by GameOverView's High Score, which hides the panel and then cancels its timer. The
	 * game is still over, so the panel comes back once that handler is done.
	 */
	public void getHighScore()
	{
		Toast.makeText(this, "High score: $"+myPrefs.getInt(KEY_HIGH_SCORE, 0), Toast.LENGTH_LONG).show();
		myGOView.post(new Runnable() {
			@Override
			public void run() {
				showGameOver();
			}
		});
	}
}
