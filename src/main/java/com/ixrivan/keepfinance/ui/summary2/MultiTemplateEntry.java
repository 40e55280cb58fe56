/*
 * An entry holding an id and an icon string, whose isMulti flag is set from whether the icon
 * contains the substring "multi". Static helpers apply the same substring test to a single icon or
 * to the expenditure icons of a list of payment templates.
 */
package com.ixrivan.keepfinance.ui.summary2;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;

import java.util.ArrayList;

public class MultiTemplateEntry extends AbstractEntry {
    public int id;
    public String icon;
    public boolean isMulti;

    public MultiTemplateEntry(int id, String icon) {
        this.id = id;
        this.icon = icon;
        // isMulti is computed only here, so a later change to icon does not update it; a null icon
        // throws here.
        updateMulti();
    }

    @Override
    public void setDataFrom(AbstractEntry from) {
        //not implemented
    }

    private void updateMulti() {
        isMulti = isMultiIcon(icon);
    }


    public static boolean isMultiIcon(String icon) {
        return icon.contains("multi");
    }

    /**
     * Returns true at the first matching template; an empty list gives false.
     */
    public static boolean hasMultiIcon(ArrayList<PaymentTemplate> list) {
        for (PaymentTemplate template : list) {
            if (isMultiIcon(template.expenditure.icon)) {
                return true;
            }
        }

        return false;
    }
}
