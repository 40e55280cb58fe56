/*
 * Generic selectable list item with an icon, name, code, integer flags and an arbitrary payload
 * object. Both factories set the id, name and code, and createWithIcon also sets the icon and
 * color. hasFlags reports whether any flag bit is set. setDataFrom copies nothing.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconEntry;

public class NamedIconItem extends AbstractNameIconEntry {

    public boolean hasFlags() {
        return flags != 0;
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {

    }

    public int flags;

    public String code;
    public Object payload;

    public boolean selected;
    public static NamedIconItem create(int id, String name, String code){
        NamedIconItem res = new NamedIconItem();
        res.setId(id);
        res.name = name;
        res.code = code;
        return res;
    }

    public static NamedIconItem createWithIcon(int id, String icon,int color, String name, String code){
        NamedIconItem res = new NamedIconItem();
        res.setId(id);
        res.name = name;
        res.code = code;
        res.icon = icon;
        res.color = color;
        return res;
    }


}
