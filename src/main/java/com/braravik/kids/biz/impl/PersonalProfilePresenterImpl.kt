package com.braravik.kids.biz.impl

import O000000o.O000000o.O000O0OO

import com.braravik.kids.bean.ResMedalInfo
import com.braravik.kids.bean.ResProfile
import com.braravik.kids.biz.contract.PersonalProfileContract
import com.braravik.kids.mvp.ApiServiceImpl

/**
 * Both methods forward to kidsService unchanged. getProfile shares its endpoint with
 * KidsUiPresenterImpl.queryProfile.
 */
class PersonalProfilePresenterImpl : ApiServiceImpl(), PersonalProfileContract.PersonalProfileListener {
    override fun getProfile(): O000O0OO<ResProfile> {
        return kidsService.queryPersonalProfile()
    }

    override fun getMedalList(): O000O0OO<ResMedalInfo> {
        return kidsService.queryUserMedalList()
    }
}
