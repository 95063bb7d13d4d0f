/*
 * Renders a spinner's string list with a typeface loaded from the app's assets, white text for the
 * closed spinner and dark grey text on a header background for drop-down rows. Both getView and
 * getDropDownView inflate a new text row on every call instead of reusing convertView, and read
 * labels from the list passed to the constructor.
 */
package com.solreren.callernametalker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<String> {
	Context c;
	private Context mContext;
	private ArrayList<String> mValues;
	Typeface tf;
	private ArrayList<Boolean> mChecked;

	public SpinnerAdapter(Context context, int textViewResourceId,
			ArrayList<String> values) {
		super(context, textViewResourceId, values);
		mValues = values;
		mContext = context;
		tf = Typeface.createFromAsset(context.getAssets(),
				"font/claredon.ttf");
		// One flag per value, all false at first; getView sets only the position it is rendering
		// to true.
		mChecked = new ArrayList<Boolean>();
		for (int i = 0; i < mValues.size(); i++) {
			mChecked.add(false);
		}
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		View row = View.inflate(mContext, R.layout.text, null);
		row.setBackgroundResource(R.drawable.header);
		TextView label = (TextView) row.findViewById(R.id.t2);
		label.setTypeface(tf);
		label.setTextColor(Color.DKGRAY);
		// Ten pixels of padding above and below spaces out the drop-down rows.
		label.setPadding(0, 10, 0, 10);
		label.setText(mValues.get(position));
		return row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = View.inflate(mContext, R.layout.text, null);
		TextView label = (TextView) row.findViewById(R.id.t2);
		label.setText(mValues.get(position));
		label.setTypeface(tf);
		label.setTextColor(Color.WHITE);
		for (int i = 0; i < mChecked.size(); i++) {
			mChecked.set(i, i == position);
		}
		return row;
	}
}
