/*
 * Groups SMS templates under one account and presents the group through its first template:
 * describe, setActiveStatus and getFirstTemplate act on templates.get(0) only. The no-argument
 * constructor makes a fake placeholder entry with a fixed id and no account.
 */
package com.ixrivan.keepfinance.data.summary;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.contracts.ActiveStatusSettable;
import com.ixrivan.keepfinance.data.contracts.Archivable;

import java.util.ArrayList;

/**
 * Объединение нескольких шаблонов смс от одного счета
 * */

public class SmsTemplateEntry extends AbstractEntry
        implements ActiveStatusSettable, Archivable {
    public Account account;
    public ArrayList<SmsTemplate> templates;

    public SmsTemplateEntry(Account account){
        this.account = account;
        this.templates = new ArrayList<>();
    }

    public SmsTemplateEntry(){
        isFake = true;
        // Marks the instance as fake and gives it a fixed negative id; account is left null on
        // this path.
        setId(-99999999);
        this.templates = new ArrayList<>();
    }

    public void addTemplate(SmsTemplate tpl){
        // Skips null and any template already in the list by equals, so each template is kept
        // once, in the order it was first added.
        if (tpl!=null && !templates.contains(tpl)) {
            this.templates.add(tpl);
        }
    }

    public SmsTemplate getFirstTemplate(){
        return templates.size()>0 ? templates.get(0):null;
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {

    }

    public String describe(Context context) {
        StringBuilder sb = new StringBuilder();

        String bullet = " ";
        String unknown = "Unknown";

        if (context!=null) {
            // Without a Context the literal fallbacks are used, which is how toString builds its
            // text.
            bullet = context.getString(R.string.bullet);
            unknown = context.getString(R.string.unknown);
        }

        if (templates.size()>0) {
            SmsTemplate tpl = templates.get(0);
            // Only the first template is described: its number, then the bullet, then hintOne.
            sb.append(tpl.number).append(bullet).append(tpl.hintOne);
        } else {
            sb.append(unknown);
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        return describe(null);
    }

    public boolean hasDuplicate(SmsTemplate template) {
        for (SmsTemplate t : templates) {
            // Skips the given template itself, matched by isSameEntry, so a template already in
            // the list is not its own duplicate. Any other template with equal number and hintOne
            // counts as one.
            if (t.isSameEntry(template)) continue;
            if (t.number.equals(template.number) &&
                    t.hintOne.equals(template.hintOne )) return true;
        }
        return false;
    }

    @Override
    public void setActiveStatus(ActiveStatusEnum status) {
        SmsTemplate tpl = getFirstTemplate();
        // Only the first template's status changes; an entry with no templates ignores the call.
        if (tpl!=null) tpl.status = status;
    }

    @Override
    public String getErrorArchiveMsg(Context context) {
        return null;
    }

    @Override
    public boolean isAllowArchive() {
        // Archiving is always allowed, so getErrorArchiveMsg has no message to give and returns
        // null.
        return true;
    }
}
