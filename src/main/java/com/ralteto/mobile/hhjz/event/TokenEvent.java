/*
 * Carries one String token in a public field assigned by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

public class TokenEvent {

    public String token;

    public TokenEvent(String token) {
        this.token = token;
    }

}
