/*
 * Builds the quick-payment grid of accounts, payment templates and expenditures, each section
 * headed by a separator row whose listener opens the matching list screen, followed by one blank
 * entry. setItems sorts the three lists, caps the templates to a number of grid lines from the
 * wallet preferences and flattens everything into items. The view type is the item kind's ordinal,
 * and onCreateViewHolder maps it back to a header holder or to a card holder sized by preference.
 * One selected account, expenditure and template are tracked by reference along with the view
 * showing each, and restoreSelection reapplies that state on every bind.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.AccountComparator;
import com.ixrivan.keepfinance.data.comparators.ExpenditureListComparator;
import com.ixrivan.keepfinance.data.comparators.PaymentTemplateComparator;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.data.domain.enums.QuickCardKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.QuickPagePaymentTemplatesMaxLineEnum;
import com.ixrivan.keepfinance.data.domain.enums.QuickPaymentKindEnum;
import com.ixrivan.keepfinance.data.summary.BudgetCollection;
import com.ixrivan.keepfinance.data.summary.QuickPaymentItem;
import com.ixrivan.keepfinance.log.LayoutUtils;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;
import com.ixrivan.keepfinance.ui.holder.BaseListTextHeaderIconViewHolder;
import com.ixrivan.keepfinance.ui.holder.BaseNameIconCardHolder;
import com.ixrivan.keepfinance.ui.summary2.MultiTemplateEntry;

import java.util.ArrayList;
import java.util.Collections;

public class QuickPaymentAdapter extends BaseListAdapter<QuickPaymentItem, AbstractEntryViewHolder>
{
	/**
	 * Package-visible so the header listeners can cast it to FragmentListener; also used here for
	 * strings and colors.
	 */
	Context context;
	/**
	 * Selections are matched against list items with ==, so they must be the very instances held
	 * in items, not equal copies.
	 */
	private Account selectedAccount;
	private Expenditure selectedExpenditure;
	private PaymentTemplate selectedTemplate;

	private View selectedExpenditureView, selectedAccountView, selectedTemplateView;
	/**
	 * Becomes the highlighted flag of card rows on each bind; setCheckMode only stores it and does
	 * not redraw.
	 */
	private boolean checkMode;
	private WalletDataCache settings;

	public QuickPaymentAdapter(Context context,
							   ArrayList<Account> accounts,
							   ArrayList<Expenditure> expenditures,
							   ArrayList<PaymentTemplate> paymentTemplates,
							   BudgetCollection items,
							   boolean checkMode,
							   PaymentTemplate selectedTemplate) {
		super();
		// context and settings must be assigned before setItems, which reads both for strings,
		// colors, preferences and the column count.
		this.context = context;
		this.settings = WalletDataCache.getInstance(context);
		this.checkMode = checkMode;
		this.selectedTemplate = selectedTemplate;
		setItems(accounts, expenditures, paymentTemplates, items);
	}

	@Override
	public AbstractEntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView;
		AbstractEntryViewHolder viewHolder;
		if (QuickPaymentKindEnum.values()[viewType] == QuickPaymentKindEnum.Separator) {
			itemView = LayoutInflater
					.from(parent.getContext())
					.inflate(R.layout.base_list_text_header_icon_action_item_layout, parent, false);
			viewHolder = new BaseListTextHeaderIconViewHolder<>(itemView);
			((BaseListTextHeaderIconViewHolder<QuickPaymentItem>)viewHolder).highlighted = true;
		} else {
			// Non-separator rows use the big or small card layout named by the quickCardKind
			// preference.
			QuickCardKindEnum quickCardKindEnum = settings.getWalletPreferences().quickCardKind;
			switch (quickCardKindEnum) {
				case Big:
					itemView = LayoutInflater
							.from(parent.getContext())
							.inflate(R.layout.base_name_icon_card_item_layout, parent, false);
					break;
				case Small:
					itemView = LayoutInflater
							.from(parent.getContext())
							.inflate(R.layout.base_name_icon_card_item_small_layout, parent, false);
					break;
				default:
					itemView = null;

			}
			viewHolder = new BaseNameIconCardHolder(itemView);
		}


		return viewHolder;
	}

	@Override
	public int getItemViewType(int position) {
		// Each kind gets its own view type and so its own pool of recycled holders;
		// onCreateViewHolder turns the ordinal back into the kind.
		return items.get(position).kind.ordinal();
	}

	@Override
	public void onBindViewHolder(final AbstractEntryViewHolder holder, int position) {
		QuickPaymentItem item = items.get(position);

		if (holder instanceof BaseNameIconCardHolder)
			((BaseNameIconCardHolder) holder).setHighlighted(checkMode);

		holder.bind(item);
		// Separator rows get no adapter listener; their own listener was set on the header item in
		// setItems.
		holder.setItemListener(item.kind == QuickPaymentKindEnum.Separator ? null : listener);

		View entryView = holder.getClickTarget();
		// Selection is restored on the holder's click target, not on itemView.
		restoreSelection(item, entryView);
	}




	public void setCheckMode(boolean mode) {
		checkMode = mode;
	}

	public QuickPaymentKindEnum getItemKind(int position) {
		return items.get(position).kind;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * setItems calls this last, so items holds at least this blank entry after every rebuild.
	 */
	public void addEmptyItem() {
		items.add(new QuickPaymentItem());
		hasFakeEntry = true;
	}

	/**
	 * Unmarks the previously selected view, marks the new one and remembers both; the account and
	 * template variants below work the same way.
	 */
	public void selectExpenditure(View expenditureView, Expenditure expenditure) {
		if (selectedExpenditureView != null)
			selectedExpenditureView.setSelected(false);
		expenditureView.setSelected(true);
		selectedExpenditureView = expenditureView;
		selectedExpenditure = expenditure;
	}

	public void selectAccount(View accountView, Account account) {
		if (selectedAccountView != null)
			selectedAccountView.setSelected(false);
		accountView.setSelected(true);
		selectedAccountView = accountView;
		selectedAccount = account;
	}

	public void selectPaymentTemplate(View paymentTemplateView, PaymentTemplate paymentTemplate) {
		if (selectedTemplateView != null)
			selectedTemplateView.setSelected(false);
		paymentTemplateView.setSelected(true);
		selectedTemplateView = paymentTemplateView;
		selectedTemplate = paymentTemplate;
	}

	public void setSelectedTemplate(PaymentTemplate selectedTemplate) {
		this.selectedTemplate = selectedTemplate;
	}

	/**
	 * Matches by id among the template items now in the list, so a template trimmed away by
	 * limitTemplates counts as absent.
	 */
	public boolean containsTemplate(PaymentTemplate template){
		return findTemplateById(template.getId()) != null;
	}

	public void setSelectedAccount(Account selectedAccount) {
		this.selectedAccount = selectedAccount;
	}

	/**
	 * Clears the stored view's selected state as well as the stored expenditure;
	 * clearSelectedTemplate does the same for templates.
	 */
	public void clearSelectedExpenditure() {
		if (selectedExpenditureView != null)
			selectedExpenditureView.setSelected(false);
		selectedExpenditureView = null;
		selectedExpenditure = null;
	}
	public void clearSelectedTemplate() {
		if (selectedTemplateView != null)
			selectedTemplateView.setSelected(false);
		selectedTemplateView = null;
		selectedTemplate = null;
	}

	/**
	 * Выделение на лету
	 */
	@Override
	protected void restoreSelection(QuickPaymentItem item, View view) {
		// Because views are recycled, a view is re-selected only when its item is the stored
		// selection by reference, which also moves the stored view to this one. Otherwise it is
		// unmarked so it does not keep another item's selection. Items of other kinds are left
		// unchanged.
		if (item.kind == QuickPaymentKindEnum.Account) {
			if (selectedAccount != null &&
					item.account == selectedAccount)
				selectAccount(view, item.account);
			else
				view.setSelected(false);
		} else if (item.kind == QuickPaymentKindEnum.Expenditure) {
			if (selectedExpenditure != null &&
					item.expenditure == selectedExpenditure)
				selectExpenditure(view, item.expenditure);
			else
				view.setSelected(false);
		} else if (item.kind == QuickPaymentKindEnum.PaymentTemplate) {
			if (selectedTemplate != null &&
					item.paymentTemplate == selectedTemplate)
				selectPaymentTemplate(view, item.paymentTemplate);
			else
				view.setSelected(false);
		}
	}

	/**
	 * With no expenditure chosen directly, the selected template's expenditure is returned, so
	 * choosing a template also yields an expenditure.
	 */
	public Expenditure getSelectedExpenditure() {
		return selectedExpenditure != null ? selectedExpenditure  :
				selectedTemplate != null ? selectedTemplate.expenditure : null;
	}

	public Account getSelectedAccount() {
		return selectedAccount;
	}

	public PaymentTemplate getSelectedTemplate() {
		return selectedTemplate;
	}

	/**
	 * Looks up the budget owner of each expenditure item again in the new collection; other kinds
	 * are untouched and no redraw is requested.
	 */
	public void refreshExpenditureStates(BudgetCollection items) {
		for (QuickPaymentItem item : this.items) {
			switch (item.kind) {
				case Expenditure:
					item.owner = items.findItem(item.expenditure);
			}
		}
	}

	/**
	 * Sorts the caller's lists in place, and limitTemplates may trim the template list and append
	 * the synthetic All item to it. Sections come in the order accounts, templates, expenditures.
	 * Accounts appear only when the showAccounts preference is on, and each section appears only
	 * when its list is non-empty.
	 */
	public void setItems(ArrayList<Account> accounts, ArrayList<Expenditure> expenditures, ArrayList<PaymentTemplate> paymentTemplates, BudgetCollection budgetCollection) {
		Collections.sort(accounts, new AccountComparator());
		Collections.sort(expenditures, new ExpenditureListComparator());
		Collections.sort(paymentTemplates, new PaymentTemplateComparator());
		limitTemplates(paymentTemplates);

		items = new ArrayList<>();

		if (settings.getWalletPreferences().showAccounts && accounts != null && accounts.size() > 0) {
			QuickPaymentItem header = new QuickPaymentItem(context.getString(R.string.accounts));
			header.icon = "ic_settings_black_24dp";
			header.color = ColorUtils.getSecondActionColor(context);
			header.setListener(new AccountsHeaderListener(this));
			items.add(header);
			for (Account a : accounts) {
				QuickPaymentItem item = new QuickPaymentItem(a);
				items.add(item);
			}
		}
		if (paymentTemplates != null && paymentTemplates.size() > 0) {
			QuickPaymentItem header = new QuickPaymentItem(context.getString(R.string.payment_templates));
			header.icon = "ic_settings_black_24dp";
			header.color = ColorUtils.getSecondActionColor(context);
			header.setListener(new PaymentTemplatesHeaderListener(this));
			items.add(header);
			for (PaymentTemplate pt : paymentTemplates) {

				QuickPaymentItem item = new QuickPaymentItem(pt);
				items.add(item);
			}
		}
		if (expenditures != null && expenditures.size() > 0) {
			QuickPaymentItem header = new QuickPaymentItem(context.getString(R.string.outcomes));
			header.icon = "ic_settings_black_24dp";
			header.color = ColorUtils.getSecondActionColor(context);
			header.setListener(new OutcomesHeaderListener(this));
			items.add(header);
			for (Expenditure e : expenditures) {
				QuickPaymentItem item = new QuickPaymentItem(e);
				// Same owner lookup that refreshExpenditureStates repeats later.
				item.owner = budgetCollection.findItem(e);
				items.add(item);
			}
		}
		addEmptyItem();
	}

	/**
	 * Linear scan of the current items that returns the first account with that id, or null;
	 * findTemplateById below works the same way for templates.
	 */
	public Account findAccountById(int id) {
		for (QuickPaymentItem i: items) {
			if (i.kind == QuickPaymentKindEnum.Account && i.account != null && i.account.getId() == id)
				return i.account;

		}
		return null;
	}

	public PaymentTemplate findTemplateById(int id) {
		for (QuickPaymentItem i: items) {
			if (		i.kind == QuickPaymentKindEnum.PaymentTemplate
					&&	i.paymentTemplate != null
					&&	i.paymentTemplate.getId() == id)
				return i.paymentTemplate;

		}
		return null;
	}

	/**
	 * Acts only when the preference sets a line limit. The cap is the line count times the
	 * quick-card column count, and a longer list is trimmed and gets an All item.
	 */
	private void limitTemplates(ArrayList<PaymentTemplate> items) {
		if (settings.getWalletPreferences().paymentTemplateLines != QuickPagePaymentTemplatesMaxLineEnum.NoLimit) {
			int columnCount = LayoutUtils.getQuickCardColumnCount(context, settings);
			int maxTemplates = maxTemplatesForLines(
					settings.getWalletPreferences().paymentTemplateLines,
					columnCount);
			if (items.size() > maxTemplates) {
				trimTemplates(items, maxTemplates);
				addAllTemplatesItem(items);
			}
		}
	}

	/**
	 * OneLine, TwoLines and ThreeLines give one, two or three times the column count, e.g.
	 * TwoLines with 3 columns allows 6; any other value is treated as unlimited.
	 */
	private int maxTemplatesForLines(QuickPagePaymentTemplatesMaxLineEnum maxTemplatesLines, int columnCount) {
		switch (maxTemplatesLines) {
			case OneLine:
				return columnCount;
			case TwoLines:
				return columnCount*2;
			case ThreeLines:
				return columnCount*3;
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * Keeps the first maxItems - 1 templates to leave a slot for the All item, and skips the
	 * selected template when collecting removals. E.g. with a cap of 4, six templates and the
	 * selected one at index 5, indices 3 and 4 are removed, leaving four. That exceeds 3, so the
	 * last unselected one (index 2) goes too, leaving 0, 1 and the selected one; the All item then
	 * makes four.
	 */
	private void trimTemplates(ArrayList<PaymentTemplate> items, int maxItems) {
		ArrayList<PaymentTemplate> bufferForRemoval = new ArrayList<>();

		boolean wasSelectedTemplatePresent = false;

		for (int i = maxItems - 1; i < items.size() ; i ++) {
			PaymentTemplate item = items.get(i);
			if (item != selectedTemplate) {
				bufferForRemoval.add(item);
			} else {
				wasSelectedTemplatePresent = true;
			}
		}

		items.removeAll(bufferForRemoval);

		// True when the selected template was kept past the cut and pushed the count above
		// maxItems - 1.
		boolean willAllTemplatesItemBePresent = items.size() > maxItems - 1;

		if (wasSelectedTemplatePresent && willAllTemplatesItemBePresent) {
			//удаляем "последний"
			PaymentTemplate templateToRemove = null;
			// Walks back from the end and removes the first template that is not the selected one.
			for (int i = items.size() - 1; i >= 0 && templateToRemove == null; i--) {
				PaymentTemplate item = items.get(i);
				if (item != selectedTemplate)
					templateToRemove = item;
			}
			if (templateToRemove != null)
				items.remove(templateToRemove);
		}
	}

	/**
	 * Builds a synthetic template flagged tempIsSystem whose expenditure carries the "All..."
	 * label, the accent color and an icon chosen by MultiTemplateEntry.hasMultiIcon over the
	 * trimmed list.
	 */
	private void addAllTemplatesItem(ArrayList<PaymentTemplate> items) {
		Expenditure expenditure = new Expenditure();
		expenditure.name = context.getString(R.string.all) + "...";
		expenditure.color = ColorUtils.getAccentColor(context);
		expenditure.icon = MultiTemplateEntry.hasMultiIcon(items) ?
			"ic_multi_clipboards" : "ic_clipboards";
		PaymentTemplate paymentTemplate = new PaymentTemplate();
		paymentTemplate.expenditure = expenditure;
		paymentTemplate.tempIsSystem = true;
		items.add(paymentTemplate);
	}
}
