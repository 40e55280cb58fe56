/*
 * Converts a list of AccountKindEnum values into one comma-separated string and back, so a set of
 * account kinds fits in one text field. Text round-trips only when toString returns the constant's
 * name, because parsing uses Enum.valueOf.
 */
package com.ixrivan.keepfinance.data.helpers;

import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;

public class AccountKindListConverter {
    /**
     * A null list throws NullPointerException in the loop. An empty list gives an empty string.
     */
    public static String toCommaString(ArrayList<AccountKindEnum> accountKindList){
        StringBuffer result=new StringBuffer();
        for (AccountKindEnum accountKindEnum:accountKindList){
            // The comma is written before every item except the first, so [X, Y] becomes "X,Y"
            // with no spaces.
            if (result.length()>0) result.append(",");
            result.append(accountKindEnum.toString());
        }

        return  result.toString();
    }

    public static ArrayList<AccountKindEnum> parseAccountKinds(String value){
        ArrayList<AccountKindEnum> result=new ArrayList<>();
        if (!StringHelper.isEmpty(value)){
            // Each token must match a constant name exactly, so a token like " Y", or the empty
            // token from "X,,Y", makes valueOf throw.
            for (String accountKindStrValue:value.split(",")){
                try {
                    result.add(Enum.valueOf(AccountKindEnum.class,accountKindStrValue));
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
            }
        }
        return  result;
    }
}
