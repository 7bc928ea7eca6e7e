/*
 * Drives MainActivity through Robolectric by clicking its real views: spot buttons found by
 * ButtonTag id, BetView keys found by NumberTag id, and the buttons of BetView and GameOverView
 * reached by child position. The @Before method builds a new activity before each test, so the
 * money starts at 1000 and no spot holds a chip. Money is read back from the label's text, and the
 * shaken coins from the drawable each coin was set from, so the checks follow what the table shows
 * and not the random draw. playUntilGameOver brings the game to its panel for the tests of that
 * panel's four buttons.
 */
package com.cyvatix.xocdia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvatix.xocdia.BetView.NumberTag;
import com.cyvatix.xocdia.MainActivity.ButtonTag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity activity;

	@Before
	public void startApp() {
		// setup() takes the activity through create, start and resume, so onCreate has laid out
		// the table before any click.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	void stake(ButtonTag spot, NumberTag... keys) {
		// The spot's listener opens BetView with that spot's current stake, and the keys below
		// then type into it.
		activity.findViewById(spot.getValue()).performClick();
		for (NumberTag key : keys)
			activity.myBetView.findViewById(key.getValue()).performClick();
	}

	/** BetView ends with CANCEL, its title, CONFIRM and its title. */
	void keypad(boolean confirm) {
		ViewGroup keys = activity.myBetView;
		// Counting from the end finds CONFIRM second to last and CANCEL fourth to last.
		keys.getChildAt(keys.getChildCount() - (confirm ? 2 : 4)).performClick();
	}

	/** GameOverView's children: background, then a bgrbutton and a button each for New Game, Rate, Share, High Score. */
	void panelButton(int n) {
		// 2 + 2n skips the background at 0 and each bgrbutton, so n = 0 clicks New Game at child 2
		// and n = 3 clicks High Score at child 8.
		activity.myGOView.getChildAt(2 + 2*n).performClick();
	}

	int money() {
		// substring(1) drops the "$" that updateMoney puts first, so "$900" gives 900.
		return Integer.parseInt(activity.lblMoney.getText().toString().substring(1));
	}

	/** Shakes and returns the number of red coins that the table shows. */
	int shake() {
		activity.btnShake.performClick();
		int numRed = 0;
		for (ImageView coin : activity.imgCoins)
			if (shadowOf(coin.getBackground()).getCreatedFromResId() == R.drawable.coinred)
				numRed++;
		return numRed;
	}

	/** Stakes 500 on even and odd, which gives back 1000, then all on even until the money is gone; returns the most money held. */
	int playUntilGameOver() {
		// The keys 5 and 00 make 500, and max on odd then takes the other 500.
		stake(ButtonTag.tag_even, NumberTag.tag_num_5, NumberTag.tag_num_00);
		keypad(true);
		stake(ButtonTag.tag_odd, NumberTag.tag_num_max);
		keypad(true);
		// Whichever parity comes up, the winning 500 comes back doubled and the other is lost, so
		// money is 1000 and the high score is saved before any loss.
		shake();
		int best = money();
		// Each round doubles the money or takes it to 0, so the assert below fails only if 20
		// rounds never empty it.
		for (int round = 0; round < 20 && money() > 0; round++) {
			stake(ButtonTag.tag_even, NumberTag.tag_num_max);
			keypad(true);
			shake();
			// btnShakeTouch saves the money as the high score whenever it passes the saved one, so
			// the highest value after any shake should match it.
			best = Math.max(best, money());
		}
		assertEquals(0, money());
		return best;
	}

	@Test
	public void startShowsTheTable() {
		for (ButtonTag spot : ButtonTag.values())
			assertEquals(View.VISIBLE, activity.findViewById(spot.getValue()).getVisibility());
		for (ImageView coin : activity.imgCoins)
			assertEquals(activity.myLayout, coin.getParent());
		assertEquals("$1000", activity.lblMoney.getText().toString());
		assertEquals(View.VISIBLE, activity.btnShake.getVisibility());
		assertEquals(View.GONE, activity.myBetView.getVisibility());
		assertEquals(View.GONE, activity.myGOView.getVisibility());
	}

	@Test
	public void confirmSetsTheStakeAndDelGivesItBack() {
		stake(ButtonTag.tag_even, NumberTag.tag_num_1, NumberTag.tag_num_00);
		assertEquals(View.VISIBLE, activity.myBetView.getVisibility());
		assertEquals("100", activity.myBetView.lblValue.getText().toString());
		keypad(true);
		assertEquals(View.GONE, activity.myBetView.getVisibility());
		// Confirm moves 100 from the money to the spot: 1000 - 100 = 900.
		assertEquals(900, money());
		assertEquals(100, activity.chipViews[0].myValue);
		assertEquals(activity.myLayout, activity.chipViews[0].getParent());

		stake(ButtonTag.tag_even);
		// Reopening with no keys shows the spot's stake, which the click passes from
		// getBetWithIndex.
		assertEquals("100", activity.myBetView.lblValue.getText().toString());
		stake(ButtonTag.tag_even, NumberTag.tag_num_del);
		// Confirming after del gives an amount of 0, so updateAfterBet returns the 100 and clears
		// the spot.
		keypad(true);
		assertEquals(1000, money());
		assertNull(activity.chipViews[0]);
	}

	@Test
	public void cancelChangesNothingMaxCapsAndRedOneRoundsDown() {
		stake(ButtonTag.tag_odd, NumberTag.tag_num_5);
		keypad(false);
		assertEquals(1000, money());
		assertNull(activity.chipViews[1]);

		stake(ButtonTag.tag_red_1, NumberTag.tag_num_7);
		keypad(true);
		// The typed 7 is kept as 6, an even stake, so that bet*5/2 is whole.
		assertEquals(6, activity.chipViews[5].myValue);
		stake(ButtonTag.tag_red_4, NumberTag.tag_num_max, NumberTag.tag_num_9);
		// max fills the 994 left after the 6, and the 9 typed after it still shows 994, so the
		// value stays within the money.
		assertEquals("994", activity.myBetView.lblValue.getText().toString());
		keypad(true);
		assertEquals(0, money());
	}

	@Test
	public void shakePaysEveryStakeByTheCoinsShown() {
		int[] stakes = {100, 200, 10, 20, 30, 40};
		NumberTag[][] keys = {{NumberTag.tag_num_1, NumberTag.tag_num_00}, {NumberTag.tag_num_2, NumberTag.tag_num_00},
				{NumberTag.tag_num_1, NumberTag.tag_num_0}, {NumberTag.tag_num_2, NumberTag.tag_num_0},
				{NumberTag.tag_num_3, NumberTag.tag_num_0}, {NumberTag.tag_num_4, NumberTag.tag_num_0}};
		for (int i = 0; i < 6; i++) {
			stake(ButtonTag.values()[i], keys[i]);
			keypad(true);
		}
		// 1000 minus 100 + 200 + 10 + 20 + 30 + 40 = 400 leaves 600.
		assertEquals(600, money());
		int numRed = shake();
		int expected = 600;
		for (int i = 0; i < 6; i++) {
			// Each stake comes back with its win, or with minus itself when it loses, the same sum
			// btnShakeTouch adds.
			expected += stakes[i] + MainActivity.getWinWithTag(ButtonTag.values()[i].getValue(), numRed, stakes[i]);
			assertNull(activity.chipViews[i]);
		}
		assertEquals(expected, money());
		// Even or odd always wins, so expected is at least 800 and is above the saved score of 0.
		assertEquals(expected, activity.myPrefs.getInt(MainActivity.KEY_HIGH_SCORE, 0));
		for (int i = 0; i < activity.myLayout.getChildCount(); i++)
			assertEquals(false, activity.myLayout.getChildAt(i) instanceof ChipView);
	}

	@Test
	public void payoutRules() {
		// Rows in ButtonTag order, columns by the number of red coins, for a stake of 10.
		int[][] wins = {{10, -10, 10, -10, 10}, {-10, 10, -10, 10, -10}, {-10, -10, -10, -10, 120},
				{120, -10, -10, -10, -10}, {-10, -10, -10, 25, -10}, {-10, 25, -10, -10, -10}};
		for (int i = 0; i < 6; i++)
			for (int numRed = 0; numRed <= 4; numRed++)
				assertEquals(ButtonTag.values()[i] + " " + numRed, wins[i][numRed],
						MainActivity.getWinWithTag(ButtonTag.values()[i].getValue(), numRed, 10));
	}

	@Test
	public void losingAllShowsGameOverAndKeepsTheBest() {
		int best = playUntilGameOver();
		assertEquals(View.VISIBLE, activity.myGOView.getVisibility());
		assertEquals(best, activity.myPrefs.getInt(MainActivity.KEY_HIGH_SCORE, 0));
	}

	@Test
	public void newGameRestoresTheMoney() {
		playUntilGameOver();
		panelButton(0);
		assertEquals(View.GONE, activity.myGOView.getVisibility());
		assertEquals(1000, money());
		stake(ButtonTag.tag_odd, NumberTag.tag_num_max);
		keypad(true);
		// max now stakes all of the restored 1000.
		assertEquals(1000, activity.chipViews[1].myValue);
	}

	@Test
	public void highScoreShowsTheBestAndTheGameStaysOver() {
		int best = playUntilGameOver();
		panelButton(3);
		assertEquals("High score: $" + best, ShadowToast.getTextOfLatestToast());
		// Idling runs the Runnable that getHighScore posted, which shows the hidden panel again.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.myGOView.getVisibility());
	}

	@Test
	public void rateOpensTheStorePage() {
		playUntilGameOver();
		panelButton(1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.cyvatix.xocdia", intent.getDataString());
	}

	@Test
	public void shareSendsTheScoreAndTheStoreLink() {
		int best = playUntilGameOver();
		panelButton(2);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The text must hold the best score followed by a full stop, and the app's details link.
		assertTrue(text, text.contains("$" + best + ".") && text.contains("details?id=com.cyvatix.xocdia"));
	}
}
