/*
 * Stand-in for the native libraries of the device video SDK (the stream and render libraries the
 * floating window service loads with System.loadLibrary). The SDK's Java stand-in in stubs/java
 * does the work and calls nothing native, so each library is this empty one under its name.
 */
int sdk_native_stand_in;
