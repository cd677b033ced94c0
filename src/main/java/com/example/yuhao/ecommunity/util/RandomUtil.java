/*
 * Picks uniformly random integers in an inclusive range and uses them to hand one random argument
 * to a callback.
 */
package com.example.yuhao.ecommunity.util;

import com.example.yuhao.ecommunity.listener.TCallBack;

public class RandomUtil {

    public static int range(int a, int b){
        // Math.random is in [0,1), so range(0,2) truncates values in [0,3) to 0, 1 or 2.
        return (int)(Math.random()*(b-a+1)+a);
    }

    public static <T> void randomPick(TCallBack<T> cb,T... args){
        // With no arguments, range(0,-1) returns 0 and args[0] throws
        // ArrayIndexOutOfBoundsException.
        cb.call(args[range(0,args.length-1)]);
    }

}
