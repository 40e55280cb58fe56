/*
 * Page-based calculator that builds an expression string from button presses, evaluates at most
 * one binary operation at a time and, on confirm, delivers the non-negative result to an
 * AmountReceiver. insertValue seeds the expression, inflates the view through createView and shows
 * it with DialogFactory, attaching a CalculatorInsertCallback. Operator presses chain
 * calculations: before the new symbol is appended, the pending expression is evaluated, or a
 * trailing operator is replaced. The package-private expression, extraValue and lastResult fields
 * are shared with the listener classes in this package, which edit them and call updateDisplay or
 * calculate.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.AmountReceiver;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.util.NumberHelper;

public class CalculatorDialog extends PageFragment implements View.OnClickListener {
    private TextView displayView, extraValueView;
    private View btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn0, btnDot, btnEqual, btnClear,
            btnDivide, btnMultiply, btnPlus, btnMinus, extraValuePanel;
    /**
     * Text on the display and the only input computeExpression parses; setupAdapter sets it empty,
     * and the clear, extra-value and insert listeners edit it directly.
     */
    String expression;
    /**
     * Amount offered on the extra-value panel; exactly 0 hides the panel.
     */
    double extraValue;
    /**
     * Last evaluated or inserted number; CalculatorInsertCallback delivers it, and a non-zero
     * value makes bindViews show the expression on first inflation.
     */
    double lastResult;
    /**
     * Operator symbols from string resources, loaded in setupAdapter; computeExpression splits on
     * them and removeTrailingOperator compares the last character with them.
     */
    private String minusSymbol, divideSymbol, multiplySymbol, plusSymbol;
    /**
     * Scratch values that parseOperands writes and computeExpression reads right after; they carry
     * no meaning between calls.
     */
    private double leftOperand, rightOperand;

    public CalculatorDialog(Context context, WalletDataCache fragment, double extraValue) {
        super(context, fragment);
        this.extraValue = extraValue;
        // Called here so that expression is non-null and the symbols are loaded before insertValue
        // or any button press.
        setupAdapter();
    }

    @Override
    public View createView() {
        // Inflated once and cached, so repeated insertValue calls reuse the same view and keep the
        // current expression.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.calculator_layout, null, false);
            bindViews(view);
        }
        return view;
    }

    @Override
    protected void bindViews(View rootView) {
        displayView = (TextView) rootView.findViewById(R.id.calculator_display);
        btn1 = rootView.findViewById(R.id.calculator_btn_1);
        btn2 = rootView.findViewById(R.id.calculator_btn_2);
        btn3 = rootView.findViewById(R.id.calculator_btn_3);
        btn4 = rootView.findViewById(R.id.calculator_btn_4);
        btn5 = rootView.findViewById(R.id.calculator_btn_5);
        btn6 = rootView.findViewById(R.id.calculator_btn_6);
        btn7 = rootView.findViewById(R.id.calculator_btn_7);
        btn8 = rootView.findViewById(R.id.calculator_btn_8);
        btn9 = rootView.findViewById(R.id.calculator_btn_9);
        btn0 = rootView.findViewById(R.id.calculator_btn_0);
        btnDot = rootView.findViewById(R.id.calculator_btn_dot);
        btnEqual = rootView.findViewById(R.id.calculator_btn_equal);
        btnClear = rootView.findViewById(R.id.calculator_btn_clear);


        btnDivide = rootView.findViewById(R.id.calculator_btn_divide);
        btnMultiply = rootView.findViewById(R.id.calculator_btn_multi);
        btnPlus = rootView.findViewById(R.id.calculator_btn_plus);
        btnMinus = rootView.findViewById(R.id.calculator_btn_minus);


        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btn0.setOnClickListener(this);
        btnDot.setOnClickListener(this);
        btnEqual.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        // A long press clears the whole expression, while a short press (handled in onClick)
        // deletes one character; the long-press listener returns true, so the short-press path
        // does not also run.
        btnClear.setOnLongClickListener(new CalculatorClearListener(this));

        btnDivide.setOnClickListener(this);
        btnMultiply.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
        btnMinus.setOnClickListener(this);
        // On first inflation after insertValue, displayView was still null when the value was
        // inserted, so it is shown here instead; with lastResult 0 the layout's own text stays.
        if (lastResult != 0) {
            updateDisplay();
        }
        bindExtraValue(rootView);
    }

    private void bindExtraValue(View rootView) {
        extraValueView = (TextView) rootView.findViewById(R.id.calculator_extra_value);
        extraValueView.setText(NumberHelper.formatNumber(extraValue, false));
        extraValuePanel = rootView.findViewById(R.id.calculator_extra_value_panel);
        extraValuePanel.setOnClickListener(new CalculatorExtraValueListener(this));
        // Tapping the panel appends the value through CalculatorExtraValueListener.
        extraValuePanel.setVisibility(extraValue == 0 ? View.GONE : View.VISIBLE);
    }


    @Override
    protected void setupAdapter() {
        // Resets the input; the symbols must be loaded before any operator button or
        // computeExpression call.
        expression = "";
        lastResult = 0;
        divideSymbol = context.getString(R.string.divide_symbol);
        multiplySymbol = context.getString(R.string.multi_symbol);
        plusSymbol = context.getString(R.string.plus_symbol);
        minusSymbol = context.getString(R.string.minus_symbol);
    }


    /**
     * A value of 0 keeps whatever expression is already there; any other value replaces it, e.g.
     * 25.5 gives the expression "25.5". The dialog is shown on every call, and confirming it runs
     * CalculatorInsertCallback.
     */
    public void insertValue(double value, final AmountReceiver callback) {
        if (value != 0) {
            lastResult = value;
            expression = String.format("%s", lastResult);
            // Before the first createView there is no display; bindViews shows the value later.
            if (displayView != null) {
                updateDisplay();
            }
        }
        CalculatorInsertCallback insertCallback = new CalculatorInsertCallback(this, callback);
        DialogFactory.showCancelableViewDialog(context, createView(), R.string.insert,
                insertCallback);
    }

    // Double.MIN_VALUE marks an expression that can't be evaluated; division by zero yields 0
    private double computeExpression() {
        double result = Double.MIN_VALUE;
        // Inputs of one or two characters are rejected, so pressing equal on "7" or "42" leaves
        // the display unchanged even though those are valid numbers.
        if (expression.length() < 3) {
            return Double.MIN_VALUE;
        }
        String tempExpression = expression;
        // Operators are tried in the order divide, multiply, plus, minus, and only the first one
        // found is applied; the split must give exactly two parts. For "8"+divideSymbol+"2" the
        // parts are "8" and "2", giving 4; for "12"+divideSymbol the split drops the trailing
        // empty string, leaving one part, so MIN_VALUE is returned.
        if (expression.contains(divideSymbol)) {
            String[] operands = expression.replace(divideSymbol, " ").split(" ");
            if (operands.length != 2) {
                return Double.MIN_VALUE;
            }

            // A parse failure zeroes both operands, so a left part such as "1.2.3" divided by 2
            // gives 0 through the zero-divisor branch.
            parseOperands(operands);
            if (rightOperand != 0) {
                result = leftOperand / rightOperand;
            } else {
                result = 0;
            }

        } else if (expression.contains(multiplySymbol)) {
            String[] operands = expression.replace(multiplySymbol, " ").split(" ");
            if (operands.length != 2) {
                return Double.MIN_VALUE;
            }

            parseOperands(operands);
            result = leftOperand * rightOperand;


        } else if (expression.contains(plusSymbol)) {
            String[] operands = expression.replace(plusSymbol, " ").split(" ");
            if (operands.length != 2) {
                return Double.MIN_VALUE;
            }

            parseOperands(operands);
            result = leftOperand + rightOperand;


        } else if (expression.indexOf(minusSymbol, 1) > 0) {
            String[] operands = (expression.substring(0, 1)
                    + expression.substring(1).replace(minusSymbol, " ")).split(" ");
            if (operands.length != 2) {
                return Double.MIN_VALUE;
            }

            parseOperands(operands);
            result = leftOperand - rightOperand;


        } else {
            // With no operator, the whole text must parse as a number, e.g. "125" gives 125.
            try {
                result = Double.parseDouble(expression);
            } catch (Exception ex) {
                return Double.MIN_VALUE;
            }

        }


        return result;
    }

    /**
     * Needs bindViews to have run; displayView is null until the view is created.
     */
    final void updateDisplay() {
        displayView.setText(expression);
    }

    /**
     * On success the rounded value becomes both lastResult and the new expression, in
     * Double.toString form such as "4.0". On failure neither changes, so the display keeps the
     * unevaluated text.
     */
    final void calculate() {
        double newResult = computeExpression();
        if (newResult != Double.MIN_VALUE) {
            lastResult = NumberHelper.roundThreeDecimals(newResult);
            expression = String.format("%s", lastResult);
            updateDisplay();
        }
    }

    private void parseOperands(String[] operands) {
        try {
            leftOperand = Double.parseDouble(operands[0]);
            rightOperand = Double.parseDouble(operands[1]);
        } catch (Exception ex) {
            leftOperand = 0;
            rightOperand = 0;
        }
    }

    /**
     * Returns true only when the operator may follow. On an empty expression, minus starts a
     * negative number and every other operator is ignored; a lone "-" accepts no operator. The
     * literal "-" is what Double.parseDouble later reads as a sign. Example: minus on empty gives
     * "-", and a following multiply is ignored.
     */
    private boolean canAppendOperator(String symbol) {
        if (expression.length() == 0 && !symbol.equals(minusSymbol)) {
            return false;
        } else if (expression.length() == 0 && symbol.equals(minusSymbol)) {
            expression = "-";
            updateDisplay();
            return false;
        } else if (expression.equals("-")) {
            return false;
        }
        return true;
    }

    /**
     * Replaces operators rather than stacking them: for "12"+plusSymbol followed by multiply, the
     * plus symbol is removed and true is returned, so the caller skips calculate and the result is
     * "12"+multiplySymbol. A digit as the last character returns false.
     */
    private boolean removeTrailingOperator() {
        if (expression.length() == 0) {
            return false;
        }
        String lastSymbol = expression.substring(expression.length() - 1, expression.length());
        if (lastSymbol.equals(divideSymbol) || lastSymbol.equals(multiplySymbol) || lastSymbol.equals(plusSymbol) || lastSymbol.equals(minusSymbol)) {
            expression = expression.substring(0, expression.length() - 1);
            updateDisplay();
            return true;
        }
        return false;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.calculator_btn_0:
                expression += "0";
                updateDisplay();
                break;
            case R.id.calculator_btn_1:
                expression += "1";
                updateDisplay();
                break;
            case R.id.calculator_btn_2:
                expression += "2";
                updateDisplay();
                break;
            case R.id.calculator_btn_3:
                expression += "3";
                updateDisplay();
                break;
            case R.id.calculator_btn_4:
                expression += "4";
                updateDisplay();
                break;
            case R.id.calculator_btn_5:
                expression += "5";
                updateDisplay();
                break;
            case R.id.calculator_btn_6:
                expression += "6";
                updateDisplay();
                break;
            case R.id.calculator_btn_7:
                expression += "7";
                updateDisplay();
                break;
            case R.id.calculator_btn_8:
                expression += "8";
                updateDisplay();
                break;
            case R.id.calculator_btn_9:
                expression += "9";
                updateDisplay();
                break;
            // A short press deletes the last character; with one character or none, the expression
            // becomes empty.
            case R.id.calculator_btn_clear:
                if (expression != null && expression.length() > 1) {
                    expression = expression.substring(0, expression.length() - 1);
                } else {
                    expression = "";
                }
                updateDisplay();
                break;
            // All four operator buttons share this flow: check with canAppendOperator, then
            // replace a trailing operator or evaluate the pending expression, then append. If
            // evaluation fails the text is kept, so "7" followed by divide gives "7"+divideSymbol,
            // because "7" is too short to evaluate.
            case R.id.calculator_btn_divide:
                if (!canAppendOperator(divideSymbol)) {
                    return;
                }
                if (!removeTrailingOperator()) {
                    calculate();
                }
                expression += divideSymbol;
                updateDisplay();
                break;
            case R.id.calculator_btn_dot:
                expression += ".";
                updateDisplay();
                break;
            // Unevaluable input leaves the display as it is.
            case R.id.calculator_btn_equal:
                calculate();
                break;
            case R.id.calculator_btn_minus:
                if (!canAppendOperator(minusSymbol)) {
                    return;
                }
                if (!removeTrailingOperator()) {
                    calculate();
                }
                expression += minusSymbol;
                updateDisplay();
                break;
            case R.id.calculator_btn_multi:
                if (!canAppendOperator(multiplySymbol)) {
                    return;
                }
                if (!removeTrailingOperator()) {
                    calculate();
                }
                expression += multiplySymbol;
                updateDisplay();
                break;
            case R.id.calculator_btn_plus:
                if (!canAppendOperator(plusSymbol)) {
                    return;
                }
                if (!removeTrailingOperator()) {
                    calculate();
                }
                expression += plusSymbol;
                updateDisplay();
                break;

        }
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }
}
