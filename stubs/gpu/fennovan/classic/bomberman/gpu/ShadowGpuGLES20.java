// Stand-in for the GPU's GL ES 2.0, on the test classpath only: Robolectric's shadow of GLES20,
// named in robolectric.properties, with what libGDX asks of it besides; every other call draws
// nothing. gl10() is the GL10 that AndroidGraphics reads the GL version from.
package fennovan.classic.bomberman.gpu;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

@Implements(GLES20.class)
public class ShadowGpuGLES20 extends ShadowGLES20 {
    private static final String VERSION = "OpenGL ES 2.0";

    @Implementation
    protected static String glGetString(int name) {
        // Same string for every name, unlike GL, where vendor, renderer and extensions differ.
        return VERSION;
    }

    /** Every shader compiles. */
    @Implementation
    protected static void glGetShaderiv(int shader, int name, IntBuffer params) {
        params.put(params.position(), name == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
    }

    /** Every program links. */
    @Implementation
    protected static void glGetProgramiv(int program, int name, IntBuffer params) {
        params.put(params.position(), name == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
    }

    public static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString") ? VERSION : null);
    }
}
