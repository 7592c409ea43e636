/*
 * Implements the works listener by forwarding its two calls to kidsService from ApiServiceImpl,
 * unchanged.
 */
package com.braravik.kids.biz.impl

import io.reactivex.Observable

import com.braravik.kids.bean.EmptyResponse
import com.braravik.kids.bean.ResWorkList
import com.braravik.kids.biz.contract.WorksContract
import com.braravik.kids.mvp.ApiServiceImpl

class WorksPresenterImpl : ApiServiceImpl(), WorksContract.WorksListener {
    override fun queryWorks(workType: String, pageIndex: Int, pageSize: Int): Observable<ResWorkList> {
        // pageIndex and pageSize are passed through without range or zero checks, so any values
        // reach the service as given.
        return kidsService.queryLkWork(workType, pageIndex, pageSize)
    }

    override fun updateWorkProgress(workIdsStr: String): Observable<EmptyResponse> {
        return kidsService.updateLkWorkProRecord(workIdsStr)
    }
}
