package com.evrebex.app.lemon.camera.gallery;

/**
 * 图库中的一张图片
 */
public interface IImage {
}
