/*
 * Shows parsed SMS income entries as cards, one sms_parser_card_item_layout row per SmsIncome,
 * with the base listener attached on each bind.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.SmsIncome;
import com.ixrivan.keepfinance.ui.holder.SmsParserViewHolder;

import java.util.ArrayList;

public class SmsParserAdapter extends BaseListAdapter<SmsIncome, SmsParserViewHolder>{

	public SmsParserAdapter(ArrayList<SmsIncome> items) {
		super();
		// Keeps the caller's list itself rather than a copy, so entries the caller adds or removes
		// show up once the adapter is notified.
		this.items = items;
	}

	@Override
	public SmsParserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater
				.from(parent.getContext())
				.inflate(R.layout.sms_parser_card_item_layout,
						parent, false);
		return new SmsParserViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(SmsParserViewHolder holder, int position) {
		SmsIncome item = items.get(position);
		holder.setItemListener(listener);
		holder.bind(item);
	}



	@Override
	public int getItemCount() {
		return items.size();
	}
}
