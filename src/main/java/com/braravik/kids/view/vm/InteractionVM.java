/*
 * Wraps three course-work network calls for a screen and hands their outcomes back through
 * LiveData or the event bus. Each call goes through the user service, is moved to the main thread
 * by RxHelper.ioToMain and unwrapped by ResponseTransformers.unwrapResult before a BaseObserver
 * callback sees it. checkJob posts to checkJobResult from both its success and failure callbacks,
 * each carrying the caller's rank and tries. submitJob reports through message, and checkDiamond
 * posts a CodeFlag event instead of using LiveData.
 */
package com.braravik.kids.view.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.braravik.kids.bean.EmptyResponse;
import com.braravik.kids.bean.ReqDiamond;
import com.braravik.kids.bean.ReqJob;
import com.braravik.kids.bean.ResCheckDiamondResult;
import com.braravik.kids.bean.ResCheckJob;
import com.braravik.kids.bean.SubmitResult;
import com.braravik.kids.common.http.BaseObserver;
import com.braravik.kids.common.rx.ResponseTransformers;
import com.braravik.kids.common.rx.RxHelper;
import com.braravik.kids.model.CodeFlag;
import com.braravik.kids.mvp.ApiServiceImpl;

import org.greenrobot.eventbus.EventBus;

import logger.Logger;

public class InteractionVM extends ViewModel {
    /**
     * Created with the ViewModel and reused by every request; each call reaches the API through
     * getUserService().
     */
    private ApiServiceImpl repo = new ApiServiceImpl();

    /**
     * Filled by checkJob from either callback, so arrival alone doesn't tell success from failure;
     * after a failure only rank, tries and the status flag are set, and the flag holds the
     * statusCode passed to onFailure.
     */
    private MutableLiveData<ResCheckJob.CheckJobResult> checkJobResult = new MutableLiveData<>();

    /**
     * Set by submitJob: an empty string on success, otherwise "statusCode(errorMsg)", e.g.
     * "500(timeout)".
     */
    private MutableLiveData<String> message = new MutableLiveData<>();

    private MutableLiveData<SubmitResult> submitResult = new MutableLiveData<>();

    //检查作业重试状态
    public void checkJob(final String jobRank, final String subCourseId, final String totalTries) {
        // The work type is fixed to "baseMathWork"; jobRank and totalTries aren't sent but are
        // copied onto the result afterwards.
        repo.getUserService().checkJob(subCourseId, "baseMathWork").compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.unwrapResult())
                .subscribe(new BaseObserver<ResCheckJob.CheckJobResult>() {
                    @Override
                    public void onFailure(String errorMsg, String statusCode) {
                        // A blank result is built so a failure reaches the same observer a success
                        // would, with the status code in place of the server's flag.
                        ResCheckJob.CheckJobResult checkJobResult = new ResCheckJob.CheckJobResult();
                        checkJobResult.setJobRank(jobRank);
                        checkJobResult.setTotalTries(totalTries);
                        checkJobResult.setSubCourseStatusFlag(statusCode);
                        // LiveData keeps only the latest of several posts made before it
                        // dispatches.
                        InteractionVM.this.checkJobResult.postValue(checkJobResult);
                    }

                    @Override
                    public void onSuccess(ResCheckJob.CheckJobResult data) {
                        // The server's result is tagged with the caller's values before posting,
                        // overwriting any rank or tries it carried.
                        data.setJobRank(jobRank);
                        data.setTotalTries(totalTries);
                        InteractionVM.this.checkJobResult.postValue(data);
                    }
                });
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public MutableLiveData<ResCheckJob.CheckJobResult> getCheckJobResult() {
        return checkJobResult;
    }

    //提交作业
    public void submitJob(ReqJob reqJob) {
        // Only success or failure is reported; the EmptyResponse payload is not read.
        repo.getUserService().submitJob(reqJob).compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.unwrapResult())
                .subscribe(new BaseObserver<EmptyResponse.Data>() {
                    @Override
                    public void onFailure(String errorMsg, String statusCode) {
                        message.postValue(statusCode + "(" + errorMsg + ")");
                    }

                    @Override
                    public void onSuccess(EmptyResponse.Data data) {
                        // An empty string marks success, so observers must read "" as the success
                        // signal rather than as no message.
                        message.postValue("");
                    }
                });
    }

    //提交，检查是否已经有记录
    public void checkDiamond(final ReqDiamond reqDiamond) {
        if (repo != null) {
            Logger.info("提交，检查是否已经有记录");

            // The answer doesn't go to a LiveData; the event bus carries it to any subscriber.
            repo.getUserService().checkDiamond(reqDiamond).compose(RxHelper.ioToMain())
                    .compose(ResponseTransformers.unwrapResult())
                    .subscribe(new BaseObserver<ResCheckDiamondResult.DiamondResult>() {

                        @Override
                        public void onSuccess(ResCheckDiamondResult.DiamondResult data) {
                            // CodeFlag pairs the server's status with the level from the request,
                            // so the subscriber knows which level the status refers to.
                            EventBus.getDefault().post(new CodeFlag(data.isStatus(), reqDiamond.getLevel()));
                        }

                        // A failed check posts no event.
                        @Override
                        public void onFailure(String errorMsg, String statusCode) {
                        }
                    });
        }
    }
}
