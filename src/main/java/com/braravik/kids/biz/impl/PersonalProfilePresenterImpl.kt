/*
 * Serves the personal profile listener by forwarding its two calls to kidsService from
 * ApiServiceImpl; the profile query is the same call KidsUiPresenterImpl.queryProfile makes.
 */
package com.braravik.kids.biz.impl

import io.reactivex.Observable

import com.braravik.kids.bean.ResMedalInfo
import com.braravik.kids.bean.ResProfile
import com.braravik.kids.biz.contract.PersonalProfileContract
import com.braravik.kids.mvp.ApiServiceImpl

class PersonalProfilePresenterImpl : ApiServiceImpl(), PersonalProfileContract.PersonalProfileListener {
    override fun getProfile(): Observable<ResProfile> {
        return kidsService.queryPersonalProfile()
    }

    override fun getMedalList(): Observable<ResMedalInfo> {
        return kidsService.queryUserMedalList()
    }
}
