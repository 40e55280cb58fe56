/*
 * Display copy of a planned purchase. fromPlanPurchase copies the name, icon, color, balance and
 * currency from a StrategyPlanPurchase into a new item. setDataFrom copies nothing.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconCurrencyEntry;
import com.ixrivan.keepfinance.data.domain.StrategyPlanPurchase;

public class PlanPurchaseItem extends AbstractNameIconCurrencyEntry {
    public PlanPurchaseItem(){

    }
    public double balance;

    public static PlanPurchaseItem fromPlanPurchase(StrategyPlanPurchase planPurchase){
        PlanPurchaseItem res = new PlanPurchaseItem();
        res.name = planPurchase.getName();
        res.icon = planPurchase.getIcon();
        res.color =  planPurchase.getColor();
        res.balance = planPurchase.getBalance();
        res.currency = planPurchase.getCurrency();
        return res;
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {

    }
}
