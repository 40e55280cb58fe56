/*
 * Stores and lists a wallet's labels and keeps one static placeholder label. saveLabel writes
 * through the factory's label table. getLabels returns every label the wallet owns, whatever its
 * status, and getArchivedLabels keeps only the Archived ones.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.dao.EntityDao;
import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;

import java.util.ArrayList;

public class LabelManager extends EntityDao<Label> {

    //label фейковый, когда операция не привязана ни к какой метке
    public static Label withoutLabel;

    public LabelManager(Context context, DaoRegistry daoRegistry, BaseDao<Label> baseDao) {
        super(context, daoRegistry, baseDao);
    }

    public Label saveLabel(Label label) {
        openDatabaseForWrite();
        factory.getLabels().update(database, label);
        closeDatabase();
        return label;
    }

    public ArrayList<Label> getLabels(Wallet wallet){
        openDatabase();
        ArrayList<Label> labels = factory.getLabels().getAllByOwner(database, wallet.getId());
        closeDatabase();
        return labels;
    }

    public ArrayList<Label> getArchivedLabels(Wallet wallet){
        openDatabase();
        ArrayList<Label> labels = factory.getLabels().getAllByOwner(database, wallet.getId());
        closeDatabase();
        ArrayList<Label> filtered = new ArrayList<>();
        for (Label label : labels){
            if (label.status == ActiveStatusEnum.Archived){
                filtered.add(label);
            }
        }
        return filtered;
    }

    /**
     * The placeholder is created only on the first call. It belongs to the wallet passed then,
     * takes its name from the without_label resource and is marked isFake. Later calls with
     * another wallet or context leave it unchanged.
     */
    public static void initWithoutLabel(Context context, Wallet wallet){
        if (withoutLabel == null){
            withoutLabel = new Label(wallet);
            withoutLabel.name = context.getString(R.string.without_label);
            withoutLabel.isFake = true;
        }
    }
}
