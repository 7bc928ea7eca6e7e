/*
 * Builds a bet-entry keypad overlay and tracks the amount typed into it. initWithSize lays out a
 * backdrop, an amount label, a grid of digit/MAX/DEL/00 keys and CANCEL/CONFIRM buttons, all
 * scaled from a 640-unit design to the height h. setButtonTag must run after that, because it
 * writes to the label; it seeds currentValue and the cap maxAddValue. Each key tap goes through
 * btnNumTouchWithId, and confirm hides the view and hands the chosen button and amount to the
 * hosting MainActivity.
 */
package com.cyvatix.xocdia;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BetView extends RelativeLayout {
	/**
	 * Each value is the key's slot in a 4-wide grid read row by row: 7 8 9 MAX / 4 5 6 (none) / 1
	 * 2 3 DEL / 0 00. The loop index, the button id and this value are the same number, so
	 * reordering constants moves keys and changes which digit a tap adds.
	 */
	public enum NumberTag {
	    tag_num_7(0), tag_num_8(1), tag_num_9(2), tag_num_max(3),
	    tag_num_4(4), tag_num_5(5), tag_num_6(6), tag_None(7),
	    tag_num_1(8), tag_num_2(9), tag_num_3(10), tag_num_del(11),
	    tag_num_0(12), tag_num_00(13);

	    private final int value;
	    private NumberTag(int newValue) { value = newValue; }
	    public int getValue() { return value; }	    
	};
	
	final Context myContext;
	BetView myBetView = this;
	
	int currentValue;
	int maxAddValue;
	/**
	 * The bet button being edited; its id selects the even-rounding rule on confirm, and it is
	 * passed back to MainActivity.
	 */
	ImageButton btnSender;
	TextView lblValue;
	
	public BetView(Context context)
	{
		super(context);
		myContext = context;
		// #33000000 is black with alpha 0x33, which dims whatever lies underneath.
		myBetView.setBackgroundColor(Color.parseColor("#33000000"));
	}
	
	public void initWithSize(int w, int h)
	{
		ImageView bgrMain = new ImageView(myContext);		
		bgrMain.setBackgroundResource(R.drawable.bgrbet);
		RelativeLayout.LayoutParams frame = new RelativeLayout.LayoutParams(h, h);
		frame.setMargins(w/2 - h/2, 0, 0, 0);
		myBetView.addView(bgrMain, frame);
		
		lblValue = new TextView(myContext);
		// The label is 276x78 units, centred by its half-width of 138; at h = 640 it sits at x =
		// w/2 - 138, y = 124.
		RelativeLayout.LayoutParams lblValueFrame = new RelativeLayout.LayoutParams(h*276/640, h*78/640);
		lblValueFrame.setMargins(w/2 - h*138/640, h*124/640, 0, 0);		
		// Sized in pixels, so the text scales with h.
		lblValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, h*51/640);
		lblValue.setTextColor(Color.WHITE);
		lblValue.setText("0");
		lblValue.setGravity(Gravity.CENTER);
		myBetView.addView(lblValue, lblValueFrame);
		
		int wButton = h*90/640;
		int hButton = h*45/640;
		// Four columns 100 units apart and 90 wide span -196..+194 around w/2, so the grid is
		// centred.
		int marginX = w/2 - h*196/640;
		int marginY = h*232/640;
		// Only 14 slots are laid out. MAX and DEL are 100 units tall, which covers their own row
		// and the next (55 step + 45 height), and 00 is 190 wide, covering two columns. Slot 7 is
		// built but not added, and slot 15 is never reached.
		for (int i=0; i<14; i++)
		{
			ImageButton btnNum = new ImageButton(myContext);
			RelativeLayout.LayoutParams buttonframe;
			TextView btnTitle = new TextView(myContext);
			RelativeLayout.LayoutParams titleFrame;
			if (i == NumberTag.tag_num_max.getValue() || i == NumberTag.tag_num_del.getValue())
			{
				buttonframe = new RelativeLayout.LayoutParams(wButton, h*100/640);
				btnNum.setBackgroundResource(R.drawable.btnnumd);
				titleFrame = new RelativeLayout.LayoutParams(buttonframe.width,buttonframe.height);
				if (i == NumberTag.tag_num_max.getValue())
					btnTitle.setText("MAX");
				else
				{
					btnTitle.setTextColor(Color.RED);
					btnTitle.setText("DEL");
				}
			}
			else
			{
				if (i == NumberTag.tag_num_00.getValue())
				{
					buttonframe = new RelativeLayout.LayoutParams(h*190/640, hButton);
					btnNum.setBackgroundResource(R.drawable.btnnumh);
					titleFrame = new RelativeLayout.LayoutParams(buttonframe.width,buttonframe.height);
					btnTitle.setText("00");
				}
				else
				{
				    btnNum.setBackgroundResource(R.drawable.btnnum);
					buttonframe = new RelativeLayout.LayoutParams(wButton, hButton);
					titleFrame = new RelativeLayout.LayoutParams(buttonframe.width,buttonframe.height);
					// Titles follow the grid: i = 8..10 show 1..3, 4..6 show themselves, and 0..2
					// show 7..9; for example, i = 9 shows 2.
					if (i == NumberTag.tag_num_0.getValue())
						btnTitle.setText("0");
					else if (i > 7)
					   btnTitle.setText(""+(i-7));
					else if (i > 3)
						btnTitle.setText(""+i);
					else
						btnTitle.setText(""+(i+7));
				}
			}			
			buttonframe.setMargins(marginX, marginY, 0, 0);
			titleFrame.setMargins(marginX, marginY, 0, 0);
			// The tag_None slot still advances the layout and gets an id and listener, but its
			// button is never added, so it can't be tapped.
			if (i != NumberTag.tag_None.getValue())
			{
				btnTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, h*24/640);
				btnTitle.setGravity(Gravity.CENTER);
				myBetView.addView(btnNum, buttonframe);
				// The title shares the button's frame and is added second, so it draws on top; a
				// plain TextView isn't clickable, so taps reach the button.
				myBetView.addView(btnTitle, titleFrame);
			}
			marginX += h*100/640;
			if ((i+1)%4 == 0)
			{
				marginX = w/2 - h*196/640;
				marginY += h*55/640;
			}
			// The id equals i, which is the number btnNumTouchWithId compares against NumberTag
			// values.
			btnNum.setId(NumberTag.tag_num_7.getValue()+i);
			btnNum.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					myBetView.btnNumTouchWithId(btnNum.getId());
				}
			});
		}
		ImageButton btnCancel = new ImageButton(myContext);
		RelativeLayout.LayoutParams cancelframe = new RelativeLayout.LayoutParams(h*128/640, h*60/640);
		// CANCEL ends at w/2 - 12 and CONFIRM starts at w/2 + 12, which leaves a 24-unit gap
		// centred on the view.
		cancelframe.setMargins(w/2 - h*140/640, h*454/640, 0, 0);
		btnCancel.setBackgroundResource(R.drawable.btncancel);
		myBetView.addView(btnCancel, cancelframe);
		
		TextView titleCancel = new TextView(myContext);
		RelativeLayout.LayoutParams ccTFrame = new RelativeLayout.LayoutParams(h*128/640, h*60/640);
		ccTFrame.setMargins(w/2 - h*140/640, h*454/640, 0, 0);		
		titleCancel.setText("CANCEL");
		titleCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, h*24/640);
		titleCancel.setTextColor(Color.WHITE);
		titleCancel.setGravity(Gravity.CENTER);
		myBetView.addView(titleCancel, ccTFrame);
		
		btnCancel.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				myBetView.btnCancelTouch();
			}
		});
		
		ImageButton btnConfirm = new ImageButton(myContext);
		RelativeLayout.LayoutParams confirmframe = new RelativeLayout.LayoutParams(h*128/640, h*60/640);
		confirmframe.setMargins(w/2 + h*12/640, h*454/640, 0, 0);
		btnConfirm.setBackgroundResource(R.drawable.btnconfirm);
		myBetView.addView(btnConfirm, confirmframe);
		
		TextView titleConfirm = new TextView(myContext);
		RelativeLayout.LayoutParams coTFrame = new RelativeLayout.LayoutParams(h*128/640, h*60/640);
		coTFrame.setMargins(w/2 + h*12/640, h*454/640, 0, 0);		
		titleConfirm.setText("CONFIRM");
		titleConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, h*24/640);
		titleConfirm.setTextColor(Color.WHITE);
		titleConfirm.setGravity(Gravity.CENTER);
		myBetView.addView(titleConfirm, coTFrame);
		
		btnConfirm.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				myBetView.btnConfirmTouch();
			}
		});
	}
	
	/**
	 * Example: cValue 20 and maValue 80 give a cap of 100, and the label starts at 20, so typed
	 * digits append to 20.
	 */
	public void setButtonTag(ImageButton btnBet,int cValue, int maValue)
	{
		currentValue = cValue;
		maxAddValue = cValue + maValue;
		btnSender = btnBet;
		lblValue.setText(""+currentValue);
	}
	
	/**
	 * Looks up a drawable by name at run time; Resources.getIdentifier returns 0 when none
	 * matches. ChipView uses it for chip images.
	 */
	public static int getImageId(Context context, String imageName) {
	    return context.getResources().getIdentifier("drawable/" + imageName, null, context.getPackageName());
	}
	
	/**
	 * Digits append in decimal (12 then 5 gives 125, and 00 gives 12500), MAX jumps to the cap and
	 * DEL clears to 0. An id matching no tag, such as tag_None's 7, changes nothing but still
	 * refreshes the label.
	 */
	public void btnNumTouchWithId(int index)
	{
		if (index == NumberTag.tag_num_1.getValue())
			currentValue = currentValue*10+1;
		else if (index == NumberTag.tag_num_2.getValue())
			currentValue = currentValue*10+2;
		else if (index == NumberTag.tag_num_3.getValue())
			currentValue = currentValue*10+3;
		else if (index == NumberTag.tag_num_4.getValue())
			currentValue = currentValue*10+4;
		else if (index == NumberTag.tag_num_5.getValue())
			currentValue = currentValue*10+5;
		else if (index == NumberTag.tag_num_6.getValue())
			currentValue = currentValue*10+6;
		else if (index == NumberTag.tag_num_7.getValue())
			currentValue = currentValue*10+7;
		else if (index == NumberTag.tag_num_8.getValue())
			currentValue = currentValue*10+8;
		else if (index == NumberTag.tag_num_9.getValue())
			currentValue = currentValue*10+9;
		else if (index == NumberTag.tag_num_0.getValue())
			currentValue = currentValue*10+0;
		else if (index == NumberTag.tag_num_00.getValue())
			currentValue = currentValue*100;
		else if (index == NumberTag.tag_num_max.getValue())
			currentValue = maxAddValue;
		else if (index == NumberTag.tag_num_del.getValue())
			currentValue = 0;
		// The clamp runs after every tap: with a cap of 300, 25 then 0 gives 250, and another 0
		// gives 2500, which is cut to 300.
		if (currentValue > maxAddValue)
			currentValue = maxAddValue;
		
		lblValue.setText(""+currentValue);
	}
	
	/**
	 * This only hides the view; currentValue stays until the next setButtonTag.
	 */
	public void btnCancelTouch()
	{
		myBetView.setVisibility(View.GONE);
	}
	
	public void btnConfirmTouch()
	{
		myBetView.btnCancelTouch();
		// Bets on red_1 and red_3 are rounded down to an even amount
		if ((btnSender.getId() == MainActivity.ButtonTag.tag_red_1.getValue() || btnSender.getId() == MainActivity.ButtonTag.tag_red_3.getValue()) && currentValue%2==1)
			currentValue--;
		// The view's Context must be the MainActivity, or this cast throws ClassCastException.
		MainActivity myActivity = (MainActivity)myContext;
		myActivity.updateAfterBet(btnSender, currentValue);
	}
}
