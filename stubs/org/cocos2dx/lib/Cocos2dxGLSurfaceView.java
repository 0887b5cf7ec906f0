// Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView: the engine is not part of this project.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private Cocos2dxEditText textField;

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextField(Cocos2dxEditText textField) {
        // The engine also sets the field's editor listener here; this stub only stores it.
        this.textField = textField;
    }

    /** No GL thread runs here, so an event runs at once on the caller's thread. */
    @Override
    public void queueEvent(Runnable r) {
        r.run();
    }
}
