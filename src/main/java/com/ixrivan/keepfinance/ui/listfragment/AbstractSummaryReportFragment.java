/*
 * Base for summary report screens that keep an active date range (startDate, endDate, periodText)
 * and a label filter, and let the user change them from the menu, a date range dialog, a history
 * picker and a label picker. In onCreate, a period kind fills any missing dates, then the
 * subclass's prepareReport runs. The dialog and pickers edit the pending pair dialogStartDate and
 * dialogEndDate, and restoreDates commits that pair. Each selection method publishes the range to
 * UiStateHolder and notifies the data manager under reportTag. Static saved fields carry the range
 * and labels from one instance to the next; setSelectedRange clears them.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.enums.SummaryDefaultPeriodKindEnum;
import com.ixrivan.keepfinance.data.summary.DatePeriod;
import com.ixrivan.keepfinance.data.summary.DateRangeFilter;
import com.ixrivan.keepfinance.data.summary.LabelItem;
import com.ixrivan.keepfinance.data.summary.PeriodData;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.dialogs2.LabelPickerDialog;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;
import com.ixrivan.keepfinance.ui.summary3.DateFieldHelper;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public abstract class AbstractSummaryReportFragment extends BaseEditFragment2 {

    /**
     * Source of the Custom period; applyCustomPeriod reads its start and end whenever a date is
     * still null, so it must be set before onCreate in that case.
     */
    private DatePeriod selectedRange;
    // Shared between fragment instances so a recreated report can restore its range and labels
    protected static DatePeriod savedDateRange;
    protected static String savedDateRangeLabel;
    protected static ArrayList<Label> savedLabels;

    protected abstract void prepareReport();

    /**
     * Null until onCreate applies a period kind or a selection method sets it.
     */
    public Date endDate;
    /**
     * Non-null only while the progress dialog is showing: ShowProgressRunnable creates it,
     * HideProgressRunnable dismisses and nulls it, and isBuilding tests it.
     */
    MaterialDialog progressDialog;

    /**
     * Key passed to notifyChanged with every committed range.
     */
    protected String reportTag;

    /**
     * LabelsFilterCallback edits this list in place; restoreSavedLabels swaps in the static list
     * itself.
     */
    protected ArrayList<Label> selectedLabels;
    private ArrayList<Label> allLabels;
    View dateRangeView;

    /**
     * Taken once in onCreate, so Today, Yesterday and This period chosen later still end at the
     * moment the fragment was created, not at the current clock.
     */
    private Date now;

    /**
     * Null until onCreate; onCreate chooses and applies a period only while it is null.
     */
    private SummaryDefaultPeriodKindEnum periodKind;
    /**
     * Written at most once through setDefaultPeriodKind; read only in onCreate.
     */
    private SummaryDefaultPeriodKindEnum defaultPeriodKind;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every onCreate starts with no labels selected; restoreSavedLabels can bring back a
        // previous selection.
        selectedLabels = new ArrayList<>();

        boolean datesChanged = false;
        now = new Date();
        // Order of choice is the kind set by setDefaultPeriodKind, then Today when none was set.
        if (periodKind == null) {
            periodKind = defaultPeriodKind;
            if (periodKind == null) {
                periodKind = SummaryDefaultPeriodKindEnum.Today;
            }
            // Each apply method fills only dates that are still null and reports whether it filled
            // either of them.
            datesChanged = applyPeriodKind();
        }

        // Seeds the pending pair so the date dialog and the validator start from the active range.
        dialogStartDate = startDate;
        dialogEndDate = endDate;
        // Runs after the dates are resolved, so the subclass builds its report on a complete
        // range.
        prepareReport();

        // Publishing happens only when onCreate itself filled a date; a range set before onCreate
        // is not republished here.
        if (datesChanged) {
            publishDates();
        }
    }

    /**
     * The first non-null kind wins, and later calls are ignored. It affects only an onCreate that
     * runs after it.
     */
    public void setDefaultPeriodKind(SummaryDefaultPeriodKindEnum kind) {
        if (defaultPeriodKind == null) {
            defaultPeriodKind = kind;
        }
    }

    /**
     * Kinds not listed here leave the dates untouched and return false.
     */
    private boolean applyPeriodKind() {
        switch (periodKind) {
            case Today:
                return applyTodayPeriod();
            case Yesterday:
                return applyYesterdayPeriod();
            case ThisPeriod:
                return applyThisPeriod();
            case Custom:
                return applyCustomPeriod();
        }
        return false;
    }

    /**
     * Uses the start of selectedRange's first day and the end of its last day. The caption is
     * built only when none was given.
     */
    private boolean applyCustomPeriod() {
        boolean datesChanged = false;
        if (startDate == null) {
            startDate = DateHelper.startOfDay(selectedRange.start);
            datesChanged = true;
        }
        if (endDate == null) {
            endDate = DateHelper.endOfDay(selectedRange.end);
            datesChanged = true;
        }

        if (StringHelper.isEmpty(periodText)) {
            periodText = DateHelper.formatPeriodWithDays(getContext(), startDate, endDate);
        }
        return datesChanged;
    }

    /**
     * Example: with now at 15:30, the range is 00:00 to 15:30 of the same day.
     */
    private boolean applyTodayPeriod() {
        boolean datesChanged = false;
        if (startDate == null) {
            startDate = DateHelper.startOfDay(now);
            datesChanged = true;
        }
        if (endDate == null) {
            endDate = now;
            datesChanged = true;
        }

        if (StringHelper.isEmpty(periodText)) {
            periodText = DateHelper.formatTodayLabel(getContext(), startDate);
        }

        return datesChanged;
    }

    private boolean applyYesterdayPeriod() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(now);
        // Steps back 24 hours, not one calendar day. From 10:00 on the 5th it gives 10:00 on the
        // 4th, and startOfDay then moves that to 00:00 on the 4th.
        calendar.add(Calendar.HOUR_OF_DAY, -24);
        Date date = calendar.getTime();

        boolean datesChanged = false;
        if (startDate == null) {
            startDate = DateHelper.startOfDay(date);
            datesChanged = true;
        }
        if (endDate == null) {
            // Derived from startDate, so an existing start set before onCreate decides which day
            // the end closes.
            endDate = DateHelper.endOfDay(startDate);
            datesChanged = true;
        }

        if (StringHelper.isEmpty(periodText)) {
            periodText = DateHelper.formatYesterdayLabel(getContext(), startDate);
        }

        return datesChanged;
    }

    private boolean applyThisPeriod() {
        boolean datesChanged = false;
        if (startDate == null) {
            // The start of the wallet's current period comes from its settings; the range then
            // runs up to now.
            startDate = dataManager.getWallet().walletSettings.getCurrentPeriodStartCalendar().getTime();
            datesChanged = true;
        }
        if (endDate == null) {
            endDate = now;
            datesChanged = true;
        }

        if (StringHelper.isEmpty(periodText)) {
            periodText = DateHelper.formatReportPeriod(getContext(), startDate, endDate);
        }

        return datesChanged;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known action is consumed here; any other id falls through to the parent class.
        switch (item.getItemId()) {
            case R.id.action_export_csv:
                exportCsv();
                return true;
            case R.id.action_select_date_range:
                showDateRangeDialog();
                return true;
            case R.id.action_date_history:
                showHistoryDialog();
                return true;
            case R.id.action_today:
                selectToday();
                return true;
            case R.id.action_select_label:
                showLabelsFilter();
                return true;
            case R.id.action_filter:
                showFilter();
                return true;
            case R.id.action_find_last:
                findLast();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    void showHistoryDialog() {
        // Kept in a field so HistoryItemClickListener can map the picked text back to its range.
        historyItems = dataManager.getDataManager().operationService.getBalancePeriods(dataManager.getWallet());
        // With no history, only a message is shown and no picker opens.
        if (historyItems.size() == 0) {
            DialogFactory.showSimpleMessage(getContext(), getString(R.string.no_history_yet), getString(R.string.close));
        } else {
            // The picker receives display strings only. The listener matches a pick by formatRange
            // text, so entries with equal text resolve to the first one.
            String[] names = new String[historyItems.size()];
            int i = 0;
            for (DateRangeFilter item : historyItems) {
                names[i++] = item.formatRange();
            }
            OptionsDialogViewHolder optionsDialogViewHolder = new OptionsDialogViewHolder(getContext(), dataManager, null, names);
            optionsDialogViewHolder.setOptionsListener(new HistoryItemClickListener(this, optionsDialogViewHolder));
            optionsDialogViewHolder.show();

        }
    }

    /**
     * Unlike applyTodayPeriod, this overwrites both dates and the caption, also resets the pending
     * pair, and then publishes and notifies.
     */
    void selectToday() {
        startDate = DateHelper.startOfDay(now);
        endDate = now;
        dialogStartDate = startDate;
        dialogEndDate = endDate;

        periodText = DateHelper.formatTodayLabel(getContext(), startDate);

        publishDates();

        dataManager.notifyChanged(reportTag, new com.ixrivan.keepfinance.ui.summary2.DatePeriod(startDate, endDate, periodText));
    }

    /**
     * Same 24-hour step as applyYesterdayPeriod, but it replaces the existing dates instead of
     * filling only null ones.
     */
    void selectYesterday() {
        GregorianCalendar calendar = new GregorianCalendar();

        calendar.setTime(now);
        calendar.add(Calendar.HOUR_OF_DAY, -24);
        Date date = calendar.getTime();

        startDate = DateHelper.startOfDay(date);
        endDate = DateHelper.endOfDay(startDate);
        dialogStartDate = startDate;
        dialogEndDate = endDate;

        periodText = DateHelper.formatYesterdayLabel(getContext(), startDate);

        publishDates();

        dataManager.notifyChanged(reportTag, new com.ixrivan.keepfinance.ui.summary2.DatePeriod(startDate, endDate, periodText));
    }

    /**
     * Replaces the range with the wallet's current period up to the captured now.
     */
    void selectThisReport() {
        startDate = dataManager.getWallet().walletSettings.getCurrentPeriodStartCalendar().getTime();
        endDate = now;
        dialogStartDate = startDate;
        dialogEndDate = endDate;

        periodText = DateHelper.formatReportPeriod(getContext(), startDate, endDate);

        publishDates();

        dataManager.notifyChanged(reportTag, new com.ixrivan.keepfinance.ui.summary2.DatePeriod(startDate, endDate, periodText));
    }

    /**
     * Does nothing until both current dates are non-null, so a call made before onCreate resolves
     * a range is dropped.
     */
    protected void setRange(Date startDate, Date endDate, String periodText) {
        if (this.startDate != null && this.endDate != null) {
            this.startDate = startDate;
            this.endDate = endDate;
            dialogStartDate = this.startDate;
            dialogEndDate = this.endDate;

            this.periodText = periodText;

            publishDates();

            dataManager.notifyChanged(reportTag, new com.ixrivan.keepfinance.ui.summary2.DatePeriod(this.startDate, this.endDate, this.periodText));
        }
    }

    protected abstract void exportCsv();

    /**
     * Empty hook for subclasses that support finding the last entry.
     */
    protected void findLast() {

    }

    /**
     * Empty hook for subclasses that offer a filter.
     */
    protected void showFilter() {

    }

    /**
     * Pending range edited by the date pickers and the history picker; it becomes active only
     * through restoreDates.
     */
    Date dialogStartDate, dialogEndDate;

    /**
     * Kept so button handlers can close it, since the dialog is built with autoDismiss off.
     */
    private MaterialDialog dateRangeDialog;

    ArrayList<DateRangeFilter> historyItems;

    /**
     * Commits the pending pair and rebuilds the caption with formatPeriodWithDays, discarding
     * whatever caption came before.
     */
    void restoreDates() {
        startDate = dialogStartDate;
        endDate = dialogEndDate;

        periodText = DateHelper.formatPeriodWithDays(getContext(), startDate, endDate);

        publishDates();

        dataManager.notifyChanged(reportTag, new com.ixrivan.keepfinance.ui.summary2.DatePeriod(startDate, endDate, periodText));
    }

    // Shares the current range and its caption with other screens
    private void publishDates() {
        UiStateHolder.reportStartDate = startDate;
        UiStateHolder.reportEndDate = endDate;
        UiStateHolder.reportPeriodText = periodText;
    }

    public Date startDate;
    protected String periodText;

    /**
     * Only endDate is resolved, and UiStateHolder.reportEndDate follows it.
     */
    protected void prepareReportDate() {
        endDate = DateHelper.resolveToday(endDate);
        UiStateHolder.reportEndDate = endDate;
    }

    /**
     * Re-seeding on every open discards pending edits from a dialog that was closed without
     * accepting.
     */
    public void showDateRangeDialog() {
        dialogStartDate = startDate;
        dialogEndDate = endDate;

        View contentView = buildDateRangeView();

        // Only the buttons close the dialog; Accept closes it only after the validator passes.
        dateRangeDialog = new MaterialDialog.Builder(getContext())
                .title(R.string.select_date_range)
                .customView(contentView, false)
                .autoDismiss(false)
                .show();
    }

    private View buildDateRangeView() {
        // Inflated and wired once, then reused; the two date labels are refreshed on every open to
        // show the current pending pair.
        if (dateRangeView == null) {
            dateRangeView = LayoutInflater.from(getContext()).inflate(R.layout.summary_date_range_layout, null, false);
            bindDateFromSelector();
            bindDateToSelector();
            bindDateRangeButtons(dateRangeView);
        }
        updateFromLabel();
        updateToLabel();

        return dateRangeView;
    }

    private void bindDateFromSelector() {
        DateFromPickerCallback pickerCallback = new DateFromPickerCallback(this);
        View view = dateRangeView.findViewById(R.id.date_from_selector);
        DateFieldHelper.setupDateFieldNoClear(getActivity().getFragmentManager(), view, pickerCallback, true);
    }

    private void bindDateRangeButtons(View contentView) {
        // One listener serves all five buttons and switches on the view id.
        DateRangeValidator validator = new DateRangeValidator(this);

        DateRangeButtonClickListener clickListener = new DateRangeButtonClickListener(this, validator);

        contentView.findViewById(R.id.summary_date_range_accept_period_btn).setOnClickListener(clickListener);
        contentView.findViewById(R.id.summary_date_range_today_btn).setOnClickListener(clickListener);
        contentView.findViewById(R.id.summary_date_range_yesterday_btn).setOnClickListener(clickListener);
        contentView.findViewById(R.id.summary_date_range_this_report_btn).setOnClickListener(clickListener);
        contentView.findViewById(R.id.summary_date_range_history_btn).setOnClickListener(clickListener);
    }

    void dismissDateRangeDialog() {
        if (dateRangeDialog != null) {
            dateRangeDialog.dismiss();
        }
    }

    private void updateFromLabel() {
        String str = DateHelper.formatDateLocal(dialogStartDate);
        View view = dateRangeView.findViewById(R.id.date_from_selector);
        DateFieldHelper.setDateLabel(view, str);
    }

    private void updateToLabel() {
        String str = DateHelper.formatDateLocal(dialogEndDate);
        View view = dateRangeView.findViewById(R.id.date_to_selector);
        DateFieldHelper.setDateLabel(view, str);
    }

    private void bindDateToSelector() {
        DateToPickerCallback pickerCallback = new DateToPickerCallback(this);
        View view = dateRangeView.findViewById(R.id.date_to_selector);
        DateFieldHelper.setupDateFieldNoClear(getHostActivity().getFragmentManager(), view, pickerCallback, true);

        String str = DateHelper.formatDateLocal(dialogEndDate);
        DateFieldHelper.setDateLabel(view, str);
    }

    protected void showProgress() {
        // Posted to the UI thread so a build running on another thread can call it.
        getHostActivity().runOnUiThread(new ShowProgressRunnable(this));
    }

    protected void hideProgress() {
        getHostActivity().runOnUiThread(new HideProgressRunnable(this));
    }

    /**
     * A build is running while its progress dialog is showing.
     */
    protected boolean isBuilding() {
        return progressDialog != null;
    }

    // The summary report of the active range, set by buildOperations
    protected PeriodData operations;

    /**
     * Takes the cached summary report when it covers the active range and announces it as built,
     * so the report pages draw from it without a new build. Otherwise operations becomes null.
     */
    protected void buildOperations() {
        PeriodData report = dataManager.getCachedSummaryReport();
        operations = report != null && report.isInPeriod(startDate, endDate) ? report : null;
        if (operations != null) {
            dataManager.notifyChanged("SUMMARY_REPORT_OPERATIONS_BUILT_TAG", operations);
        }
    }

    protected boolean hasOperations() {
        return operations != null;
    }

    /**
     * Rebuilds the report of the active range with the selected labels after the wallet balance
     * changed. Does nothing while either date is null.
     */
    protected void rebuildReport() {
        if (startDate != null && endDate != null) {
            dataManager.getSummaryReport(startDate, endDate, selectedLabels, true);
        }
    }

    private void showLabelsFilter() {
        // Reloads the active labels on each open; the current selection becomes the checked items.
        allLabels = dataManager.getActiveLabels();
        ArrayList<LabelItem> allItems = LabelItem.wrapLabels(allLabels);
        ArrayList<LabelItem> checkedItems = LabelItem.wrapLabels(selectedLabels);

        LabelsFilterCallback valueListener = new LabelsFilterCallback(this);
        LabelPickerDialog labelPickerDialog = new LabelPickerDialog(getContext(), dataManager, checkedItems, allItems, valueListener, false);
        labelPickerDialog.setAction(LabelPickerDialog.PickerAction.ClearSelections);
        labelPickerDialog.show();
    }

    /**
     * A newly chosen range clears the saved range and labels so they cannot override it later.
     */
    public void setSelectedRange(DatePeriod selectedRange) {
        this.selectedRange = selectedRange;
        clearSavedState();
    }

    /**
     * Restores only when both the saved range and its caption exist and either end differs from
     * the current one by day of month. The true result reports the attempt, yet setRange still
     * ignores it while a current date is null.
     */
    protected boolean restoreSavedRange() {
        if (savedDateRange != null && !StringHelper.isEmpty(savedDateRangeLabel)){
            if (!DateHelper.isSameDayOfMonth(startDate, savedDateRange.start) || !DateHelper.isSameDayOfMonth(endDate, savedDateRange.end)){
                setRange(savedDateRange.start, savedDateRange.end, savedDateRangeLabel);
                return true;
            }
        }
        return false;
    }

    protected boolean restoreSavedLabels() {
        if (savedLabels != null) {
            // Assigns the saved list object itself, not a copy.
            selectedLabels = savedLabels;
            dataManager.notifyChanged("SUMMARY_REPORT_FILTERED_BY_LABELS_DISPLAY_ONLY_TAG", selectedLabels);
            return true;
        }
        return false;
    }

    protected void clearSavedState() {
        savedLabels = null;
        savedDateRange = null;
        savedDateRangeLabel = null;
    }

    /**
     * Only a summary2.DatePeriod is stored, converted into a DatePeriod with its label. Any other
     * object leaves the saved range unchanged, and labels are never touched here.
     */
    protected void restoreSavedState(Object data) {
        if (data instanceof com.ixrivan.keepfinance.ui.summary2.DatePeriod) {
            com.ixrivan.keepfinance.ui.summary2.DatePeriod castData = (com.ixrivan.keepfinance.ui.summary2.DatePeriod) data;
            savedDateRange = new DatePeriod(castData.from, castData.to);
            savedDateRangeLabel = castData.label;
        }
    }

}
