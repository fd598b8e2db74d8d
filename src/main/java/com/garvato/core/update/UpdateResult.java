/*
 * States an update can be in, delivered to clients through onUpdateResult.
 */
package com.garvato.core.update;

public enum UpdateResult {
	Updating,
	Error,
	Recent,
	NetworkError,
	NeedDownload,
	Downloading,
	DownloadError,
	DownloadSuccess,
	Ready,
	InstallError,
	SilentDownload,
	SilentInstall,
	NeedInstall
}
