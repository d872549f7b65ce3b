/*
 * Host stand-in (test classpath only): the device's native GL context object, which EGL's constants create when the
 * EGL interface is loaded. This one has no native code behind it; GlStandIn answers the GL calls.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}
