/*
 * Exercises the calculator dialog opened from the expense dialog's amount field. setUp launches
 * the app, opens the add-outcome dialog from the menu and keeps its form. Each test opens the
 * calculator over that form, taps keys, and checks what the positive button writes back into the
 * amount. The calculator starts from the amount already typed and works out a pending operation
 * when the next operator comes. It writes a negative result back as its size.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixrivan.keepfinance.ui.ScreenDriver.dialog;
import static com.ixrivan.keepfinance.ui.ScreenDriver.idle;
import static com.ixrivan.keepfinance.ui.ScreenDriver.menu;
import static com.ixrivan.keepfinance.ui.dialogs2.OperationDialogs.balance;
import static com.ixrivan.keepfinance.ui.dialogs2.OperationDialogs.content;
import static com.ixrivan.keepfinance.ui.dialogs2.OperationDialogs.pick;
import static com.ixrivan.keepfinance.ui.dialogs2.OperationDialogs.press;
import static org.junit.Assert.assertEquals;

/**
 * The calculator (CalculatorDialog) opened from the expense dialog's amount field.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorDialogTest {
    private MainActivity activity;
    private WalletDataCache cache;
    /**
     * The expense dialog stays open under the calculator; the first test saves it after the amount
     * comes back.
     */
    private Dialog expense;
    private View form;

    @Before
    public void setUp() {
        activity = OperationDialogs.launch();
        cache = WalletDataCache.getInstance(activity);
        menu(activity, R.id.action_add_outcome);
        expense = dialog();
        form = content(expense);
    }

    @Test
    public void anExpressionsValueGoesIntoTheAmountAndIsSaved() {
        Dialog calculator = openCalculator();
        View keys = content(calculator);
        tap(keys, R.id.calculator_btn_1, R.id.calculator_btn_2, R.id.calculator_btn_multi, R.id.calculator_btn_3,
                R.id.calculator_btn_plus, R.id.calculator_btn_4);
        // The pending operation is worked out when the next operator comes: 12×3 = 36, then +4.
        assertEquals("36.0+4", ((TextView) keys.findViewById(R.id.calculator_display)).getText().toString());
        press(calculator, DialogAction.POSITIVE);

        // 12 × 3 + 4 = 40, written back without decimals.
        assertEquals("40", amount());
        pick(form, R.id.add_outcome_account_control_selector, "Cash");
        pick(form, R.id.add_outcome_category_edit_selector, "Groceries");
        press(expense, DialogAction.POSITIVE);
        // Saving 40 from Cash, which starts at 1000, leaves 1000 − 40 = 960.
        assertEquals(960, balance(cache, "Cash"), 1e-9);
    }

    @Test
    public void theAmountIsTakenFromTheFieldAndANegativeResultGivesItsSize() {
        ((EditText) form.findViewById(R.id.add_outcome_sum_edit)).setText("5");
        Dialog calculator = openCalculator();
        View keys = content(calculator);
        // The calculator opens with the field's 5 as its value, shown as 5.0.
        assertEquals("5.0", ((TextView) keys.findViewById(R.id.calculator_display)).getText().toString());
        tap(keys, R.id.calculator_btn_minus, R.id.calculator_btn_8);
        press(calculator, DialogAction.POSITIVE);

        // 5 − 8 = −3, and the amount receives its size, 3.
        assertEquals("3", amount());
    }

    @Test
    public void aNegativeResultIsCalculatedFurther() {
        Dialog calculator = openCalculator();
        View keys = content(calculator);
        tap(keys, R.id.calculator_btn_5, R.id.calculator_btn_minus, R.id.calculator_btn_8,
                R.id.calculator_btn_minus, R.id.calculator_btn_2);
        // The −3 becomes the running value and the second minus goes on from it. Confirming gives
        // −3 − 2 = −5, and the amount receives 5.
        assertEquals("-3.0-2", ((TextView) keys.findViewById(R.id.calculator_display)).getText().toString());
        press(calculator, DialogAction.POSITIVE);

        assertEquals("5", amount());
    }

    private Dialog openCalculator() {
        // The open button is looked up from the amount field's root view, so it is found anywhere
        // in that dialog window.
        form.findViewById(R.id.add_outcome_sum_edit).getRootView().findViewById(R.id.calculator_open_button).performClick();
        // Lets the calculator dialog show before dialog() fetches the latest one.
        idle();
        return dialog();
    }

    private static void tap(View keys, int... ids) {
        for (int id : ids) keys.findViewById(id).performClick();
    }

    private String amount() {
        return ((EditText) form.findViewById(R.id.add_outcome_sum_edit)).getText().toString();
    }
}
