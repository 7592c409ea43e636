/*
 * Checks an answer's record with the server and reports the outcome, together with the caller's
 * timing and correctness, through the submitResult LiveData. submitAnswer sends the request to
 * checkDiamond, and only the success path posts a SubmitResult; failures post nothing.
 */
package com.braravik.kids.view.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.braravik.kids.bean.ReqDiamond;
import com.braravik.kids.bean.ResCheckDiamondResult;
import com.braravik.kids.bean.SubmitResult;
import com.braravik.kids.common.http.BaseObserver;
import com.braravik.kids.common.rx.ResponseTransformers;
import com.braravik.kids.common.rx.RxHelper;
import com.braravik.kids.mvp.ApiServiceImpl;

import logger.Logger;

public class MiniInteractionVM extends ViewModel {
    private ApiServiceImpl repo = new ApiServiceImpl();
    /**
     * Observed through getSubmitResult; holds only the latest SubmitResult posted.
     */
    private MutableLiveData<SubmitResult> submitResult = new MutableLiveData<>();

    public MutableLiveData<SubmitResult> getSubmitResult() {
        return submitResult;
    }

    //提交答案，检查是否已经有记录
    public void submitAnswer(final ReqDiamond reqDiamond,final int seconds,final boolean isRight) {
        if (repo != null) {
            Logger.info("提交答案，检查是否已经有记录");

            // seconds and isRight aren't sent with the request; the callback keeps them and merges
            // them into the result once the server answers.
            repo.getUserService().checkDiamond(reqDiamond).compose(RxHelper.ioToMain())
                    .compose(ResponseTransformers.unwrapResult())
                    .subscribe(new BaseObserver<ResCheckDiamondResult.DiamondResult>() {

                        @Override
                        public void onSuccess(ResCheckDiamondResult.DiamondResult data) {
                            //发送答案回调
                            SubmitResult submitResultValue = new SubmitResult();
                            submitResultValue.setReqDiamond(reqDiamond);
                            submitResultValue.setSeconds(seconds);
                            // The submit flag comes from the server's status, while the request,
                            // seconds and right flag come from the caller.
                            submitResultValue.setSubmit(data.isStatus());
                            submitResultValue.setRight(isRight);
                            if(submitResult!=null){
                                submitResult.postValue(submitResultValue);
                            }
                        }

                        // A failed check posts nothing, so an observer of submitResult gets no
                        // update for that answer.
                        @Override
                        public void onFailure(String errorMsg, String statusCode) {
                        }
                    });
        }
    }
}
