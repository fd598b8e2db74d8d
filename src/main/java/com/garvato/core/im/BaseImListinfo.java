/*
 * Empty class that declares no fields or methods.
 */
package com.garvato.core.im;

public class BaseImListinfo {
}
