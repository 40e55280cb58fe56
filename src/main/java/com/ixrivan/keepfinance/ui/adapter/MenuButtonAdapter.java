/*
 * Shows settings menu items as header rows or icon buttons, choosing the layout from each item's
 * type. getItemViewType passes on the type's ordinal, onCreateViewHolder maps it to a layout, and
 * every row uses a MenuButtonHolder.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.SettingsMenuItem;
import com.ixrivan.keepfinance.ui.holder.MenuButtonHolder;

import java.util.ArrayList;

public class MenuButtonAdapter extends BaseListAdapter<SettingsMenuItem, MenuButtonHolder> {

    public MenuButtonAdapter(ArrayList<SettingsMenuItem> items) {
        this.items = items;
    }

    @Override
    public MenuButtonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 selects the header layout, so this relies on the header type having ordinal
        // 0; any other ordinal gets the icon button layout.
        int resource = viewType == 0 ? R.layout.menu_button_header_item_layout : R.layout.base_icon_button_layout;
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new MenuButtonHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.ordinal();
    }

    @Override
    public void onBindViewHolder(MenuButtonHolder holder, int position) {
        SettingsMenuItem item = items.get(position);
        holder.bind(item);
        // Header items get a null listener, so only button rows report clicks.
        holder.setItemListener(item.type == SettingsMenuItem.SettingsMenuItemType.Header ? null : listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
