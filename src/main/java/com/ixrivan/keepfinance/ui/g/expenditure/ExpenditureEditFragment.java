/*
 * Screen for creating or editing one expenditure: name, icon and currency through the base class,
 * a budget plan toggle with a monthly sum, and bound labels. bindViews wires each widget to a
 * small helper listener that writes into editValue, and refreshViews copies editValue back into
 * the widgets. Labels are picked in LabelPickerDialog, whose result LabelsSelectedCallback stores
 * in editValue.bindLabels before showLabels redraws them.
 */
package com.ixrivan.keepfinance.ui.g.expenditure;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.LabelComparator;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.summary.LabelItem;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.adapter.LabelReadOnlyAdapter;
import com.ixrivan.keepfinance.ui.callbacks.Resettable;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.ixrivan.keepfinance.ui.dialogs2.LabelPickerDialog;
import com.ixrivan.keepfinance.ui.listfragment.NameIconCurrencyFragment;
import com.ixrivan.keepfinance.ui.summary3.TextFieldHelper;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.rey.material.widget.Switch;

import java.util.ArrayList;

/**
 * Edits editValue, and nothing is stored until saveAndClose(). That method saves it, broadcasts
 * "EDIT_EXPENDITURE_TAG" and navigates back.
 */
public class ExpenditureEditFragment extends NameIconCurrencyFragment<Expenditure> implements View.OnClickListener, Resettable
{
	private RecyclerView categoriesList;
	private View budgetPanel;
    private TextView changeListLabel;

	private EditText budgetSumEdit;

    private TextView currencySymbolLabel;

    private Switch budgetSwitch;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A restored instance can arrive without its entry; a placeholder for the current wallet
		// is set before recreate() so code still running on this instance, such as getLayoutId,
		// does not read a null editValue.
		if (savedInstanceState!=null && editValue==null)
		{
			FileLogger.log("onCreate savedInstanceState != null && editValue == null!! EditValue not exists - recreate activity");
			editValue = new Expenditure(dataManager.getWallet());
			Activity activity = ((Activity)getContext());
			activity.recreate();
		}
		setHasOptionsMenu(true);
		setMenuVisibility(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.fragment_expenditure_edit_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_expenditure_edit_layout, container,
				false);
		bindViews(view);

        listener.onFragmentViewCreated(view);

		return view;
	}

	@Override
	protected void bindViews(View view)
	{
        // The base fields are bound first; the init calls below set the views that showBudgetPlan,
        // showMonthPlan, showCurrency and showLabels read, so they must run before any of those.
        super.bindViews(view);
        currencySymbolLabel = (TextView) view.findViewById(R.id.expenditure_edit_budget_sum_currency_symbol_lbl);
        initBudgetPanel(view);
        initBudgetSum(view);
        initChangeLabels(view);
        initCategories(view);
	}

	@Override
	public int getLayoutId()
	{
		// A new entry gets the add title, an existing one the edit title.
		return editValue.isNew() ? R.string.add_new_exp : R.string.edit_cost;
	}

	private void initChangeLabels(View view)
	{
		changeListLabel = (TextView) view.findViewById(R.id.expenditure_edit_change_list_lbl);
		changeListLabel.setOnClickListener(new ChangeLabelsClickListener(this));
	}

    final void openLabelPicker()
    {
        // Every active label is offered as a choice, and the expenditure's current bindLabels are
        // passed wrapped as the preselected set.
        ArrayList<LabelItem> labelItems = buildLabelItems();
        ValueListener<ArrayList<LabelItem>> listener = new LabelsSelectedCallback(this);
        new LabelPickerDialog(getContext(), dataManager, LabelItem.wrapLabels(editValue.bindLabels), labelItems, listener, false).show();
    }

    private ArrayList<LabelItem> buildLabelItems()
    {
        ArrayList<LabelItem> labelItems = new ArrayList<>();
        for (Label label : dataManager.getActiveLabels())
        {
            labelItems.add(new LabelItem(label));
        }
        return labelItems;
    }

    private void initBudgetSum(View view)
	{
		budgetSumEdit = (EditText) view.findViewById(R.id.expenditure_edit_budget_sum_edit);
        TextFieldHelper.applyEditTextStyle(budgetSumEdit);
        // The setText in showMonthPlan also fires this watcher, since Android TextWatchers react
        // to programmatic text changes too.
        budgetSumEdit.addTextChangedListener(new BudgetSumTextWatcher(this));
	}

	private void initBudgetPanel(View view)
	{
		budgetPanel = view.findViewById(R.id.expenditure_edit_budget_panel);
		budgetSwitch = (Switch) view.findViewById(R.id.expenditure_edit_adjustbudget_switch);
		SwitchHelper.bindSwitch(view, R.id.expenditure_edit_adjustbudget_switch, R.id.expenditure_edit_adjustbudget_control);
        // Each toggle writes editValue.isBudgetPlan and then calls showBudgetPlan, which sets the
        // switch to that same value and shows the panel only when it is true.
        budgetSwitch.setOnCheckedChangeListener(new BudgetSwitchListener(this));
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void saveAndClose()
	{
        // The same editValue object is saved and broadcast; ExpenditureListFragment.onChanged
        // matches it by uuid to update an existing row or add a new one.
        dataManager.getDataManager().expenditureManager.saveExpenditure(editValue);
        dataManager.notifyChanged("EDIT_EXPENDITURE_TAG", editValue);
        listener.onEditDone();
	}



    @Override
	public boolean isValid()
	{
		// Only a null or empty name fails; a name of just spaces is not empty and passes.
		if ((editValue.name == null || editValue.name.isEmpty()))
		{
            SnackbarHelper.showMessageRes(getView(), R.string.enter_expenditure_name);
			return false;
		}
		else
			return true;
	}

    @Override
    protected void refreshViews()
    {
        super.refreshViews();
        showMonthPlan();
        showCurrency();
        showBudgetPlan();
        showLabels();
        updateCurrencyVisibility();
        hideCurrencyPanel();
    }

    protected void showMonthPlan()
    {
        String sum = NumberHelper.formatNumberCompact(editValue.monthPlan, true);
        budgetSumEdit.setText(sum);
    }

    protected void showBudgetPlan()
    {
        budgetSwitch.setChecked(editValue.isBudgetPlan);
        // The monthly sum panel is visible only while the plan is on, and the switch is set from
        // the same flag so both stay in step.
        budgetPanel.setVisibility(editValue.isBudgetPlan ? View.VISIBLE : View.GONE);
    }

    protected void showCurrency()
    {
        // refreshCurrency calls this after its base step, so the symbol next to the budget sum
        // follows editValue.currency.
        currencySymbolLabel.setText(editValue.currency.symbol);
    }

    @Override
    protected void refreshCurrency()
    {
        super.refreshCurrency();
        showCurrency();
    }

    @Override
    public void onNoData()
    {
        entry = new Expenditure(editValue);
    }

    private void initCategories(View view)
	{
		categoriesList = (RecyclerView) view.findViewById(R.id.expenditure_edit_categories_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		categoriesList.setLayoutManager(layoutManager);
	}

    final void showLabels()
    {
        // A new read-only adapter is built on each call, so the list reflects the current
        // bindLabels; the caption offers editing when there are real items and a no-labels prompt
        // otherwise.
        LabelReadOnlyAdapter labelAdapter = new LabelReadOnlyAdapter(editValue.bindLabels, new LabelComparator(), false, false, null);
        categoriesList.setAdapter(labelAdapter);
        if (labelAdapter.hasRealItems())
        {
            changeListLabel.setText(R.string.edit);
        }
        else
        {
            changeListLabel.setText(R.string.no_labels_change);
        }
    }



}
