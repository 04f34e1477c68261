/*
 * Spring Boot tests call annotated methods twice in a row and expect the default fallback to throw
 * RateLimiterException on refusal.
 */
package com.evnovo.ratelimiter;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.evnovo.ratelimiter.annotation.RateLimiter;
import com.evnovo.ratelimiter.constants.LimitMode;
import com.evnovo.ratelimiter.constants.LimitType;
import com.evnovo.ratelimiter.exception.RateLimiterException;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;

@SpringBootTest
class RateLimiterTest {

    @SpringBootApplication
    static class Example {

        /**
         * One permit that returns only after 60 seconds, so a second call within the test is
         * refused.
         */
        @RateLimiter(limit = 1, period = 60)
        public void count() {
        }

        @RateLimiter(mode = LimitMode.TOKEN_BUCKET, limit = 1, period = 60)
        public void tokenBucket() {
        }

        /**
         * Lock mode per address holds the permit while the body runs, so the callback runs inside
         * the guarded call.
         */
        @RateLimiter(mode = LimitMode.LOCK, type = LimitType.IP, limit = 1)
        public void lock(Runnable inner) {
            inner.run();
        }
    }

    @Autowired
    Example example;

    @Autowired
    MockHttpServletRequest request;

    @Test
    void countAndTokenBucketRefuseTheSecondCall() {
        example.count();
        assertThrows(RateLimiterException.class, example::count);
        example.tokenBucket();
        assertThrows(RateLimiterException.class, example::tokenBucket);
    }

    @Test
    void lockRefusesTheSameAddressWhileACallRuns() {
        example.lock(() -> assertThrows(RateLimiterException.class, () -> example.lock(() -> {})));
        example.lock(() -> {
            // A different address forms a new key with its own permit, so the nested call
            // succeeds.
            request.setRemoteAddr("127.0.0.2");
            example.lock(() -> {});
        });
    }
}
