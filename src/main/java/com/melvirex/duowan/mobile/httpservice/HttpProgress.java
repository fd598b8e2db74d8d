/*
 * Holds a byte-count snapshot of one URL's transfer and derives a whole-number percentage from it.
 * The notifier publishes a field-by-field copy of it.
 */
package com.melvirex.duowan.mobile.httpservice;

public class HttpProgress implements Cloneable {

	public Object contextObj;
	public String url;
	public long totalBytes;
	public long downloadBytes;

	public int getProgress() {
		int progress = 0;

		// A total of zero or less gives 0 instead of dividing by zero. Float math stops integer
		// division from truncating to 0; for example, 512 of 2048 bytes gives (int) 25.0 = 25.
		if (downloadBytes >= 0 && totalBytes > 0)
			progress = (int) ((float) downloadBytes / (float) totalBytes * 100);

		return progress;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("HttpProgress: ").append(url).append(
				String.format(", [total = %d, ", totalBytes));
		sb.append(String.format(", downloadBytes = %d, ", downloadBytes));
		sb.append(String.format(", progress = %d]", getProgress()));

		return sb.toString();
	}

	@Override
	public HttpProgress clone() {
		HttpProgress progress = new HttpProgress();
		progress.contextObj = contextObj;
		progress.url = url;
		progress.totalBytes = totalBytes;
		progress.downloadBytes = downloadBytes;

		return progress;
	}

}
