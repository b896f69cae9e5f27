package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * The income of the current month changed.
 */
public class CurrentMonthIncomeEvent {
}
