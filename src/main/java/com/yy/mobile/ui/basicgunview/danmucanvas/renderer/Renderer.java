package com.yy.mobile.ui.basicgunview.danmucanvas.renderer;

/**
 * Base of the renderers.
 */
public abstract class Renderer implements IRenderer {
}
