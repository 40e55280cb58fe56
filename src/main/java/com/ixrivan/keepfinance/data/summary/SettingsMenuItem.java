/*
 * Describes one row of the settings menu: a type from the nested enum, plus the name, icon and
 * color inherited from the display entry. The type is the only field that tells rows apart beyond
 * those display values, so code handling a row selects behaviour by it. setDataFrom copies
 * nothing.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconEntry;

public class SettingsMenuItem extends AbstractNameIconEntry {
    public enum SettingsMenuItemType {
        Header,
        General,
        Accounts,
        Profits,
        Outcomes,
        PaymentTemplates,
        Reminders,
        Labels,
        SmsTemplates,
        Language,
        Theme,
        Notifications,
        Password,
        Backup,
        SendEmail,
        Like,
        About,
        Licence,
        SugestTranslation,
        PremiumVersion,
        Help,
        ExpenseBudget,
        Planning,
        Widget,
        Share,
        Telegram,
        QRCodeScanner,
        DesiredCurrencies,
        AppPermissions,
    }
    public SettingsMenuItem(SettingsMenuItemType type, String name, String icon, int color){
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.color = color;
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {

    }

    public SettingsMenuItemType type;
}
