/*
 * Fallback that logs the limited key and value at warn level, then throws RateLimiterException
 * carrying the key, so it never returns normally.
 */
package com.evnovo.ratelimiter.limit.fallback;

import com.evnovo.ratelimiter.exception.RateLimiterException;

import lombok.extern.slf4j.Slf4j;

/**
 *<p>
 * 功能描述 :  限流的降级处理，此处采用抛出异常来进行
 * 这里可以自行实现，当限流之后跳转到对应的页面，或者返回执行错误
 * </p>
 **/
@Slf4j
public class ThrowableFallbackHandler extends AbstractFallbackHandler {






    @Override
    public Object fallback(String key, String value) {
        log.warn("限流异常: method:{} param:{}",key, value);
        throw new RateLimiterException(key);
    }
}
