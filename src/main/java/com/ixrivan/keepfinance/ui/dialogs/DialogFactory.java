/*
 * Builds and shows the app's MaterialDialog dialogs: most methods configure a builder, attach one
 * of this package's small listener classes, and call show() at once. Those listeners turn a button
 * or list click into a call on the caller's ValueListener, DoneListener or DialogListener, so
 * callers never handle the dialog callbacks themselves. Methods named create return the shown
 * dialog so the caller can keep and dismiss it, while show methods return nothing. The class holds
 * no state; only the rate-app and what's-new paths read or change the preferences kept in
 * WalletDataCache.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import android.content.Context;
import android.text.InputType;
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

public class DialogFactory {

    /**
     * The user cannot close this dialog, since autoDismiss, cancelable and outside-touch cancel
     * are all off, so the caller must dismiss the returned instance itself.
     */
    public static MaterialDialog createIndeterminateProgress(Context context, String message) {
        // progress(true, ...) selects an indeterminate progress indicator, so no progress value
        // ever needs updating.
        try {
            return new MaterialDialog.Builder(context)
                    .content(message)
                    .autoDismiss(false)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .progress(true, 1)
                    .show();
        } catch (Exception e) {
            FileLogger.log("[MaterialDialog] : showIndeterminateProgressDialog : Exception");
            FileLogger.logException(e);
        }
        // Reached only when building or showing threw, after logging; callers must be ready for a
        // null result.
        return null;
    }

    /**
     * A plain items list has no confirm step: tapping a row forwards its zero-based position
     * through IconChooserListener, e.g. 0 for the first entry of
     * R.array.icon_chooser_dialog_actions.
     */
    public static void showEditActions(Context context, ValueListener<Integer> callback) {

        new MaterialDialog.Builder(context)
                .title(R.string.what_to_edit)
                .items(R.array.icon_chooser_dialog_actions)
                .negativeText(R.string.cancel)
                .itemsCallback(new IconChooserListener(callback))
                .show();
    }

    /**
     * allowEmptyInput is false, so the positive button stays disabled while the field is empty;
     * the no-op input listener leaves handing on the result to InputConfirmListener, which runs on
     * any button.
     */
    public static void showTextInputDialog(Context context, String prefill, String inputHint, String dialogTitle, String button, String button_neg, ValueListener<String> callback) {
        new MaterialDialog.Builder(context)
                .title(dialogTitle)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(inputHint, prefill, false, new NoOpInputListener())
                .negativeText(button_neg)
                .positiveText(button)
                .autoDismiss(true)
                .onAny(new InputConfirmListener(callback)).show();
    }

    /**
     * onAny sends every button click, positive or negative, to the same callback as its
     * DialogAction, so one callback handles both answers.
     */
    public static void showTwoButtonDialog(Context context, String message, String positive, String negative, ValueListener<DialogAction> callback) {
        new MaterialDialog.Builder(context)
                .content(message)
                .negativeText(negative)
                .positiveText(positive)
                .autoDismiss(true)
                .onAny(new ConfirmForwardListener(callback))
                .show();
    }

    /**
     * All three buttons report through NegativeForwardListener, so callback receives POSITIVE,
     * NEGATIVE or NEUTRAL and must branch on it.
     */
    public static void showThreeButtonDialog(Context context, String message, String positive, String negative, String neutral, ValueListener<DialogAction> callback) {
        new MaterialDialog.Builder(context)
                .content(message)
                .neutralText(neutral)
                .negativeText(negative)
                .positiveText(positive)
                .autoDismiss(true)
                .onAny(new NegativeForwardListener(callback))
                .show();
    }

    /**
     * Single-button dialog: pressing the button passes DialogAction.POSITIVE to callback through
     * PositiveForwardListener.
     */
    public static void showOptionDialog(Context context, String message, String button, ValueListener<DialogAction> callback) {
        new MaterialDialog.Builder(context)
                .content(message)
                .positiveText(button)
                .autoDismiss(true)
                .onAny(new PositiveForwardListener(callback))
                .show();
    }

    /**
     * No listener is attached, so the button only closes the dialog.
     */
    public static void showMessageDialog(Context context, String title, String body, String button) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(body)
                .positiveText(button)
                .autoDismiss(true)
                .show();
    }

    /**
     * Same as showMessageDialog without a title.
     */
    public static void showSimpleMessage(Context context, String body, String button) {
        new MaterialDialog.Builder(context)
                .content(body)
                .positiveText(button)
                .autoDismiss(true)
                .show();
    }

    /**
     * button is a string resource id, unlike the String labels of the other message dialogs; its
     * click is forwarded through NeutralForwardListener as POSITIVE.
     */
    public static void showTitledMessageDialog(Context context, String title, String subtitle, int button, ValueListener<DialogAction> callback) {
        new MaterialDialog.Builder(context)
                .content(subtitle)
                .title(title)
                .positiveText(button)
                .autoDismiss(true)
                .onAny(new NeutralForwardListener(callback))
                .show();
    }

    /**
     * With a null fragmentListener the compare label is null and ComparePremiumListener ignores
     * positive clicks, leaving the close button as the only action.
     */
    public static void showPremiumDialog(Context context, String subtitle, FragmentListener fragmentListener) {
        new MaterialDialog.Builder(context)
                .content(subtitle)
                .title(context.getString(R.string.only_for_premium_version))
                .positiveText(fragmentListener != null ? context.getString(R.string.compare_versions) : null)
                .negativeText(context.getString(R.string.close))
                .autoDismiss(true)
                .onPositive(new ComparePremiumListener(fragmentListener))
                .show();
    }

    /**
     * dbDetails, not message, becomes the e-mail body, because SendBackupErrorListener takes it as
     * its message. message and buttonText are not put into the e-mail.
     */
    public static void showSendErrorDialog(Context context, String message, String buttonText, String dbDetails) {
        new MaterialDialog.Builder(context)
                .content(message)
                .positiveText(buttonText)
                .neutralText(R.string.send_error)
                .autoDismiss(true)
                .onNeutral(new SendBackupErrorListener(dbDetails, context))
                .show();
    }

    /**
     * Same shape as showSendErrorDialog, but the send-error button goes to
     * SendDbErrorEmailListener with dbDetails.
     */
    public static void showSendErrorReport(Context context, String message, String buttonText, String dbDetails) {
        new MaterialDialog.Builder(context)
                .content(message)
                .positiveText(buttonText)
                .neutralText(R.string.send_error)
                .autoDismiss(true)
                .onNeutral(new SendDbErrorEmailListener(dbDetails, context))
                .show();
    }

    /**
     * title is shown as the content and is also handed, together with dbDetails, to
     * SendEmailListener for the send-error button.
     */
    public static void showErrorWithDetails(Context context, String title, String dbDetails) {
        new MaterialDialog.Builder(context)
                .content(title)
                .positiveText(R.string.close)
                .neutralText(R.string.send_error)
                .autoDismiss(true)
                .onNeutral(new SendEmailListener(title, dbDetails, context))
                .show();
    }

    /**
     * customView(content, false) places the caller's view without wrapping it in a scroll view;
     * the positive click runs callback.onDone() via ActionClickListener, and cancel just closes.
     */
    public static void showCancelableViewDialog(Context context, View content, int button, DoneListener callback) {
        new MaterialDialog.Builder(context)
                .negativeText(R.string.cancel)
                .positiveText(button)
                .customView(content, false)
                .onPositive(new ActionClickListener(callback))
                .show();
    }

    /**
     * Like showCancelableViewDialog but without a cancel button; the positive click goes to
     * ActionClickListener2.
     */
    public static void showViewDialog(Context context, View content, int button, DoneListener callback) {
        new MaterialDialog.Builder(context)
                .positiveText(button)
                .customView(content, false)
                .onPositive(new ActionClickListener2(callback))
                .show();
    }

    /**
     * Both callbacks are given to ChoiceClickListener, which receives the click of either button
     * through onAny.
     */
    public static void showViewDialogWithCallback(Context context, View content, int button, DoneListener action_callback, DialogListener shown_callback) {
        new MaterialDialog.Builder(context)
                .negativeText(R.string.cancel)
                .positiveText(button)
                .customView(content, false)
                .onAny(new ChoiceClickListener(action_callback, shown_callback))
                .show();
    }

    /**
     * The close button is the only action; its click reaches ChoiceCallbackListener through onAny.
     */
    public static void showViewCloseDialog(Context context, View content, DialogListener callback) {
        new MaterialDialog.Builder(context)
                .negativeText(R.string.close)
                .customView(content, false)
                .onAny(new ChoiceCallbackListener(callback))
                .show();
    }

    /**
     * autoDismiss is off, so no button closes the dialog by itself: cancel closes it through
     * DismissListener, and what happens on positive is left to ConditionalDismissActionListener
     * with the validator.
     */
    public static void showValidatedViewDialog(Context context, View content, int button, DoneListener callback, Validator validator) {
        new MaterialDialog.Builder(context)
                .negativeText(R.string.cancel)
                .positiveText(button)
                .customView(content, false)
                .autoDismiss(false)
                .onPositive(new ConditionalDismissActionListener(validator, callback))
                .onNegative(new DismissListener())
                .show();
    }

    /**
     * Same scheme as showValidatedViewDialog, but cancel goes through DismissThenActionListener,
     * which is handed negative_callback.
     */
    public static void showViewDialogWithSwitch(Context context, View content, int button, DoneListener action_callback, SaveListener negative_callback, Validator validator) {
        new MaterialDialog.Builder(context)
                .negativeText(R.string.cancel)
                .positiveText(button)
                .customView(content, false)
                .autoDismiss(false)
                .onPositive(new ConditionalDismissActionListener2(validator, action_callback))
                .onNegative(new DismissThenActionListener(negative_callback))
                .show();
    }

    /**
     * Like showCancelableViewDialog but with a title and String button labels supplied by the
     * caller.
     */
    public static void showViewTextDialog(Context context, View content, String title, String button, String cancel, DoneListener callback) {
        new MaterialDialog.Builder(context)
                .title(title)
                .negativeText(cancel)
                .positiveText(button)
                .customView(content, false)
                .onPositive(new ActionListener(callback))
                .show();
    }

    /**
     * Shows the same items as showDepositEnrollActions; the two differ in the title and in the
     * listener that forwards the tapped position.
     */
    public static void showAccrualActions(Context context, ValueListener<Integer> callback) {
        new MaterialDialog.Builder(context)
                .title(R.string.accrual_of_interest)
                .items(R.array.account_deposit_enroll_kind_dialog_action)
                .negativeText(R.string.cancel)
                .itemsCallback(new SingleChoiceListener(callback))
                .show();
    }

    /**
     * No title is set here, unlike showAccrualActions.
     */
    public static void showDepositEnrollActions(Context context, ValueListener<Integer> callback) {
        new MaterialDialog.Builder(context)
                .items(R.array.account_deposit_enroll_kind_dialog_action)
                .negativeText(R.string.cancel)
                .itemsCallback(new SingleChoiceListener2(callback))
                .show();
    }

    public static void showReminderActions(Context context, ValueListener<Integer> callback) {
        new MaterialDialog.Builder(context)
                .title(R.string.what_to_remind)
                .items(R.array.create_reminder_dialog_action)
                .negativeText(R.string.cancel)
                .itemsCallback(new SingleChoiceListener3(callback))
                .show();
    }

    /**
     * subtitle is used as the dialog title here.
     */
    public static void showSmsActions(Context context, String subtitle, ValueListener<Integer> callback) {
        new MaterialDialog.Builder(context)
                .title(subtitle)
                .items(R.array.sms_income_dialog_no_delete_actions)
                .negativeText(R.string.cancel)
                .itemsCallback(new SingleChoiceListener4(callback))
                .show();
    }

    /**
     * checked is the zero-based index preselected among names; the choice is confirmed with the
     * select button and handed to ItemLongClickListener.
     */
    public static void showCurrencyPicker(Context context, Collection<String> names, int checked, ValueListener<Integer> callback) {
        new MaterialDialog.Builder(context)
                .title(R.string.select_currency)
                .items(names)
                .positiveText(R.string.select)
                .negativeText(R.string.cancel)
                .autoDismiss(true)
                .itemsCallbackSingleChoice(checked, new ItemLongClickListener(callback))
                .show();
    }

    /**
     * Position p of the list shows day p + 1, so checked 0 preselects day 1 and checked 30
     * preselects day 31.
     */
    public static void showReportingDayPicker(Context context, int checked, ValueListener<Integer> callback) {
        ArrayList<Integer> names = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            names.add(i);
        }
        new MaterialDialog.Builder(context)
                .title(R.string.reporting_day)
                .items(names)
                .positiveText(R.string.select)
                .negativeText(R.string.cancel)
                .itemsCallbackSingleChoice(checked, new ItemLongClickListener2(callback))
                .show();
    }

    /**
     * Returned so the caller can close it later; positive runs action_callback.onDone() through
     * AddNewRunListener, and the add-new button is given to ReleaseActionListener with
     * neutral_callback.
     */
    public static MaterialDialog createAddNewDialog(Context context, View content, int button, DoneListener action_callback, CancelListener neutral_callback) {
        return new MaterialDialog.Builder(context)
                .negativeText(R.string.cancel)
                .positiveText(button)
                .neutralText(R.string.add_new)
                .customView(content, false)
                .onPositive(new AddNewRunListener(action_callback))
                .onNeutral(new ReleaseActionListener(neutral_callback))
                .show();
    }

    /**
     * Positive runs action_callback.onDone() through ViewRunListener, which calls it unchecked, so
     * the callback must be non-null.
     */
    public static MaterialDialog createSimpleViewDialog(Context context, View content, int button, DoneListener action_callback) {
        return new MaterialDialog.Builder(context)
                .negativeText(R.string.cancel)
                .positiveText(button)
                .customView(content, false)
                .onPositive(new ViewRunListener(action_callback))
                .show();
    }

    /**
     * The theme, language and generic pickers share one layout: a preselected zero-based index, a
     * select button, and the chosen position passed to callback.
     */
    public static void showThemePicker(Context context, Collection<String> items, int checked, ValueListener<Integer> callback) {

        new MaterialDialog.Builder(context)
                .title(R.string.select_theme)
                .items(items)
                .positiveText(R.string.select)
                .negativeText(R.string.cancel)
                .itemsCallbackSingleChoice(checked, new ThemeSelectListener(callback))
                .show();
    }

    public static void showLanguagePicker(Context context, Collection<String> items, int checked, ValueListener<Integer> callback) {

        new MaterialDialog.Builder(context)
                .title(R.string.select_language)
                .items(items)
                .positiveText(R.string.select)
                .negativeText(R.string.cancel)
                .itemsCallbackSingleChoice(checked, new LanguageSelectListener(callback))
                .show();
    }

    /**
     * title is caller text here, unlike the resource titles of the theme and language pickers.
     */
    public static void showGenericListPicker(Context context, String title, Collection<String> items, int checked, ValueListener<Integer> callback) {

        new MaterialDialog.Builder(context)
                .title(title)
                .items(items)
                .positiveText(R.string.select)
                .negativeText(R.string.cancel)
                .itemsCallbackSingleChoice(checked, new GenericListSelectListener(callback))
                .show();
    }

    /**
     * No listener is attached; the returned instance lets the caller dismiss it.
     */
    public static MaterialDialog createViewDialog(Context context, View content, String title) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .negativeText(R.string.close)
                .customView(content, false)
                .autoDismiss(true)
                .show();
    }

    /**
     * OkClearListener passes the received DialogAction to onDialogAction, so callers branch on it.
     * A null callback is ignored.
     */
    public static MaterialDialog createOkClearDialog(Context context, View content, DialogListener callback) {
        return new MaterialDialog.Builder(context)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .neutralText(R.string.clear)
                .customView(content, false)
                .autoDismiss(true)
                .onAny(new OkClearListener(callback))
                .show();
    }

    /**
     * callback must be non-null, because PositiveRunListener calls onDone() without a check.
     */
    public static MaterialDialog createConfirmViewDialog(Context context, View content, int button, DoneListener callback) {
        return new MaterialDialog.Builder(context)
                .negativeText(R.string.cancel)
                .positiveText(button)
                .customView(content, false)
                .onPositive(new PositiveRunListener(callback))
                .show();
    }

    /**
     * Positive runs callback.onDone() via NeutralRunListener, which also needs a non-null
     * callback.
     */
    public static MaterialDialog createViewRunDialog(Context context, View content, String title, int button, DoneListener callback) {
        return new MaterialDialog.Builder(context)
                .negativeText(R.string.cancel)
                .title(title)
                .positiveText(button)
                .customView(content, false)
                .onPositive(new NeutralRunListener(callback))
                .show();
    }

    /**
     * Only the positive button has a listener; declining stores nothing, so rateAppDisabled keeps
     * its previous value.
     */
    public static void showRateAppDialog(Context context, WalletDataCache host) {

        new MaterialDialog.Builder(context)
                .content(context.getString(R.string.did_you_like_kf))
                .positiveText(context.getString(R.string.yes_sure))
                .negativeText(context.getString(R.string.no_now))
                .autoDismiss(true)
                .onPositive(new RateAppListener(context, host))
                .show();

    }

    /**
     * The positive button opens the help site through OpenHelpSiteListener; declining does
     * nothing.
     */
    public static void showGoToSiteDialog(Context context) {

        new MaterialDialog.Builder(context)
                .content(context.getString(R.string.go_to_site))
                .positiveText(context.getString(R.string.yes))
                .negativeText(context.getString(R.string.no_now))
                .autoDismiss(true)
                .onPositive(new OpenHelpSiteListener(context))
                .show();

    }

    public static void showWhatsNewDialog(Context context, WalletDataCache host) {
        // Until WhatsNewListener has stored 57 in whatsNewVersion, this branch shows the
        // what's-new dialog; afterwards calls fall through to the discount check, so one call
        // shows at most one of the two.
        if (host.getWalletPreferences().whatsNewVersion != 57) {
            new MaterialDialog.Builder(context)
                    .title(context.getString(R.string.whats_new_title))
                    .customView(R.layout.whats_new_content, false)
                    .positiveText(context.getString(R.string.ok))
                    .autoDismiss(true)
                    .onAny(new WhatsNewListener(host))
                    .show();

        } else {
            // DiscountPremiumDialog decides for itself through shouldShow() whether to appear.
            DiscountPremiumDialog dialog = new DiscountPremiumDialog(context, host);
            if (dialog.shouldShow()) {
                dialog.show();
            }
        }
    }

}
