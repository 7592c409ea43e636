/*
 * Records microphone audio to an MP3 file when web-page messages ask for it, and reports back
 * through RecordListener as JSON strings. handleMessage stores the activity and listener and acts
 * on the message type. Type 1 asks for the recording permission; then initCapture builds the
 * encoder buffer and AudioCapture, and startRecording opens the file and starts capture plus a
 * timed stop. Types 2 and 3 stop, with or without upload. Each captured PCM frame is encoded and
 * appended to the file and, after a delay, turned into a volume message. Stopping flushes the
 * encoder; an upload then sends the file and reports its URL.
 */
package com.braravik.kids.common.record

import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.e.lib_base.util.MathUtils
import com.google.gson.Gson
import com.daltavio.easysp.SharedPreferencesUtils
import com.braravik.kids.KidsApplication
import com.braravik.kids.bean.AudioInfo
import com.braravik.kids.bean.ResUploadAudio
import com.braravik.kids.bean.web.Msg100121
import com.braravik.kids.bean.web.Msg100122
import com.braravik.kids.bean.web.WebMsg
import com.braravik.kids.common.ToastUtils
import com.braravik.kids.common.constant.PermissionConstants
import com.braravik.kids.common.rx.CountdownTimer
import com.braravik.kids.common.upload.AudioUploader
import com.dorrefen.audio.AudioCapture
import com.dorrefen.audio.LameEncode
import com.dorrefen.audio.storage.CacheUtil
import com.dorrefen.audio.storage.EffectSettings
import com.permissionx.guolindev.PermissionX
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import logger.Logger
import kotlin.math.log10

/**
 * 声音录制
 */
class AudioRecorder {
    companion object

    private val jsCallTemplate = "javascript:ocCallJs('%s')"

    /**
     * Set by handleMessage. encodeFrame drops frames once it is destroyed, and buildFilePath needs
     * it for the cache directory.
     */
    private var activity: FragmentActivity? = null

    //录制的uid
    private var uid: Int = 0

    /**
     * Shared by the volume and upload messages to turn them into the JSON strings handed to the
     * listener.
     */
    private val messageSerializer = Gson()
    /**
     * 倒计时定时器
     */
    private val countdownTimer = CountdownTimer()

    /**
     * Within this class, recordCompleted receives either a serialized Msg100122 volume message or
     * a serialized Msg100121 upload result.
     */
    interface RecordListener {
        fun recordCompleted(message: String)
    }

    private var listener: RecordListener? = null

    private var audioCapture: AudioCapture? = null
    /**
     * Guards start and stop: initCapture and startRecording return early while it is true, and
     * stopRecording returns early while it is false.
     */
    private var recording = false

    /**
     * Assigned in initCapture. stopRecording reaches finishEncoding only after a start, and a
     * start needs initCapture to have run first.
     */
    private lateinit var mp3Buffer: ByteArray
    /**
     * Rebuilt on every start. uploadRecording reads it to find the file that was just finished.
     */
    private var filePath = ""
    /**
     * Null when no file is open or opening failed, in which case encodeFrame writes nothing.
     * finishEncoding sets it back to null after closing.
     */
    private var outputStream: FileOutputStream? = null

    //录制完成是否要上传
    private var uploadAfterStop: Boolean = false

    private var audioFormat: EffectSettings? = null


    /**
     * 初始化
     */
    private fun initCapture(activity: FragmentActivity) {
        // A start while recording keeps the running capture, buffer and encoder.
        if (recording) return
        // 声音特效设置
        audioFormat = EffectSettings(EffectSettings.EffectMode.Original)
        // Runs again on every start that is not during a recording: a new path, a new mp3 buffer
        // and a re-initialised encoder.
        // The buffer follows the LAME worst case of 1.25 × samples + 7200 bytes, with samples
        // taken as BUFFER_SIZE × 2 and doubled again; for example, BUFFER_SIZE 2048 gives 7200 +
        // 4096 × 2.5 = 17440 bytes.
        filePath = buildFilePath(activity)
        // mp3编码输出缓冲区
        mp3Buffer = ByteArray(
            (7200 + (AudioCapture.BUFFER_SIZE * 2).toDouble() * 1.25 * 2).toInt()
        )

        /**
         * 初始化LameEncode
         */
        LameEncode.init(44100, 2, 16, 5)

        // A fresh capture replaces any earlier one each time this runs outside a recording.
        audioCapture = AudioCapture()
        audioCapture?.setCaptureListener(object : AudioCapture.CaptureListener {
            // Each frame goes first to the encoder and the file, then to the volume report.
            override fun onCapture(audioSource: ShortArray, bufferReadResult: Int) {
                encodeFrame(audioSource, bufferReadResult)
                reportVolume(audioSource, bufferReadResult)
            }

        })

    }

    /**
     * 通过原始的pcm数据测算声音的分贝
     */
    private fun reportVolume(audioSource: ShortArray, bufferReadResult: Int) {
        // Empty or failed reads produce no volume message.
        if (bufferReadResult > 0) {
            // The calculation runs on the main handler 200 ms after the frame arrives.
            KidsApplication.mainHandler.postDelayed(object : Runnable {
                override fun run() {
                    //样本平方和除以样本数后取以10为底的对数，再乘以10
                    var sumOfSquares = 0L
                    for (sample in audioSource) {
                        // Each Short squared is at most 32768² = 1,073,741,824, which fits in an
                        // Int before it is added to the Long sum.
                        sumOfSquares += sample * sample
                    }
                    // If every sample is 100, the mean square is 10000, db = 10·log10(10000) = 40,
                    // and 0.4 is sent. A silent frame gives a sum of 0 and db = -Infinity; whether that
                    // is sent depends on the isNumeric check.
                    var db = 10.0 * log10(sumOfSquares.toDouble() / bufferReadResult)
                    Logger.debug("AppRecord", "calcDecibelLevel: 分贝值 = " + db)
                    /**
                     * 判断字符串是否为数字
                     */
                    val isNum = MathUtils.isNumeric("" + db)
                    if (isNum) {
                        //分贝值除以100后回传
                        val msg100122 = Msg100122()
                        val data = Msg100122.Data()
                        data.volume = db / 100
                        // uid ties the level to the recording started by the matching type-1
                        // message.
                        data.uid = uid
                        msg100122.data = data
                        //转换为字符串
                        val res = messageSerializer.toJson(msg100122)

                        // The listener call is posted once more to the main handler, after the
                        // calculation itself has run there.
                        KidsApplication.mainHandler?.post(object : Runnable {
                            override fun run() {
                                //进行传值
                                listener?.recordCompleted(res)
                            }
                        })

                    }
                }
            }, 200)


        }

    }

    /**
     * 将pcm数据编码为mp3并写入文件
     */
    private fun encodeFrame(audioSource: ShortArray, bufferReadResult: Int) {

        // Frames that arrive after the activity is gone are dropped without being encoded.
        if (activity == null || activity!!.isDestroyed)
            return

        if (bufferReadResult > 0 && outputStream != null)
        //将缓冲区数据转码为MP3
        {
            // encoder returns the number of MP3 bytes placed in mp3Buffer; if it returns zero or
            // less, that is logged and nothing is written.
            val encodedSize = LameEncode.encoder(audioSource, mp3Buffer, bufferReadResult)
            if (encodedSize > 0) {
                try {
                    Logger.debug(
                        "AppRecord",
                        "onCaptureListener: 编码长度${encodedSize}"
                    )
                    // An IOException here is logged and that frame is lost; recording carries on
                    // with later frames.
                    outputStream?.write(mp3Buffer, 0, encodedSize)
                } catch (e: IOException) {
                    Logger.debug(
                        "AppRecord",
                        "onCaptureListener: MP3文件写入失败"
                    )
                    e.printStackTrace()
                }
            } else {
                Logger.debug(
                    "AppRecord",
                    "onCaptureListener: MP3编码失败 :$encodedSize"
                )
            }
        }
    }

    /**
     * Returns an empty string when there is no activity; opening that path then fails and leaves
     * outputStream null.
     */
    private fun buildFilePath(activity: FragmentActivity?): String {
        if (activity == null) {
            return ""
        }

        // The name has minute resolution: starts at 10:05:10 and 10:05:50 both give a name ending
        // _1005.mp3, and opening the file again truncates it.
        val dateStr = SimpleDateFormat("yyyyMMdd_HHmm", Locale.CHINA).format(Date())

        return CacheUtil.getCachePath(activity) + "/manna_" + dateStr + ".mp3"
    }

    /**
     * The entry point for web messages. A null data and any type other than 1, 2 or 3 are ignored.
     */
    fun handleMessage(
        activity: FragmentActivity?,
        msg: WebMsg,
        callbackId: String?,
        listener: RecordListener?

    ) {

        // Stored before the activity check, so even an ignored message replaces the listener that
        // later volume and upload callbacks reach.
        this.listener = listener

        if (activity == null) {
            return
        }

        this.activity = activity

        val data = msg.data ?: return
        val type = data.type

        when (type) {
            //1: 开始录音
            1 -> {
                // uid and duration come from the message; the duration is later divided by 1000
                // for the countdown.
                requestPermissionAndStart(activity, data.uid, data.duration)
            }
            2 -> {
                // The field keeps this value after the stop. A later recording's countdown that
                // runs out on its own will therefore also upload, until a type-3 message clears
                // it.
                uploadAfterStop = true
                // 2: 结束录音：结束录音并上传
                this.stopRecording(uploadAfterStop)
            }
            3 -> {
                // 3: 结束录音：结束录音，不上传
                uploadAfterStop = false
                this.stopRecording(uploadAfterStop)
            }
        }
    }

    /**
     * Needs initCapture to have built audioCapture. The file is opened before the recording flag
     * is set and capture starts, so the first frames find the stream ready.
     */
    private fun startRecording(uid: Int, duration: Long) {
        if (recording) return
        if (audioCapture == null) {
            Logger.error("audioCapture == null")
            return
        }
        this.uid = uid
        // Rebuilt after the path from initCapture, and this is the path actually opened.
        filePath = buildFilePath(activity)

        // If the file cannot be opened, outputStream stays null; capture still starts, but
        // encodeFrame then writes nothing.
        openOutputFile(filePath)

        recording = true

        audioCapture?.start()
        // 定时停止
        startCountdown(duration)
    }

    /**
     * 录音的倒计时时间
     */
    private fun startCountdown(duration: Long) {
        // The countdown is in whole seconds: a duration of 15500 gives 15, and anything under 1000
        // gives 0.
        countdownTimer?.start((duration / 1000).toInt(), object : CountdownTimer.TimerCallback {
            override fun onTick(it: Long) {
                Logger.info("AppRecord", "record onNext: $it")
            }

            override fun onFinish() {
                Logger.info("AppRecord", "stopRecord ==>")
                // Expiry stops recording; it uploads only when uploadAfterStop is already true.
                stopRecording(uploadAfterStop)
            }
        })
    }

    private fun openOutputFile(path: String) {
        try {
            outputStream = FileOutputStream(File(path))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            outputStream = null
        }
    }

    private fun requestPermissionAndStart(
        activity: FragmentActivity,
        uid: Int,
        duration: Long
    ) {
        // Below API 23, permissions are granted at install time, so recording starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initCapture(activity)
            startRecording(uid, duration)
        } else {
            // The start happens inside the result callback, and only when every requested
            // permission is granted; a denial shows a toast and nothing starts.
            PermissionX.init(activity)
                .permissions(PermissionConstants.PERMISSIONS[2])
                .request { allGranted: Boolean, _: List<String?>?, _: List<String>? ->
                    if (allGranted) {
                        initCapture(activity)
                        startRecording(uid, duration)
                    } else {
                        ToastUtils.showToast("您拒绝录音授权")
                    }
                }
        }
    }

    /**
     * 取消录音倒计时
     */
    fun cancelCountdown() {
        // Cancels only the timer; capture keeps running until stopRecording.
        countdownTimer?.cancel()
    }

    private fun finishEncoding() {
        // flush places the encoder's remaining MP3 bytes in mp3Buffer and returns their count; the
        // stream is written and closed only when that count is positive.
        val encodedSize = LameEncode.flush(mp3Buffer)
        if (encodedSize > 0) {
            try {
                outputStream?.write(mp3Buffer, 0, encodedSize)
                // 写完后记得关闭FileOutputStream对象.
                outputStream?.close()
                outputStream = null
            } catch (e: IOException) {
                // 返回的长度>0时才进行写，写完后记得关闭FileOutputStream对象.
                e.printStackTrace()
            }
        }
    }

    /**
     * 停止录音
     */
    fun stopRecording(uploadAfterStop: Boolean) {
        // The timer is cancelled before the recording check, so a stop message ends the timer even
        // when nothing is recording.
        cancelCountdown()
        if (!recording || audioCapture == null) return
        recording = false
        audioCapture?.stop()

        Logger.debug("stop record")
        finishEncoding()
        // The argument overwrites the field, which a later countdown expiry reads.
        this.uploadAfterStop = uploadAfterStop
        if (uploadAfterStop) {
            // The upload starts only after finishEncoding has flushed the final bytes.
            uploadRecording()
        }
    }

    /**
     * 上传录音
     */
    private fun uploadRecording() {
        try {
            // The path this recording was written to, kept even if a later start changes filePath.
            val path = filePath
            Logger.info(">>>: path $path")

            // The upload waits 2000 ms on the main handler before it hashes and sends the file.
            KidsApplication.mainHandler.postDelayed(object : Runnable {
                override fun run() {

                    val audioInfo = AudioInfo()
                    audioInfo.file = path
                    //上传的文件名
                    audioInfo.fileName = com.xuexiang.xupdate.utils.Md5Utils.getFileMD5(File(path)) + ".mp3"

                    //设置token和userid
                    audioInfo.token =
                        SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).getString("app_token")
                    // The token and user id are read from shared preferences when the upload runs,
                    // not when recording starts.
                    audioInfo.userId =
                        SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).getString("app_user")
                    // businessTypeId is the upload time in epoch milliseconds, as a string.
                    audioInfo.businessTypeId = System.currentTimeMillis().toString()

                    val audioUploader = AudioUploader()
                    audioUploader.upload(audioInfo, object : AudioUploader.UploadCallback {
                        override fun onSuccess(audio: ResUploadAudio) {

                            // The result message is built and delivered on the main handler, like
                            // the volume messages.
                            KidsApplication.mainHandler.post(object : Runnable {
                                override fun run() {
                                    // The returned object path is added to a fixed host prefix to
                                    // form the URL sent back.
                                    val url = "https://oss.media.example" + audio.returnObject


                                    val msg100121 = Msg100121()
                                    val data = Msg100121.Data()
                                    data.uid = uid
                                    //上传成功后的录音url
                                    data.url = url
                                    msg100121.data = data
                                    //转换成string字符串
                                    val res = messageSerializer.toJson(msg100121)
                                    listener?.recordCompleted(res)
                                }
                            })


                        }

                        // A failure only shows a toast; the listener gets no message.
                        override fun onFailure() {
                            ToastUtils.showToast("录音上传失败，请重试")
                        }

                    })


                }
            }, 2000)

        } catch (e: Exception) {
            // Only exceptions thrown while scheduling the upload are caught here, not those inside
            // the posted runnable, which runs later.
            e.printStackTrace()
        }
    }
}
