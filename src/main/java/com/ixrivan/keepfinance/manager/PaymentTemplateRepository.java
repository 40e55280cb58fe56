/*
 * Loads and saves payment templates for a wallet and attaches each template's labels. Every loader
 * reads all templates owned by the wallet id, then calls bindLabels on each one, so the returned
 * objects carry their labels. loadArchivedTemplates narrows that result to archived templates.
 * bindLabels opens and closes the database for each template it handles.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;

import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.LabelKindEnum;
import com.ixrivan.keepfinance.dao.EntityDao;

import java.util.ArrayList;

public class PaymentTemplateRepository extends EntityDao<PaymentTemplate> {

    public PaymentTemplateRepository(Context context, DaoRegistry registry, BaseDao<PaymentTemplate> table) {
        super(context, registry, table);
    }

    /**
     * Returns every template of the wallet regardless of status, each with bindLabels filled.
     */
    public ArrayList<PaymentTemplate> loadTemplates(Wallet wallet) {
        openDatabaseForWrite();
        ArrayList<PaymentTemplate> templates = factory.getPaymentTemplates().getAllByOwner(database, wallet.getId());
        for (PaymentTemplate pt : templates) {
            bindLabels(pt);
        }

        closeDatabase();
        return templates;
    }

    /**
     * Binds labels on every template before filtering, so only the ones with status Archived are
     * kept, in the order the DAO returned them.
     */
    public ArrayList<PaymentTemplate> loadArchivedTemplates(Wallet wallet) {
        openDatabaseForWrite();
        ArrayList<PaymentTemplate> res = new ArrayList<>();
        ArrayList<PaymentTemplate> allTemplates = factory.getPaymentTemplates().getAllByOwner(database, wallet.getId());

        for (PaymentTemplate pt : allTemplates) {
            bindLabels(pt);
            if (pt.status == ActiveStatusEnum.Archived) {
                res.add(pt);
            }
        }
        closeDatabase();

        return res;
    }

    /**
     * Writes the template through the DAO's update and returns the same instance it was given.
     */
    public PaymentTemplate saveTemplate(PaymentTemplate template) {
        openDatabaseForWrite();
        factory.getPaymentTemplates().update(database, template);
        closeDatabase();
        return template;
    }

    /**
     * A null template is skipped; otherwise the template's wallet must be set, because its id plus
     * the template id and the PaymentTemplate label kind select the labels.
     */
    public void bindLabels(PaymentTemplate paymentTemplate) {
        if (paymentTemplate != null) {
            openDatabase();
            //в операции могут быть разного рода метки, учитываем это
            paymentTemplate.bindLabels = factory.getLabels().getLabelsByKind(database, paymentTemplate.wallet.getId(), paymentTemplate.getId(), LabelKindEnum.PaymentTemplate);
            closeDatabase();
        }
    }

}
