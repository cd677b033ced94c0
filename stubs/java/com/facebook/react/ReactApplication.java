package com.facebook.react;

/**
 * Stand-in for React Native's ReactApplication (the RN engine cannot run here): the application
 * that gives the React Native host whose packages the engine loads.
 */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
