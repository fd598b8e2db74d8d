package com.evterex.gleffect.sprite;

/**
 * Stand-in for the GL effect library's offscreen sprite (its GL renderer is not here): it draws
 * nothing and keeps no texture.
 */
public class HeartSprite {

    private boolean created;

    public HeartSprite(int width, int height) {
    }

    public boolean isCreated() {
        return created;
    }

    public void create() {
        created = true;
    }

    public int getTextureId() {
        return 0;
    }

    /** Draws the texture into the sprite; the sprite's texture. */
    public int draw(int textureId) {
        return getTextureId();
    }
}
