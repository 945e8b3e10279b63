/*
 * Declares four no-argument focus feedback callbacks that an implementer renders.
 */
package com.evrebex.app.lemon.camera.ui;

public interface FocusIndicator {
    void showStart();
    void showSuccess();
    void showFail();
    void clear();
}
