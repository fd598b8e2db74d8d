/*
 * Kinds of request that IUpdateCore.update accepts.
 */
package com.garvato.core.update;

public enum UpdateRequest {
	ManualCheck,// 由用户手动触发
	Check,
	RemindLater,
	Download,
	Install,
	SilentDownload,
	SilentInstall
}
