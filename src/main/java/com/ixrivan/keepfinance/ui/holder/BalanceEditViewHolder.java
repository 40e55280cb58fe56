/*
 * Row that shows an entry's icon, name and balance in an EditText, and writes each edit back into
 * the entry through BalanceTextWatcher2, which also notifies balanceListener. bindView blanks the
 * fields for placeholder entries. Otherwise bindBalanceEdit fills the text, reattaches the one
 * watcher this holder reuses, and applies the editable flag. setMenuResource sets zero, so long
 * presses never open a menu here.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.contracts.NameIconCurrencyBalance;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;
import com.ixrivan.keepfinance.ui.callbacks.ItemListener;
import com.ixrivan.keepfinance.ui.summary3.TextFieldHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

public class BalanceEditViewHolder<T extends AbstractEntry & NameIconCurrencyBalance> extends AbstractEntryViewHolder<T> {

  private ImageView icon;
  private TextView nameText;
  private EditText balanceText;
  private BalanceTextWatcher2 balanceWatcher;

  private boolean editable = true;

  /**
   * Set by the owner and read by BalanceTextWatcher2 after each edit.
   */
  ItemListener balanceListener;

  public BalanceEditViewHolder(View view) {
    super(view);

    icon = (ImageView) view.findViewById(R.id.balance_edit_item_icon);
    nameText = (TextView) view.findViewById(R.id.balance_edit_item_name);
    balanceText = (EditText) view.findViewById(R.id.balance_edit_item_value);
  }

  @Override
  protected void bindView() {
    super.bindView();

    if (entry.isFake) {
      nameText.setText(null);
      // The icon view may be missing from the layout, hence the null checks.
      if (icon != null)
        icon.setImageBitmap(null);
      balanceText.setText(null);
    } else {

      if (icon != null)
        ImageUtils.setIconWithTint(itemView.getContext(), icon, entry.getIcon(), entry.getColor());

      nameText.setText(entry.getName());

      bindBalanceEdit();
    }
  }

  private void bindBalanceEdit() {

    TextFieldHelper.applyEditTextStyle(balanceText);

    // The watcher is detached before the text is filled. Otherwise the programmatic setText would
    // run afterTextChanged, write the shown value back into the entry and notify the listener.
    if (balanceWatcher != null)
      balanceText.removeTextChangedListener(balanceWatcher);

    bindBalanceText();

    // Only one watcher is created per holder, and it is reused across binds.
    if (balanceWatcher == null)
      balanceWatcher = new BalanceTextWatcher2(this);
    balanceText.addTextChangedListener(balanceWatcher);

    balanceText.setEnabled(editable);
    // A read-only zero balance is hidden.
    if (!editable && entry.getBalance() == 0)
      balanceText.setVisibility(View.GONE);
    else
      balanceText.setVisibility(View.VISIBLE);

    KeyboardUtils.setupKeyboard(balanceText);
  }

  private void bindBalanceText() {
    if (editable) {
      // An editable field gets the compact number text that the watcher parses on each edit. A
      // read-only field gets the amount formatted with its currency.
      String balanceText = NumberHelper.formatNumberCompact(entry.getBalance(), true);
      this.balanceText.setText(balanceText);
    } else {
      this.balanceText.setText(BalanceFormatter.formatAmount(entry.getBalance(), entry.getCurrency()));
    }
  }

  @Override
  protected void setMenuResource() {
    this.menuResource = 0;
  }

  public void setBalanceListener(ItemListener balanceListener) {
    this.balanceListener = balanceListener;
  }
}
