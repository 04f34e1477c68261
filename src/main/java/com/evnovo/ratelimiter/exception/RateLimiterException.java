/*
 * Unchecked exception built from a message alone, with no cause.
 */
package com.evnovo.ratelimiter.exception;

public class RateLimiterException extends RuntimeException {

    public RateLimiterException(String message) {
        super(message);
    }
}
