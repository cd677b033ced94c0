package com.github.ikidou.fragmentBackHandler;

/**
 * Stand-in for ikidou's FragmentBackHandler (JitPack only): a fragment that handles the back key
 * itself returns true from onBackPressed.
 */
public interface FragmentBackHandler {
    boolean onBackPressed();
}
