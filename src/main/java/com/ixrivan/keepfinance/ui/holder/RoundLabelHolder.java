/*
 * Shows a Label as a rounded card: the card takes the label colour and the text shows its name. A
 * fake entry only clears the text.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Label;

public class RoundLabelHolder extends AbstractEntryViewHolder<Label> {
    private ImageView clearIcon;
    private TextView labelText;
    private CardView cardView;
    public RoundLabelHolder(View v) {
        super(v);
        clearIcon = v.findViewById(R.id.round_label_clear_img);
        labelText = v.findViewById(R.id.round_label_txt);
        cardView = v.findViewById(R.id.round_label_card_view);
    }

    @Override
    protected void bindView(){
        super.bindView();
        if (!entry.isFake) {
            // The card colour is set only for real entries, so a fake bind leaves the colour from
            // the previous label behind empty text.
            cardView.setCardBackgroundColor(entry.color);
            labelText.setText(entry.name);
        }else{
            labelText.setText(null);
        }
    }

    @Override
    protected void setMenuResource(){

    }

}
