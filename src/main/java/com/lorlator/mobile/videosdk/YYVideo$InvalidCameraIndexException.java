/*
 * Package-private checked exception with no state, told apart only by type.
 */
package com.lorlator.mobile.videosdk;

class YYVideo$InvalidCameraIndexException extends Exception {
}
