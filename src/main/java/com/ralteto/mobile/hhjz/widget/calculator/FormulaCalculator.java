package com.ralteto.mobile.hhjz.widget.calculator;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The amount keypad's calculator: keys build a formula of amounts joined by "+" and "-"; after each
 * key the callback gets the formula's value (two decimals) and the formula as typed.
 * Keys: "0"-"9", ".", "+", "-", "tuige" (backspace), "C" (clear) and "OK" (evaluate).
 */
public class FormulaCalculator {

    private static final int MAX_DECIMALS = 2;

    private final StringBuilder formula = new StringBuilder();

    public void press(String key, ResultCallback callback) {
        switch (key) {
            case "tuige":
                if (formula.length() > 0) {
                    formula.deleteCharAt(formula.length() - 1);
                }
                break;
            case "C":
                formula.setLength(0);
                break;
            case "OK":
                setValue(evaluate().stripTrailingZeros().toPlainString());
                break;
            case "+":
            case "-":
                if (formula.length() == 0) {
                    break;
                }
                if (isOperator(formula.charAt(formula.length() - 1))) {
                    formula.setCharAt(formula.length() - 1, key.charAt(0));
                } else {
                    formula.append(key);
                }
                break;
            case ".":
                String number = currentNumber();
                if (number.contains(".")) {
                    break;
                }
                formula.append(number.isEmpty() ? "0." : ".");
                break;
            default:
                pressDigit(key);
                break;
        }
        if (callback != null) {
            callback.onResult(evaluate().setScale(MAX_DECIMALS, RoundingMode.HALF_UP).toPlainString(), formula.toString());
        }
    }

    /** Starts over from the given amount; an amount that isn't a number clears the formula. */
    public void setValue(String value) {
        formula.setLength(0);
        try {
            BigDecimal amount = new BigDecimal(value.trim());
            formula.append(amount.compareTo(BigDecimal.ZERO) == 0 ? "" : amount.stripTrailingZeros().toPlainString());
        } catch (NumberFormatException | NullPointerException e) {
            // Nothing to start from.
        }
    }

    private void pressDigit(String digit) {
        if (digit.length() != 1 || !Character.isDigit(digit.charAt(0))) {
            return;
        }
        String number = currentNumber();
        int dot = number.indexOf('.');
        if (dot >= 0 && number.length() - dot - 1 >= MAX_DECIMALS) {
            return;
        }
        if (number.equals("0")) {
            // A leading zero is replaced by the digit typed after it.
            formula.setLength(formula.length() - 1);
        }
        formula.append(digit);
    }

    /** The number being typed: the formula after its last operator. */
    private String currentNumber() {
        int start = formula.length();
        while (start > 0 && !isOperator(formula.charAt(start - 1))) {
            start--;
        }
        return formula.substring(start);
    }

    /** The formula's value, left to right; a trailing operator or "." counts for nothing. */
    private BigDecimal evaluate() {
        BigDecimal total = BigDecimal.ZERO;
        char sign = '+';
        StringBuilder number = new StringBuilder();
        for (int i = 0; i <= formula.length(); i++) {
            char c = i < formula.length() ? formula.charAt(i) : '+';
            if (!isOperator(c)) {
                number.append(c);
                continue;
            }
            if (number.length() > 0 && !number.toString().equals(".")) {
                BigDecimal value = new BigDecimal(number.toString());
                total = sign == '+' ? total.add(value) : total.subtract(value);
            }
            number.setLength(0);
            sign = c;
        }
        return total;
    }

    private static boolean isOperator(char c) {
        return c == '+' || c == '-';
    }

    public interface ResultCallback {
        void onResult(String result, String formula);
    }
}
