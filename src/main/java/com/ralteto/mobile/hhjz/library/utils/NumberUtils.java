package com.ralteto.mobile.hhjz.library.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Amounts: rounded half up to two decimals, printed with two decimals ("12.50") or with the
 * trailing zeros dropped ("12.5"), and exact decimal arithmetic for prices. The several names are
 * the ones callers use.
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    private static double parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * the value printed with the pattern, rounded half up, with '.' as the decimal point; infinity and NaN (a share
     * of a total of 0) print as DecimalFormat prints them, "∞" and "NaN", which no caller parses as a number
     */
    public static String formatWithPattern(double value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return Double.isFinite(value) ? format.format(new BigDecimal(String.valueOf(value))) : format.format(value);
    }

    /** two decimals, as money is shown: 12.5 gives "12.50" */
    public static String formatMoney(double value) {
        return formatWithPattern(value, "0.00");
    }

    public static String formatMoney(String value) {
        return formatMoney(parse(value));
    }

    public static String format(double value) {
        return formatMoney(value);
    }

    public static String format(String value) {
        return formatMoney(value);
    }

    public static String format(double value, String pattern) {
        return formatWithPattern(value, pattern);
    }

    public static String formatDouble(double value) {
        return formatMoney(value);
    }

    public static String formatPrice(double value) {
        return formatMoney(value);
    }

    public static String formatPrice(String value) {
        return formatMoney(value);
    }

    public static String formatMoneyValue(double value) {
        return formatMoney(value);
    }

    public static String formatWithDefault(double value, String pattern) {
        return formatWithPattern(value, pattern);
    }

    /** the amount, or the given text when there is none */
    public static String formatAmountOrDefault(String value, String defaultText) {
        return TextUtils.isEmpty(value) ? defaultText : formatMoney(value);
    }

    /** up to two decimals, trailing zeros dropped: 12.50 gives "12.5" */
    public static String formatNumber(double value) {
        return formatWithPattern(value, "0.##");
    }

    public static String formatNumber(String value) {
        return formatNumber(parse(value));
    }

    public static String formatNumber(double value, String pattern) {
        return formatWithPattern(value, pattern);
    }

    public static String formatAmount(double value) {
        return formatNumber(value);
    }

    public static String formatAmount(String value) {
        return formatNumber(value);
    }

    public static String formatDecimal(double value) {
        return formatWithPattern(value, "0.0");
    }

    public static String formatDecimal(double value, String pattern) {
        return formatWithPattern(value, pattern);
    }

    /** value divided by divisor, with that many decimals: (12345, 10000.0, 1) gives "1.2" */
    public static String formatDivided(double value, double divisor, int scale) {
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** rounded half up to two decimals */
    public static double round(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static double roundAmount(double value) {
        return round(value);
    }

    public static int compare(double a, double b) {
        return BigDecimal.valueOf(a).compareTo(BigDecimal.valueOf(b));
    }

    public static int compareNumbers(double a, double b) {
        return compare(a, b);
    }

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double subtract(String a, String b, int scale) {
        return BigDecimal.valueOf(parse(a)).subtract(BigDecimal.valueOf(parse(b))).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double subtract(double a, double b, int scale) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double subtractAndRound(double a, double b) {
        return round(subtract(a, b));
    }

    public static double multiply(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }
}
