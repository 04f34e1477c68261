package com.evnovo.ratelimiter.limit.fallback;

/**
 *<p>
 * 功能描述 :  限流的降级处理，抽象类
 * </p>
 **/
public abstract class AbstractFallbackHandler {


    /**
     * Implementations may either return a value or throw.
     */
    public abstract Object fallback(String key, String value);

}
