/*
 * Row that shows a wallet's name. When the row is marked deletable it also shows edit and delete
 * icons, whose clicks reach the item listener as Edit and Delete actions. Long presses can open
 * the account list context menu, which this holder sets as its menu resource.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Wallet;

public class WalletViewHolder extends AbstractEntryViewHolder<Wallet> {

  private TextView labelText;
  private ImageView clearImage;
  private ImageView editImage;
  private boolean deletable;

  public WalletViewHolder(View itemView) {
    super(itemView);

    clearImage = (ImageView) itemView.findViewById(R.id.label_deletable_item_clear_img);
    labelText = (TextView) itemView.findViewById(R.id.label_deletable_item_label);
    editImage = (ImageView) itemView.findViewById(R.id.label_deletable_item_edit_img);
  }

  /**
   * bindView reads this flag, so it must be set before bind to take effect.
   */
  public void setDeletable(boolean deletable) {
    this.deletable = deletable;
  }

  @Override
  protected void bindView() {

    super.bindView();

    // Placeholders skip the label and the icons, and only the base class's click reset applies to
    // them.
    if (entry.isFake)
      return;

    labelText.setText(entry.name);

    if (deletable) {
      clearImage.setVisibility(View.VISIBLE);
      // New listeners are attached on every bind, and they read holder.entry when clicked, so they
      // act on the wallet currently bound.
      clearImage.setOnClickListener(new WalletDeleteClickListener(this));
      editImage.setVisibility(View.VISIBLE);
      editImage.setOnClickListener(new WalletEditClickListener(this));
    } else {
      clearImage.setVisibility(View.GONE);
      editImage.setVisibility(View.GONE);
    }
  }

  @Override
  protected void setMenuResource() {
    this.menuResource = R.menu.account_list_context_menu;
  }
}
