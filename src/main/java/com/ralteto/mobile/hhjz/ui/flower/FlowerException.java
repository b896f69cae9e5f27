/*
 * Checked exception that holds an integer code and a message string, both set only by the
 * two-argument constructor.
 */
package com.ralteto.mobile.hhjz.ui.flower;

public class FlowerException extends Exception {
    private static final long serialVersionUID = -6886889982635220567L;
    private String message;
    public int code;

    public FlowerException() {
    }

    public FlowerException(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
