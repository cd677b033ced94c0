package com.example.updateservice.callback;

/**
 * Checks whether an update may go ahead; true allows it, false blocks it.
 */
public interface ICheckIsNeedUpdate {
    /**
     * @return true：可以升级
     * false：不能升级
     */
    boolean check();
}
