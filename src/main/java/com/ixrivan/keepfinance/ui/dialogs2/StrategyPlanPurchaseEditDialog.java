/*
 * Edits a StrategyPlanPurchase in a dialog with an icon, a name and a pay sum field; a null
 * purchase is replaced by a blank one. show builds the dialog with auto-dismiss off, so
 * SavePurchaseListener closes it only after validate passes, and DismissButtonListener handles
 * cancel. Tapping the icon opens an action list. Its listeners pick an icon or a color, write it
 * into the purchase and call applyIconAndColor.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.StrategyPlanPurchase;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;
import com.ixrivan.keepfinance.ui.billing.ResourceUtils;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.dialogs.ColorPickerDialogs;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.dialogs.SelectorDialogs;
import com.ixrivan.keepfinance.ui.summary2.MultiTemplateEntry;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.ixrivan.keepfinance.util.StringHelper;

public class StrategyPlanPurchaseEditDialog implements View.OnClickListener {
    /**
     * Package-visible so the listener classes can read and change it; this object goes to the
     * callback on save.
     */
    StrategyPlanPurchase purchase;
    /**
     * May be null, in which case SavePurchaseListener skips the call.
     */
    ValueListener<StrategyPlanPurchase> callback;
    private Context context;
    private WalletDataCache app;
    /**
     * Set after the views are built; validate uses it as the snackbar anchor, so show must have
     * run before validate.
     */
    private View contentView;
    private ImageView iconView;
    private EditText nameEdit;
    private TextView currencySymbolLabel;
    private EditText balanceEdit;
    private View colorIndicator;

    public StrategyPlanPurchaseEditDialog(Context context, WalletDataCache app, StrategyPlanPurchase purchase,
                                          ValueListener<StrategyPlanPurchase> callback) {
        this.context = context;
        this.app = app;
        this.purchase = purchase;
        this.callback = callback;

        // The default has an empty name, the ic_question icon, black color and the wallet settings
        // currency; the remaining arguments are zeros and false.
        if (this.purchase == null) {
            this.purchase = new StrategyPlanPurchase(0, "", "ic_question", Color.BLACK,
                    app.getWallet().walletSettings.getCurrency(), 0, 0, false);
        }
    }

    public void show() {
        new MaterialDialog.Builder(context)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new SavePurchaseListener(this))
                .onNegative(new DismissButtonListener(this))
                .customView(createContent(), false)
                .autoDismiss(false)
                .title(R.string.buy_noun)
                .show();
    }

    /**
     * Stops at the first failure and shows only that message: an empty name is reported before a
     * zero sum.
     */
    final boolean validate() {
        if (StringHelper.isEmpty(this.purchase.name)) {
            //empty name
            SnackbarHelper.showMessageRes(this.contentView, R.string.enter_name);
            return false;
        }

        if (this.purchase.paySum == 0) {
            //empty sum
            SnackbarHelper.showMessageRes(this.contentView, R.string.enter_sum);
            return false;
        }

        return true;
    }

    private View createContent() {
        View s = LayoutInflater.from(this.context).inflate(R.layout.strategy_plan_purchase_edit_content, null, false);

        this.initViews(s);

        this.contentView = s;

        return s;
    }

    private void initViews(View s) {
        this.initIconAndName(s);
        this.initCurrency(s);
        this.initBalance(s);

        // refresh runs after the text watchers are attached, so setting the initial name and
        // balance text also reaches them.
        this.refresh();
    }

    private void initIconAndName(View s) {
        iconView = (ImageView) s.findViewById(R.id.account_edit_icon_color_img);
        iconView.setOnClickListener(this);
        nameEdit = (EditText) s.findViewById(R.id.account_edit_name_edit);
        this.nameEdit.addTextChangedListener(new PlanPurchaseNameWatcher(this));
        this.colorIndicator = s.findViewById(R.id.base_name_icon_color_indicator);
    }

    private void initCurrency(View s) {
        currencySymbolLabel = (TextView) s.findViewById(R.id.account_deposit_edit_money_box_currency_symbol_lbl);
        // The symbol is read from the wallet settings currency.
        this.currencySymbolLabel.setText(this.app.getWallet().walletSettings.getCurrency().symbol);
    }

    private void initBalance(View s) {
        balanceEdit = (EditText) s.findViewById(R.id.account_deposit_edit_money_box_balance_edit);
        this.balanceEdit.addTextChangedListener(new PlanPurchaseSumWatcher(this));
        KeyboardUtils.setupKeyboard(this.balanceEdit);
    }

    @Override
    public void onClick(View view) {
        // Only the icon view is registered with this listener; other ids do nothing.
        switch (view.getId()) {
            case R.id.account_edit_icon_color_img:
                this.chooseIconSource();
                break;
        }
    }

    protected void chooseIconSource() {

        ValueListener<Integer> callback = new ImageSourceSelectedListener(this);

        DialogFactory.showEditActions(this.context, callback);
    }

    protected void pickColor() {
        ValueListener<Integer> listener = new ColorSelectedListener(this);

        // The context must be an AppCompatActivity, because the color picker needs its support
        // fragment manager.
        ColorPickerDialogs.showColorPicker(context, ((android.support.v7.app.AppCompatActivity) context).getSupportFragmentManager(), listener);
    }

    protected void pickIcon() {
        ValueListener<MultiTemplateEntry> listener = new IconSelectedListener(this);

        SelectorDialogs.showItemSelector(context, listener);
    }

    protected void applyIconAndColor(int drawableRes, int color) {
        // A drawable of 0 keeps the current image; ColorSelectedListener passes 0 so that only the
        // color changes.
        if (drawableRes != 0) {
            this.iconView.setImageResource(drawableRes);
        }
        // A single-color icon is tinted with the color. A multi-icon has its tint cleared, and
        // only the indicator shows the color. Color 0 is skipped in both branches, so the previous
        // color stays, while black (0xFF000000) is nonzero and is applied.
        if (!MultiTemplateEntry.isMultiIcon(purchase.icon)) {
            if (color != 0) {
                this.iconView.setColorFilter(color);
                this.colorIndicator.setBackgroundColor(color);
            }
        } else {
            iconView.clearColorFilter();
            if (color != 0) {
                this.colorIndicator.setBackgroundColor(color);
            }
        }
    }

    protected void updateName() {
        this.nameEdit.setText(this.purchase.name);
    }

    protected void refresh() {
        this.updateName();
        // The icon is stored by name and resolved to a drawable id here.
        applyIconAndColor
                (ResourceUtils.getResourceIdByName(context, purchase.icon, "drawable"),
                        purchase.color);

        this.updateBalance();
    }

    protected void updateBalance() {
        // The pay sum is written into the edit field, which also passes through the sum watcher.
        String balanceText = NumberHelper.formatNumberCompact(this.purchase.paySum, true);

        this.balanceEdit.setText(balanceText);
    }
}
