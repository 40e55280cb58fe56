/*
 * Stores, archives and reads a wallet's SMS templates, loading each template's bound labels after
 * the rows are read. Every read goes through getTemplatesByWallet, which fetches all templates
 * owned by the wallet and then runs one label query per template, each in its own open and close
 * pair. getExpandedTemplates crosses each active auto-operation template with each active plain
 * template to build combined templates, followed by the plain ones.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;

import com.ixrivan.keepfinance.dao.EntityDao;
import com.ixrivan.keepfinance.data.comparators.SmsTemplateComparator;
import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.LabelKindEnum;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;
import java.util.Collections;

public class SmsTemplateManager extends EntityDao<SmsTemplate> {

    public SmsTemplateManager(Context context, DaoRegistry registry, BaseDao<SmsTemplate> dao) {
        super(context, registry, dao);
    }

    /**
     * Saves through the DAO's update call and returns the instance that was passed in.
     */
    public SmsTemplate add(SmsTemplate smsTemplate) {
        openDatabaseForWrite();
        factory.getSmsTemplates().update(database, smsTemplate);
        closeDatabase();
        return smsTemplate;
    }

    /**
     * Marks the template Archived and stores it; getActiveTemplates then leaves it out.
     */
    public void archive(SmsTemplate smsTemplate) {
        // The status is set on the caller's object before saving, so the caller sees Archived as
        // well.
        smsTemplate.status = ActiveStatusEnum.Archived;
        add(smsTemplate);
    }

    /**
     * getAllByOwner returns templates in every status; filtering to active ones happens in
     * getActiveTemplates and getExpandedTemplates.
     */
    public ArrayList<SmsTemplate> getTemplatesByWallet(Wallet wallet) {
        openDatabase();
        ArrayList<SmsTemplate> result = factory.getSmsTemplates().getAllByOwner(database, wallet.getId());
        loadLabels(result);
        closeDatabase();
        return result;
    }

    public ArrayList<SmsTemplate> getActiveTemplates(Wallet wallet) {
        openDatabase();
        // Keeps only Active templates, so archived templates and any other status are dropped.
        ArrayList<SmsTemplate> result = getTemplatesByWallet(wallet);
        ArrayList<SmsTemplate> activeResult = new ArrayList<>();
        for (SmsTemplate smsTemplate : result) {
            if (smsTemplate.status == ActiveStatusEnum.Active)
                activeResult.add(smsTemplate);
        }
        closeDatabase();
        return activeResult;
    }

    public ArrayList<SmsTemplate> getExpandedTemplates(Wallet wallet) {
        ArrayList<SmsTemplate> mainTemplates = getTemplatesByWallet(wallet);
        ArrayList<SmsTemplate> noAutoOperationTemplates = new ArrayList<>();
        ArrayList<SmsTemplate> autoOperationOutcomeTemplates = new ArrayList<>();
        ArrayList<SmsTemplate> autoOperationProfitTemplates = new ArrayList<>();
        for (SmsTemplate template : mainTemplates) {
            // Inactive templates are skipped. Outcome is checked before profit, so an auto
            // template with both goes only to the outcome group, and one with neither is dropped.
            if (template.status != ActiveStatusEnum.Active) continue;
            if (!template.isAutoOperation) {
                noAutoOperationTemplates.add(template);
            } else {
                if (template.autoOperationOutcome != null) {
                    autoOperationOutcomeTemplates.add(template);
                } else if (template.autoOperationProfit != null) {
                    autoOperationProfitTemplates.add(template);
                }
            }
        }
        ArrayList<SmsTemplate> expandedTemplates = new ArrayList<>();
        // Makes one new template per outcome template and plain template pair; with 2 plain and 3
        // outcome templates this yields 6. Each copy takes the plain template's data and the auto
        // template's operation settings.
        for (SmsTemplate autoOperationOutcomeTemplate : autoOperationOutcomeTemplates) {
            ArrayList<SmsTemplate> tmpList = new ArrayList<>();
            for (SmsTemplate noAutoOperationTemplate : noAutoOperationTemplates) {
                SmsTemplate expandedTemplate = new SmsTemplate(wallet);
                expandedTemplate.setDataFrom(noAutoOperationTemplate);
                expandedTemplate.isAutoOperation = autoOperationOutcomeTemplate.isAutoOperation;
                expandedTemplate.autoOperationOutcome = autoOperationOutcomeTemplate.autoOperationOutcome;
                // The reference is assigned, so the copy shares the same label list object as the
                // auto template.
                expandedTemplate.bindLabels = autoOperationOutcomeTemplate.bindLabels;
                // Hints are joined with a comma: a plain hint "A" and an auto hint "B" give "A,B",
                // and an empty plain hint just takes "B".
                if (!StringHelper.isEmpty(expandedTemplate.hintTwo)) {
                    expandedTemplate.hintTwo = expandedTemplate.hintTwo + "," + autoOperationOutcomeTemplate.hintTwo;
                } else expandedTemplate.hintTwo = autoOperationOutcomeTemplate.hintTwo;
                tmpList.add(expandedTemplate);
            }
            expandedTemplates.addAll(tmpList);
        }
        for (SmsTemplate autoOperationProfitTemplate : autoOperationProfitTemplates) {
            ArrayList<SmsTemplate> tmpList = new ArrayList<>();
            for (SmsTemplate noAutoOperationTemplate : noAutoOperationTemplates) {
                SmsTemplate expandedTemplate = new SmsTemplate(wallet);
                expandedTemplate.setDataFrom(noAutoOperationTemplate);
                expandedTemplate.isAutoOperation = autoOperationProfitTemplate.isAutoOperation;
                expandedTemplate.autoOperationProfit = autoOperationProfitTemplate.autoOperationProfit;
                expandedTemplate.bindLabels = autoOperationProfitTemplate.bindLabels;
                if (!StringHelper.isEmpty(expandedTemplate.hintTwo)) {
                    expandedTemplate.hintTwo = expandedTemplate.hintTwo + "," + autoOperationProfitTemplate.hintTwo;
                } else expandedTemplate.hintTwo = autoOperationProfitTemplate.hintTwo;
                tmpList.add(expandedTemplate);
            }
            expandedTemplates.addAll(tmpList);
        }
        // Only the combined templates are sorted; the plain ones are appended after them unsorted,
        // so combined matches come first.
        Collections.sort(expandedTemplates, new SmsTemplateComparator());
        expandedTemplates.addAll(noAutoOperationTemplates);
        return expandedTemplates;
    }

    private void loadLabels(ArrayList<SmsTemplate> smsTemplates) {
        for (SmsTemplate smsTemplate :
                smsTemplates) {
            loadTemplateLabels(smsTemplate);
        }
    }

    /**
     * A null template is ignored; otherwise bindLabels is replaced with labels of kind SmsTemplate
     * found by wallet id and template id, which requires the template's wallet to be set.
     */
    public void loadTemplateLabels(SmsTemplate smsTemplate) {
        if (smsTemplate != null) {
            openDatabase();
            smsTemplate.bindLabels = factory.getLabels().getLabelsByKind(database, smsTemplate.wallet.getId(),
                    smsTemplate.getId(), LabelKindEnum.SmsTemplate);
            closeDatabase();
        }
    }
}
