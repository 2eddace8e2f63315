/*
 * Shows a two-button confirm box built with AlertDialog.Builder; only the confirm button changes
 * state, while cancel just closes the box.
 */
package com.galverex.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.galverex.zdh.LoginActivity;

/**
 * 退出登录确认框。确定后清空 "userInfo" 里保存的登录信息, 打开登录页并关闭当前页面。
 */
public class LogoutDialog {

    private Context context;

    public LogoutDialog(Context context) {
        this.context = context;
    }

    public void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("确定要退出登录吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // clear() removes every key in "userInfo", and commit writes the change before the
                // login screen is started.
                context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
                context.startActivity(new Intent(context, LoginActivity.class));
                // Only an Activity context is finished; with any other context the login screen
                // opens and nothing else closes.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
