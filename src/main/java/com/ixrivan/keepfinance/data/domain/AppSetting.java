/*
 * Key-value setting: a setting name with up to two string values, optionally scoped to a user
 * account and a wallet. The constructors differ only in whether an id and the scope are supplied.
 */
package com.ixrivan.keepfinance.data.domain;

public class AppSetting extends AbstractEntry{
    public String settingName;
    public String valueFirst;
    public String valueSecond;
    public UserAccount userAccount;
    public Wallet wallet;

    public AppSetting(){
        super();
    }

    public AppSetting(int id, String settingName, String valueFirst, String valueSecond, UserAccount userAccount, Wallet wallet) {
        super();
        setId(id);
        this.settingName = settingName;
        this.valueFirst = valueFirst;
        this.valueSecond = valueSecond;
        this.userAccount = userAccount;
        this.wallet = wallet;
    }

    /**
     * Scoped setting created without an id.
     */
    public AppSetting(String settingName, String valueFirst, String valueSecond, UserAccount userAccount, Wallet wallet) {
        super();
        this.settingName = settingName;
        this.valueFirst = valueFirst;
        this.valueSecond = valueSecond;
        this.userAccount = userAccount;
        this.wallet = wallet;
    }

    /**
     * Unscoped form: userAccount and wallet stay null.
     */
    public AppSetting(String settingName, String valueFirst, String valueSecond) {
        super();
        this.settingName = settingName;
        this.valueFirst = valueFirst;
        this.valueSecond = valueSecond;
    }

    public AppSetting(int id, String settingName, String valueFirst, String valueSecond) {
        super();
        setId(id);
        this.settingName = settingName;
        this.valueFirst = valueFirst;
        this.valueSecond = valueSecond;
    }

    /**
     * Copies every field except the id by reference, so the user account and wallet objects are
     * shared with the source. Nothing is cleared first, so copying from itself leaves the values
     * unchanged.
     */
    @Override
    public void setDataFrom(AbstractEntry entry) {
        AppSetting aItem=(AppSetting)entry;
        this.settingName=aItem.settingName;
        this.valueFirst=aItem.valueFirst;
        this.valueSecond=aItem.valueSecond;
        this.userAccount=aItem.userAccount;
        this.wallet=aItem.wallet;
    }
}
