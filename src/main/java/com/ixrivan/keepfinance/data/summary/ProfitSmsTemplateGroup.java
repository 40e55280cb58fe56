/*
 * Groups the SMS templates bound to one profit entry and renders them as one line of hints and
 * labels. The no-argument constructor builds a fake placeholder with a fixed negative id and no
 * template list. Because of that, getFirstTemplate is the only template method that copes with the
 * list being absent. Setting the active status changes only the first template, and archiving is
 * always allowed with no error message.
 */
package com.ixrivan.keepfinance.data.summary;

import android.content.Context;

import com.ixrivan.keepfinance.data.contracts.ActiveStatusSettable;
import com.ixrivan.keepfinance.data.contracts.Archivable;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;

import java.util.ArrayList;

public class ProfitSmsTemplateGroup extends AbstractEntry implements ActiveStatusSettable, Archivable {
    public ProfitSmsTemplateGroup() {
        this.isFake = true;
        setId(-99999999);
    }

    public ProfitSmsTemplateGroup(Profit profit){
        this.profit = profit;
        smsTemplates = new ArrayList<SmsTemplate>();
    }
    public Profit profit;

    public void addTemplate(SmsTemplate smsTemplate){
        // Two checks run in turn. A template already present by isSameEntry is ignored. So is a
        // different template that has the same auto-operation profit and the same hintTwo as one
        // already stored. For example, with template A (profit P, hint "X") stored, a new template
        // B with profit P and hint "X" is not added.
        for (SmsTemplate curr : smsTemplates) {
            if (curr.isSameEntry(smsTemplate)) return;
        }
        if (!containsTemplate(smsTemplate))
            smsTemplates.add(smsTemplate);
    }

    public SmsTemplate getFirstTemplate(){
        if (smsTemplates != null && smsTemplates.size() > 0){
            return smsTemplates.get(0);
        }
        return null;
    }

    public boolean containsTemplate(SmsTemplate smsTemplate){
        for(SmsTemplate curr : smsTemplates){
            // Stored templates must have a non-null autoOperationProfit and hintTwo for this
            // comparison.
            if (!curr.isSameEntry(smsTemplate)  && curr.autoOperationProfit.isSameEntry(smsTemplate.autoOperationProfit) && curr.hintTwo.equals(smsTemplate.hintTwo)){
                return true;
            }
        }

        return false;
    }


    public ArrayList<SmsTemplate> smsTemplates;

    public String describe(){
        // The result is the hints joined by ", ", then a space, then each labelled template's
        // labels in brackets. For example, hints "A" and "B", with labels L1 and L2 on the first
        // template, give "A, B [L1/L2]".
        return joinHints() + " " + joinLabels();
    }

    private String joinHints(){
        StringBuilder stringBuilder = new StringBuilder();
        for(SmsTemplate smsTemplate : smsTemplates){
            if (stringBuilder.length() > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(smsTemplate.hintTwo);
        }
        return stringBuilder.toString();
    }

    private String joinLabels(){
        StringBuilder stringBuilder = new StringBuilder();
        for(SmsTemplate smsTemplate : smsTemplates){
            if (smsTemplate.hasLabels()) {
                stringBuilder.append("[");
                boolean comma = false;
                for (Label label : smsTemplate.bindLabels) {
                    if (comma)
                        stringBuilder.append("/");
                    // The flag puts "/" only between labels of the same template; each template
                    // opens its own bracket.
                    comma = true;
                    stringBuilder.append(label.getName());
                }
                stringBuilder.append("]");
            }
        }
        return stringBuilder.toString();
    }

    public String toString(){
        return describe();
    }

    @Override
    public void setActiveStatus(ActiveStatusEnum activeStatus) {
        // Only the first template receives the status; any others keep theirs.
        SmsTemplate smsTemplate = getFirstTemplate();
        if (smsTemplate != null){
            smsTemplate.status = activeStatus;
        }
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {

    }

    @Override
    public String getErrorArchiveMsg(Context context) {
        return null; //groups can be archived without restrictions
    }

    @Override
    public boolean isAllowArchive() {
        return true;
    }
}
