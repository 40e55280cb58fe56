/*
 * Loads, filters and creates expenditure categories for a wallet and attaches their labels. Each
 * read loads all expenditures owned by the wallet and binds each one's labels with a separate
 * query. The active and archived lists then keep only User-kind entries of the matching status.
 * Credit-kind expenditures are tied to accounts by name: getOrCreateCreditExpenditure finds or
 * creates one and copies the account's name, icon and color onto it, and archiveCreditExpenditure
 * reuses it before marking it archived.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;

import com.ixrivan.keepfinance.dao.EntityDao;
import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.LabelKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ProfitKindEnum;

import java.util.ArrayList;

public class ExpenditureManager extends EntityDao<Expenditure> {

    public ExpenditureManager(Context context, DaoRegistry daoRegistry, BaseDao<Expenditure> baseDao) {
        super(context, daoRegistry, baseDao);
    }


    /**
     * Writes the expenditure and then its balance object within the same open/close pair.
     */
    public Expenditure saveExpenditure(Expenditure expenditure){
        openDatabaseForWrite();
        factory.getExpenditures().update(database, expenditure);
        factory.getBalances().update(database, expenditure.balance);
        closeDatabase();
        return expenditure;
    }


    public ArrayList<Expenditure> getExpenditures(Wallet wallet){
        openDatabaseForWrite();
        ArrayList<Expenditure> expenditures = factory.getExpenditures().getAllByOwner(database, wallet.getId());
        bindAllLabels(expenditures);
        closeDatabase();
        return expenditures;
    }


    public ArrayList<Expenditure> getActiveExpenditures(Wallet wallet){
        openDatabaseForWrite();
        ArrayList<Expenditure> expenditures = factory.getExpenditures().getAllByOwner(database, wallet.getId());
        bindAllLabels(expenditures);
        closeDatabase();
        ArrayList<Expenditure> filtered = new ArrayList<>();
        for (Expenditure e : expenditures){
            if (e.status == ActiveStatusEnum.Active && e.expenditureKind == ProfitKindEnum.User){
                filtered.add(e);
            }
        }
        return filtered;
    }

    public ArrayList<Expenditure> getArchivedExpenditures(Wallet wallet){
        openDatabaseForWrite();
        ArrayList<Expenditure> expenditures = factory.getExpenditures().getAllByOwner(database, wallet.getId());
        bindAllLabels(expenditures);
        closeDatabase();
        ArrayList<Expenditure> filtered = new ArrayList<>();
        for (Expenditure e : expenditures){
            if (e.status == ActiveStatusEnum.Archived && e.expenditureKind == ProfitKindEnum.User){
                filtered.add(e);
            }
        }
        return filtered;
    }

    /**
     * Looks the expenditure up by wallet and name. A missing one is created with Archived status,
     * so it is stored for later lookups by name but stays out of getActiveExpenditures.
     */
    public Expenditure getOrCreateExpenditure(Wallet wallet, String name) {
        openDatabaseForWrite();
        Expenditure expenditure = factory.getExpenditures().findExpenditure(database, wallet, name);
        if (expenditure == null) {
            expenditure = new Expenditure(wallet);
            expenditure.name = name;
            expenditure.status = ActiveStatusEnum.Archived;
            saveExpenditure(expenditure);
        }
        closeDatabase();
        return expenditure;
    }

    public void bindAllLabels(ArrayList<Expenditure> expenditures) {
        for (Expenditure expenditure : expenditures) {
            bindLabels(expenditure);
        }
    }

    /**
     * Queries Expenditure-kind labels for this expenditure's wallet and id, and skips null. Each
     * call opens and closes the database, so binding a list runs one query per entry.
     */
    public void bindLabels(Expenditure expenditure) {
        if (expenditure != null) {
            openDatabase();
            expenditure.bindLabels = factory.getLabels().getLabelsByKind(database,
                    expenditure.wallet.getId(),
                    expenditure.getId(), LabelKindEnum.Expenditure);
            closeDatabase();
        }
    }


    /**
     * When no active credit expenditure matches the account, one is created first. In either case
     * the result is then set to Archived and written with insert.
     */
    public void archiveCreditExpenditure(Account account) {
        Expenditure creditExpenditure = getOrCreateCreditExpenditure(account, null);
        creditExpenditure.status = ActiveStatusEnum.Archived;
        insert(creditExpenditure);
    }

    /**
     * Takes the first Active, Credit-kind expenditure whose name equals the account's name or
     * alternativeName. With alternativeName null, only the account name can match, because
     * equals(null) is false. Archived entries are never matched, so one created after an archive
     * is a new entry.
     */
    public Expenditure getOrCreateCreditExpenditure(Account account, String alternativeName) {
        ArrayList<Expenditure> expenditures = getExpenditures(account.wallet);
        Expenditure expenditure = null;
        for (Expenditure e : expenditures) {
            if (e.status == ActiveStatusEnum.Active &&
                    e.expenditureKind == ProfitKindEnum.Credit) {
                if (e.name.equals(account.name) || e.name.equals(alternativeName)) {
                    expenditure = e;
                    break;
                }
            }
        }
        if (expenditure == null) {
            expenditure = new Expenditure(account.wallet);
            expenditure.expenditureKind = ProfitKindEnum.Credit;
            expenditure.name = account.name;
            expenditure.icon = account.icon;
            expenditure.color = account.color;
            expenditure.currency = account.currency;
            saveExpenditure(expenditure);
        } else {
            expenditure.name = account.name;
            expenditure.icon = account.icon;
            expenditure.color = account.color;
            insert(expenditure);
        }
        return expenditure;
    }
}
