/*
 * Ties an amount text box to a calculator dialog: a button inside the container opens the dialog,
 * and the dialog's result is written back into the box. Control runs from a click, to parsing the
 * text into value, to openCalculator, and finally to the result listener, which sets both value
 * and the text. Both listener classes reach into the package-visible inputField and value.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.AmountProvider;
import com.ixrivan.keepfinance.ui.dialogs2.CalculatorDialog;

public class CalculatorField {
    private WalletDataCache dataCache;
    private Context context;
       private View container;
    /**
     * Package-visible so CalculatorOpenListener and CalculatorResultListener can read and write
     * it.
     */
    EditText inputField;
       /**
        * The last amount parsed from the box or returned by the calculator.
        */
       double value;

      private View openButton;


       /**
        * Optional; while it is null the calculator's initial figure stays 0.
        */
       private AmountProvider valueSource;
    public CalculatorField(Context context, WalletDataCache dataCache,
                                View container, EditText inputField) {
        this.context = context;
        this.dataCache = dataCache;
          this.container = container;

        this.inputField = inputField;

          // Runs in the constructor, so the container must already contain calculator_open_button
          // when the field is built.
          bindOpenButton();
    }

    private void bindOpenButton() {
           openButton = container.findViewById(R.id.calculator_open_button);
           openButton.setOnClickListener(new CalculatorOpenListener(this));
    }

    final void openCalculator() {
           double calculatorInit = 0;
           if (valueSource != null) calculatorInit = valueSource.getAmount();
        // The dialog gets two numbers: calculatorInit from the provider, and value, the box's
        // content passed in through insertValue together with the receiver for the result.
        new CalculatorDialog(context, dataCache, calculatorInit)
                   .insertValue(value, new CalculatorResultListener(this));
    }

    public void setValueSource(AmountProvider provider) {
           this.valueSource = provider;
    }

}
