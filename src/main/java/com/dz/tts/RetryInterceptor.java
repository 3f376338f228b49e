package com.dz.tts;

import java.io.IOException;

import l7.MH_2;
import l7.RM;
import l7.o4_2;

public class RetryInterceptor implements RM {
    public final AbstractTtsPlayer engine;

    public RetryInterceptor(AbstractTtsPlayer engine) {
        this.engine = engine;
    }

    public static int fibonacci(int n) {
        if (n <= 1) {
            return 1;
        } else {
            return fibonacci(n-1) + fibonacci(n-2);
        }

    }

    public final AttemptResult attemptRequest(RM.mfxszq chain, o4_2 request){
        try {
            MH_2 response = chain.R(request);
            return new AttemptResult(response,null);
        } catch (Exception e) {
            return new AttemptResult(null, e);
        }
    }

    @Override
    public MH_2 intercept(RM.mfxszq chain) throws IOException {
        o4_2 request = chain.T();
        AttemptResult result = attemptRequest(chain,request);
        int retryCount = 0;
        // 失败后按斐波那契数列的秒数延迟重试，最多重试2次
        while(!result.isSuccessful()){
            retryCount ++;
            int f = fibonacci(retryCount);
            long interval = f * 1000;
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            if(chain.call().pS()){//任务已取消不需要重试
                break;
            }
            if(engine.getListener()!=null){
                engine.getListener().onSynthesizeRetry(retryCount,f,result.getErrorMessage());
            }
            if(retryCount>=2){
                return chain.R(request);
            }
            result = attemptRequest(chain,request);
        }
        if(result.response!=null){
            return result.response;
        }
        return chain.R(request);
    }

    public class AttemptResult{
        public MH_2 response;
        public Exception exception;

        public AttemptResult(MH_2 response, Exception exception) {
            this.response = response;
            this.exception = exception;
        }

        public boolean isSuccessful(){
            return response!=null&&response.MH();
        }

        public String getErrorMessage(){
            if(exception!=null){
                return exception.getClass().getName();
            }
            if(response!=null){
                return response.m()+"";
            }
            return "result no msg";
        }
    }
}
