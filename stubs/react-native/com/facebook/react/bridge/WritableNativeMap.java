// Stands in for React Native's WritableNativeMap (react-android 0.76.5), whose storage lives in
// libreactnativejni.so, an Android-only library the JVM cannot load. This copy keeps the entries
// in Java (RN's own JavaOnlyMap) and sits before react-android on the class path, so
// Arguments.createMap() and the app's direct uses get it.
package com.facebook.react.bridge;

public class WritableNativeMap extends JavaOnlyMap {
}
