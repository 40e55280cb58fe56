/*
 * Row model for a list of headers and checkboxes. It carries a title, a parent entry with its
 * child kind, and a checked flag kept through the BooleanFlagStore methods. The Named and
 * IconColorHolder methods return its own fields, so code written for those interfaces can show
 * these rows.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.contracts.IconColorHolder;
import com.ixrivan.keepfinance.data.dao2.BooleanFlagStore;
import com.ixrivan.keepfinance.data.dao2.Named;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;

public class ItemEntry extends AbstractEntry implements BooleanFlagStore, Named, IconColorHolder {
    private AbstractEntry parent;
    private ChildKindEnum childKind;
    private String title;
    private String subtitle;
    private ItemKind itemKind;
    private boolean checked;
    private int position;

    /**
     * The checked argument is stored through setFlag, so the field and getFlag agree from the
     * start.
     */
    public ItemEntry(String title, ItemKind itemKind, AbstractEntry parent, ChildKindEnum childKind, boolean checked, String subtitle, int position) {
        this.title = title;
        this.itemKind = itemKind;
        this.parent = parent;
        this.childKind = childKind;
        this.subtitle = subtitle;
        this.position = position;
        setFlag(checked);
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {

    }

    public ItemKind getItemKind() {
        return itemKind;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public boolean getFlag() {
        return checked;
    }

    @Override
    public void setFlag(boolean value) {
        this.checked = value;
    }

    public AbstractEntry getParent() {
        return parent;
    }

    public ChildKindEnum getChildKind() {
        return childKind;
    }

    /**
     * Returns the subtitle, so callers reading the icon through IconColorHolder get the subtitle
     * text.
     */
    @Override
    public String getIcon() {
        return subtitle;
    }

    @Override
    public int getColor() {
        // Returns the position, so callers reading the color through IconColorHolder get the
        // position number.
        return position;
    }

    /**
     * Says whether the row is a section header or a checkable item.
     */
    public enum ItemKind {Header, Checkbox}
}
