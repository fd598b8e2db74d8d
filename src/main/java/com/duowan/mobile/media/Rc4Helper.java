package com.duowan.mobile.media;

/**
 * An RC4 stream of one key; crypt runs the stream on over the data in place, so encrypting and
 * decrypting are the same call.
 */
class Rc4Helper {
	private final int[] mState = new int[256];
	private int mI;
	private int mJ;

	Rc4Helper(byte[] key) {
		for (int i = 0; i < 256; i++) {
			mState[i] = i;
		}
		int j = 0;
		for (int i = 0; i < 256; i++) {
			j = (j + mState[i] + (key[i % key.length] & 0xff)) & 0xff;
			swap(i, j);
		}
	}

	void crypt(byte[] data, int length) {
		for (int k = 0; k < length; k++) {
			mI = (mI + 1) & 0xff;
			mJ = (mJ + mState[mI]) & 0xff;
			swap(mI, mJ);
			data[k] ^= (byte) mState[(mState[mI] + mState[mJ]) & 0xff];
		}
	}

	private void swap(int a, int b) {
		int t = mState[a];
		mState[a] = mState[b];
		mState[b] = t;
	}
}
