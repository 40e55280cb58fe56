/*
 * Shows planning years as strategy groups, which are loaded asynchronously when the fragment
 * attaches. The user can add a year from the options menu, open a year's report, edit a strategy,
 * delete one period or delete a whole year. The strategies list is kept alongside the adapter's
 * items and is handed to the strategy manager and to setPeriods. Both async requests, the initial
 * load and adding a year, call showLoading first, and their callbacks call hideLoading through the
 * shared progressDialog field. Row actions arrive through StrategyActionListener, which dispatches
 * them by action type.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Strategy;
import com.ixrivan.keepfinance.data.summary.NamedIconItem;
import com.ixrivan.keepfinance.data.summary.StrategyGroup;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.adapter.StrategyYearCardAdapter;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.d.SwipeAction;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment2;
import com.ixrivan.keepfinance.ui.callbacks.EntryActionListener;
import com.ixrivan.keepfinance.ui.summary3.CompareVersionsTemplate;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

import java.util.ArrayList;

public class StrategiesFragment extends BaseListFragment2 implements Observer, EntryActionListener {

    /**
     * Holds the loaded groups. nextYear reads its first entry, and the list is passed to
     * loadYearAsync and setPeriods.
     */
    ArrayList<StrategyGroup> strategies;
    /**
     * Shared with ShowLoadingRunnable and HideLoadingRunnable, and null whenever no progress
     * dialog is open.
     */
    MaterialDialog progressDialog;
    private CompareVersionsTemplate premiumPanel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables the options menu, so the add-year item is inflated and its clicks reach
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (premiumPanel != null)
            premiumPanel.refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View result = inflater.inflate(R.layout.base_list_fragment_with_premium_layout, container, false);
        initAddButton(result);
        initPremiumPanel(result);
        initNoDataText(result);
        initRecyclerView(result);
        updateEmptyState();
        // The floating add button is hidden once the views are set up; years are added from the
        // options menu instead.
        hideAddButton(result);
        fragmentListener.onFragmentViewCreated(result);
        return result;
    }

    @Override
    protected String getNoDataMessage() {
        return getString(R.string.no_data_to_display);
    }

    private void initPremiumPanel(View view)
    {
        premiumPanel = new CompareVersionsTemplate(view.findViewById(R.id.fragment_for_premium_panel),
                view.findViewById(R.id.fragment_for_premium_content), getContext(), dataManager, fragmentListener);
    }

    @Override
    public int getLayoutId() {
        return R.string.planning;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.strategies_fragment_menu_actions, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_add) {
            showAddYearDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dataManager.addObserver(this);
        // initStrategyList must run before loadStrategies, because the load callback appends to
        // the list and adapter that it creates.
        initStrategyList();
        loadStrategies();
    }

    @Override
    public void onChanged(String key, Object value) { }

    private void showAddYearDialog() {
        // Suggests the year after the first group's year, or the current year when nothing is
        // loaded yet.
        int nextYear =  nextYear();
        // autoDismiss is off, so a rejected year leaves the dialog open. AddYearDialogCallback
        // dismisses the dialog itself on success or cancel.
        new MaterialDialog.Builder(getContext())
                .title(R.string.add_year).inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .input(null, String.valueOf(nextYear), false, new YearInputCallback(this))
                .negativeText(R.string.cancel)
                .positiveText(R.string.ok)
                .autoDismiss(false)
                .onAny(new AddYearDialogCallback(this))
                .show();
    }

    /**
     * Accepts years within five of the current year, inclusive. With current year Y, both Y-5 and
     * Y+5 pass. Y+6, or text that is not a number (parsed as 0), shows a snackbar naming the range
     * on the dialog and returns -1.
     */
    int parseYearInput(MaterialDialog dialog, String text) {
        int currentYear = DateHelper.currentYear();
        int minYear = currentYear - 5;
        int maxYear = currentYear + 5;
        int yearValue = NumberHelper.parseIntOrDefault(text, 0);
        boolean validYear = yearValue >= minYear && yearValue <= maxYear;
        if (validYear) {
            return yearValue;
        }
        String message = String.format(getString(R.string.invalid_value_should_range), String.valueOf(minYear), String.valueOf(maxYear));
        SnackbarHelper.showMessage(dialog.getView(), message);
        return -1;
    }

    void addStrategyForYear(int year) {
        showLoading();
        StrategyAddedCallback callback = new StrategyAddedCallback(this);
        // The manager receives the current strategies list. The callback appends the resulting
        // group to the adapter, scrolls to it and hides the loading dialog.
        dataManager.getDataManager().strategyManager.loadYearAsync(year, strategies, dataManager, callback);
    }

    private int nextYear() {
        // Example: if the first group holds year Y, the dialog suggests Y+1.
        if (strategies == null || strategies.isEmpty()) return DateHelper.currentYear();
        return strategies.get(0).getYear() + 1;
    }

    private void initStrategyList() {
        // Builds a fresh empty list and adapter on each attach, with no swipe actions, and wires
        // row actions to StrategyActionListener.
        strategies = new ArrayList<>();
        adapter = new StrategyYearCardAdapter(strategies, null, false, buildSwipeActions());
        attachAdapterListener();
    }

    private void loadStrategies() {
        // The dialog is shown before the load starts. StrategiesLoadedCallback hands the result to
        // onStrategiesLoaded, which hides the dialog again.
        showLoading();
        StrategiesLoadedCallback callback = new StrategiesLoadedCallback(this);
        dataManager.getDataManager().strategyManager.loadYearsAsync(dataManager, callback);
    }

    /**
     * A null result adds nothing but still closes the dialog. Otherwise each group goes into both
     * the backing list and the adapter, followed by one full redraw.
     */
    void onStrategiesLoaded(ArrayList<StrategyGroup> loaded) {
        if (loaded != null){
            for (StrategyGroup strategy : loaded)
            {
                strategies.add(strategy);
                adapter.addItem(strategy);
            }
            adapter.notifyDataSetChanged();
        }
        hideLoading();
    }

    /**
     * Posts the dialog creation to the UI thread. This needs an attached fragment whose context is
     * an Activity, or the call cannot be made.
     */
    protected void showLoading() {
        ((Activity) getContext()).runOnUiThread(new ShowLoadingRunnable(this));
    }

    protected void hideLoading() {
        // A callback that arrives after the fragment was detached finds no context; it runs on the
        // main looper already, so the dialog is closed at once.
        if (getContext() == null) {
            new HideLoadingRunnable(this).run();
            return;
        }
        ((Activity) getContext()).runOnUiThread(new HideLoadingRunnable(this));
    }

    /**
     * Row clicks and the two extra row actions of the adapter are routed back into onItemEdit,
     * onItemClick and onItemDelete.
     */
    private void attachAdapterListener() {
        itemClickListener = new StrategyActionListener(this);
        adapter.setListener(itemClickListener);
    }

    /**
     * Returns null, so the adapter is built without any swipe actions.
     */
    public BaseEntryAction<AbstractEntry>[] buildSwipeActions() {
        return null;
    }

    @Override
    public void onEntryAction(SwipeAction action, AbstractEntry item) {

    }

    /**
     * Reached through the ActionOne row action. Only Strategy items are passed on.
     */
    void onItemClick(Object item) {
        if (item instanceof Strategy)
            onStrategySelected((Strategy) item);
    }

    /**
     * Reached through ActionTwo. A Strategy leads to a confirmation for deleting that one period,
     * and a StrategyGroup leads to a confirmation for deleting the whole year. Other types are
     * ignored.
     */
    void onItemDelete(Object item) {
        if (item instanceof Strategy)
            confirmDeleteStrategyPeriod((Strategy) item);
        else if (item instanceof StrategyGroup) confirmDeleteStrategy((StrategyGroup) item);
    }

    /**
     * Reached through Click. A group opens its year report, a NamedIconItem opens the editor for
     * the Strategy in its payload, and a bare Strategy opens the editor directly.
     */
    void onItemEdit(Object item) {
        if (item instanceof StrategyGroup)
            onYearSelected((StrategyGroup) item);
        else if (item instanceof NamedIconItem)
            openStrategyEditor((Strategy) ((NamedIconItem) item).payload);
        else if (item instanceof Strategy)
            openStrategyEditor((Strategy) item);
    }

    private void confirmDeleteStrategy(final StrategyGroup strategy) {
        // The current year's group cannot be deleted; a snackbar says so instead of asking for
        // confirmation.
        if (strategy.getYear() == DateHelper.currentYear()) {
            SnackbarHelper.showMessageRes(getView(), R.string.cannot_delete_current_year_strategy);
        } else {
            String msg = getString(R.string.delete_forever_sure);
            msg = String.format(msg, String.valueOf(strategy.getYear()));
            // The delete message shows the group's year, and the callback receives the group that
            // the confirmation applies to.
            ConfirmAccountCallback callback = new ConfirmAccountCallback(this, strategy);
            DialogFactory.showTwoButtonDialog(getContext(), msg, getString(R.string.yes_delete_it), getString(R.string.no), callback);
        }
    }

    /**
     * Removes the year from storage, from the backing list and from the adapter, in that order. It
     * then passes the reduced list to setPeriods.
     */
    void deleteStrategy(StrategyGroup item) {
        dataManager.getDataManager().strategyManager.deleteYear(item);
        strategies.remove(item);
        adapter.removeItem(item);
        dataManager.setPeriods(strategies);
    }

    private void confirmDeleteStrategyPeriod(final Strategy strategy) {
        String msg = getString(R.string.delete_forever_sure);
        // The delete message names the period through getPeriodDescription instead of a year.
        msg = String.format(msg, strategy.getPeriodDescription());
        ConfirmStrategyCallback callback = new ConfirmStrategyCallback(this, strategy);
        DialogFactory.showTwoButtonDialog(getContext(), msg, getString(R.string.yes_delete_it), getString(R.string.no), callback);
    }

    /**
     * Clears the strategy's values in place, saves it, and redraws every row of the adapter.
     */
    void clearStrategy(Strategy strategy) {
        strategy.clearStrategy();
        dataManager.getDataManager().strategyManager.save(strategy);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the group's year on a new report fragment before opening it.
     */
    private void onYearSelected(StrategyGroup strategy) {
        PlanningYearReportFragment fragment = new PlanningYearReportFragment();
        fragment.year = strategy.getYear();
        fragmentListener.openFragment(fragment);
    }

    private void onStrategySelected(Strategy strategy) {

    }

    private void openStrategyEditor(Strategy strategy)
    {
        StrategyEditFragment fragment = new StrategyEditFragment();
        // The editor gets a new Strategy built from the selected one, so edits are made on that
        // instance and not on the one shown in the list.
        fragment.onEntry(new Strategy(strategy));
        fragmentListener.openFragment(fragment);
    }

    @Override
    public void onClick(View v) {
    }

}
