package com.duowan.lolbox.chat;

/**
 * The chat image viewer's save callback: BoxImImagesActivity.ImageSaveCallback under its name.
 */
interface ImageSaveCallback extends BoxImImagesActivity.ImageSaveCallback {
}
