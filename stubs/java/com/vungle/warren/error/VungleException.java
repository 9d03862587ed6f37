package com.vungle.warren.error;

/**
 * Stand-in for the Vungle 6.x error (the SDK is not served).
 */
public class VungleException extends Exception {

    public VungleException(String message) {
        super(message);
    }
}
