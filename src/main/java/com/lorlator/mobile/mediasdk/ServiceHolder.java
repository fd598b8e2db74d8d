package com.lorlator.mobile.mediasdk;

/**
 * Holder of the YYMediaService instance (its field serviceHolder).
 */
class ServiceHolder {
}
