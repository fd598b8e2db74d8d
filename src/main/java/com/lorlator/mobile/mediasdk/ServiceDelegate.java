package com.lorlator.mobile.mediasdk;

/**
 * Delegate of YYMediaService (its field serviceDelegate).
 */
class ServiceDelegate {
}
