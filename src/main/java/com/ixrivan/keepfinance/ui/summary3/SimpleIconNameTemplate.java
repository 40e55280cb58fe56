/*
 * Shows a named entry as a text-only row: the icon and kind views are always hidden, and the name
 * view shows the entry's name or the empty text. The constructor looks up the views, wires a row
 * tap to SimpleEntryClickListener and binds the first entry. bind can be called later to swap the
 * entry that a tap reports.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.dao2.Named;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.ui.callbacks.EntryEditor;

public class SimpleIconNameTemplate<T extends AbstractEntry & Named> {

    private Context context;
    private View rootView;
    private TextView nameView;
    private TextView kindView;
    private ImageView iconView;
    private String emptyText;

    EntryEditor<T> listener;
    T entry;


    public SimpleIconNameTemplate(Context context, View rootView, String emptyText, EntryEditor<T> listener, T entry) {
        this.context = context;
        this.rootView = rootView;
        this.emptyText = emptyText;
        this.listener = listener;
        initViews();
        bind(entry);
    }

    public void bind(T entry) {
        this.entry = entry;
        if (this.entry == null) {
            showEmpty();
        } else {
            // Unlike IconNameTemplate, a bound entry shows neither an icon nor a balance line,
            // only its getName text.
            iconView.setVisibility(View.GONE);
            kindView.setVisibility(View.GONE);
            nameView.setText(entry.getName());
        }
    }

    private void initViews() {
        nameView = (TextView) rootView.findViewById(R.id.icon_name_template_name_txt);
        iconView = (ImageView) rootView.findViewById(R.id.icon_name_template_icon);
        kindView = (TextView) rootView.findViewById(R.id.icon_name_template_kind_txt);
        rootView.setOnClickListener(new SimpleEntryClickListener(this));
    }

    private void showEmpty() {
        nameView.setText(emptyText);
        iconView.setVisibility(View.GONE);
        kindView.setVisibility(View.GONE);
    }
}
