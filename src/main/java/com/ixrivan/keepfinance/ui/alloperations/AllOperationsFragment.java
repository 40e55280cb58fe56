/*
 * Shows the operations of a date range, optionally narrowed by a filter that every instance
 * shares, and lets the user search them, start new operations and export them as
 * semicolon-separated rows. Data arrives asynchronously: buildOperationsData returns the data
 * manager's pending report or a placeholder and asks for a build, and onChanged reacts to event
 * tags by toggling progress, reloading or patching the data. The static selection field holds the
 * filter between instances, so newInstanceForAccount clears it and applySelection rebuilds it
 * around one account when the fragment attaches. Small listener classes hold this fragment and
 * call back into its package-level methods, such as showEntryInfo, the pick methods and the
 * show-dialog methods.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconCurrencyEntry;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.OperationKind;
import com.ixrivan.keepfinance.data.domain.enums.ProfitKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SummaryDefaultPeriodKindEnum;
import com.ixrivan.keepfinance.data.summary.DatePeriod;
import com.ixrivan.keepfinance.data.summary.ItemEntry;
import com.ixrivan.keepfinance.data.summary.NamedIconItem;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.data.summary.OperationsFilter;
import com.ixrivan.keepfinance.data.summary.OperationsListByDate;
import com.ixrivan.keepfinance.data.summary.OperationsListUpdate;
import com.ixrivan.keepfinance.ui.adapter.IconPrimaryTextAdapter;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.dialogs2.AccountListView;
import com.ixrivan.keepfinance.ui.dialogs2.AccountSelectDialog;
import com.ixrivan.keepfinance.ui.dialogs2.EditModeKind;
import com.ixrivan.keepfinance.ui.dialogs2.ExpenditurePicker;
import com.ixrivan.keepfinance.ui.dialogs2.FindLastOperationsDialog;
import com.ixrivan.keepfinance.ui.dialogs2.IncomeOperationController;
import com.ixrivan.keepfinance.ui.dialogs2.MoveMoneyView;
import com.ixrivan.keepfinance.ui.dialogs2.OutcomeEditPresenter;
import com.ixrivan.keepfinance.ui.dialogs2.ProfitPickerDialog;
import com.ixrivan.keepfinance.ui.dialogs2.ProfitSelectorList;
import com.ixrivan.keepfinance.ui.dialogs2.SearchableListView;
import com.ixrivan.keepfinance.ui.dialogs2.TransferController;
import com.ixrivan.keepfinance.ui.dashboard.DashboardOperationsFragment;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.FileUtils;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.ixrivan.keepfinance.log.FileLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class AllOperationsFragment extends DashboardOperationsFragment {

    /**
     * Set only through setFilter; it fixes the view to one entry. The filter panel, add button and
     * options menu are hidden, the entry is passed to removeEntry on every report that
     * buildOperationsData returns, and getSubtitle shows its name.
     */
    private AbstractNameIconEntry filterEntry;
    /**
     * Used by buildOperationsData in place of an async build while no pending report exists;
     * balance-change updates are applied to it as well.
     */
    private OperationsListByDate initialOperations;

    private TextView dateInfoView;

    private TextView filterInfoView;

    /**
     * Account to preselect in the filter; non-null only after setAccount, and read by
     * applySelection on attach.
     */
    private ItemEntry accountItem;

    /**
     * Cleared for the per-account instance and for a fixed filter; setupFab hides the add button
     * when it is false.
     */
    private boolean fabVisible;

    MaterialDialog newOperationDialog;




    public AllOperationsFragment() {
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        fabVisible = true;
    }

    /**
     * Static, so the filter is shared by all instances and outlives any one of them. Null means no
     * filter: buildFilterList then builds a fresh list, and buildOperationsData passes null to the
     * build.
     */
    static OperationsFilter selection;

    public static AllOperationsFragment newInstance(DatePeriod datePeriod){
        AllOperationsFragment f = new AllOperationsFragment();
        f.setDefaultPeriodKind( SummaryDefaultPeriodKindEnum.Custom);
        f.setSelectedRange(datePeriod);

        return f;
    }

    public static AllOperationsFragment newInstanceForAccount(DatePeriod datePeriod, Account account){
        AllOperationsFragment f = new AllOperationsFragment();
        f.setDefaultPeriodKind( SummaryDefaultPeriodKindEnum.Custom);
        f.setSelectedRange(datePeriod);
        f.setAccount(account);
        f.fabVisible = false;
        // Dropped so that applySelection starts from a freshly built list rather than reusing the
        // items of an earlier instance's filter.
        selection = null;
        return f;
    }

    /**
     * Must be called before the view is created, because initViews reads filterEntry and
     * fabVisible when it decides whether to hide the filter panel and the add button.
     */
    public void setFilter(AbstractNameIconEntry entry, Date startDate, Date endDate, OperationsListByDate initialOperations){
        filterEntry = entry;
        this.startDate = startDate;
        this.endDate = endDate;
        this.initialOperations = new OperationsListByDate(initialOperations);
        fabVisible = false;
        setHasOptionsMenu(false);
        setMenuVisibility(false);

    }

    public void setAccount(Account account){
        // Wraps the account as an unchecked checkbox row. applySelection compares filter rows
        // against this row's child kind and getParent uuid, not against the object itself.
        accountItem = new ItemEntry(account.name, ItemEntry.ItemKind.Checkbox, account, ChildKindEnum.Account, false, account.icon, account.color);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With the pending report gone, the next buildOperationsData cannot show an earlier result
        // and either uses the initial data or starts a new build.
        dataManager.clearPendingReport();

        applySelection();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.ixrivan.keepfinance.R.layout.all_operations_layout, container, false);
        initViews(view);
        refreshView();

        listener.onFragmentViewCreated(view);
        return view;
    }


    /**
     * When non-null, refreshView reapplies it to the adapter's filter after every refresh, so a
     * reload keeps the list narrowed to the search text.
     */
    String searchQuery;
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.all_operations_context_menu, menu);

        setupSearch(menu);
    }



    /**
     * setIconified(false) opens the field, and clearFocus then keeps it from taking focus until
     * the user taps it. Expand/collapse, text and close events each go to a small listener that
     * holds this fragment.
     */
    private void setupSearch(Menu menu){
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView mSearchView = (SearchView) searchItem.getActionView();
        MenuItemCompat.setOnActionExpandListener(searchItem, new SearchMenuListener(this, mSearchView));
        mSearchView.setIconifiedByDefault(true);
        mSearchView.setFocusable(true);
        mSearchView.setIconified(false);
        mSearchView.clearFocus();
        mSearchView.setOnQueryTextListener(new SearchQueryListener(this));

        mSearchView.setOnCloseListener(new SearchCloseListener(this, searchItem));
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        hideFilterPanel(view);
        setupDateInfo(view);
        setupFilterInfo(view);
        setupFab(view);
    }

    private void hideFab(View view){
        view.findViewById(R.id.base_list_fragment_fab_add).setVisibility(View.GONE);
    }

    private void setupFab(View v){
        v.findViewById(R.id.base_list_fragment_fab_add).setOnClickListener( new FilterClickListener(this));

       if (!fabVisible)
           hideFab(v);
    }

    /**
     * Does nothing without a preset account. Otherwise it builds the item list, or reuses the
     * current filter's list, wraps it in a new filter, sets the flag on the first account row
     * whose parent uuid matches, updates that row's header through checkHeaderForItem, then calls
     * distributeItems on the filter.
     */
    private void applySelection(){
        if (accountItem != null){
            ArrayList<ItemEntry> selectItems = buildFilterList();
            selection = new OperationsFilter(selectItems, false);

            for (ItemEntry item : selectItems){
                if (item.getChildKind() == accountItem.getChildKind()
                        && item.getParent().getUuid() == accountItem.getParent().getUuid()){
                    item.setFlag(true);
                    selection.checkHeaderForItem(item, false);
                    // Only the first matching row is checked.
                    break;
                }
            }

            selection.distributeItems();
        }
    }

    private void setupDateInfo(View view){
        dateInfoView = (TextView) view.findViewById(R.id.date_picker_selected_info);
        // Shows the shared report period text from UiStateHolder; taps go to a ReportClickListener
        // that holds this fragment.
        dateInfoView.setOnClickListener(new ReportClickListener(this));

        dateInfoView.setText(UiStateHolder.reportPeriodText);
    }

    private void setupFilterInfo(View view){
        filterInfoView = (TextView) view.findViewById(R.id.operations_filter_info);
        filterInfoView.setOnClickListener(new CancelClickListener(this));

        updateFilterInfo();
    }

    private void hideFilterPanel(View view){
        // Only fixed-filter instances hide the panel; the null check lets a layout without the
        // panel pass.
        if (filterEntry != null) {
            View p = view.findViewById(R.id.filter_panel);
            if (p != null)
                p.setVisibility(View.GONE);
        }
    }

    final void updateFilterInfo(){
        // Both guards matter: before initViews there is no view to write to, and with no filter
        // the current text, such as the no-filter string, is left in place.
        if (filterInfoView != null && selection != null){
            filterInfoView.setText(selection.describe(getContext()));
        }
    }

    /**
     * Drops the shared filter and rebuilds the operations of the current range without one.
     */
    final void cancelSelection(){
        selection = null;
        filterInfoView.setText(R.string.no_filter_set);
        dataManager.buildAllOperationsAsync(startDate, endDate, null);
    }

    private void resetDateInfo(){
        // dateInfoView is null until initViews has run.
        if (dateInfoView != null)
            dateInfoView.setText(UiStateHolder.reportPeriodText);
    }


    @Override
    protected void showFilter() {

        ArrayList<ItemEntry> selectItems = buildFilterList();

        BudgetSelectListener listener = new BudgetSelectListener(this);

        SearchableListView slv = new SearchableListView(getContext(), dataManager, selectItems, listener);
        slv.showSearchDialog();
    }

    @Override
    protected void findLast() {
        ByKindSelectListener listener = new ByKindSelectListener(this);

        FindLastOperationsDialog d = new FindLastOperationsDialog(getContext(), dataManager, listener);
        d.show();
    }


    /**
     * Switches both info lines to recent-operations mode: the date line shows the fixed "recent
     * operations" text and the filter line shows the chosen entry's name.
     */
    void showEntryInfo(AbstractNameIconEntry entry){
        dateInfoView.setText(R.string.find_recent_operations);
        filterInfoView.setText(entry.name);
    }

    /**
     * lastNumber is passed unchanged to the listener; ExpenditurePickListener shows such a value
     * reaching buildChildOperationsAsync as its last argument.
     */
    void pickIncome(int lastNumber){
        ProfitChoiceListener listener = new ProfitChoiceListener(this, lastNumber);
        ProfitPickerDialog dd = new ProfitPickerDialog(getContext(),dataManager, listener,ProfitSelectorList.ProfitFilter.All );
        dd.showSelection(null);
    }

    void pickExpenditure(int lastNumber){
        ExpenditurePickListener listener = new ExpenditurePickListener(this, lastNumber);
        ExpenditurePicker     dd = new ExpenditurePicker(getContext(),dataManager, listener);
        dd.show((Expenditure) null);
    }

    void pickAccount(int lastNumber){
        AccountChoiceListener listener = new AccountChoiceListener(this, lastNumber);
        AccountSelectDialog dd = new AccountSelectDialog(getContext(),dataManager,null, listener, AccountListView.AccountFilter.All, null);
        dd.showSelection((Account) null);
    }


    /**
     * With no filter set, builds four groups in order (accounts, incomes, outcomes, labels), each
     * made of a header, an "All" checkbox that starts checked and one unchecked checkbox per
     * entry. For example, two accounts, one profit and no expenditures or labels give 4 headers, 4
     * "All" rows and 3 entries, 11 items in all. With a filter set it returns the filter's own
     * items list, so flags set on those items change that filter.
     */
    private ArrayList<ItemEntry> buildFilterList() {
        ArrayList<ItemEntry> items = null;
        if (selection == null) {


            items = new ArrayList<ItemEntry>();

            items.add(new ItemEntry(getString(R.string.accounts), ItemEntry.ItemKind.Header, null, null, false, null, ColorUtils.getAccentColor(getContext())));

            // The "All" row is backed by a new Account built from the current wallet, with its
            // name replaced by the localized "All".
            Account all = new Account(dataManager.getWallet());
            all.name = getString(R.string.all);
            items.add(new ItemEntry(all.name, ItemEntry.ItemKind.Checkbox, all, ChildKindEnum.Account, true, null, ColorUtils.getPrimaryTextColor(getContext())));
            for (Account acc : dataManager.getActiveWalletAccounts()) {
                items.add(new ItemEntry(acc.name, ItemEntry.ItemKind.Checkbox, acc, ChildKindEnum.Account, false, acc.icon, acc.color));
            }

            items.add(new ItemEntry(getString(R.string.incomes), ItemEntry.ItemKind.Header, null, null, false, null, ColorUtils.getAccentColor(getContext())));
            Profit allProfits = new Profit(dataManager.getWallet());
            allProfits.name = getString(R.string.all);
            items.add(new ItemEntry(allProfits.name, ItemEntry.ItemKind.Checkbox, allProfits, ChildKindEnum.Profit, true, null, ColorUtils.getPrimaryTextColor(getContext())));
            for (Profit p : dataManager.getProfits())
                items.add(new ItemEntry(p.name, ItemEntry.ItemKind.Checkbox, p, ChildKindEnum.Profit, false, p.icon, p.color));

            items.add(new ItemEntry(getString(R.string.outcomes), ItemEntry.ItemKind.Header, null, null, false, null, ColorUtils.getAccentColor(getContext())));
            Expenditure allExpenditures = new Expenditure(dataManager.getWallet());
            allExpenditures.name = getString(R.string.all);
            items.add(new ItemEntry(allExpenditures.name, ItemEntry.ItemKind.Checkbox, allExpenditures, ChildKindEnum.Expenditure, true, null, ColorUtils.getPrimaryTextColor(getContext())));
            for (Expenditure ours : dataManager.getActiveExpenditures())
                items.add(new ItemEntry(ours.name, ItemEntry.ItemKind.Checkbox, ours, ChildKindEnum.Expenditure, false, ours.icon, ours.color));

            items.add(new ItemEntry(getString(R.string.labels), ItemEntry.ItemKind.Header, null, null, false, null, ColorUtils.getAccentColor(getContext())));
            Label allLabels = new Label(dataManager.getWallet());
            allLabels.name = getString(R.string.all);
            items.add(new ItemEntry(allLabels.name, ItemEntry.ItemKind.Checkbox, allLabels, ChildKindEnum.Label, true, null, ColorUtils.getPrimaryTextColor(getContext())));
            for (Label l : dataManager.getActiveLabels())
                items.add(new ItemEntry(l.name, ItemEntry.ItemKind.Checkbox, l, ChildKindEnum.Label, false, l.icon, l.color));

        }else{
            items = selection.items;
        }
        return items;
    }




    /**
     * getString throws when the fragment is not attached to a context; in that case the catch
     * returns just the entry name.
     */
    @Override
    public String getSubtitle(){
        if (filterEntry != null) {
            try {
                return filterEntry.name + " - " +getString(R.string.operations);
            }catch (Exception ex){
                return filterEntry.name;
            }
        }
        return super.getSubtitle();
    }

    @Override
    protected OperationsListByDate buildOperationsData() {
        boolean useInitialData = filterEntry != null && initialOperations != null;


        OperationsListByDate res = dataManager.getPendingReport();

        if (res == null){
            if (useInitialData)
                res = initialOperations;
            else{
                res = new OperationsListByDate(dataManager.getWallet(), new ArrayList<Operation>(), new ArrayList<Expenditure>(), new ArrayList<Profit>(),
                        null);

                // isBuilding keeps repeated refreshes from starting a second build while one is
                // running.
                if (!isBuilding())
                    dataManager.buildAllOperationsAsync(startDate, endDate, selection);
            }
        }

       if (filterEntry != null){
           res.removeEntry(filterEntry);
        }

        return  res;
    }

    @Override
    public void onChanged(String sourceTag, Object val) {
        if (sourceTag.equals("ALL_OPERATIONS_DATE_RANGE_CHANGED") ||
                sourceTag.equals("SUMMARY_REPORT_FILTERED_BY_LABELS_TAG")
                || sourceTag.equals("SUMMARY_REPORT_FILTERED_BY_LABELS_CLEAR_TAG")){
            restoreSavedState(val);
            resetDateInfo();
            dataManager.buildAllOperationsAsync(startDate, endDate, selection);
        }else if (sourceTag.equals("ALL_OPERATIONS_BUILDING_STARTED_TAG")){
            showProgress();
        }else if (sourceTag.equals("ALL_OPERATIONS_BUILT_TAG")){
            hideProgress();
            // The reload is posted through runOnUiThread so that the views are updated on the main
            // thread.
            getActivity().runOnUiThread(new ReloadRunnable(this));
        }else if (sourceTag.equals("WALLET_BALANCE_CHANGED_TAG")){
            OperationsListByDate data = dataManager.getPendingReport();
            // The pending report is patched only when both it and the update exist. Otherwise it
            // is dropped, so the next buildOperationsData falls back to the initial data or starts
            // a fresh build.
            if (data != null && val != null) {

                data.applyUpdate((OperationsListUpdate) val);
            }else
                dataManager.clearPendingReport();

            if (initialOperations != null && val != null)
                initialOperations.applyUpdate((OperationsListUpdate) val);

            refreshView();

        }

    }

    @Override
    protected void setEmptyMessage() {
        noDataTextView.setText(R.string.no_all_operations_found);
    }

    @Override
    protected void exportCsv() {
        if (dataManager.getWalletPreferences().verifyPassword())
            saveCsv();
        else
            DialogFactory.showPremiumDialog(getContext(),getString(R.string.report_export_onle_for_premium), listener);
    }

    @Override
    protected void refreshView(){
        super.refreshView();

        if (searchQuery != null){
            // The filter is applied to the adapter after each refresh, so the shown list stays
            // narrowed to the current search text.
            operationsAdapter.getFilter().filter(searchQuery);
        }
    }

    /**
     * Writes the adapter's items to a new file in the export folder, named from the localized "all
     * operations" text and a dashed date-time. The file starts with a period block, then an
     * optional labels line, then one row for each item that has an operation, with the row writer
     * chosen by operation kind; kinds without a case are skipped. On any exception it logs the
     * error, closes the writer and shows an error dialog instead of the saved path.
     */
    private void saveCsv(){
        Context context = getContext();

        File rootFolder = FileUtils.getExportFolder();

        if (rootFolder == null) {
            DialogFactory.showOptionDialog(context, context.getString(R.string.cant_create_export_folder), context.getString(R.string.ok),null);
            return;
        }

        String filePath = rootFolder + "/" +
                context.getString(R.string.all_operations)+
                "_" +  DateHelper.formatDateTimeDashed(new Date()) + ".csv";

        File f = new File(filePath);
        FileWriter out = null;

        try {
            ArrayList<OperationTreeItem> items = operationsAdapter.getItems();

            f.createNewFile();
            out = new FileWriter(f);
            out.append(context.getString(R.string.report_period));
            // Header lines carry separators for several columns, for example "From;<date>;;", with
            // a blank ";;;" line after the period block.
            out.append(";").append(";").append(";").append("\n");
            out.append(context.getString(R.string.from));
            out.append(";");
            out.append(DateHelper.formatDateLocal(startDate));
            out.append(";").append(";").append("\n");

            out.append(context.getString(R.string.to));
            out.append(";");
            out.append(DateHelper.formatDateLocal(endDate));
            out.append(";").append(";").append("\n");
            out.append(";").append(";").append(";").append("\n");

            // selectedLabels is inherited; the labels line is written only when it holds at least
            // one label, and each name is followed by ";".
            final ArrayList<Label> labels = this.selectedLabels;
            if (labels != null && labels.size()>0){
                out.append(context.getString(R.string.labels));
                out.append(";").append(";");
                for (Label l: labels)
                    out.append(l.name).append(";");
                out.append("\n");
                out.append(";").append(";").append(";").append("\n");
            }

             for (OperationTreeItem i : items){
                 if (i.operation == null)
                     continue;
                 switch (i.operation.operationKind){
                     case AddNewIncome:{
                         writeIncomeRow(out, i);
                     }break;
                     case AddNewOutcome:{
                         writeExpenseRow(out, i);
                     }break;
                     case MinusCreditPercentageAfterCreation:{
                         writeCreditPercentRow(out, i);
                     }break;
                     case ChangeCreditPercentage:{
                         writeCreditChangeRow(out, i);
                     }break;
                     case TransitionFrom:
                     case TransitionTo:{
                         writeTransitionRow(out, i);
                     }break;
                 }

             }

            out.flush();
            out.close();
        }catch (Exception ex){
            FileLogger.logException(ex);
            if (out != null) {
                try { out.close(); } catch (IOException ignored) { }
            }

            DialogFactory.showOptionDialog(context, context.getString(R.string.cant_save_report_csv), context.getString(R.string.ok),null);
            return;
        }

        //show info
        DialogFactory.showMessageDialog(context, context.getString(R.string.report_saved), filePath, context.getString(R.string.ok));

    }

    /**
     * Writes five ";"-terminated columns: date-time, a fixed caption, the entry name, the balance
     * and the currency symbol. The cast means an operation of this kind must have a
     * currency-bearing child.
     */
    private void writeCreditChangeRow(FileWriter out, OperationTreeItem i)throws IOException{
        AbstractNameIconCurrencyEntry entry = (AbstractNameIconCurrencyEntry) i.operation.child;

        out.append(DateHelper.formatDateAndTime(i.date));
        out.append(";");
        out.append(getString(R.string.change_credit_back_sum));
        out.append(";");

        out.append(entry.name);
        out.append(";");
        out.append( NumberHelper.formatNumber(i.getBalance().balance, false));
        out.append(";");
        out.append(entry.currency.symbol);
        out.append(";");
        out.append("\n");
    }

    /**
     * Same five columns as writeCreditChangeRow, with the credit-percentages caption.
     */
    private void writeCreditPercentRow(FileWriter out, OperationTreeItem i)throws IOException{
        AbstractNameIconCurrencyEntry entry = (AbstractNameIconCurrencyEntry) i.operation.child;
        out.append(DateHelper.formatDateAndTime(i.date));
        out.append(";");
        out.append(getString(R.string.percentages_for_credit));
        out.append(";");

        out.append(entry.name);
        out.append(";");
        out.append( NumberHelper.formatNumber(i.getBalance().balance, false));
        out.append(";");
        out.append(entry.currency.symbol);
        out.append(";");
        out.append("\n");
    }

    /**
     * An extra note column is written only for accounts: "credit" when the entry is a credit
     * account, or "pay for credit" when it is a non-credit account whose single child operation
     * targets a credit account. In every other case the column is missing, so these rows can be
     * one column shorter.
     */
    private void writeTransitionRow(FileWriter out, OperationTreeItem i)throws IOException{
        AbstractNameIconCurrencyEntry entry = (AbstractNameIconCurrencyEntry) i.operation.child;
        out.append(DateHelper.formatDateAndTime(i.date));
        out.append(";");
        out.append(getString(R.string.move_money));
        out.append(";");
        if (entry instanceof Account){
            if (((Account) entry).kind == AccountKindEnum.Credit){
                out.append(getString(R.string.credit));
                out.append(";");
            }else{
                if (i.children != null && i.children.size() == 1){
                    Operation o = i.children.get(0).operation;
                    if (o.child instanceof Account && ((Account) o.child).kind == AccountKindEnum.Credit) {
                        out.append(getString(R.string.pay_for_credit));
                        out.append(";");
                    }
                }

            }
        }

        out.append(entry.name);
        out.append(";");
        // Math.abs drops the sign, so balances of -150 and 150 print the same amount.
        out.append( NumberHelper.formatNumber(Math.abs(i.getBalance().balance), false));
        out.append(";");
        out.append(entry.currency.symbol);
        out.append(";");

        // With no children, a "no data" placeholder fills the counterpart column; otherwise the
        // break writes only the first child's name.
        if (i.children.size() == 0)
            out.append(getString(R.string.no_data_to_display)).append(";");
        else
            for ( OperationTreeItem item : i.children){
                AbstractNameIconEntry ne = (AbstractNameIconEntry) item.operation.child;
                out.append(ne.name).append(";");
                break;
            }

        out.append(i.operation.description);
        out.append(";");

        out.append("\n");
    }

    /**
     * Same layout as the transfer row, without the credit note column and keeping the amount's
     * sign; it ends with one extra empty column after the description.
     */
    private void writeExpenseRow(FileWriter out, OperationTreeItem i) throws IOException{
        AbstractNameIconCurrencyEntry entry = (AbstractNameIconCurrencyEntry) i.operation.child;
        out.append(DateHelper.formatDateAndTime(i.date));
        out.append(";");
        out.append(getString(R.string.purchase));
        out.append(";");

        out.append(entry.name);
        out.append(";");
        out.append( NumberHelper.formatNumber(i.getBalance().balance, false));
        out.append(";");
        out.append(entry.currency.symbol);
        out.append(";");

        if (i.children.size() == 0)
            out.append(getString(R.string.no_data_to_display)).append(";");
        else
            for ( OperationTreeItem item : i.children){
                AbstractNameIconEntry ne = (AbstractNameIconEntry) item.operation.child;
                out.append(ne.name).append(";");
                break;
            }

        out.append(i.operation.description);
        out.append(";").append(";");

        out.append("\n");
    }

    /**
     * A deposit profit is written under the accrual caption, and its own name moves to the account
     * column when nothing was distributed. Any other profit writes its name first and, when
     * undistributed, the "not distributed to account" text. Distributed income lists, in one
     * column, the names of the children under each AddNewIncomeDistributeToAccount child, each
     * followed by a space. For example, one such child covering accounts A and B gives "A B ;".
     */
    private void writeIncomeRow(FileWriter out, OperationTreeItem i) throws IOException{

        out.append(DateHelper.formatDateAndTime(i.date));
        out.append(";");
        out.append(getString(R.string.income));
        out.append(";");

        AbstractNameIconCurrencyEntry entry = (AbstractNameIconCurrencyEntry) i.operation.child;
        // The cast means an income row's operation must have a Profit as its child.
        Profit p = (Profit) entry;

        if (p.profitKind == ProfitKindEnum.Deposit)
            out.append(getString(R.string.accrual_deposit_percatages));
        else
            out.append(entry.name);

        out.append(";");
        out.append( NumberHelper.formatNumber(i.getBalance().balance, false));
        out.append(";");
        out.append(entry.currency.symbol);
        out.append(";");


        if (i.children.size() == 0) {
            if (p.profitKind == ProfitKindEnum.Deposit)
                out.append(entry.name);
            else
                out.append(getString(R.string.not_distriubte_to_account));
            out.append(";");
        } else {
            StringBuilder res = new StringBuilder();
            for (OperationTreeItem item : i.children) {
                //find addnewincome items, which were distributed
                if (item.operation.operationKind == OperationKind.AddNewIncomeDistributeToAccount) {
                    //build children string
                    for (OperationTreeItem child : item.children) {
                        AbstractNameIconEntry ne = (AbstractNameIconEntry) child.operation.child;
                        res.append(ne.name).append(' ');
                    }
                }
            }
            res.append(";");
            out.append(res.toString());
        }

        out.append(i.operation.description);
        out.append(";");

        out.append("\n");
    }

    /**
     * Offers five choices with ids 1 to 5 in this order: outcome, income, transfer, deposit
     * accrual, credit payment. Clicks go to a MenuActionListener that holds this fragment, and the
     * dialog is kept in newOperationDialog.
     */
    final void showNewOperationDialog(){
        ArrayList<NamedIconItem> opers = new ArrayList<>();
        opers.add(NamedIconItem.createWithIcon(1,"ic_remove_white_24dp", ColorUtils.getPrimaryTextColor(getContext()), getString(R.string.add_outcome), null));
        opers.add(NamedIconItem.createWithIcon(2,"ic_add_white_24dp", ColorUtils.getPrimaryTextColor(getContext()), getString(R.string.income), null));
        opers.add(NamedIconItem.createWithIcon(3,"ic_swap_horiz_white_24dp", ColorUtils.getPrimaryTextColor(getContext()), getString(R.string.move_money), null));
        opers.add(NamedIconItem.createWithIcon(4,"ic_account_balance_wallet_black_24dp", ColorUtils.getPrimaryTextColor(getContext()), getString(R.string.accrual_deposit_percatages), null));
        opers.add(NamedIconItem.createWithIcon(5,"ic_account_balance_white_24dp", ColorUtils.getPrimaryTextColor(getContext()), getString(R.string.pay_for_credit), null));


        IconPrimaryTextAdapter adapter = new IconPrimaryTextAdapter(opers);
        adapter.setListener(new MenuActionListener(this));



        newOperationDialog = new MaterialDialog.Builder(getContext())
                .title(R.string.new_operation)
                .adapter(adapter, null)
                .negativeText(R.string.cancel)
                .autoDismiss(true)
                .show();
    }

    /**
     * Each show method from here on builds a new controller or presenter for one kind of operation
     * and opens its dialog against the fragment's root view.
     */
    final void showAddProfit(){
        IncomeOperationController ctrl = new IncomeOperationController(getContext(), dataManager, IncomeOperationController.OperationKind2.Profit, EditModeKind.EditMode.CanEdit);
        ctrl.showSaveDialog(getView());
    }

    final void showAddDeposit(){
        IncomeOperationController ctrl = new IncomeOperationController(getContext(), dataManager, IncomeOperationController.OperationKind2.Deposit, EditModeKind.EditMode.CanEdit);
        ctrl.showSaveDialog(getView());
    }

    final void showAddOutcome(){
        OutcomeEditPresenter presenter= new OutcomeEditPresenter(false, getContext(), dataManager);
        presenter.showDialog(getView());
    }

    final void showCreditPay(){
        TransferController ctrl = new TransferController(getContext(), dataManager, MoveMoneyView.Mode.CreditPay);
        ctrl.showConfirmDialog(getView());
    }

    final void showGeneralPay(){
        TransferController ctrl = new TransferController(getContext(), dataManager, MoveMoneyView.Mode.General);
        ctrl.showConfirmDialog(getView());
    }




    @Override
    public int getLayoutId() {
        return com.ixrivan.keepfinance.R.string.all_operations;
    }
}
