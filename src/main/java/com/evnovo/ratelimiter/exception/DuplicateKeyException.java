/*
 * Unchecked, message-only exception; catch blocks for AccessControlException or SecurityException
 * also catch it.
 */
package com.evnovo.ratelimiter.exception;

import java.security.AccessControlException;

public class DuplicateKeyException extends AccessControlException {


    public DuplicateKeyException(String message) {
        super(message);
    }
}
