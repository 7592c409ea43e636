/*
 * Uploads a recorded audio file as a multipart POST and reports the parsed reply through a caller
 * callback. upload checks that the file exists, then sends it with user, token and business fields
 * as headers and parameters. The reply body is read and parsed into ResUploadAudio inside
 * parseNetworkResponse. The local file goes to FileUtils.deleteAndLog once a response is handled
 * or the request fails.
 */
package com.braravik.kids.common.upload;

import com.e.lib_base.util.FileUtils;
import com.google.gson.Gson;
import com.braravik.kids.bean.AudioInfo;
import com.braravik.kids.bean.ResUploadAudio;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;

import logger.Logger;
import okhttp3.Call;
import okhttp3.Response;

public class AudioUploader {

    public void upload(AudioInfo info, final UploadCallback callback) {
        final File file = new File(info.getFile());
        // When the file is missing, nothing is sent and neither onSuccess nor onFailure is called.
        if (!file.exists()) {
            Logger.debug("not exists");
            return;
        }

        // parseNetworkResponse answers callback for an HTTP response and onError for a failed
        // request or an unreadable reply. parseNetworkResponse returns null, so onResponse
        // receives null and only logs.
        OkHttpUtils.post()
                .addHeader("userType", "lk")
                .addFile("file", file.getName(), file)
                .addParams("userId", info.getUserId())
                .addParams("type", "1")
                .addHeader("token", info.getToken())
                .addParams("businessTypeId", info.getBusinessTypeId())
                .addParams("resourcesType", "phoneAudioCustom")
                .addParams("resourcesName", "幼儿思维")
                .addParams("businessType", "stuFiles")
                .url(System.getProperty("kids.api.base", "https://api.example/") + "subProgStudentApi/api/accessory/upload")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) {
                        // This logs which thread runs the parsing; callback methods called from
                        // here run on that same thread.
                        Logger.debug("thread " + Thread.currentThread().getName());

                        if (response == null) {
                            return null;
                        }
                        Logger.error(response.isSuccessful());
                        // A status outside the success range goes to onFailure without the body
                        // being read.
                        if (response.isSuccessful()) {
                            try {
                                // The body can be read only once, so the text is kept in body
                                // for both logging and parsing.
                                String body = response.body().string();
                                Logger.error("upload audio = " + body);
                                // Gson returns null for an empty body, so onSuccess can receive
                                // null.
                                ResUploadAudio resUploadAudio = new Gson().fromJson(body, ResUploadAudio.class);
                                if (callback != null) {
                                    callback.onSuccess(resUploadAudio);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();

                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }

                        // The file is deleted only after the callback has run, so callback code
                        // can still read it.
                        FileUtils.deleteAndLog(file);

                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e != null) {
                            Logger.logThrowable(e);
                        }
                        // On a request failure, the file is deleted before onFailure runs, which
                        // is the reverse of the order on the response path.
                        FileUtils.deleteAndLog(file);
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        Logger.error("-----onResponse----succeed " + id);
                        if (response == null) {
                            return;
                        }
                        Logger.error(response.toString());
                    }
                });

    }

    /**
     * Implementations should expect calls off the main thread, because onSuccess is called from
     * parseNetworkResponse.
     */
    public interface UploadCallback {
        void onSuccess(ResUploadAudio response);
        void onFailure();
    }
}
