package com.ixrivan.keepfinance.ui.dialogs;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.dialogs2.DiscountPremiumDialog;
import com.ixrivan.keepfinance.ui.listfragment.FragmentListener;
import com.ixrivan.keepfinance.ui.callbacks.CancelListener;
import com.ixrivan.keepfinance.ui.callbacks.DialogListener;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;
import com.ixrivan.keepfinance.ui.callbacks.SaveListener;
import com.ixrivan.keepfinance.ui.callbacks.Validator;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.log.FileLogger;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Static helpers for Material dialogs. Each caller callback is wrapped in a small listener class
 * from this package, and that class decides what is forwarded.
 */
public class DialogFactory {

    /**
     * Returns null instead of throwing if building fails, so callers must check the result before
     * using it.
     */
    public static MaterialDialog createIndeterminateProgress(Context context, String message) {
        try {
            return new MaterialDialog.Builder(context)
                    .b(message)
                    .c(false)
                    .a(false)
                    .b(false)
                    .a(true, 1)
                    .c();
        } catch (Exception e) {
            // The marker line and the exception are both logged, and the exception is then
            // swallowed here.
            FileLogger.log("[MaterialDialog] : showIndeterminateProgressDialog : Exception");
            FileLogger.logException(e);
        }
        return null;
    }

    /**
     * IconChooserListener forwards the chosen position of icon_chooser_dialog_actions and assumes
     * a non-null callback.
     */
    public static void showEditActions(Context context, ValueListener<Integer> callback) {

        new MaterialDialog.Builder(context)
                .a(R.string.what_to_edit)
                .b(R.array.icon_chooser_dialog_actions)
                .e(R.string.cancel)
                .a(new IconChooserListener(callback))
                .c();
    }

    /**
     * callback is handed to InputConfirmListener. The input setup gets its own separate
     * NoOpInputListener.
     */
    public static void showTextInputDialog(Context context, String place_holder, String title, String subtitle, String button, String button_neg, ValueListener<String> callback) {
        new MaterialDialog.Builder(context)
                .a(subtitle)
                .f(1)
                .a(title, place_holder, false, new NoOpInputListener())
                .e(button_neg)
                .c(button)
                .c(true)
                .d(new InputConfirmListener(callback)).c();
    }

    /**
     * callback may be null, in which case ConfirmForwardListener ignores the click. Otherwise the
     * received DialogAction is passed on unchanged, so callers branch on it.
     */
    public static void showTwoButtonDialog(Context context, String message, String positive, String negative, ValueListener<DialogAction> callback) {
        new MaterialDialog.Builder(context)
                .b(message)
                .e(negative)
                .c(positive)
                .c(true)
                .d(new ConfirmForwardListener(callback))
                .c();
    }

    /**
     * NegativeForwardListener passes on whatever DialogAction it receives rather than only
     * NEGATIVE. Callers branch on the value.
     */
    public static void showConfirmDialogWithDetail(Context context, String message, String positive, String negative, String neutral, ValueListener<DialogAction> callback) {
        new MaterialDialog.Builder(context)
                .b(message)
                .d(neutral)
                .e(negative)
                .c(positive)
                .c(true)
                .d(new NegativeForwardListener(callback))
                .c();
    }

    /**
     * PositiveForwardListener forwards any received DialogAction unchanged, and a null callback is
     * allowed.
     */
    public static void showOptionDialog(Context context, String message, String button, ValueListener<DialogAction> callback) {
        new MaterialDialog.Builder(context)
                .b(message)
                .c(button)
                .c(true)
                .d(new PositiveForwardListener(callback))
                .c();
    }

    /**
     * No listener is attached, so nothing here reports back to the caller.
     */
    public static void showMessageDialog(Context context, String title, String body, String button) {
        new MaterialDialog.Builder(context)
                .a(title)
                .b(body)
                .c(button)
                .c(true)
                .c();
    }

    public static void showSimpleMessage(Context context, String body, String button) {
        new MaterialDialog.Builder(context)
                .b(body)
                .c(button)
                .c(true)
                .c();
    }

    /**
     * button is a resource id here. NeutralForwardListener forwards any received DialogAction and
     * tolerates a null callback.
     */
    public static void showListDialog(Context context, String title, String subtitle, int button, ValueListener<DialogAction> callback) {
        new MaterialDialog.Builder(context)
                .b(subtitle)
                .a(title)
                .c(button)
                .c(true)
                .d(new NeutralForwardListener(callback))
                .c();
    }

    /**
     * If fragmentListener is null, the compare-versions text is null and ComparePremiumListener
     * does nothing.
     */
    public static void showPremiumDialog(Context context, String subtitle, FragmentListener fragmentListener) {
        new MaterialDialog.Builder(context)
                .b(subtitle)
                .a(context.getString(R.string.only_for_premium_version))
                .c(fragmentListener != null ? context.getString(R.string.compare_versions) : null)
                .e(context.getString(R.string.close))
                .c(true)
                .a(new ComparePremiumListener(fragmentListener))
                .c();
    }

    /**
     * dbDetails, not message, becomes the e-mail body, because SendBackupErrorListener takes it as
     * its message. title and message are not put into the e-mail.
     */
    public static void showSendErrorDialog(Context context, String title, String message, String dbDetails) {
        new MaterialDialog.Builder(context)
                .b(title)
                .c(message)
                .d(R.string.send_error)
                .c(true)
                .c(new SendBackupErrorListener(dbDetails, context))
                .c();
    }

    /**
     * Same layout as showSendErrorDialog, but SendDbErrorEmailListener receives dbDetails and
     * context.
     */
    public static void showSendErrorReport(Context context, String title, String message, String dbDetails) {
        new MaterialDialog.Builder(context)
                .b(title)
                .c(message)
                .d(R.string.send_error)
                .c(true)
                .c(new SendDbErrorEmailListener(dbDetails, context))
                .c();
    }

    public static void showErrorWithDetails(Context context, String title, String dbDetails) {
        new MaterialDialog.Builder(context)
                .b(title)
                .c(R.string.close)
                .d(R.string.send_error)
                .c(true)
                .c(new SendEmailListener(title, dbDetails, context))
                .c();
    }

    public static void showCancelableViewDialog(Context context, View content, int button, DoneListener callback) {
        new MaterialDialog.Builder(context)
                .e(R.string.cancel)
                .c(button)
                .a(content, false)
                .a(new ActionClickListener(callback))
                .c();
    }

    /**
     * Unlike showCancelableViewDialog, no cancel text is set, and ActionClickListener2 receives
     * the callback.
     */
    public static void showViewDialog(Context context, View content, int button, DoneListener callback) {
        new MaterialDialog.Builder(context)
                .c(button)
                .a(content, false)
                .a(new ActionClickListener2(callback))
                .c();
    }

    /**
     * Both callbacks go into one ChoiceClickListener, action_callback first.
     */
    public static void showViewDialogWithCallback(Context context, View content, int button, DoneListener action_callback, DialogListener shown_callback) {
        new MaterialDialog.Builder(context)
                .e(R.string.cancel)
                .c(button)
                .a(content, false)
                .d(new ChoiceClickListener(action_callback, shown_callback))
                .c();
    }

    public static void showViewCloseDialog(Context context, View content, DialogListener callback) {
        new MaterialDialog.Builder(context)
                .e(R.string.close)
                .a(content, false)
                .d(new ChoiceCallbackListener(callback))
                .c();
    }

    public static void showViewDialogWithNeutral(Context context, View content, int button, DoneListener callback, Validator validator) {
        new MaterialDialog.Builder(context)
                .e(R.string.cancel)
                .c(button)
                .a(content, false)
                .c(false)
                .a(new ConditionalDismissActionListener(validator, callback))
                .b(new DismissListener())
                .c();
    }

    /**
     * negative_callback is wrapped by DismissThenActionListener. validator and action_callback go
     * to ConditionalDismissActionListener2, with validator first.
     */
    public static void showViewDialogWithSwitch(Context context, View content, int button, DoneListener action_callback, SaveListener negative_callback, Validator validator) {
        new MaterialDialog.Builder(context)
                .e(R.string.cancel)
                .c(button)
                .a(content, false)
                .c(false)
                .a(new ConditionalDismissActionListener2(validator, action_callback))
                .b(new DismissThenActionListener(negative_callback))
                .c();
    }

    public static void showViewTextDialog(Context context, View content, String title, String button, String cancel, DoneListener callback) {
        new MaterialDialog.Builder(context)
                .a(title)
                .e(cancel)
                .c(button)
                .a(content, false)
                .a(new ActionListener(callback))
                .c();
    }

    public static void showAccrualActions(Context context, ValueListener<Integer> callback) {
        new MaterialDialog.Builder(context)
                .a(R.string.accrual_of_interest)
                .b(R.array.account_deposit_enroll_kind_dialog_action)
                .e(R.string.cancel)
                .a(new SingleChoiceListener(callback))
                .c();
    }

    /**
     * Lists the same array as showAccrualActions but has no title, and it reports through
     * SingleChoiceListener2.
     */
    public static void showDepositEnrollActions(Context context, ValueListener<Integer> callback) {
        new MaterialDialog.Builder(context)
                .b(R.array.account_deposit_enroll_kind_dialog_action)
                .e(R.string.cancel)
                .a(new SingleChoiceListener2(callback))
                .c();
    }

    public static void showReminderActions(Context context, ValueListener<Integer> callback) {
        new MaterialDialog.Builder(context)
                .a(R.string.what_to_remind)
                .b(R.array.create_reminder_dialog_action)
                .e(R.string.cancel)
                .a(new SingleChoiceListener3(callback))
                .c();
    }

    public static void showSmsActions(Context context, String subtitle, ValueListener<Integer> callback) {
        new MaterialDialog.Builder(context)
                .a(subtitle)
                .b(R.array.sms_income_dialog_no_delete_actions)
                .e(R.string.cancel)
                .a(new SingleChoiceListener4(callback))
                .c();
    }

    public static void showCurrencyPicker(Context context, Collection<String> names, int checked, ValueListener<Integer> callback) {
        new MaterialDialog.Builder(context)
                .a(R.string.select_currency)
                .a(names)
                .c(R.string.select)
                .e(R.string.cancel)
                .c(true)
                .a(checked, new ItemLongClickListener(callback))
                .c();
    }

    public static void showReportingDayPicker(Context context, int checked, ValueListener<Integer> callback) {
        // Days 1 to 31 in order, so position p holds day p+1. Position 0 is day 1, and position 30
        // is day 31.
        ArrayList<Integer> names = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            names.add(i);
        }
        new MaterialDialog.Builder(context)
                .a(R.string.reporting_day)
                .a(names)
                .c(R.string.select)
                .e(R.string.cancel)
                .a(checked, new ItemLongClickListener2(callback))
                .c();
    }

    /**
     * action_callback goes to AddNewRunListener, which needs it non-null. neutral_callback goes to
     * ReleaseActionListener.
     */
    public static MaterialDialog createAddNewDialog(Context context, View content, int button, DoneListener action_callback, CancelListener neutral_callback) {
        return new MaterialDialog.Builder(context)
                .e(R.string.cancel)
                .c(button)
                .d(R.string.add_new)
                .a(content, false)
                .a(new AddNewRunListener(action_callback))
                .c(new ReleaseActionListener(neutral_callback))
                .c();
    }

    /**
     * ViewRunListener runs action_callback for any action it receives, so action_callback must be
     * non-null.
     */
    public static MaterialDialog createSimpleViewDialog(Context context, View content, int button, DoneListener action_callback) {
        return new MaterialDialog.Builder(context)
                .e(R.string.cancel)
                .c(button)
                .a(content, false)
                .a(new ViewRunListener(action_callback))
                .c();
    }

    /**
     * ThemeSelectListener forwards the position and needs a non-null callback. The language and
     * generic pickers below follow the same rule.
     */
    public static void showThemePicker(Context context, Collection<String> items, int checked, ValueListener<Integer> callback) {

        new MaterialDialog.Builder(context)
                .a(R.string.select_theme)
                .a(items)
                .c(R.string.select)
                .e(R.string.cancel)
                .a(checked, new ThemeSelectListener(callback))
                .c();
    }

    public static void showLanguagePicker(Context context, Collection<String> items, int checked, ValueListener<Integer> callback) {

        new MaterialDialog.Builder(context)
                .a(R.string.select_language)
                .a(items)
                .c(R.string.select)
                .e(R.string.cancel)
                .a(checked, new LanguageSelectListener(callback))
                .c();
    }

    public static void showGenericListPicker(Context context, String title, Collection<String> items, int checked, ValueListener<Integer> callback) {

        new MaterialDialog.Builder(context)
                .a(title)
                .a(items)
                .c(R.string.select)
                .e(R.string.cancel)
                .a(checked, new GenericListSelectListener(callback))
                .c();
    }

    public static MaterialDialog createViewDialog(Context context, View content, String title) {
        return new MaterialDialog.Builder(context)
                .a(title)
                .e(R.string.close)
                .a(content, false)
                .c(true)
                .c();
    }

    /**
     * OkClearListener passes the received DialogAction to onDialogShown, so callers branch on it.
     * A null callback is ignored.
     */
    public static MaterialDialog createOkClearDialog(Context context, View content, DialogListener callback) {
        return new MaterialDialog.Builder(context)
                .c(R.string.ok)
                .e(R.string.cancel)
                .d(R.string.clear)
                .a(content, false)
                .c(true)
                .d(new OkClearListener(callback))
                .c();
    }

    /**
     * PositiveRunListener runs callback for any action and ignores which one, so callback must be
     * non-null.
     */
    public static MaterialDialog createDeleteDialog(Context context, View content, int button, DoneListener callback) {
        return new MaterialDialog.Builder(context)
                .e(R.string.cancel)
                .c(button)
                .a(content, false)
                .a(new PositiveRunListener(callback))
                .c();
    }

    public static MaterialDialog createViewRunDialog(Context context, View content, String title, int button, DoneListener callback) {
        return new MaterialDialog.Builder(context)
                .e(R.string.cancel)
                .a(title)
                .c(button)
                .a(content, false)
                .a(new NeutralRunListener(callback))
                .c();
    }

    /**
     * isRated is not checked here. RateAppListener only sets it after opening the store.
     */
    public static void showRateAppDialog(Context context, WalletDataCache host) {

        new MaterialDialog.Builder(context)
                .b(context.getString(R.string.did_you_like_kf))
                .c(context.getString(R.string.yes_sure))
                .e(context.getString(R.string.no_now))
                .c(true)
                .a(new RateAppListener(context, host))
                .c();

    }

    public static void showGoToSiteDialog(Context context) {

        new MaterialDialog.Builder(context)
                .b(context.getString(R.string.go_to_site))
                .c(context.getString(R.string.yes))
                .e(context.getString(R.string.no_now))
                .c(true)
                .a(new OpenHelpSiteListener(context))
                .c();

    }

    /**
     * Shows at most one dialog per call: the what's-new dialog while whatsNewVersion differs from
     * 57, otherwise the discount dialog if shouldShow allows it.
     */
    public static void showWhatsNewDialog(Context context, WalletDataCache host) {
        // This 57 must equal the value WhatsNewListener stores. If they differ, this branch is
        // taken on every call and the discount dialog never appears.
        if (host.getWalletPreferences().whatsNewVersion != 57) {
            new MaterialDialog.Builder(context)
                    .a(context.getString(R.string.whats_new_title))
                    .a(R.layout.whats_new_content, false)
                    .c(context.getString(R.string.ok))
                    .c(true)
                    .d(new WhatsNewListener(host))
                    .c();

        } else {
            DiscountPremiumDialog dialog = new DiscountPremiumDialog(context, host);
            if (dialog.shouldShow()) {
                dialog.show();
            }
        }
    }

}
