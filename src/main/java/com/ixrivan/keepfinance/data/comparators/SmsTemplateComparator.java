/*
 * Orders SMS templates with fakes last, then puts templates with a non-empty hintTwo before those
 * where StringHelper.isEmpty reports it empty. Non-empty hints follow case-sensitive natural
 * order, and templates with empty hints compare equal to each other.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.Comparator;

public class SmsTemplateComparator implements Comparator {

    @Override
    public int compare(Object animal1, Object animal2) {
        SmsTemplate first = (SmsTemplate) animal1;
        SmsTemplate second = (SmsTemplate) animal2;
        return compareSmsTemplates(first, second);
    }

    public int compareSmsTemplates(SmsTemplate first, SmsTemplate second) {
        if (first == null || second == null) {
            return 0;
        }
        if (first.isFake) {
            return second.isFake ? 0 : 1;
        }
        if (second.isFake) {
            return -1;
        }
        // These two checks settle every mixed pair, so past them either both hints are empty or
        // both are not.
        if (StringHelper.isEmpty(first.hintTwo) && !StringHelper.isEmpty(second.hintTwo)) {
            return 1;
        }
        if (!StringHelper.isEmpty(first.hintTwo) && StringHelper.isEmpty(second.hintTwo)) {
            return -1;
        }
        if (StringHelper.isEmpty(first.hintTwo)) {
            return 0;
        }

        return first.hintTwo.compareTo(second.hintTwo);
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

}
