/*
 * Lists the wallet's active budget plans. The user can open an editable copy of a plan, start a
 * new plan, switch a plan on or off, or archive it by swiping. Plans load once when the fragment
 * attaches. The fragment registers as an observer, so a plan published under the
 * EDIT_BUDGET_PLAN_TAG key is merged back into the adapter. After every change to the list, the
 * system plan's temporary total is recomputed from the switched-on user plans. Row clicks and
 * switches arrive through PlanSelectionListener, and swipes arrive through onEntryAction.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.BudgetPlan;
import com.ixrivan.keepfinance.data.domain.enums.BudgetPlanKindEnum;
import com.ixrivan.keepfinance.ui.actions.ArchiveAction;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.adapter.BudgetPlanAdapter;
import com.ixrivan.keepfinance.ui.d.SwipeAction;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment2;
import com.ixrivan.keepfinance.ui.callbacks.EntryActionListener;
import com.ixrivan.keepfinance.ui.summary3.CompareVersionsTemplate;

import java.util.ArrayList;

public class BudgetPlansFragment extends BaseListFragment2 implements Observer, EntryActionListener {

    /**
     * Created in onCreateView and null before then, which is why onResume checks it before
     * refreshing.
     */
    private CompareVersionsTemplate premiumPanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (premiumPanel != null)
            premiumPanel.refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The add button, panel, empty text and recycler view are set up before the visibility and
        // empty state are updated, because those updates use the views. The adapter shown here was
        // already built in onAttach.
        View view = inflater.inflate(R.layout.base_list_fragment_with_premium_layout, container, false);
        initAddButton(view);
        initPremiumPanel(view);
        initNoDataText(view);
        initRecyclerView(view);
        updateAddButtonVisibility(view);
        updateEmptyState();
        fragmentListener.onFragmentViewCreated(view);
        return view;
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

    private void updateAddButtonVisibility(View view)
    {
        // The add button is visible only when the wallet preferences' verifyPassword check returns
        // true. Otherwise it is set to GONE and takes no space in the layout.
        view.findViewById(R.id.base_list_fragment_fab_add).setVisibility(dataManager.getWalletPreferences().verifyPassword() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.string.expense_budgets;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering before the plans load means later notifications under EDIT_BUDGET_PLAN_TAG
        // reach onChanged.
        dataManager.addObserver(this);
        loadPlans();
    }

    private void loadPlans() {
        ArrayList<BudgetPlan> plans = dataManager.getDataManager().budgetService.getActiveBudgetPlans(dataManager.getWallet(), true);
        // On the first attach the adapter is still null, so only the total is stored on the system
        // plan and no row refresh is attempted. The adapter built next reads the already updated
        // plan.
        updateSystemPlanBudget(plans);
        // enableSwipe supplies the single archive swipe action for the rows.
        adapter = new BudgetPlanAdapter(plans, false, true, enableSwipe());
        attachPlanListener();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_list_fragment_fab_add) openNewPlan();
    }

    private void updateSystemPlanBudget(ArrayList<BudgetPlan> plans){
        // Example: user plans of 300 (on), 200 (off) and 150 (on) give the system plan a total of
        // 450. If several System plans are present, the last one in the list receives the total.
        double totalBudget = 0;
        BudgetPlan systemPlan = null;
        for (BudgetPlan plan : plans){
            if (plan.planKind == BudgetPlanKindEnum.User && plan.isSwitchedOn) totalBudget += plan.monthPlan;
            if (plan.planKind == BudgetPlanKindEnum.System) systemPlan = plan;
        }
        if (systemPlan != null) {
            systemPlan.tempTotalBudgetsForMonth = totalBudget;
            if (adapter != null) {
                // A failure while refreshing the row is logged instead of thrown, so a change to
                // the list still completes.
                try {
                    adapter.refreshItem(systemPlan);
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
            }
        }
    }

    private void attachPlanListener() {
        itemClickListener = new PlanSelectionListener(this);
        adapter.setListener(itemClickListener);
    }

    /**
     * Looks the plan up by UUID so that the switch state lands on the adapter's own instance. It
     * then saves that instance and recomputes the system total. A plan that is not in the adapter
     * is ignored.
     */
    void updatePlanSwitch(BudgetPlan selected){
        BudgetPlan found = (BudgetPlan) adapter.findByUuid(selected.getUuid());
        if (found != null){
            found.isSwitchedOn = selected.isSwitchedOn;
            dataManager.getDataManager().budgetService.savePlan(found);
            updateSystemPlanBudget(adapter.getItems());
        }
    }

    /**
     * A new plan is created for the current wallet and opened in the editor the same way as a
     * copy.
     */
    private void openNewPlan() {
        BudgetPlan plan = new BudgetPlan(dataManager.getWallet());
        BudgetPlanEditFragment fragment = new BudgetPlanEditFragment();
        fragment.onEntry(plan);
        fragment.setBudgetPlansAdapter(adapter);
        fragmentListener.openFragment(fragment);
    }

    /**
     * The editor receives a new BudgetPlan built from the selected one, so the row's instance is
     * not the one being edited. Edited data is merged back into the list in onChanged.
     */
    void openPlanCopy(BudgetPlan plan) {
        BudgetPlan copy = new BudgetPlan(plan);
        BudgetPlanEditFragment fragment = new BudgetPlanEditFragment();
        fragment.onEntry(copy);
        fragment.setBudgetPlansAdapter(adapter);
        fragmentListener.openFragment(fragment);
    }

    @Override
    public void onChanged(String key, Object value) {
        // Other keys are ignored. For an edit, an existing row with the same UUID gets the new
        // data copied in and is redrawn; if no row matches, the entry is appended as a new row.
        if (key.equals("EDIT_BUDGET_PLAN_TAG")) {
            AbstractEntry newItem = (AbstractEntry) value;
            AbstractEntry found = adapter.findByUuid(newItem.getUuid());
            if (found != null) {
                found.setDataFrom(newItem);
                adapter.refreshItem(found);
            } else {
                adapter.addItem(newItem);
            }
            // The total is recomputed in both cases, because the edited plan's switch state or
            // monthly amount can change the system total.
            updateSystemPlanBudget(adapter.getItems());
        }
    }

    @Override
    public void onEntryAction(SwipeAction action, AbstractEntry item) {
        // Only Archive is handled; any other swipe action does nothing.
        switch (action)
        {
            case Archive:
                archivePlan((BudgetPlan) item);
            break;
        }
    }

    protected void archivePlan(BudgetPlan plan){
        // A plan for which isNew is true is not saved; it is only removed from the list.
        if (!plan.isNew()) dataManager.getDataManager().budgetService.savePlan(plan);
        adapter.removeItem(plan);
        // The archived plan no longer counts toward the total. The empty state is refreshed in
        // case this was the last row.
        updateSystemPlanBudget(adapter.getItems());
        updateEmptyState();
    }

    /**
     * The ArchiveAction gets null as its first argument and this fragment as its listener, so
     * archive swipes come back through onEntryAction.
     */
    public BaseEntryAction<AbstractEntry>[] enableSwipe() {
        return new BaseEntryAction[]{
                new ArchiveAction<>(null, this)
        };
    }

}
