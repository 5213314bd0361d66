/*
 * Keeps one static flag, false at start, read and written through instance accessors.
 */
package com.norvatra.rateAnalysisFree;

import android.app.Application;

public class Global extends Application{
    public static boolean flag=false;
    private String name;

    public Boolean getBool(){
        return flag;
    }
    public void setBool(Boolean aName){
        flag = aName;
    }

}
