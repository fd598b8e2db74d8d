/*
 * Steps of the player's decode cycle: fetch a packet, decode its frames, or conceal lost ones.
 */
package com.lorlator.mobile.mediasdk;

enum DecodeState {
    GET_NEXT,
    DECODE,
    RECOVER
}
