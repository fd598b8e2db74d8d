/*
 * Core subclass that adds no fields or methods of its own.
 */
package com.garvato.core.im;

import com.garvato.core.AbstractBaseCore;

public class ImConversationCore extends AbstractBaseCore {
}
