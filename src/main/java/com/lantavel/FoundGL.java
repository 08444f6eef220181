/*
 * Plain GLSurfaceView with only a Context constructor; it picks no renderer or EGL settings of its
 * own.
 */
package com.lantavel;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL game view that Surgery.setShowview shows for any flag but 0; the engine renders into it.
 */
public class FoundGL extends GLSurfaceView {
    public FoundGL(Context context) {
        super(context);
    }
}
