/*
 * Backs the receipt page where one outcome's total is split into line items (ReceiptOperation),
 * each holding a description, a sum, an expenditure category and at most one label. The user fills
 * currentOperation through the name, sum, category and label widgets; addCurrentOperation
 * validates it and then either appends it to the adapter or refreshes its row. The remaining
 * amount is the outcome's sum minus the listed sums; it is redrawn after each change and checked
 * by validateReceipt. In edit mode the class observes the data cache: a scanned QR code is parsed
 * and checked through FnsReceiptChecker, and onFnsReceiptLoaded rebuilds the list from the
 * receipt's items. The edit methods use views bound in createView, so createView has to run before
 * them.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.domain.ReceiptAutoFill;
import com.ixrivan.keepfinance.data.domain.ReceiptOperation;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.summary.DocumentWrapper;
import com.ixrivan.keepfinance.data.summary.QrCodeParseResult;
import com.ixrivan.keepfinance.data.summary.ReceiptItem;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.adapter.ReceiptOperationAdapter;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;
import com.ixrivan.keepfinance.ui.callbacks.AmountProvider;
import com.ixrivan.keepfinance.ui.callbacks.LabelsListener;
import com.ixrivan.keepfinance.ui.callbacks.OutcomeListener;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.ui.qrcode.QrCodeParser;
import com.ixrivan.keepfinance.ui.qrcode.QrCodeScannerController;
import com.ixrivan.keepfinance.ui.summary3.CalculatorField;
import com.ixrivan.keepfinance.ui.summary3.IconNameTemplate;
import com.ixrivan.keepfinance.ui.summary3.LabelsSelectorTemplate;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;

public class ReceiptOperationViewController extends PageFragment implements Observer, OutcomeListener {

    /**
     * The operation the form edits. It is either a new instance not yet listed, or, after Edit is
     * chosen, the very instance the adapter holds; addCurrentOperation uses that difference to
     * tell an add from an update.
     */
    ReceiptOperation currentOperation;
    /**
     * Replaced as a whole by onOutcomeChanged. Its sum and currency drive the totals, and its
     * expenditure is the fallback category for new operations.
     */
    Outcome outcome;

    //UI
    LabelsSelectorTemplate labelsView;
    private EditText sumEdit;
    private RecyclerView receiptRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private View categorySelectorView;
    private IconNameTemplate<Expenditure> categoryPicker;
    private ExpenditurePicker categoryDialog;
    private AutoCompleteTextView nameEdit;
    private View scanButton;
    private ReceiptOperationAdapter operationsAdapter;
    private TextView receiptSumText;
    private TextView positionsCountText;
    private TextView sumLeftText;
    private CalculatorField sumInputHelper;
    private boolean readOnly;
    private NestedScrollView scrollView;
    private OutcomeListener outcomeListener;
    /**
     * Operations removed from the list are marked Deleted and kept here, so getAllOperations still
     * returns them; reset empties this list.
     */
    private ArrayList<ReceiptOperation> deletedOperations;
    /**
     * Stays null until createView runs initAutoFill. findAutoFill searches it by exact
     * description.
     */
    private ArrayList<ReceiptAutoFill> autoFills;
    /**
     * Together with fnsReceipt, this holds a receipt fill that stopped on a missing category, so
     * showCategoryDialog can replay it once a category is picked.
     */
    DocumentWrapper fnsReceiptData;
    QrCodeParseResult fnsReceipt;
    /**
     * True from the start of a receipt fill until every item has been added. While it is true, new
     * fills without force are ignored, and a missing category opens the default-category prompt
     * instead of a message.
     */
    private boolean fnsFilling;

    public ReceiptOperationViewController(Context context, WalletDataCache walletDataCache, boolean readOnly, OutcomeListener listener) {
        super(context, walletDataCache);
        this.readOnly = readOnly;
        this.outcomeListener = listener;
        // A placeholder outcome for the wallet gives the sum methods a non-null outcome before the
        // real one arrives through onOutcomeChanged.
        outcome = new Outcome(walletDataCache.getWallet());
        if (!this.readOnly) {
            // Only edit mode observes the cache; refresh removes this registration.
            walletDataCache.addObserver(this);
        }
        // The adapter is built here, not in createView, so addOperations and reset work before any
        // view exists.
        setupAdapter();
    }

    @Override
    public CharSequence getTitle() {
        return context.getString(R.string.fill_receipt);
    }

    @Override
    public View createView() {
        View root = LayoutInflater.from(context).inflate(R.layout.receipt_operation_content, null, false);
        bindViews(root);
        return root;
    }

    @Override
    protected void bindViews(View view) {
        scrollView = (NestedScrollView) view.findViewById(R.id.receipt_operation_scroll_view);
        initCategoryPicker(view);
        initLabels(view);
        initSumTexts(view);
        initSumEdit(view);
        initNameEdit(view);
        initRecycler(view);
        initAddButton(view);
        initSumInput(view);
        initScanButton(view);
        hideEditPanel(view);
        // The totals are drawn only after all text views are bound; each update method skips work
        // while its view is null.
        updateReceiptSum();
        updatePositionsCount();
        updateLeftSum();
    }

    @Override
    protected void setupAdapter() {
        currentOperation = new ReceiptOperation();
        deletedOperations = new ArrayList<>();
        operationsAdapter = new ReceiptOperationAdapter(new ArrayList<ReceiptOperation>());
        // In read-only mode no row listener is set, so rows never open the edit/delete menu.
        if (!readOnly) {
            operationsAdapter.setListener(new ViewBinder<ReceiptOperation>() {
                @Override
                public void onItemAction(View view, final ReceiptOperation operation, ItemAction itemAction) {
                    showOperationMenu(view, operation);
                }
            });
        }
    }

    public void addOperations(ArrayList<ReceiptOperation> operations) {
        if (operations != null) {
            for (ReceiptOperation operation : operations) {
                // Operations with any other status are skipped, and they are not added to
                // deletedOperations either.
                if (operation.status == ActiveStatusEnum.Active) {
                    operationsAdapter.addItem(operation);
                }
            }
        }
    }

    public void reset() {
        // Only the list and the deleted set are cleared; currentOperation and the form fields stay
        // as they are.
        deletedOperations = new ArrayList<>();
        operationsAdapter.clearItems();
        updateLeftSum();
        updatePositionsCount();
        updateReceiptSum();
    }


    /**
     * Returns the visible operations followed by the deleted ones, in one new list.
     */
    public ArrayList<ReceiptOperation> getAllOperations() {
        ArrayList<ReceiptOperation> operations = new ArrayList<>();
        operations.addAll(operationsAdapter.getItems());
        operations.addAll(deletedOperations);
        return operations;
    }

    public Expenditure getExpenditure() {
        if (!operationsAdapter.getItems().isEmpty()) {
            // The first listed operation's category stands for the whole receipt.
            return operationsAdapter.getItems().get(0).expenditure;
        } else return null;
    }

    public boolean validateReceipt() {
        // An empty list always passes, because there is nothing to balance.
        if (operationsAdapter.getItems().isEmpty()) return true;

        if (!isSumComplete(getLeftSumInReceipt())) {
            SnackbarHelper.showMessage(receiptRecyclerView, context.getString(R.string.receipt_not_completed));
            return false;
        } else return true;
    }
    /**
     * A remaining amount under one unit either way counts as complete. For example, with a total
     * of 100.00, listed sums of 99.50 leave 0.50 and pass, sums of 98.90 leave 1.10 and fail, and
     * sums of 100.50 leave -0.50 and pass.
     */
    public boolean isSumComplete(Double leftSumInReceipt){
        return (NumberHelper.isZero(leftSumInReceipt) || Math.abs(leftSumInReceipt) < 0.9999);
    }

    public void onScanRequested() {
        showQrScanner();
    }

    private void hideEditPanel(View createView) {
        // Uses sumLeftText and scanButton, so bindViews must call this after initSumTexts and
        // initScanButton.
        if (readOnly) {
            createView.findViewById(R.id.receipt_operation_edit_panel).setVisibility(View.GONE);
            createView.findViewById(R.id.receipt_operation_readonly_divider).setVisibility(View.VISIBLE);
            sumLeftText.setVisibility(View.GONE);
            scanButton.setVisibility(View.GONE);
        }
    }

    private void showOperationMenu(View view, final ReceiptOperation operation) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.getMenuInflater().inflate(R.menu.edit_delete_action_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_context_menu_delete:
                        deleteOperation(operation);
                        return true;
                    case R.id.action_context_menu_edit:
                        setOperationToEdit(operation);
                        return true;
                    // Any other menu item returns false and is left unhandled.
                    default:
                        return false;
                }
            }
        });
        popupMenu.show();
    }

    private void setOperationToEdit(ReceiptOperation operation) {
        // Pointing the form at the listed instance makes the next addCurrentOperation find it in
        // the adapter and refresh its row instead of adding a duplicate.
        currentOperation = operation;
        nameEdit.setText(currentOperation.description);
        sumEdit.setText(String.valueOf(currentOperation.sum));
        categoryPicker.bind(currentOperation.expenditure);
        ArrayList<Label> labels = new ArrayList<Label>();
        if (currentOperation.label != null) {
            labels.add(currentOperation.label);
        }
        labelsView.setLabels(labels);
        scrollView.scrollTo(0, 0);
    }

    private void deleteOperation(ReceiptOperation operation) {
        // The outcome's total is unchanged, so only the position count and the remaining amount
        // are redrawn.
        operation.status = ActiveStatusEnum.Deleted;
        operationsAdapter.removeItem(operation);
        deletedOperations.add(operation);
        updatePositionsCount();
        updateLeftSum();
    }

    private void initAddButton(View view) {
        View viewById = view.findViewById(R.id.receipt_operation_add_to_receipt_layout);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCurrentOperation();
            }
        });
    }

    private void initRecycler(View view) {
        receiptRecyclerView = (RecyclerView) view.findViewById(R.id.receipt_operation_receipt_list);
        layoutManager = new LinearLayoutManager(context);
        receiptRecyclerView.setLayoutManager(layoutManager);
        if (operationsAdapter != null) {
            receiptRecyclerView.setAdapter(operationsAdapter);
        }
    }

    // Returns true when the current operation was added or updated
    final boolean addCurrentOperation() {
        // Defaults are filled before validation so that a missing category can fall back to the
        // outcome's category.
        fillDefaults(currentOperation);
        boolean isEditing = operationsAdapter.getItems().contains(currentOperation);
        if (validateOperation(currentOperation, isEditing)) {
            if (!isEditing) {
                operationsAdapter.addItem(currentOperation);
            } else {
                int index = operationsAdapter.indexOfItem(currentOperation);
                // The instance is already in the list, so only its row is redrawn.
                operationsAdapter.notifyItemChanged(index);
            }
            // The category is carried over to the next new operation, so consecutive items share
            // it unless the user changes it.
            Expenditure lastExpenditure = currentOperation.expenditure;
            resetCurrentOperation();
            clearEditFields();
            // clearEditFields has already redrawn the count and the remaining amount.
            setExpenditure(lastExpenditure);
            return true;
        } else return false;
    }

    private void resetCurrentOperation() {
        currentOperation = new ReceiptOperation();
    }

    private void clearEditFields() {
        nameEdit.setText(null);
        sumEdit.setText(null);
        categoryPicker.bind(null);
        labelsView.setLabels((ArrayList<Label>) null);
        updateLeftSum();
        updatePositionsCount();
    }

    private void fillDefaults(ReceiptOperation operation) {
        // The category is filled only when missing, but the currency is always overwritten with
        // the outcome's.
        if (operation.expenditure == null && outcome != null) {
            operation.expenditure = outcome.expenditure;
        }
        if (outcome != null){
            operation.currency = outcome.currency;
        }
    }


    private boolean validateOperation(ReceiptOperation operation, boolean isEditing) {
        // Checks run in order: name, then a non-zero sum, then a category. The first failure shows
        // one message and returns false. A negative sum passes.
        if (StringHelper.isEmpty(operation.description)) {
            SnackbarHelper.showMessage(receiptRecyclerView, context.getString(R.string.enter_name));
            return false;
        }

        if (operation.sum == 0) {
            SnackbarHelper.showMessage(receiptRecyclerView, context.getString(R.string.enter_sum));
            return false;
        }

        if (operation.expenditure == null) {
            // During a receipt fill the user is prompted for a default category instead. The false
            // result stops the fill loop, leaving the fill pending.
            if (!fnsFilling) {
                SnackbarHelper.showMessage(receiptRecyclerView, context.getString(R.string.select_outcome));
            } else{
                promptDefaultCategory();
            }
            return false;
        }
        return true;
    }

    private void promptDefaultCategory() {
        DialogFactory.showOptionDialog(context, context.getString(R.string.enter_default_expense_category), context.getString(R.string.ok)
        , new ValueListener<DialogAction>() {
            @Override
            public void onValue(DialogAction dialog) {
                // The picker opens whatever DialogAction is delivered.
                showCategoryDialog();
            }
        });
    }

    final void showCategoryDialog() {
        // Replaces the picker field with a new one that also replays a pending receipt fill with
        // force. Because the fill stopped on a missing category, the outcome had none, so
        // updateOutcomeExpenditure sets it to the chosen value and the replayed items receive it
        // through fillDefaults.
        categoryDialog = new ExpenditurePicker(context, database, new ValueListener<Expenditure>() {
            @Override
            public void onValue(Expenditure value) {
                currentOperation.expenditure = value;
                if (labelsView != null) {
                    labelsView.setLabelSource(value);
                }
                refreshCategory();
                updateOutcomeExpenditure(value);
                if (fnsReceiptData!= null && fnsReceipt != null) {
                    onFnsReceiptLoaded(fnsReceiptData, fnsReceipt, true);
                }
            }
        });
        categoryDialog.show(null);
    }


    private void initSumEdit(View view) {
        sumEdit = (EditText) view.findViewById(R.id.receipt_operation_position_sum_edit);
        sumEdit.addTextChangedListener(new ReceiptSumWatcher(this));
        KeyboardUtils.showKeyboardOnFocus(sumEdit);
    }

    private void initNameEdit(View view) {
        nameEdit = (AutoCompleteTextView) view.findViewById(R.id.receipt_operation_name_edit);
        nameEdit.addTextChangedListener(new ReceiptNameWatcher(this));
        KeyboardUtils.showKeyboardOnFocus(nameEdit);
        initAutoFill();
    }

    private void initAutoFill() {
        // Auto-fill entries are reloaded each time the view is built.
        autoFills = database.getDataManager().receiptAutoFillRepository.loadAutoFills();
        ArrayAdapter<String> nameAdapter = buildNameAdapter(autoFills);
        nameEdit.setAdapter(nameAdapter);
        nameEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String entryClicked = (String) adapterView.getItemAtPosition(position);
                // findAutoFill returns null when no entry matches, and applyAutoFill ignores null.
                applyAutoFill(findAutoFill(entryClicked));
            }
        });
    }

    private void setExpenditure(Expenditure lastExpenditure) {
        // Only the category changes here; the labels view is left as it is.
        currentOperation.expenditure = lastExpenditure;
        refreshCategory();
    }

    private void applyAutoFill(ReceiptAutoFill autoFill) {
        if (autoFill == null) return;
        // An auto-fill overwrites the category and the label, even with null; the name and sum
        // stay untouched.
        currentOperation.expenditure = autoFill.expenditure;
        currentOperation.label = autoFill.label;
        categoryPicker.bind(currentOperation.expenditure);

        if (currentOperation.label != null) {
            ArrayList<Label> labels = new ArrayList<>();
            labels.add(currentOperation.label);
            labelsView.setLabels(labels);
        } else {
            labelsView.setLabels((ArrayList<Label>) null);
        }

    }

    private ReceiptAutoFill findAutoFill(String entryClicked) {
        for (ReceiptAutoFill autoFill : autoFills) {
            // The first entry whose description equals the text wins.
            if (autoFill.description.equals(entryClicked)) return autoFill;
        }
        return null;
    }

    private ArrayAdapter<String> buildNameAdapter(ArrayList<ReceiptAutoFill> autoFills) {
        ArrayList<String> entries = new ArrayList<>();
        for (ReceiptAutoFill receiptAutoFill : autoFills) {
            entries.add(receiptAutoFill.description);
        }
        // Each entry gives one row, so equal descriptions are listed more than once while
        // findAutoFill still returns the first of them.
        String[] result = entries.toArray(new String[entries.size()]);

        return new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, result);
    }


    private void initCategoryPicker(View view) {
        categoryDialog = new ExpenditurePicker(context, database, new ValueListener<Expenditure>() {
            @Override
            public void onValue(Expenditure value) {
                // Picking a category relinks the label source and may become the outcome's
                // category.
                currentOperation.expenditure = value;
                if (labelsView != null) {
                    labelsView.setLabelSource(value);
                }
                refreshCategory();
                updateOutcomeExpenditure(value);
            }
        });

        categorySelectorView = view.findViewById(R.id.receipt_operation_category_edit_selector);

        // The template keeps this picker instance. showCategoryDialog later replaces the field
        // without changing the template.
        categoryPicker = new IconNameTemplate<>(context, categorySelectorView, context.getString(R.string.select_outcome), categoryDialog, currentOperation.expenditure);
    }

    private void updateOutcomeExpenditure(Expenditure value) {
        // The outcome takes the first category chosen only while it has none, and the listener is
        // told only in that case.
        if (outcome.expenditure == null && value != null) {
            outcome.expenditure = value;
            outcomeListener.onOutcomeChanged(outcome);
        }

    }

    private void initSumInput(View view) {
        sumInputHelper = new CalculatorField(context, database, view, sumEdit);

        sumInputHelper.setValueSource(new AmountProvider() {
            @Override
            public double getAmount() {
                // The calculator works from the remaining amount. For example, a total of 50 with
                // listed sums of 30 gives 20.
                if (outcome != null) {
                    return getLeftSumInReceipt();
                }
                return 0;
            }
        });
    }

    private void initLabels(View view) {
        ArrayList<Label> labels = new ArrayList<>();
        if (currentOperation.label != null) {
            labels.add(currentOperation.label);
        }
        labelsView = new LabelsSelectorTemplate(context, view.findViewById(R.id.base_labels_layout), view.findViewById(R.id.base_labels_layout), database, labels, new LabelsListener() {
            @Override
            public void onLabelsChanged(ArrayList<Label> newLabels) {
                // Only the first selected label is kept; with no labels, the label is cleared and
                // the button prompt returns.
                if (newLabels.isEmpty()) {
                    currentOperation.label = null;
                    labelsView.setButtonText(context.getString(R.string.add_label));
                } else {
                    labelsView.setButtonText(null);
                    currentOperation.label = newLabels.get(0);
                }
            }
        }, false, true, true);
        labelsView.setButtonText(context.getString(R.string.add_label));
        // At first the label source is the current operation's category, which is usually null.
        labelsView.setLabelSource(currentOperation.expenditure);
    }

    final void refreshCategory() {
        categoryPicker.bind(currentOperation.expenditure);
    }

    private void initSumTexts(View view) {
        receiptSumText = (TextView) view.findViewById(R.id.receipt_operation_receipt_sum);
        positionsCountText = (TextView) view.findViewById(R.id.receipt_operation_positions_count);
        sumLeftText = (TextView) view.findViewById(R.id.receipt_operation_sum_left);
    }

    private void initScanButton(View view) {
        scanButton = view.findViewById(R.id.receipt_operation_receipt_scan);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQrScanner();
            }
        });
    }

    final void showQrScanner() {
        // When verifyPassword on the wallet preferences returns true, the scanner starts;
        // otherwise a premium dialog is shown. Scan results are handled in onChanged.
        if (database.getWalletPreferences().verifyPassword()) {
            QrCodeScannerController qrCodeScannerController = new QrCodeScannerController(context, database);
            qrCodeScannerController.startScan();
        } else {
            DialogFactory.showPremiumDialog(context, context.getString(R.string.qrcode_is_for_premium), null);
        }
    }

    private void updateReceiptSum() {
        if (receiptSumText != null) {
            // Shows the outcome's own total, not the sum of the listed items.
            receiptSumText.setText(BalanceFormatter.formatAmount(outcome.sum, outcome.currency));
        }
    }

    private void updatePositionsCount() {
        if (positionsCountText != null) {
            // Builds the positions text, a colon and the adapter's item count.
            StringBuilder sb = new StringBuilder(context.getString(R.string.positions)).append(": ");
            sb.append(operationsAdapter.getItemCount());
            positionsCountText.setText(sb.toString());
        }
    }

    private void updateLeftSum() {
        if (sumLeftText != null) {
            Double sum = getLeftSumInReceipt();
            // Values that isZero accepts are set to exactly 0, so a tiny floating-point remainder
            // is not shown as a signed amount.
            if (NumberHelper.isZero(sum)) sum = 0d;
            StringBuilder sb = new StringBuilder(context.getString(R.string.left)).append(" ").append(BalanceFormatter.formatAmount(sum, outcome.currency));
            sumLeftText.setText(sb.toString());
        }
    }

    final double getLeftSumInReceipt() {
        // A positive result means part of the total is not yet assigned, and a negative one means
        // the items exceed it. For example, 100 minus 40.25 and 59.75 gives 0.
        double left = outcome.sum - getOperationsSum();
        FileLogger.log("[ReceiptOperationViewController] : getLeftSumInReceipt left: " + left);
        return left;
    }

    private double getOperationsSum() {
        double sum = 0;
        for (ReceiptOperation operation : operationsAdapter.getItems()) {
            sum += operation.sum;
        }
        return sum;
    }

    private void fetchFnsReceipt(final QrCodeParseResult parseResult) {
        new FnsReceiptChecker(context, database, new ValueListener<DocumentWrapper>() {
            @Override
            public void onValue(DocumentWrapper value) {
                // A null result from the checker is dropped without any message; a document starts
                // a fill without force.
                if (value != null) {
                    onFnsReceiptLoaded(value, parseResult, false);
                }
            }
        }).check(parseResult);
    }


    final void onFnsReceiptLoaded(final DocumentWrapper checkData
            , final QrCodeParseResult parseResult, boolean force) {
        // A pending fill blocks new fills unless force is set, as it is by the category replay.
        if (!fnsFilling || force){
            // The list is cleared first, so a replay rebuilds every item from scratch.
            reset();
            fnsFilling = true;
            this.fnsReceiptData = checkData;
            fnsReceipt = parseResult;

            Expenditure defaultExpenditure = null;
            boolean allAdded = true;
            // Each item becomes a new operation with its name and sum, plus the auto-fill whose
            // description matches, if any. The first matched category is remembered, and the loop
            // stops at the first item that fails validation.
            for (ReceiptItem item : checkData.getDocument().getReceipt().getItems()) {
                currentOperation = new ReceiptOperation();
                currentOperation.description = item.getName();
                currentOperation.sum = item.getSum();
                ReceiptAutoFill autoFill = findAutoFill(item.getName());
                if (autoFill != null) {
                    applyAutoFill(autoFill);
                    if (defaultExpenditure == null) {
                        defaultExpenditure = autoFill.expenditure;
                    }
                }
                allAdded = addCurrentOperation();
                if (!allAdded) {
                    break;
                }
            }


            // The total and the date are taken from the receipt even when the loop stopped early.
            outcome.sum = checkData.getDocument().getReceipt().getTotal();
            outcome.operationDate = parseResult.date;
            // The auto-fill category becomes the outcome's category only when the outcome has
            // none.
            if (outcome.expenditure == null && defaultExpenditure != null) {
                outcome.expenditure = defaultExpenditure;
            }
            if (outcomeListener != null) outcomeListener.onOutcomeChanged(outcome);

            if (allAdded){
                // The pending state is cleared only after every item was added; otherwise it stays
                // for the replay.
                fnsFilling = false;
                fnsReceiptData = null;
                fnsReceipt = null;
            }
        }
        else {
            FileLogger.log("[ReceiptOperationViewController] : onFillReceiptFromFns : isFromQrCode = true and force = false. Already scanned. Return;  " );
        }
    }

    private void onQrCodeScanned(Object qrCodeString) {
        QrCodeParseResult parseResult = null;
        if (qrCodeString != null) {
            // Any scanned object is parsed through its string form.
            parseResult = new QrCodeParser().parse(qrCodeString.toString());
        }

        // A null, unparsable or invalid code shows the error dialog.
        if (parseResult != null && parseResult.isValid()) {
            parseResult.logData();
            fetchFnsReceipt(parseResult);
        } else {
            showQrError();
        }
    }

    private void showQrError() {
        FileLogger.log("[ReceiptOperationViewController] : qr code scan error");
        DialogFactory.showOptionDialog(context, context.getString(R.string.wrong_qrcode), context.getString(R.string.close), null);
    }

    @Override
    public void onOutcomeChanged(Outcome newOutcome) {
        // The count is unaffected, so only the total and the remaining amount are redrawn.
        outcome = newOutcome;
        updateReceiptSum();
        updateLeftSum();
    }

    @Override
    public void onChanged(String tag, Object data) {
        // Tags are matched as plain strings, and any other tag is ignored.
        if (tag.equals("QR_CODE_SCANNED_TAG")) {
            FileLogger.log("[ReceiptOperationViewController] : got QR_CODE_SCANNED_TAG");
            onQrCodeScanned(data);
        } else if (tag.equals("QR_CODE_SCAN_ERROR_TAG")) {
            showQrError();
        }
    }

    @Override
    public void refresh() {
        // Refreshing here only stops observing the cache.
        database.removeObserver(this);
    }

}
