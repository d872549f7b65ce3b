/*
 * Host stand-in (test classpath only): the OpenGL ES 2.0 of a device that draws nothing. Handles are non-zero,
 * shaders compile and link, GL_MAX_TEXTURE_SIZE is 4096; every other call is accepted and ignored.
 */
package com.taltavik.host;

import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import javax.microedition.khronos.opengles.GL10;

final class GlStandIn {
    private static final AtomicInteger HANDLES = new AtomicInteger();

    private GlStandIn() {
    }

    /** The GL10 that the surface callbacks receive: it only names the version. */
    static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getReturnType() == String.class ? version((Integer) args[0]) : null);
    }

    static GL20 gl20() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
            (proxy, method, args) -> {
                String name = method.getName();
                Class<?> type = method.getReturnType();
                if (name.equals("glGetString")) {
                    return version((Integer) args[0]);
                }
                if (name.equals("glGetIntegerv")) {
                    ((IntBuffer) args[1]).put(0, (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 1);
                    return null;
                }
                if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                    ((IntBuffer) args[2]).put(0, 1);
                    return null;
                }
                if (name.equals("glCheckFramebufferStatus")) {
                    return GL20.GL_FRAMEBUFFER_COMPLETE;
                }
                if (type == int.class) {
                    return name.startsWith("glGen") || name.startsWith("glCreate") ? HANDLES.incrementAndGet() : 0;
                }
                if (type == String.class) {
                    // Active attribute and uniform names come back as "a_" plus the index, where
                    // real GL returns the names declared in the shader.
                    return name.startsWith("glGetActive") ? "a_" + args[1] : "";
                }
                if (type == boolean.class) {
                    return false;
                }
                return type == float.class ? 0f : null;
            });
    }

    private static String version(int name) {
        return name == GL20.GL_VERSION ? "OpenGL ES 2.0" : name == GL20.GL_EXTENSIONS ? "" : "host stand-in";
    }
}
