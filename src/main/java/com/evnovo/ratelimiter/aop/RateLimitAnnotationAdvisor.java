/*
 * Spring AOP advisor that applies a RateLimitInterceptor as advice to methods annotated with
 * RateLimiter. The pointcut is built once in the constructor, and the container's bean factory is
 * passed on to the advice.
 */
package com.evnovo.ratelimiter.aop;

import com.evnovo.ratelimiter.annotation.RateLimiter;

import lombok.NonNull;

import org.aopalliance.aop.Advice;
import org.springframework.aop.Pointcut;
import org.springframework.aop.support.AbstractPointcutAdvisor;
import org.springframework.aop.support.annotation.AnnotationMatchingPointcut;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

public class RateLimitAnnotationAdvisor extends AbstractPointcutAdvisor implements BeanFactoryAware {

    private final Advice advice;
    private final Pointcut pointcut;

    /**
     * Lombok's NonNull adds a null check, so a null interceptor throws NullPointerException here.
     */
    public RateLimitAnnotationAdvisor(@NonNull RateLimitInterceptor interceptor) {
        this.advice = interceptor;
        this.pointcut = buildPointcut();
    }

    @Override
    public Pointcut getPointcut() {
        return this.pointcut;
    }
    @Override
    public Advice getAdvice() {
        return this.advice;
    }

    @Override
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        // The factory is forwarded only when the interceptor implements BeanFactoryAware;
        // otherwise this does nothing.
        if (this.advice instanceof BeanFactoryAware){
            ((BeanFactoryAware)advice).setBeanFactory(beanFactory);
        }
    }

    private Pointcut buildPointcut() {
        // Only the method's own annotation matches; annotating the class alone does not.
        return AnnotationMatchingPointcut.forMethodAnnotation(RateLimiter.class);
    }
}
