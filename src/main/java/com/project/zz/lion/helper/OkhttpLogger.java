package com.project.zz.lion.helper;

import com.project.zz.lion.utils.LionLogUtil;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Sends each line from OkHttp's logging interceptor to LionLogUtil's debug log under the
 * "okhttp_log" tag.
 */
public final class OkhttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        // Kotlin's Intrinsics throws on a null message before anything is logged.
        Intrinsics.checkNotNullParameter(message, "message");
        LionLogUtil.INSTANCE.d("okhttp_log", message);
    }
}
