/*
 * Host stand-in (test classpath only): replaces the device's EGL entry point, so that libGDX's Android backend finds
 * an OpenGL ES 2.0 display under Robolectric. Every EGL call answers success; there is no real display behind it.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGLContext CURRENT = new EGLContext() {
        @Override
        public GL getGL() {
            // Null here, where a real context gives its GL object.
            return null;
        }
    };

    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
        new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "eglGetDisplay":
                    return new EGLDisplay() { };
                case "eglGetCurrentContext":
                case "eglCreateContext":
                    return CURRENT;
                case "eglChooseConfig":
                    // (display, attributes, configs, configSize, numConfig): one config that fits every request
                    if (args[2] != null) {
                        ((EGLConfig[]) args[2])[0] = new EGLConfig() { };
                    }
                    ((int[]) args[4])[0] = 1;
                    return true;
                case "eglGetConfigAttrib":
                    ((int[]) args[3])[0] = 8;
                    return true;
                case "eglGetError":
                    return EGL10.EGL_SUCCESS;
                default:
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
            }
        });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
