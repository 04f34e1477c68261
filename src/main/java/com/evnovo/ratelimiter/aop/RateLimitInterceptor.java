/*
 * Guards each call to a method annotated with RateLimiter by taking a permit from a limiter kept
 * per method, or per method and client address, then either proceeds or passes the call to the
 * configured fallback bean. A limiter is created on first use and then reused.
 */
package com.evnovo.ratelimiter.aop;

import com.evnovo.ratelimiter.annotation.RateLimiter;
import com.evnovo.ratelimiter.constants.LimitMode;
import com.evnovo.ratelimiter.constants.LimitType;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class RateLimitInterceptor implements MethodInterceptor, BeanFactoryAware {

    /**
     * Values are Guava RateLimiter or Semaphore instances, and computeIfAbsent makes concurrent
     * first calls share one.
     */
    private final Map<String, Object> limiters = new ConcurrentHashMap<>();
    private BeanFactory beanFactory;

    @Override
    public void setBeanFactory(BeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        RateLimiter rateLimiter = invocation.getMethod().getAnnotation(RateLimiter.class);
        String mode = rateLimiter.mode();
        String key = invocation.getMethod().toString();
        if (rateLimiter.type() == LimitType.IP) {
            // IP keys need a request bound to the current thread.
            key += " " + ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest().getRemoteAddr();
        }
        // The token bucket rate is limit over period per second, so a limit of 1 per 60 seconds
        // gives 1/60; every other mode gets a semaphore with limit permits.
        Object limiter = limiters.computeIfAbsent(key, k -> LimitMode.TOKEN_BUCKET.equals(mode)
                ? com.google.common.util.concurrent.RateLimiter.create(rateLimiter.limit() / (double) rateLimiter.period())
                : new Semaphore(rateLimiter.limit()));
        if (limiter instanceof com.google.common.util.concurrent.RateLimiter bucket) {
            if (bucket.tryAcquire()) {
                return invocation.proceed();
            }
        } else if (limiter instanceof Semaphore semaphore && semaphore.tryAcquire()) {
            if (LimitMode.COUNT.equals(mode)) {
                // In count mode a permit comes back period seconds after it was taken, not when
                // the call ends.
                CompletableFuture.delayedExecutor(rateLimiter.period(), TimeUnit.SECONDS).execute(semaphore::release);
                return invocation.proceed();
            }
            // Other semaphore modes hold the permit only while the call runs, and release it even
            // if the call throws.
            try {
                return invocation.proceed();
            } finally {
                semaphore.release();
            }
        }
        // Reached when no permit was free; the handler's result is returned instead of the
        // method's.
        return beanFactory.getBean(rateLimiter.fallback()).fallback(key, Arrays.toString(invocation.getArguments()));
    }
}
