/*
 * Turns one space-separated hex packet of nine tokens into either a status word or a temperature
 * string.
 */
package com.galverex.dao;

public class BleTempDao {
    
    // 格式化体温数据
    public static String formatBleTempData(String parmTemp) {
        String mData = "";
        String[] SPList = parmTemp.split(" "); // 空格
        float Temp = 0.0f;

        if (SPList.length == 9) { // 假如收到体温包列表长度为9位的，则执行
            if ("81".equals(SPList[2])) { // 第3位为81 ，则低温
                mData = "低温";
            } else if ("82".equals(SPList[2])) { // 第3位为82 ，则高温
                mData = "高温";
            } else if ("83".equals(SPList[2])) { // 第3位为83 ，则电量低
                mData = "电量低";
            } else { // 其余情况
                // 把第4位和第5位 16 进制转换为 10进制
                String A3 = SPList[3] + SPList[4];
                // Tokens 4 and 5 form one hex number in tenths of a degree: "01" and "6D" give
                // 016D = 365, shown as 36.5.
                Temp = Integer.parseInt(A3, 16) / 10.0f;
                mData = "" + Temp;
            }
        } else {
            mData = "错误数据";
        }
        return mData;
    }
}
