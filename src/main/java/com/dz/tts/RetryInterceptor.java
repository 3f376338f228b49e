/*
 * OkHttp interceptor that retries a failed request after Fibonacci-second delays and tells the
 * engine's listener about each retry. A failure is either an exception or a non-2xx response, both
 * wrapped in an AttemptResult. The first two attempts are caught. The third goes straight to
 * chain.proceed, so its response or exception reaches the caller unchanged.
 */
package com.dz.tts;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    public final AbstractTtsPlayer engine;

    public RetryInterceptor(AbstractTtsPlayer engine) {
        this.engine = engine;
    }

    /**
     * fibonacci(0) and fibonacci(1) are both 1, so retry 1 waits 1 s and retry 2 waits 2 s.
     */
    public static int fibonacci(int n) {
        if (n <= 1) {
            return 1;
        } else {
            return fibonacci(n-1) + fibonacci(n-2);
        }

    }

    public final AttemptResult attemptRequest(Interceptor.Chain chain, Request request){
        try {
            // Catches any exception so the loop can decide whether to retry instead of failing the
            // call at once.
            Response response = chain.proceed(request);
            return new AttemptResult(response,null);
        } catch (Exception e) {
            return new AttemptResult(null, e);
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        AttemptResult result = attemptRequest(chain,request);
        int retryCount = 0;
        // 失败后按斐波那契数列的秒数延迟重试，最多重试2次
        while(!result.isSuccessful()){
            retryCount ++;
            // Trace: a first failure sleeps 1000 ms and tries again; a second failure sleeps 2000
            // ms and then returns the uncaught third attempt.
            int f = fibonacci(retryCount);
            long interval = f * 1000;
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            // Checked after the sleep, so a cancellation still waits out the current delay.
            if(chain.call().isCanceled()){//任务已取消不需要重试
                break;
            }
            if(engine.getListener()!=null){
                engine.getListener().onSynthesizeRetry(retryCount,f,result.getErrorMessage());
            }
            if(retryCount>=2){
                return chain.proceed(request);
            }
            result = attemptRequest(chain,request);
        }
        // After a break, a failed response is returned as is; if only an exception was caught, the
        // request is sent once more and its exception propagates.
        if(result.response!=null){
            return result.response;
        }
        return chain.proceed(request);
    }

    public class AttemptResult{
        public Response response;
        public Exception exception;

        public AttemptResult(Response response, Exception exception) {
            this.response = response;
            this.exception = exception;
        }

        /**
         * Success means a response with a 2xx code; both exceptions and error codes count as
         * failure.
         */
        public boolean isSuccessful(){
            return response!=null&&response.isSuccessful();
        }

        /**
         * Prefers the exception class name, then the HTTP code, so the listener sees for example
         * "503".
         */
        public String getErrorMessage(){
            if(exception!=null){
                return exception.getClass().getName();
            }
            if(response!=null){
                return response.code()+"";
            }
            return "result no msg";
        }
    }
}
