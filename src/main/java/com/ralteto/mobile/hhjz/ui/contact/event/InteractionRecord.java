/*
 * Empty class with no fields or methods, so only its type carries meaning.
 */
package com.ralteto.mobile.hhjz.ui.contact.event;

public class InteractionRecord {
}
