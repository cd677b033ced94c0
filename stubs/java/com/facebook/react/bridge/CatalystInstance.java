package com.facebook.react.bridge;

/**
 * Stand-in for React Native's CatalystInstance (the RN engine cannot run here): the bridge to JS,
 * reduced to the native modules that JS reaches by name.
 */
public interface CatalystInstance {
    NativeModule getNativeModule(String moduleName);
}
