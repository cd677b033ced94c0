package com.facebook.react.uimanager;

import android.view.View;

/**
 * Stand-in for React Native's ViewManager (the RN engine cannot run here): a native view type
 * offered to JS by name. The project exports none.
 */
public abstract class ViewManager<T extends View> {
    public abstract String getName();
}
