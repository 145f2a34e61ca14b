package com.talridex.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 날자시간이 바뀌는 리스너
 */
public interface OnDateTimeSetListener {
    /**
     * 현재 날자시간 반환
     *
     * @param calendar 
     * @param date 날자시간
     * @param year 
     * @param fullMonth (january-december)
     * @param shortMonth (jan-dec)
     * @param month (0-11)
     * @param dayOfMonth (1-)
     * @param fullDay (sunday-saturday).
     * @param shortDay (sun-sat).
     * @param hour (0-23)
     * @param hourOfDay (1-12)
     * @param minute 
     * @param second 초
     * @param am "AM" 오전 , "PM" 오후
     */
    public abstract void onDateTimeSet(
            Calendar calendar,
            Date date,
            int year,
            String fullMonth,
            String shortMonth,
            int month,
            int dayOfMonth,
            String fullDay,
            String shortDay,
            int hour,
            int hourOfDay,
            int minute,
            int second,
            String am
    );
}
