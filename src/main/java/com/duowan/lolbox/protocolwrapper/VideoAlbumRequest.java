package com.duowan.lolbox.protocolwrapper;

import MDW.VideoAlbumContentRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * A video album's content: ProGetVideoAlbumContent under the name the screens use.
 */
public class VideoAlbumRequest extends ProGetVideoAlbumContent implements DataRequest<VideoAlbumContentRsp> {

	public VideoAlbumRequest(long albumId) {
		super(albumId);
	}
}
