package com.ixrivan.keepfinance.data.summary;

import android.content.Context;

import com.ixrivan.keepfinance.data.contracts.ActiveStatusSettable;
import com.ixrivan.keepfinance.data.contracts.Archivable;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.CustomBalance;
import com.ixrivan.keepfinance.data.domain.CustomBalanceAccount;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.helpers.AccountKindListConverter;
import com.ixrivan.keepfinance.data.dao2.Named;
import com.ixrivan.keepfinance.report.BalanceCalculator;
import com.ixrivan.keepfinance.report.WalletDataCache;

import java.util.ArrayList;

/**
 * Wraps a CustomBalance and builds the account set and the BalanceCalculator that compute its
 * total. The constructor calls refresh, which first picks accounts according to the balance kind
 * and then loads them into a calculator over a fresh Wallet carrying the balance's currency. Call
 * refresh again after the custom balance or the accounts change. The name, toString and active
 * status come from or pass to the wrapped balance, and archiving is always allowed with no error
 * message.
 */
public class CustomBalanceEntry extends AbstractEntry implements Named, ActiveStatusSettable, Archivable {
    private WalletDataCache dataModel;
    private BalanceCalculator walletAccounts;
    private CustomBalance customBalance;

    public CustomBalanceEntry(WalletDataCache dataModel, CustomBalance customBalance){
        this.dataModel=dataModel;
        this.customBalance=customBalance;
        refresh();
    }

    public BalanceCalculator getWalletAccounts() {
        return walletAccounts;
    }

    public ArrayList<Account>getAccounts(){
        return accounts;
    }

    public CustomBalance getCustomBalance() {
        return customBalance;
    }
    public void refresh(){
        // The order matters: buildWalletAccounts reads the accounts list that fillAccounts has
        // just rebuilt.
        fillAccounts();
        buildWalletAccounts();
    }

    public boolean hasAccounts(){
        return accounts!=null && accounts.size()>0;
    }
    private void buildWalletAccounts(){
        // A throwaway Wallet whose only setting is the custom balance's currency, so the
        // calculator reports totals in that currency.
        Wallet wallet=new Wallet();
        wallet.walletSettings.currency =customBalance.currency;
        walletAccounts=new BalanceCalculator(wallet);
        walletAccounts.loadActiveAccounts(accounts);
    }
    private ArrayList<Account> accounts;
    private void fillAccounts(){
        // A balance kind without a case here leaves accounts as it was before this call.
        switch (customBalance.balanceKind){
            case AllWalletsAllAccounts:
                collectAllWalletAccounts();
                break;
            case CustomBalance:
                collectIncludedAccounts();
                break;
            case WalletAllAccounts:
                collectAllAccountsByKind();
                break;
        }
    }
    private void collectIncludedAccounts(){
        accounts=new ArrayList<>();
        for(CustomBalanceAccount a:customBalance.getIncludedAccounts()){
            Account acc=dataModel.getAccountById(a.getAccountId());
            // Accounts whose ids no longer resolve, inactive accounts and repeated ids are all
            // skipped.
            if(acc!=null && acc.status==ActiveStatusEnum.Active && !accounts.contains(acc))
                accounts.add(acc);
        }
    }
    private void collectAllWalletAccounts(){
        accounts=new ArrayList<>();
        ArrayList<Wallet> wallets = dataModel.getDataManager().walletManager.loadWallets();
        // Settings are attached to every wallet first, so the accounts of wallets other than the
        // current one have their wallet settings.
        dataModel.getDataManager().walletSettingsManager.attachSettings(wallets);

        ArrayList<AccountKindEnum> kinds=AccountKindListConverter.parseAccountKinds(customBalance.includedAccountTypes);
        for(Wallet w:wallets){

            for(Account a:dataModel.getActiveAccounts(w)){

                if( kinds.contains(a.kind) && !accounts.contains(a))
                    accounts.add(a);
            }
        }
    }

    /**
     * Same kind filter as collectAllWalletAccounts, but limited to the cache's current wallet.
     */
    private void collectAllAccountsByKind(){
        accounts=new ArrayList<>();
        ArrayList<AccountKindEnum> kinds=AccountKindListConverter.parseAccountKinds(customBalance.includedAccountTypes);
        for(Account a:dataModel.getActiveWalletAccounts()){
                if( kinds.contains(a.kind) && !accounts.contains(a))
                    accounts.add(a);
        }
    }
    @Override
    public String getName() {
        return customBalance.getName();
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {

    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public void setActiveStatus(ActiveStatusEnum activeStatusEnum) {
        customBalance.setActiveStatus(activeStatusEnum);
    }

    @Override
    public boolean isAllowArchive() {
        return true;
    }

    @Override
    public String getErrorArchiveMsg(Context c) {
        return null;
    }
}
