package com.braravik.kids.bean;

import com.braravik.kids.base.BaseResponse;

/**
 * Answer of the file upload; the payload is the stored file's path on the media host.
 */
public class ResUploadAudio extends BaseResponse<String> {
}
