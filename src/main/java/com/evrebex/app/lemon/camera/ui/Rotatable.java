package com.evrebex.app.lemon.camera.ui;

public interface Rotatable {
    /**
     * Orientation arrives as a plain int; this interface fixes no unit or range.
     */
    public void setOrientation(int orientation);
}
