package com.ralteto.mobile.hhjz.library.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular-expression checks: a QQ number, and every match of a pattern in a text.
 */
public class QqValidator {

    /** A QQ number: 5 to 15 digits, not starting with 0. */
    private static final Pattern QQ = Pattern.compile("[1-9][0-9]{4,14}");

    public static boolean isValid(String qq) {
        return !TextUtils.isEmpty(qq) && QQ.matcher(qq).matches();
    }

    /** Every match of regex in input, in order; empty when input is null. */
    public static List<String> findMatches(String regex, CharSequence input) {
        List<String> matches = new ArrayList<>();
        if (input == null) {
            return matches;
        }
        Matcher matcher = Pattern.compile(regex).matcher(input);
        while (matcher.find()) {
            matches.add(matcher.group());
        }
        return matches;
    }
}
