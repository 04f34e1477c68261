/*
 * Marks a method for call limiting, setting how permits are counted, whether all callers share
 * them or each client address has its own, how many there are, over what window, and which handler
 * answers a refused call.
 */
package com.evnovo.ratelimiter.annotation;

import com.evnovo.ratelimiter.constants.LimitMode;
import com.evnovo.ratelimiter.constants.LimitType;
import com.evnovo.ratelimiter.limit.fallback.AbstractFallbackHandler;
import com.evnovo.ratelimiter.limit.fallback.ThrowableFallbackHandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RateLimiter {

    String mode() default LimitMode.COUNT;

    LimitType type() default LimitType.GLOBAL;

    int limit();

    /**
     * Seconds.
     */
    int period() default 1;

    Class<? extends AbstractFallbackHandler> fallback() default ThrowableFallbackHandler.class;
}
