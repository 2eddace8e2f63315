package com.galverex.util;

import android.content.Context;
import android.os.Handler;

/**
 * Made by the account and car screens with their context and reply handler; nothing further is
 * asked of it.
 */
public class LogoutDialogUtil {
    private Context context;
    private Handler handler;

    public LogoutDialogUtil(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }
}
