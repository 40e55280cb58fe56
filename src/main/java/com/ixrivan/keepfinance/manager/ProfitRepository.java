/*
 * Manages income sources (Profit rows) for a wallet, including the special deposit profits that
 * mirror deposit accounts. Loaders read profits from the DAO and attach labels through
 * bindProfitLabels. The deposit methods search a caller-supplied list for a matching profit and
 * then create, rename, archive or reactivate it. Existing rows go back through the inherited
 * insert, while new ones go through saveProfit, which also writes the profit's balance.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;

import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.LabelKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ProfitKindEnum;
import com.ixrivan.keepfinance.dao.EntityDao;

import java.util.ArrayList;

public class ProfitRepository extends EntityDao<Profit> {
    public ProfitRepository(Context context, DaoRegistry registry, BaseDao<Profit> table) {
        super(context, registry, table);
    }


    /**
     * The profit is written first and then its balance object, so p.balance must be set before
     * this call.
     */
    public Profit saveProfit(Profit p) {
        openDatabaseForWrite();
        factory.getProfits().update(database, p);
        factory.getBalances().update(database, p.balance);
        closeDatabase();
        return p;
    }


    /**
     * Labels are bound on every profit before the list is returned; each bind opens and closes the
     * database on its own.
     */
    public ArrayList<Profit> loadProfits(Wallet wallet) {
        openDatabaseForWrite();
        ArrayList<Profit> res_list = factory.getProfits().getAllByOwner(database, wallet.getId());
        bindLabelsToAll(res_list);
        closeDatabase();
        return res_list;

    }

    /**
     * Looks up the wallet's profit of the given kind; bindProfitLabels ignores a null result, so a
     * missing profit comes back as null.
     */
    public Profit loadProfit(Wallet wallet, ProfitKindEnum profitKind) {
        openDatabaseForWrite();
        Profit profit = factory.getProfits().findProfit(database, wallet, profitKind);
        bindProfitLabels(profit);
        closeDatabase();
        return profit;
    }

    //поиск стандартного источника получения Доходов
    public Profit findFreeIncomeProfit(Wallet wallet) {
        Profit profit = null;
        openDatabase();
        profit = factory.getProfits().findProfit(database, wallet, ProfitKindEnum.FreeAllIncomes);
        if (profit == null) {
            ArrayList<Profit> profits = loadProfits(wallet);
            if (profits != null && profits.size() > 0) {
                profit = profits.get(0);
            }
        } else {
            bindProfitLabels(profit);
        }
        closeDatabase();
        return profit;
    }

    /**
     * Does the same selection as findFreeIncomeProfit on a list already in memory, without
     * touching the database; the wallet argument is not read, and an empty list yields null.
     */
    public Profit findFreeAllIncomes(Wallet wallet, ArrayList<Profit> profits) {
        for (Profit p : profits) {
            if (p.profitKind == ProfitKindEnum.FreeAllIncomes) {
                return p;
            }
        }
        if (profits.size() > 0) {
            return profits.get(0);
        }
        return null;
    }


    /**
     * First finds or creates the active deposit profit matching the account name, then marks that
     * same object Archived and stores it with insert.
     */
    public void archiveDepositProfit(Account account, ArrayList<Profit> otherProfits) {
        Profit profit = saveDepositProfit(account, null, otherProfits);
        profit.status = ActiveStatusEnum.Archived;
        insert(profit);
    }

    /**
     * Reactivates the first archived Deposit profit in otherProfits whose name equals the account
     * name. When there is no such profit, it falls back to saveDepositProfit with archivedProfits
     * as the candidate list.
     */
    public void restoreDepositProfit(Account account, ArrayList<Profit> otherProfits, ArrayList<Profit> archivedProfits) {
        Profit depositProfit = null;
        for (Profit p : otherProfits) {
            if (p.status == ActiveStatusEnum.Archived && p.profitKind == ProfitKindEnum.Deposit && p.name.equals(account.name)) {
                depositProfit = p;
                break;
            }
        }
        if (depositProfit != null) {
            depositProfit.status = ActiveStatusEnum.Active;
            insert(depositProfit);
        } else {
            saveDepositProfit(account, null, archivedProfits);
        }
    }


    /**
     * Matches only an Active Deposit profit whose name equals the account's current name or
     * oldProfitName. A null oldProfitName can match nothing, so only the current name counts.
     * Example: after renaming account "Savings" to "Savings 2", passing "Savings" finds the old
     * profit and renames it.
     */
    public Profit saveDepositProfit(Account accountDeposit, String oldProfitName, ArrayList<Profit> otherProfits) {

        Profit depositProfit = null;
        for (Profit p : otherProfits) {
            if (p.status == ActiveStatusEnum.Active && p.profitKind == ProfitKindEnum.Deposit && (p.name.equals(accountDeposit.name) || p.name.equals(oldProfitName))) {
                depositProfit = p;
                break;
            }
        }
        // With no match, a new Deposit profit copies name, icon, color and currency from the
        // account and is saved through saveProfit.
        if (depositProfit == null) {
            depositProfit = new Profit(accountDeposit.wallet);
            depositProfit.profitKind = ProfitKindEnum.Deposit;
            depositProfit.name = accountDeposit.name;
            depositProfit.icon = accountDeposit.icon;
            depositProfit.color = accountDeposit.color;
            depositProfit.currency = accountDeposit.currency;
            saveProfit(depositProfit);
        } else {
            depositProfit.name = accountDeposit.name;
            depositProfit.icon = accountDeposit.icon;
            depositProfit.color = accountDeposit.color;
            insert(depositProfit);
        }
        return depositProfit;
    }


    public void bindLabelsToAll(ArrayList<Profit> profits) {
        for (Profit profit : profits) {
            bindProfitLabels(profit);
        }
    }


    /**
     * Labels are selected by wallet id, profit id and the Profit label kind, so profit.wallet must
     * not be null.
     */
    public void bindProfitLabels(Profit profit) {
        if (profit != null) {
            openDatabase();
            //в операции могут быть разного рода метки, учитываем это
            profit.bindLabels = factory.getLabels().getLabelsByKind(database, profit.wallet.getId(), profit.getId(), LabelKindEnum.Profit);
            closeDatabase();
        }
    }


}
