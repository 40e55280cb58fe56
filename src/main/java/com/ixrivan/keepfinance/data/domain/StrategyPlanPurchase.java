/*
 * A planned purchase in a strategy, with its own name, icon, color, currency and pay sum, a bought
 * flag and an optional link to a money box by id. When the id is nonzero and the AccountMoneyBox
 * object is loaded, the display getters return the money box's name, icon and color instead of the
 * purchase's own. The balance is paySum, which Strategy adds to its planned outcome while isBought
 * is false.
 */
package com.ixrivan.keepfinance.data.domain;

import com.ixrivan.keepfinance.data.contracts.ActiveStatusSettable;
import com.ixrivan.keepfinance.data.contracts.NameIconCurrencyBalance;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;

public class StrategyPlanPurchase extends AbstractNameIconCurrencyEntry implements ActiveStatusSettable, NameIconCurrencyBalance {
    private int strategyId;
    private int moneyBoxId;
    public AccountMoneyBox moneyBox;
    public double paySum;
    public boolean isBought;
    public ActiveStatusEnum status;

    public StrategyPlanPurchase(){
        super();
    }

    public StrategyPlanPurchase(StrategyPlanPurchase purchase) {
        super();
        fullCopy(purchase);
    }

    /**
     * Starts as Active, so the purchase is visible in Strategy.getStrategyPlanPurchases.
     */
    public StrategyPlanPurchase(int strategyId,
                                String name,
                                String icon,
                                int color,
                                Currency currency,
                                int moneyBoxId,
                                double paySum,
                                boolean isBought){
        super();
        this.strategyId = strategyId;
        this.moneyBoxId = moneyBoxId;
        this.paySum = paySum;
        this.isBought = isBought;
        this.name = name;
        this.icon = icon;
        this.color = color;
        this.currency = currency;
        status = ActiveStatusEnum.Active;
    }

    public StrategyPlanPurchase(int id,
                                int strategyId,
                                String name,
                                String icon,
                                int color,
                                Currency currency,
                                int moneyBoxId,
                                double paySum,
                                boolean isBought,
                                ActiveStatusEnum status){
        super();
        setId(id);
        this.strategyId = strategyId;
        this.moneyBoxId = moneyBoxId;
        this.paySum = paySum;
        this.isBought = isBought;
        this.name = name;
        this.icon = icon;
        this.color = color;
        this.currency = currency;
        this.status = status;
    }

    public boolean hasMoneyBox(){
        // Only 0 means no money box; any other id, negative ones included, counts as linked.
        return moneyBoxId != 0;
    }

    public int getStrategyId() {
        return strategyId;
    }

    public int getMoneyBoxId() {
        return moneyBoxId;
    }

    public void setMoneyBoxId(int moneyBoxId) {
        this.moneyBoxId = moneyBoxId;
    }

    /**
     * Keeps only the strategy's id, read now; a later change to that strategy's id is not seen
     * here.
     */
    public void setStrategy(Strategy strategy) {
        this.strategyId = strategy.getId();
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {
        // The id is not copied, so the target keeps its own identity. The moneyBox reference is
        // shared with the source.
        StrategyPlanPurchase rec = (StrategyPlanPurchase)entry;
        this.strategyId = rec.strategyId;
        this.moneyBoxId = rec.moneyBoxId;
        this.moneyBox = rec.moneyBox;
        this.paySum = rec.paySum;
        this.isBought = rec.isBought;
        this.name = rec.name;
        this.icon = rec.icon;
        this.color = rec.color;
        this.currency = rec.currency;
        this.status = rec.status;
    }

    public boolean isChildFill(){
        // Needs both a linked id and a loaded money box object; with only the id set, the getters
        // fall back to the purchase's own fields.
        return hasMoneyBox() && moneyBox != null;
    }

    public ActiveStatusEnum getActiveStatus() {
        return status;
    }

    @Override
    public void setActiveStatus(ActiveStatusEnum status) {
        this.status = status;
    }

    @Override
    public String getName() {
        return isChildFill() ? moneyBox.name : name;
    }

    @Override
    public String getIcon() {
        return isChildFill() ? moneyBox.icon : icon;
    }

    @Override
    public int getColor() {
        return isChildFill() ? moneyBox.color : color;
    }

    @Override
    public void setBalance(double value) {
        paySum = value;
    }

    @Override
    public double getBalance() {
        return paySum;
    }
}
