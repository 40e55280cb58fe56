/*
 * Groups SMS templates under one expenditure and summarises them as text. addTemplate keeps out
 * templates that are the same entry as a stored one or that share another template's outcome and
 * second hint. describe joins every template's second hint with its bound label names. Status
 * changes go only to the first template, and archiving is always allowed.
 */
package com.ixrivan.keepfinance.data.summary;

import android.content.Context;

import com.ixrivan.keepfinance.data.contracts.ActiveStatusSettable;
import com.ixrivan.keepfinance.data.contracts.Archivable;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;

import java.util.ArrayList;

/**
 * набор SMS шаблонов + информация об ОПЕРАЦИИ
 */
public class SmsTemplateGroup extends AbstractEntry implements ActiveStatusSettable, Archivable {
    public Expenditure expenditure;

    public ArrayList<SmsTemplate> templates;

    public SmsTemplateGroup(Expenditure expenditure) {
        this.expenditure = expenditure;
        this.templates = new ArrayList<>();
    }

    /**
     * Fake group with a fixed id and no template list; getFirstTemplate tolerates this by
     * returning null.
     */
    public SmsTemplateGroup() {
        isFake = true;
        setId(-99999999);
    }

    public void addTemplate(SmsTemplate t) {
        // Rejects a template that duplicates another's outcome and second hint first, then one
        // that is the same entry as a stored template.
        if (containsTemplate(t)) return;
        for (SmsTemplate smsTemplate : templates) {
            if (smsTemplate.isSameEntry(t)) return;
        }
        templates.add(t);
    }

    public SmsTemplate getFirstTemplate() {
        if (templates != null && templates.size() > 0) return templates.get(0);
        return null;
    }

    /**
     * Stored templates that are the same entry as t are skipped, so a template never counts as its
     * own duplicate; a match needs an equal autoOperationOutcome entry and an equal hintTwo.
     */
    public boolean containsTemplate(SmsTemplate t) {
        for (SmsTemplate smsTemplate : templates) {
            if (smsTemplate.isSameEntry(t)) continue;
            if (smsTemplate.autoOperationOutcome.isSameEntry(t.autoOperationOutcome)) {
                if (smsTemplate.hintTwo.equals(t.hintTwo)) return true;
            }
        }
        return false;
    }

    public String describe() {
        return describeHints() + " " + describeLabels();
    }

    private String describeHints() {
        StringBuilder sb = new StringBuilder();

        for (SmsTemplate t : templates) {
            // The separator goes before every hint but the first, e.g. A, B, C.
            if (sb.length() > 0) sb.append(", ");
            sb.append(t.hintTwo);
        }

        return sb.toString();
    }

    private String describeLabels() {
        StringBuilder sb = new StringBuilder();
        boolean needSeparate;
        for (SmsTemplate t : templates) {
            if (t.hasLabels()) {
                sb.append("[");
                needSeparate = false;
                // The labels of one template are bracketed and slash-separated, e.g. [Food/Taxi];
                // templates without labels add nothing, and bracket groups follow one another
                // without spaces.
                for (Label l : t.bindLabels) {
                    if (needSeparate) sb.append("/");
                    sb.append(l.getName());
                    needSeparate = true;
                }
                sb.append("]");
            }
        }
        return sb.toString();
    }

    @Override
    public void setDataFrom(AbstractEntry abstractEntry) {

    }

    @Override
    public String toString() {
        return describe();
    }

    @Override
    public void setActiveStatus(ActiveStatusEnum status) {
        // Only the first template receives the status; an empty group is left unchanged.
        SmsTemplate t = getFirstTemplate();
        if (t != null) t.status = status;
    }

    @Override
    public String getErrorArchiveMsg(Context context) {
        return null;
    }

    @Override
    public boolean isAllowArchive() {
        return true;
    }
}
