/*
 * Wraps an Operation and its child items as a tree node for display. Each node caches a display
 * date text, a name taken from the operation's child entry, and a Balance built from the
 * operation's wallet, child and sum. Filter, search, receipt and wallet queries run over the tree:
 * most recurse through all descendants, while hasReceipt, hasReceiptCategory and
 * collectReceiptLabels look at direct children only. The copy constructor copies the balance and
 * the children recursively, and the no-argument constructor builds a fake placeholder with a zero
 * balance.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.dao2.Named;
import com.ixrivan.keepfinance.data.contracts.BalanceHolder;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Balance;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.ReceiptOperation;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.OperationKind;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;
import java.util.Date;

public class OperationTreeItem extends AbstractNameIconEntry implements Named, BalanceHolder {
    public Date date;
    private String dateText;
    public Operation operation;
    public ArrayList<OperationTreeItem> children;

    public Balance balance;
    
    /**
     * The three init calls all read operation, which must be non-null with a non-null date and
     * child.
     */
    public OperationTreeItem(Operation operation){
        this.operation = operation;
        children = new ArrayList<OperationTreeItem>();
        initDateText();
        initName();
        initBalance();
    }

    public OperationTreeItem(){
        isFake = true;
        this.balance = new Balance(null, null, null, 0, 0.0);

    }

    /**
     * Sets only the name; operation, children and balance stay null.
     */
    public OperationTreeItem(String parentName){
        this.name = parentName;
    }

    public OperationTreeItem(OperationTreeItem operationTreeItem){
        setDataFrom(operationTreeItem);
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {
        // entry must be an OperationTreeItem or the cast throws. The operation reference is
        // shared, while the balance is copied and each child is copied recursively through the
        // copy constructor.
        OperationTreeItem item = (OperationTreeItem) entry;
        this.operation = item.operation;
        this.date = item.date;
        this.balance = new Balance(item.balance);
        this.dateText = item.dateText;
        this.children = new ArrayList<OperationTreeItem>();
        for(OperationTreeItem curr : item.children){
            children.add(new OperationTreeItem(curr));
        }
    }

    public boolean matchesFilter(OperationsFilter filter){
        //дополнительный фильтр не заполнен - все ок
        if (filter == null || filter.isEmpty()) {
            return true;
        }
        //основной признак
        boolean acceptThis = operation.isInOperationFilter(filter);


        boolean acceptChild = true;
        // The loop stops early, so acceptChild ends up meaning "some child matches" when
        // ignoreEmpty is set and "every child matches" when it is not. With no children it stays
        // true.
        for(OperationTreeItem item : children) {
            acceptChild = item.matchesFilter(filter);

            //вот если хоть кто-то включил показы любых (ignoreEmpty, и совпадении), либо есть если ignoreEmpty, но куча не подходящих
            if (acceptChild && filter.ignoreEmpty || !acceptChild && !filter.ignoreEmpty) {
                break;
            }
        }

        // An income-adding operation without children never counts as matched through children.
        // Only when the filter has new accounts does it return here; otherwise it falls through to
        // the general rule below.
        if(operation.operationKind == OperationKind.AddNewIncome){
            boolean hasChildren = children.size() != 0;
            if (!hasChildren) {
                acceptChild = false;
            }
            if (filter.hasNewAccounts()) {
                return acceptThis || acceptChild;
            }
        }
        if (operation.operationKind == OperationKind.TransitionFrom || operation.operationKind == OperationKind.TransitionTo){
            //показать, если операция или ее дочерняя часть попадает в фильтр
            boolean hasChildren = children.size() != 0;
            // Transfers match if the operation itself matches, or if it has children and the child
            // check passed.
            return acceptThis || acceptChild && hasChildren;
        }
        // Example: ignoreEmpty is false, the operation matches, and its children are [match, no
        // match]. The loop stops at the second child with acceptChild false, so the item is
        // rejected. With ignoreEmpty true, the loop stops at the first child and the item is
        // accepted.
        if (filter.ignoreEmpty){
            //показ любого ребенка / или нет детей и выбранной
            return acceptThis || acceptChild;
        }else {
            //показ всех
            return acceptThis && acceptChild;
        }

    }

    @Override
    public Balance getBalance() {
        return balance;
    }

    private void initDateText(){
        date = operation.operationDate;
        Date todayDay = DateHelper.startOfDay(new Date());
        Date operationDay = DateHelper.startOfDay(date);
        // Days are compared by their start-of-day timestamps. An operation at 09:15 today shows
        // only the time; one from yesterday shows the medium date and time.
        if (todayDay.getTime() == operationDay.getTime()){
            dateText = DateHelper.formatTime(date);
        }else {
            dateText = DateHelper.formatMediumDateAndTime(date);
        }


    }

    public String getDateText(){
        return dateText;
    }

    public boolean isSameDayAsCreated(){
        return DateHelper.isSameDayOfMonth(operation.operationDate, operation.getCreatedAt());
    }

    public String getCreatedText(){
     return DateHelper.formatMediumDateAndTime(operation.getCreatedAt());
    }

    private void initName(){
        this.name = operation.child.toString();
    }
    private void initBalance(){
        // The balance reflects only this operation's own sum and child, not the totals of its
        // children.
        this.balance = new Balance(operation.wallet, operation.childKind, operation.child, operation.childId, operation.sum);
    }

    @Override
    public String getName() {
        return name;
    }


    /**
     * Pre-order: this operation first, then each child's subtree in list order.
     */
    public ArrayList<Operation> collectOperations(){
        ArrayList<Operation> res = new ArrayList<>();
        res.add(operation);
        for(OperationTreeItem children : children){
            res.addAll(children.collectOperations());
        }
        return res;
    }

    public boolean containsWallet(Wallet wallet){
        // Because this goes through collectOperations, wallets at any depth count. Every operation
        // in the tree needs a non-null wallet.
        for(Operation operation : collectOperations()){
            if (operation.wallet.isSameEntry(wallet))
                return true;
        }
        return false;
    }

    public boolean isSystemTransfer(){
        // A transfer counts as a system transfer when it is an outgoing transition from an account
        // with the fixed system account name, or when its first child is an incoming transition to
        // such an account. Only the first child is examined.
        if (operation != null && operation.operationKind == OperationKind.TransitionFrom && operation.childKind == ChildKindEnum.Account){
            if (((Account)operation.child).name.equals("SYSTEM_ACCOUNT_agt89GGp0rt34aqXff")){
                return true;
            }else{
                //проверяем наличие системного счета в одном из счетов перехода
                if (!children.isEmpty()){
                    OperationTreeItem childItem = children.get(0);
                    if (childItem.operation != null && childItem.operation.operationKind == OperationKind.TransitionTo && childItem.operation.childKind == ChildKindEnum.Account &&
                            ((Account)childItem.operation.child).name.equals("SYSTEM_ACCOUNT_agt89GGp0rt34aqXff")){
                        return true;
                    }
                }
            }

        }
        return false;
    }

    public  void logTree(){
        // Needs operation, its child and childKind to be non-null at every node, because each
        // child logs itself the same way.
        FileLogger.log("[OperationIntoItem] : parentChild = " + operation.child.getUuid() + ", parentChildKind = " + operation.childKind.toString() + ", parentSum = " + operation.sum);
        FileLogger.log("[OperationIntoItem] : children: ");

        for(OperationTreeItem item : children){
            item.logTree();
        }
        FileLogger.log("[OperationIntoItem] : end.");

    }

    /**
     * Checks this operation and its direct children only; deeper descendants are not looked at.
     */
    public boolean hasReceipt(){
        //этот или ребенок
        if (operation == null)
            return false;
        boolean res = operation.isHasReceipt();
        if (!res){
            for(OperationTreeItem child : children){
                res = res || child.operation.isHasReceipt();
                if (res){
                    break;
                }
            }
        }
        return res;
    }

    public String getReceiptSummary(int maxLen){
        // Returns null when neither this operation nor a direct child has a receipt.
        if (!hasReceipt())
            return null;
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<String> items = collectReceiptNames();
        if (items != null && items.size() > maxLen){
            for(String cat: items){
                if (stringBuilder.length() > 0){
                    stringBuilder.append(", ");
                }
                stringBuilder.append(cat);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Takes expenditure names from this operation's receipt lines, then from each child's own
     * recursive call. Names keep their first-seen order and duplicates are dropped. A child whose
     * subtree has no receipt returns null and is skipped.
     */
    private ArrayList<String> collectReceiptNames(){
        if (!hasReceipt()){
            return null;
        }
        ArrayList<String> res = new ArrayList<>();
        if (operation.receiptOperations != null) {
            for (ReceiptOperation item : operation.receiptOperations) {
                if (!res.contains(item.expenditure.name)) {
                    res.add(item.expenditure.name);
                }
            }
        }
        for(OperationTreeItem child : children){
            ArrayList<String> names = child.collectReceiptNames();
            if (names != null){
                for(String name : names){
                    if (!res.contains(name)){
                        res.add(name);
                    }
                }
            }
        }
        return res;
    }

    public boolean hasReceiptCategory(AbstractNameIconEntry category){
        //этот или ребенок
        boolean res = operation.isReceiptContainsCategory(category);
        if (!res){
            for(OperationTreeItem child : children){
                res = res || child.operation.isReceiptContainsCategory(category);
                if (res){
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Case-insensitive substring match over the texts from collectSearchTexts across the whole
     * subtree. For example, "cafe" matches a child whose description is "Cafe lunch". An empty
     * search matches every item.
     */
    public boolean matchesSearch(String searchText) {
        if (StringHelper.isEmpty(searchText)) return true;
        if (operation == null) return false;
        for (String key : collectSearchTexts()) {
            if (key != null && key.toLowerCase().contains(searchText.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Labels from this operation's receipt and from direct children's receipts are added as they
     * are, so the same label can appear more than once.
     */
    public ArrayList<Label> collectReceiptLabels(){
        if (!hasReceipt()) return null;
        ArrayList<Label> res = new ArrayList<>();
        ArrayList<Label> operLabelsFromReceipt = operation.extractLabelsFromReceipt();
        if (operLabelsFromReceipt != null)
            res.addAll(operLabelsFromReceipt);

        for(OperationTreeItem child : children){
            ArrayList<Label> labelsFromReceipt = child.operation.extractLabelsFromReceipt();
            if (labelsFromReceipt != null) {
                res.addAll(labelsFromReceipt);
            }
        }
        return res;
    }

    private ArrayList<String> collectSearchTexts(){
        ArrayList<String> res = new ArrayList<>();
        res.add(getDateText());
        // The balance goes in as String.valueOf of a double, for example "150.0", so searching
        // "150" matches it but "150,00" does not.
        res.add(String.valueOf(balance.balance));
        if (!StringHelper.isEmpty(operation.description)){
            res.add(operation.description);
        }
        if (operation.labels != null && !operation.labels.isEmpty()){
            for(Label label : operation.labels){
                res.add(label.getName());
            }
        }

        for(OperationTreeItem item : children){
            res.addAll(item.collectSearchTexts());
        }
        return res;
    }
}
