/*
 * Holds the image, name, button and text views of one player row, such as its win rate.
 */
package com.duowan.lolbox.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	public ImageView heroImage;
	public ImageView sexInfo;
	public Button playerName;
	public TextView tierDesc;
	
	public Button compare;
	public TextView winRate;
	public TextView zdl;
	public TextView total;
}
