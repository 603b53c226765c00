// Stands in for React Native's WritableNativeArray (react-android 0.76.5), whose storage lives in
// libreactnativejni.so, an Android-only library the JVM cannot load. This copy keeps the items
// in Java (RN's own JavaOnlyArray) and sits before react-android on the class path, so
// Arguments.createArray() and the app's direct uses get it.
package com.facebook.react.bridge;

public class WritableNativeArray extends JavaOnlyArray {
}
