/*
 * Enumerates the two limit types, IP and GLOBAL.
 */
package com.evnovo.ratelimiter.constants;

public enum LimitType {
    IP,
    GLOBAL
}
