/*
 * Outlines how a clock-in record would be classified: testMain first asks haveDurationData about
 * windows of 5 and 30 minutes, then checks isGoWork against 08:00 and isOffWork against 12:00,
 * each taking a window in minutes and a clock time.
 */
package com.work.light.sale.utils;

public class Test {

    private void testMain(){
        if (haveDurationData(5,30)){ //上班和下班前时间段分别有数据

            if(!"上半天没有打卡记录".equals(true) && !"下半天没有打卡记录".equals(true) ){

                if (isGoWork(5,"08:00")){ //如果是上班卡

                }

                if(isOffWork(30,"12:00")){ //如果是下班卡

                }
            }
        }
    }

    private boolean isGoWork(int place,String time){ //传入打卡前多少分钟时间段和打卡时间点
        if ("上班前x分钟时间段有数据".equals(true)){

        }
        return false;

    }
    private boolean isOffWork(int place,String time){ //传入打卡后多少分钟时间段和打卡时间点
        if("下班后y分钟时间段有数据".equals(true)){

        }
        return false;
    }

    private boolean haveDurationData(int place,int place2){


        return false;
    }
}
