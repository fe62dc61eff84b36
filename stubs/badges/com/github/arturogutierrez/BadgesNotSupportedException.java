// Stand-in for the launcher-badge library's exception (see Badges.java in this folder).
package com.github.arturogutierrez;

public class BadgesNotSupportedException extends Exception {

    public BadgesNotSupportedException(String message) {
        super(message);
    }
}
