/*
 * Holds one SMS template record as public fields on top of SyncAbstractEntry, with no logic of its
 * own. Linked records such as the default account, wallet and auto-operation outcome appear as an
 * int id plus a String uuid pair.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.SmsTemplateKind;

public class SyncSmsTemplate extends SyncAbstractEntry {

    //разделитель десятичных
    public char doubleSeparator;
    public boolean isAutoOperation;
    public SmsTemplateKind kind;
    public char thousandSeparator;

    //предпочтительный счет для списания или пополнения
    public int defaultAccountId;
    public String defaultAccountUuid;


    public ActiveStatusEnum status;

    public int autoOperationOutcomeId;
    public String autoOperationOutcomeUuid;

    public int walletId;
    public String walletUuid;

    public String hintOne;
    public String hintThree;
    public String hintTwo;
    public String number;

	//символ валюты
	public String currencySymbol;

    /**
     * Only a uuid is kept for the profit link, unlike the outcome pair above, which has both id
     * and uuid.
     */
    public String autoOperationProfitUuid;

    public boolean isSwitchedOn;
	public boolean isSumHasSpaces;

}
