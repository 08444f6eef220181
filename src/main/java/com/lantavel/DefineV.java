/*
 * Plain SurfaceView with only a Context constructor, so code must build it; layout XML cannot
 * inflate it.
 */
package com.lantavel;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The software-drawn game view that Surgery.setShowview(0) shows; the engine draws into its
 * surface.
 */
public class DefineV extends SurfaceView {
    public DefineV(Context context) {
        super(context);
    }
}
