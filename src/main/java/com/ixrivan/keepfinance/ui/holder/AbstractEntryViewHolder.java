/*
 * Base RecyclerView holder that binds one entry at a time and routes clicks and long clicks on the
 * row to a shared listener. bind stores the entry and gives the holder a fresh ActionModeHelper.
 * It then runs bindView, which subclasses extend after calling super, and finally setMenuResource,
 * where each subclass picks its context menu. ItemClickListener2 and ItemLongClickListener read
 * this holder's fields at the moment they fire, so they always act on the entry bound at that
 * time.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.billing.ResourceUtils;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.common.ActionModeHelper;

public abstract class AbstractEntryViewHolder<T extends AbstractEntry> extends RecyclerView.ViewHolder {

  protected T entry;
  protected View clickTarget;

  protected int position;

  protected ActionModeHelper<T> contextMenu;
  protected BaseEntryAction<AbstractEntry>[] itemDecorators;
  /**
   * Zero means no context menu, and ItemLongClickListener then declines the long press.
   */
  protected int menuResource;
  protected boolean longClickEnabled;
  public boolean highlighted;
  protected DisplayMode displayMode;
  protected ViewBinder itemListener;

  public void setPosition(int position) {
    this.position = position;
  }

  public AbstractEntryViewHolder(View itemView) {
    super(itemView);
  }

  public void bind(T entry) {
    this.entry = entry;
    // A new helper is made on every bind, so a menu started for an earlier entry can no longer be
    // reached through dismissMenu.
    this.contextMenu = new ActionModeHelper<>();

    bindView();
    setMenuResource();
  }

  public void setItemListener(ViewBinder itemListener) {
    this.itemListener = itemListener;

    // With a null listener the method returns early, and any click handlers attached earlier stay
    // on the target.
    if (itemListener == null)
      return;

    View clickTarget = getClickTarget();

    clickTarget.setOnClickListener(new ItemClickListener2(this));
    clickTarget.setOnLongClickListener(new ItemLongClickListener(this));
  }

  public void dismissMenu() {
    // contextMenu stays null until the first bind.
    if (contextMenu != null)
      contextMenu.finish();
  }

  public View getClickTarget() {
    // When no separate target is set, the whole row receives the clicks.
    return clickTarget != null ? clickTarget : itemView;
  }

  protected abstract void setMenuResource();

  protected void bindView() {
    View clickTarget = getClickTarget();

    // Placeholder entries are not interactive.
    if (entry.isFake) {
      clickTarget.setClickable(false);
      clickTarget.setOnClickListener(null);
      clickTarget.setBackgroundResource(R.color.transparent);
    } else {
      clickTarget.setBackgroundResource(ResourceUtils.getSingleSelectItemBackground(this.itemView.getContext()));
      // A real entry is clickable only if a listener was already set, so setItemListener should
      // come before bind for this state to match.
      clickTarget.setClickable(itemListener != null);
    }

    clickTarget.setSelected(false);
  }

  public void setLongClickEnabled(boolean longClickEnabled) {
    this.longClickEnabled = longClickEnabled;
  }

  public void setItemDecorators(BaseEntryAction<AbstractEntry>[] itemDecorators) {
    this.itemDecorators = itemDecorators;
  }

  public void setDisplayMode(DisplayMode displayMode) {
    this.displayMode = displayMode;
  }

  public enum DisplayMode {
    LargeExpanded,
    SmallWithoutKind,
    LargeExpandedNoDivider
  }
}
