/*
 * Shows one selectable entry as a row with a name, an icon and an optional balance line, or an
 * empty placeholder text when no entry is bound. The constructor looks up the views, wires the row
 * tap to EntryClickListener and the optional clear button to ClearClickListener, then binds the
 * first entry. Both listeners read the package-visible listener, entry, guard and guardMessage
 * fields. So bind and setGuard change what a later tap does.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.contracts.BalanceHolder;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconCurrencyEntry;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconEntry;
import com.ixrivan.keepfinance.data.domain.Balance;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.ui.callbacks.EntryEditor;
import com.ixrivan.keepfinance.ui.callbacks.Validator;

public class IconNameTemplate<T extends AbstractNameIconEntry> {

    private Context context;
    View rootView;
    private TextView nameView;
    private TextView kindView;
    private ImageView iconView;
    private String emptyText;

    /**
     * Receives the bound entry when the row is tapped, or a cancel when the clear button is
     * tapped.
     */
    EntryEditor<T> listener;
    T entry;

    /**
     * Optional check that runs before a tap reports the entry; when it is null, every tap goes
     * through.
     */
    Validator guard;
    String guardMessage;

    public IconNameTemplate(Context context, View rootView, String emptyText, EntryEditor<T> listener, T entry) {
        this.context = context;
        this.rootView = rootView;
        this.emptyText = emptyText;
        this.listener = listener;
        initViews();
        bind(entry);
    }

    public void setGuard(Validator guard, String guardMessage) {
        this.guard = guard;
        this.guardMessage = guardMessage;
    }

    public void setEnabled(boolean enabled) {
        rootView.setEnabled(enabled);
    }

    public void bind(T entry) {
        this.entry = entry;
        if (this.entry == null) {
            showEmpty();
        } else {
            nameView.setText(entry.name);
            ImageUtils.setIconWithTint(context, iconView, entry.icon, entry.color);
            iconView.setVisibility(View.VISIBLE);
            // The balance line appears only for entries that both hold a balance and carry a
            // currency. For any other entry the line is cleared, so a balance from a previously
            // bound entry does not linger.
            if (entry instanceof BalanceHolder && entry instanceof AbstractNameIconCurrencyEntry) {
                Balance balance = ((BalanceHolder) entry).getBalance();
                Currency currency = ((AbstractNameIconCurrencyEntry) entry).currency;
                kindView.setText(BalanceFormatter.format(balance, currency));
            } else {
                kindView.setText(null);
            }
        }
    }

    private void initViews() {
        nameView = (TextView) rootView.findViewById(R.id.icon_name_template_name_txt);
        kindView = (TextView) rootView.findViewById(R.id.icon_name_template_kind_txt);
        iconView = (ImageView) rootView.findViewById(R.id.icon_name_template_icon);
        rootView.setOnClickListener(new EntryClickListener(this));
        initClearButton();
    }

    private void initClearButton() {
        View v = rootView.findViewById(R.id.icon_name_template_clear_img);
        // The clear button is optional in the layout; without it, no cancel action is wired.
        if (v != null) {
            v.setOnClickListener(new ClearClickListener(this));
        }
    }

    private void showEmpty() {
        nameView.setText(emptyText);
        iconView.setVisibility(View.GONE);
        kindView.setText(null);
    }
}
