package com.example.yuhao.ecommunity.RNmoudle;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * ecommunity
 * 描述: All native modules that are to be used in JS must be registered in a ReactPackage
 */

public class ReactBridgePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
            // Every module JS uses must be listed here; a module left out is missing on the JS
            // side.
            return Arrays.<NativeModule>asList(
                    new OpenActivityModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No custom native views are exported.
        return Collections.emptyList();
    }
}
