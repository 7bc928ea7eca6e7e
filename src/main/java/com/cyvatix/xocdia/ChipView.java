/*
 * Draws a bet amount as a dollar label on a bar with stacks of chip images above it.
 * addChipViewWithValueAndSizeTag splits the value greedily into denominations, then stacks the
 * chips five per column and centres the columns over the bar.
 */
package com.cyvatix.xocdia;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChipView extends RelativeLayout {
	/**
	 * Denominations in descending order, which the greedy split depends on; each one also names a
	 * drawable "chip" plus its value.
	 */
	final private static String ARRAY_CHIPS_KEY[] = {"5000","2000","1000","500","200","100","50","20","10","5","2","1"};
	
	Context myContext;
	ChipView myChipView;
	public int myValue;
	public int tagSelected;
	
	ImageView imgTitle;
	TextView lblTitle;
	
	public ChipView(Context context) {
		super(context);
		myContext = context;
		myChipView = this;
		myChipView.setBackgroundColor(Color.TRANSPARENT);
	}
	
	public void addChipViewWithValueAndSizeTag(int _myValue, int _width, int _height, int _tag)
	{
		tagSelected = _tag;
		myValue = _myValue;
		List<String> result = new ArrayList<String>();
		int i = 0;
		int _value = _myValue;
		int tempValue = Integer.parseInt(ARRAY_CHIPS_KEY[i]);
		// Split the value into chips, largest denomination first
		while (_value > 0) {
			// Example: 3712 gives 2000, 1000, 500, 200, 10, 2. Since 1 is last, the index stops
			// advancing before it runs past the end; a value of 0 or less gives no chips.
			if (tempValue <= _value)
			{
				result.add(""+tempValue);
				_value -= tempValue;
			}
			else
			{
				i++;
				tempValue = Integer.parseInt(ARRAY_CHIPS_KEY[i]);
			}
		
		}
		int sizeOfChip = _width/3;
		// Five-chip columns, rounded up: 6 chips give 2 columns, which cX centres.
		int n = (result.size()+4)/5;
		int cX = _width/2 - sizeOfChip*n/2;
		int cY = _height - 22*_width/100;
		
		ImageView imgMoney = new ImageView(myContext);
		RelativeLayout.LayoutParams imgFrame = new RelativeLayout.LayoutParams(_width, _width*22/100);
		imgFrame.setMargins(0,_height - 22*_width/100, 0, 0);
		imgMoney.setBackgroundResource(R.drawable.bgrmoney);
		myChipView.addView(imgMoney, imgFrame);
		
		TextView lblMoney = new TextView(myContext);
		RelativeLayout.LayoutParams lblFrame = new RelativeLayout.LayoutParams(_width, _width*22/100);
		lblFrame.setMargins(0,_height - 22*_width/100, 0, 0);
		lblMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, _height/5);
		lblMoney.setTextColor(Color.WHITE);
		lblMoney.setText("$"+myValue);
		lblMoney.setGravity(Gravity.CENTER);
		myChipView.addView(lblMoney, lblFrame);
		
		// Start one chip height above the bar, so the first chip rests on it.
		cY -= sizeOfChip*7/10;
		for (int j=0; j<result.size(); j++)
		{
			ImageView chip = new ImageView(myContext);
			RelativeLayout.LayoutParams chipFrame = new RelativeLayout.LayoutParams(sizeOfChip, sizeOfChip*7/10);
			chipFrame.setMargins(cX,cY,0,0);
			chip.setBackgroundResource(BetView.getImageId(myContext, "chip"+result.get(j)));
			myChipView.addView(chip, chipFrame);
			
			// Each chip rises a quarter chip. After the fifth chip (four rises, about one chip),
			// the next column starts one chip to the right, back at the base row.
			if ((j+1)%5 == 0) {cX += sizeOfChip; cY += sizeOfChip;}
			else cY -= sizeOfChip/4;
		}
	}
}
