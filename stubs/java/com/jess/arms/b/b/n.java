// Stand-in for MVPArms' GlobalConfigModule (known to the app only by this name): the options a ConfigModule sets.
package com.jess.arms.b.b;

import com.jess.arms.http.log.RequestInterceptor;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

public final class n {

    public static final class b_2 {
        public com.jess.arms.c.b_2 globalHttpHandler;
        public ResponseErrorListener responseErrorListener;

        /** The HTTP log level: not kept, as the request interceptor logs nothing. */
        public b_2 a(RequestInterceptor.Level level) {
            return this;
        }

        /** globalHttpHandler */
        public b_2 a(com.jess.arms.c.b_2 handler) {
            this.globalHttpHandler = handler;
            return this;
        }

        /** responseErrorListener */
        public b_2 a(ResponseErrorListener listener) {
            this.responseErrorListener = listener;
            return this;
        }
    }
}
