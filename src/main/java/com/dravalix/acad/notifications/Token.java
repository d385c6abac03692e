/*
 * Holds one token string behind a getter and a setter; the no-argument constructor leaves it null.
 */
package com.dravalix.acad.notifications;

public class Token {
    private String token;

    public Token(String token) {
        this.token = token;
    }

    public Token() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
