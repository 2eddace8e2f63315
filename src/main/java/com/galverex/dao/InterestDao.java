package com.galverex.dao;

import com.galverex.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 取得月份正日期集合
 */
public class InterestDao {

    /**
     * 
     * 标题：取得月份正日期
     * <p>
     * 描述：
     * </p>
     * @param parmDate 生理期开始时间
     * @param parmPas 生理期间隔天数
     * @param parmDays 经期长度
     * @param parmMaxNum 预测生理期数量
     * @return ArrayList
     */
    public static ArrayList<Date> getFlagDetailDate(Date parmDate, int parmPas, int parmDays, int parmMaxNum) {
        // Builds parmMaxNum runs of parmDays consecutive dates, each run starting parmPas days
        // after the last. With parmPas 28, parmDays 3 and parmMaxNum 2 this gives days 0–2 and
        // 28–30. A zero count gives an empty list.
        ArrayList<Date> mFlagList = new ArrayList<Date>();
        Calendar cal;
        cal = Calendar.getInstance();
        cal.setTime(parmDate);

        for (int i = 0; i < parmMaxNum; i++) {
            for (int j = 0; j < parmDays; j++) {
                mFlagList.add(DateFormatUtil.addDate(cal.getTime(), j));
            }
            cal.add(Calendar.DATE, parmPas);// 增长记录天数
        }
        return mFlagList;
    }
}
