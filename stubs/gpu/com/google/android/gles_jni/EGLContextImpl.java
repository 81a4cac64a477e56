// Stand-in for the GPU's EGL context, on the test classpath only: EGL10 makes one for
// EGL_NO_CONTEXT outside Robolectric's sandbox, where Android's own would load native code.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long context) {
        mEGLContext = context;
    }

    @Override
    public GL getGL() {
        // Android's returns a GL object; this stub returns null.
        return null;
    }
}
