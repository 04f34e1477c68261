/*
 * String names of the three supported limiting modes.
 */
package com.evnovo.ratelimiter.constants;

public interface LimitMode {

    String COUNT = "COUNT";
    String TOKEN_BUCKET = "TOKEN_BUCKET";
    String LOCK = "LOCK";
}
