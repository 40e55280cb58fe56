/*
 * Drives one card in a list of parsed SMS messages: it shows the recognised operation (purchase,
 * income or unknown) with icon, amount, date, labels and parser status, and wires buttons to
 * change category or labels, confirm, delete or open a menu. Listener classes get this holder and
 * call back into its package-visible methods such as showPurchaseEditor, confirmOperation or
 * resaveOutcome. When entry.saveOperations is set, the entry's temporary Outcome or Income is
 * written as a real operation, and each later save first cancels the earlier one through
 * previousOperationInfo. needsResave and keepAccountBalance decide whether confirming writes again
 * and whether account balances are adjusted by hand.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Income;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.SmsIncome;
import com.ixrivan.keepfinance.data.domain.enums.SmsIncomeOperationKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SmsIncomeParserState;
import com.ixrivan.keepfinance.data.domain.enums.SmsKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.UpdateOperationsListDataKindEnum;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.data.summary.OperationsListUpdate;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;
import com.ixrivan.keepfinance.ui.dialogs2.ExpenditurePicker;
import com.ixrivan.keepfinance.ui.dialogs2.ProfitPickerDialog;
import com.ixrivan.keepfinance.ui.dialogs2.ProfitSelectorList;
import com.ixrivan.keepfinance.ui.summary3.MultilineTextHelper;
import com.ixrivan.keepfinance.ui.summary3.SmsIncomeOperations;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

import java.util.ArrayList;
import java.util.Collections;

public class SmsParserViewHolder extends AbstractEntryViewHolder<SmsIncome>{
    ImageView icon;
    TextView nameText;
    private TextView balanceText;
    private TextView dateText;
    private TextView showSmsText;
    private TextView changeCategoryText;
    private TextView changeTagsText;
    private LinearLayout labelsLayout;
    /**
     * Package-visible so SmsFullTextToggleListener can flip its visibility.
     */
    View fullSmsPanel;
    private TextView fullSmsText;
    private ImageView statusIcon;
    private TextView menuButton;
    private TextView saveButton;
    private EditText descriptionEdit;
    /**
     * Kept between binds so the previous watcher can be removed before a new one is attached.
     */
    private SmsIncomeTextWatcher descriptionWatcher;
    /**
     * Never set true in this class; resaveIfChanged writes the operation again only while it is
     * true, and each resave method resets it to false.
     */
    boolean needsResave;

    public SmsParserViewHolder(View itemView) {
        super(itemView);
        icon=itemView.findViewById(R.id.sms_parser_layout_icon);
        nameText=itemView.findViewById(R.id.sms_parser_layout_name_txt);
        balanceText=itemView.findViewById(R.id.sms_parser_layout_balance_txt);
        dateText=itemView.findViewById(R.id.sms_parser_date_lbl);
        showSmsText=itemView.findViewById(R.id.sms_parser_show_sms_lbl);
        changeCategoryText=itemView.findViewById(R.id.sms_parser_change_category);
        changeTagsText=itemView.findViewById(R.id.sms_parser_change_tags);
        labelsLayout=itemView.findViewById(R.id.sms_parser_labels_layout);
        fullSmsPanel=itemView.findViewById(R.id.sms_parser_card_full_sms_panel);
        fullSmsText=itemView.findViewById(R.id.sms_parser_card_full_sms_txt);
        statusIcon=itemView.findViewById(R.id.sms_parser_status_icon);
        menuButton=itemView.findViewById(R.id.sms_parser_menu_btn);
        saveButton=itemView.findViewById(R.id.sms_parser_save_btn);
        descriptionEdit=itemView.findViewById(R.id.operation_description_edit);
    }

    @Override
    protected void bindView() {
        super.bindView();

        // Holders are recycled, so every view and listener is reset before binding; a fake entry
        // keeps this blank state, the card itself is made non-clickable and transparent, and stale
        // text from an earlier entry cannot show.
        nameText.setText(null);
        balanceText.setText(null);
        dateText.setText(null);
        fullSmsText.setText(null);
        statusIcon.setImageBitmap(null);
        saveButton.setOnClickListener(null);
        menuButton.setOnClickListener(null);
        changeCategoryText.setOnClickListener(null);
        changeTagsText.setOnClickListener(null);
        getClickTarget().setClickable(false);
        getClickTarget().setOnClickListener(null);
        getClickTarget().setBackgroundResource(R.color.transparent);

        if(!entry.isFake) {
            // Any exception is logged and swallowed so one bad entry cannot break the list; bind
            // steps after the failing one are skipped, leaving the card partly filled.
            try {
                bindOperationIcon();
                bindAmount();
                bindDate();
                bindLabels();
                bindParserState();
                bindCategoryAction();
                bindTagsButton();
                bindSaveButton();
                bindMenuButton();
                bindDescriptionEdit();

                fullSmsText.setText(entry.fullSms);
                // A fresh toggle listener is set on each bind, pointing at this holder.
                showSmsText.setOnClickListener(new SmsFullTextToggleListener(this));
            }
            catch (Exception ex){
                FileLogger.logException(ex);
            }


        }
    }

    private void bindDescriptionEdit() {
        // The old watcher is removed before the new one is added, so a recycled holder does not
        // run two watchers for one edit.
        MultilineTextHelper.setupMultilineInput(descriptionEdit);
        descriptionEdit.removeTextChangedListener(descriptionWatcher);
        descriptionWatcher=new SmsIncomeTextWatcher(this);
        descriptionEdit.addTextChangedListener(descriptionWatcher);
        KeyboardUtils.setupKeyboard(descriptionEdit);
        // The description box is shown only when saveOperations is set.
        descriptionEdit.setVisibility(entry.saveOperations?View.VISIBLE:View.GONE);
    }

    private void bindOperationIcon() {
        // Purchase shows the temporary expenditure and Income the temporary profit, so those must
        // be non-null for their kind; any other kind gets a black question icon and the
        // unknown-operation text.
        if(entry.smsIncomeOperationKind== SmsIncomeOperationKindEnum.Purchase){
            //outcome
            ImageUtils.setIconWithTint(itemView.getContext(), icon,entry.tempSmsExpenditure.icon, entry.tempSmsExpenditure.color);
            nameText.setText(entry.tempSmsExpenditure.name);
        }
        else if(entry.smsIncomeOperationKind== SmsIncomeOperationKindEnum.Income) {
            //income
            ImageUtils.setIconWithTint(itemView.getContext(), icon,entry.tempSmsProfit.icon, entry.tempSmsProfit.color);
            nameText.setText(entry.tempSmsProfit.name);
        }
        else{
            ImageUtils.setIconWithTint(itemView.getContext(), icon,"ic_question",Color.BLACK);
            nameText.setText(R.string.unknown_operation);
        }
    }

    /**
     * Only Income shows a positive amount in the replenished account's currency; every other kind,
     * Unknown included, reads tempSmsOutcome and puts a minus in front of the whole string, so
     * "250 $" becomes "-250 $".
     */
    private void bindAmount() {
        //amount
        if(entry.smsIncomeOperationKind==SmsIncomeOperationKindEnum.Income) {
            String balance=NumberHelper.formatNumber(entry.tempSmsIncome.resultMoneyToAccount,false)
                    +" "+entry.tempSmsIncome.defaultReplenishAccount.currency.symbol;

            balanceText.setText(balance);
        }
        else{
            String balance=NumberHelper.formatNumber(entry.tempSmsOutcome.resultMoneyFromAccount,false)+" "+
                    entry.tempSmsOutcome.account.currency.symbol;
            balance="-"+balance;
            balanceText.setText(balance);
        }
    }

    private void bindDate(){
        dateText.setText(DateHelper.formatDateAndTime(entry.inboxDateTime));
    }

    private void bindCategoryAction(){
        // Purchase and Income share the same button text but get different listener classes; any
        // other kind is offered the define text with ThirdActionClickListener.
        boolean isOutcome=entry.smsIncomeOperationKind==SmsIncomeOperationKindEnum.Purchase;
        boolean isIncome=entry.smsIncomeOperationKind==SmsIncomeOperationKindEnum.Income;
        if(isOutcome){
            changeCategoryText.setText(R.string.change_outcome);
            changeCategoryText.setOnClickListener(new FirstActionClickListener(this));
        }
        else if(isIncome){
            changeCategoryText.setText(R.string.change_outcome);
            changeCategoryText.setOnClickListener(new SecondActionClickListener(this));
        }
        else {
            changeCategoryText.setText(R.string.define);
            changeCategoryText.setOnClickListener(new ThirdActionClickListener(this));
        }
    }


    /**
     * The current tempSmsOutcome and tempSmsIncome references are captured in the callback, so it
     * keeps these objects even if the entry's fields are reassigned later.
     */
    final void showOperationChooser(){
        Context context=itemView.getContext();
        WalletDataCache cache=WalletDataCache.getInstance(context);
        Outcome temp=entry.tempSmsOutcome;
        Income tempIncome=entry.tempSmsIncome;
        OutcomeIncomeCallback outcomeCallback=new OutcomeIncomeCallback(this,temp,tempIncome);
        SmsIncomeOperations.showOperationChooser(entry,context,cache,outcomeCallback, itemView);
    }

    /**
     * Edits the temp outcome's expenditure, so tempSmsOutcome must be non-null when this is
     * called.
     */
    final void showPurchaseEditor(){
        Context context=itemView.getContext();
        WalletDataCache cache=WalletDataCache.getInstance(context);

        Outcome temp=entry.tempSmsOutcome;
        OutcomeCallback callback=new OutcomeCallback(this,temp);

        SmsIncomeOperations.openExpenditurePurchaseEditor(entry,temp.expenditure,context,cache,callback, itemView);
    }

    final void showExpenditureEditor() {
        Context context=itemView.getContext();
        WalletDataCache cache=WalletDataCache.getInstance(context);
        ExpenditureSelectedListener callback=new ExpenditureSelectedListener(this);
        // Prefers the temporary expenditure and falls back to the saved operation's child, which
        // must then be an Expenditure or the cast throws ClassCastException.
        Expenditure e=entry.tempSmsExpenditure!=null?entry.tempSmsExpenditure:(Expenditure) entry.smsOperation.child;
        ExpenditurePicker picker=new ExpenditurePicker(context,cache,callback);
        picker.show(e);
    }
    final void showProfitEditor() {
        Context context=itemView.getContext();
        WalletDataCache cache=WalletDataCache.getInstance(context);
        ProfitSelectedListener callback=new ProfitSelectedListener(this);
        // Same fallback as for expenditures, with a Profit cast; the picker offers all profits via
        // the All filter.
        Profit p=entry.tempSmsProfit!=null?entry.tempSmsProfit:(Profit) entry.smsOperation.child;
        ProfitPickerDialog picker=new ProfitPickerDialog(context,cache,callback, ProfitSelectorList.ProfitFilter.All);
        picker.showSelection(p);
    }

    private void bindParserState() {
        // Only Idle, OK and Deleted are handled; any other state changes nothing here, so the icon
        // keeps the bitmap cleared in bindView and its earlier colour filter.
        switch (entry.smsIncomeParserState) {

            case Idle:
                statusIcon.setImageBitmap(null);
                statusIcon.clearColorFilter();
                break;
            case OK:
                statusIcon.setImageResource(R.drawable.ic_done_white_24dp);
                statusIcon.setColorFilter(ColorUtils.getGoodColor(itemView.getContext()));
                break;
            case Deleted:
                statusIcon.setImageResource(R.drawable.ic_clear_white_24dp);
                statusIcon.setColorFilter(ColorUtils.getWarningColor(itemView.getContext()));
                break;
        }
    }

    /**
     * Package-visible so label editors can redraw after a change; rows are rebuilt from scratch,
     * and a null or empty tempLabels hides the whole strip.
     */
    final void bindLabels() {
        labelsLayout.removeAllViews();
        if(entry.tempLabels!=null&&entry.tempLabels.size()>0) {
            labelsLayout.setVisibility(View.VISIBLE);
            for (Label l : entry.tempLabels) {
                View labelInflated = LayoutInflater.from(itemView.getContext())
                        .inflate(R.layout.round_label_item_extra_micro_layout, labelsLayout,false);
                new RoundLabelHolder(labelInflated).bind(l);
                labelsLayout.addView(labelInflated);
            }
        }
        else{
            labelsLayout.setVisibility(View.GONE);
        }
    }

    private void bindSaveButton(){
        saveButton.setOnClickListener(new SmsClickListener(this));
    }

    private void bindMenuButton(){
        menuButton.setOnClickListener(new SmsMenuClickListener(this));
    }

    private void bindTagsButton(){
        // Label editing follows the operation kind: purchases edit expenditure labels, incomes
        // profit labels, and any other kind drops the listener and hides the button.
        if(entry.smsIncomeOperationKind== SmsIncomeOperationKindEnum.Purchase) {
            Context context=itemView.getContext();
            WalletDataCache cache=WalletDataCache.getInstance(context);

            changeTagsText.setVisibility(View.VISIBLE);
            changeTagsText.setOnClickListener(new ExpenditureLabelClickListener(this,cache,context));
        }
        else if(entry.smsIncomeOperationKind== SmsIncomeOperationKindEnum.Income) {
            Context context=itemView.getContext();
            WalletDataCache cache=WalletDataCache.getInstance(context);

            changeTagsText.setVisibility(View.VISIBLE);
            changeTagsText.setOnClickListener(new ProfitLabelClickListener(this,cache,context));
        }
        else{
            changeTagsText.setOnClickListener(null);
            changeTagsText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setMenuResource() {
        menuResource= R.menu.account_list_context_menu;
    }

    /**
     * Order matters: the keyboard is hidden, pending edits are written by resaveIfChanged, then
     * the state becomes OK and the icon is redrawn. The SMS record is stored as Used only when
     * operations are saved or balances are not kept, so with saveOperations false and
     * keepAccountBalance true nothing is written here. The listener then receives a Click with a
     * null view.
     */
    final void confirmOperation(){
        Context context=itemView.getContext();
        WalletDataCache cache=WalletDataCache.getInstance(context);

        KeyboardUtils.hideKeyboard(context,descriptionEdit);
        resaveIfChanged();
        entry.smsIncomeParserState = SmsIncomeParserState.OK;
        bindParserState();
        if(entry.saveOperations||!entry.keepAccountBalance) {
            entry.smsKind=SmsKindEnum.Used;
            cache.getDataManager().smsIncomeManager.add(entry);
        }
        if(itemListener!=null)
            itemListener.onItemAction(null,entry,ItemAction.Click);
    }

    /**
     * Works like confirmOperation but marks the entry Deleted and sends a Delete action; it calls
     * neither resaveIfChanged nor any revert method.
     */
    final void deleteOperation(){
        Context context=itemView.getContext();
        WalletDataCache cache=WalletDataCache.getInstance(context);

        KeyboardUtils.hideKeyboard(context,descriptionEdit);
        entry.smsIncomeParserState = SmsIncomeParserState.Deleted;
        bindParserState();
        if(entry.saveOperations||!entry.keepAccountBalance) {
            entry.smsKind=SmsKindEnum.Deleted;
            cache.getDataManager().smsIncomeManager.add(entry);
        }
        if(itemListener!=null)
            itemListener.onItemAction(null,entry,ItemAction.Delete);
    }

    /**
     * Cancels the operation last saved for this SMS, chosen by operation kind. It does nothing
     * unless saveOperations is set, and skips a missing or already cancelled
     * previousOperationInfo, so a second call cancels nothing more.
     */
    final void revertPreviousOperation(){
        WalletDataCache cache;

        if(!entry.saveOperations)
            return;

        cache=WalletDataCache.getInstance(itemView.getContext());

        switch(entry.smsIncomeOperationKind){
            case Unknown:
            // Unknown falls through to Purchase, so tempSmsOutcome must be non-null for both
            // kinds.
            case Purchase: {
                OperationTreeItem p=entry.tempSmsOutcome.previousOperationInfo;
                if(p!=null&&!p.operation.isCancelled) {

                    cache.getDataManager().operationService.cancelOutcome(p, cache.getUserAccount());
                    // Listeners on this tag are told to remove just the cancelled tree item p.
                    cache.notifyChanged("WALLET_BALANCE_CHANGED_TAG",new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToRemove,null,new ArrayList<>(Collections.singletonList(p))));
                    if (entry.keepAccountBalance) {
                        Account account = (Account) p.operation.child;
                        // With keepAccountBalance the cancelled sum is added to the outcome's
                        // account and saved: a balance of 500 and a sum of 120 give 620.
                        account.balance.balance += p.operation.sum;
                        cache.getDataManager().accountManager.saveAccount(account);
                    }
                }
                break;
            }
            case Income:{
                OperationTreeItem p=entry.tempSmsIncome.previousOperationInfo;
                if(p!=null&&!p.operation.isCancelled){
                    cache.getDataManager().operationService.cancelIncomeDistribution(p, cache.getUserAccount(), null);

                    cache.notifyChanged("WALLET_BALANCE_CHANGED_TAG",new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToRemove,null,new ArrayList<>(Collections.singletonList(p))));
                    if(entry.keepAccountBalance) {
                        // The account comes from the first child operation, so p.children must
                        // hold at least one item.
                        Account account=(Account)p.children.get(0).operation.child;
                        // Here the sum is subtracted: a balance of 500 and a sum of 120 give 380.
                        account.balance.balance-=p.operation.sum;
                        cache.getDataManager().accountManager.saveAccount(account);
                    }
                }
                break;
            }
        }
    }

    /**
     * Same cancel as the Purchase branch of revertPreviousOperation, but for a given Outcome
     * instead of the entry's temp one; a null argument or saveOperations false returns at once.
     */
    final void revertOutcomeBalance(Outcome out) {
        WalletDataCache cache;

        if(!entry.saveOperations)
            return;

        if(out==null)
            return;
        cache=WalletDataCache.getInstance(itemView.getContext());

        OperationTreeItem p=out.previousOperationInfo;
        if(p!=null&&!p.operation.isCancelled) {

            cache.getDataManager().operationService.cancelOutcome(p, cache.getUserAccount());
            cache.notifyChanged("WALLET_BALANCE_CHANGED_TAG",new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToRemove,null,new ArrayList<>(Collections.singletonList(p))));
            if (entry.keepAccountBalance) {
                Account account = (Account) p.operation.child;
                account.balance.balance += p.operation.sum;
                cache.getDataManager().accountManager.saveAccount(account);
            }
        }
    }

    /**
     * Same cancel as the Income branch of revertPreviousOperation, for a given Income; null or
     * saveOperations false returns early, and the account again comes from the first child
     * operation.
     */
    final void revertIncomeBalance(Income in) {
        WalletDataCache cache;

        if(!entry.saveOperations)
            return;

        if(in==null)
            return;
        cache=WalletDataCache.getInstance(itemView.getContext());

        OperationTreeItem p=in.previousOperationInfo;
        if(p!=null&&!p.operation.isCancelled){
            cache.getDataManager().operationService.cancelIncomeDistribution(p, cache.getUserAccount(), null);

            cache.notifyChanged("WALLET_BALANCE_CHANGED_TAG",new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToRemove,null,new ArrayList<>(Collections.singletonList(p))));
            if(entry.keepAccountBalance) {
                Account account=(Account)p.children.get(0).operation.child;
                account.balance.balance-=p.operation.sum;
                cache.getDataManager().accountManager.saveAccount(account);
            }
        }
    }

    /**
     * Outcome is checked first, so if both temp operations exist only the outcome is resaved;
     * nothing happens unless needsResave is true.
     */
    private void resaveIfChanged(){
        if(entry.saveOperations){
            if(entry.tempSmsOutcome!=null&&needsResave){
                resaveOutcome();
            }
            else if(entry.tempSmsIncome!=null&&needsResave){
                resaveIncome();
            }
        }
    }

    /**
     * The earlier save is cancelled before addIncome because previousOperationInfo is read right
     * after addIncome to list the new operations; addIncome must leave it non-null, and it is what
     * the next revert cancels.
     */
    final void resaveIncome(){
        if(entry.saveOperations){
            WalletDataCache cache;
            Account account;
            FileLogger.log("SmsParserViewHolder resaveIncome");
            cache=WalletDataCache.getInstance(itemView.getContext());
            revertPreviousOperation();
            cache.getDataManager().operationService.addIncome(entry.tempSmsIncome, cache.getUserAccount());
            cache.notifyChanged("WALLET_BALANCE_CHANGED_TAG",new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToAdd,entry.tempSmsIncome.previousOperationInfo.collectOperations(),null));
            needsResave=false;
            // With keepAccountBalance the saved amount is subtracted from the replenished account:
            // a balance of 1000 and 300 received give 700.
            if(entry.keepAccountBalance) {
                account = entry.tempSmsIncome.defaultReplenishAccount;
                account.balance.balance -= entry.tempSmsIncome.resultMoneyToAccount;
                cache.getDataManager().accountManager.saveAccount(account);
            }
        }
    }

    /**
     * Same sequence as resaveIncome for the temp outcome: revert, add, announce the new
     * operations, clear needsResave, then adjust the balance.
     */
    final void resaveOutcome(){
        if(entry.saveOperations){
            WalletDataCache cache;
            Account account;
            FileLogger.log("SmsParserViewHolder resaveOutcome");
            cache=WalletDataCache.getInstance(itemView.getContext());
            revertPreviousOperation();
            cache.getDataManager().operationService.addOutcome(entry.tempSmsOutcome, cache.getUserAccount());
            cache.notifyChanged("WALLET_BALANCE_CHANGED_TAG",new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToAdd,entry.tempSmsOutcome.previousOperationInfo.collectOperations(),null));
            needsResave=false;
            if(entry.keepAccountBalance) {
                account = entry.tempSmsOutcome.account;
                // Here the amount is added back: a balance of 1000 and 300 spent give 1300.
                account.balance.balance += entry.tempSmsOutcome.resultMoneyFromAccount;
                cache.getDataManager().accountManager.saveAccount(account);
            }
        }
    }

    /**
     * True for every kind except Unknown.
     */
    final boolean isRecognized(){
        return entry.smsIncomeOperationKind!= SmsIncomeOperationKindEnum.Unknown;
    }


}
