package com.galrevik.stories.quests

import androidx.lifecycle.MutableLiveData
import com.galrevik.stories.model.Quest
import com.galrevik.stories.quests.QuestDetailsViewModel.ResponseStatus
import lp.d_2
import lp.f_2
import lp.w_2

class QuestDetailsCallback(
    private val liveData: MutableLiveData<Pair<ResponseStatus, Quest?>>
) : f_2 {

    /**
     * Every failure, whatever its cause, is reported as INTERNET_ERROR.
     */
    override fun onFailure(call: d_2, t: Throwable) {
        liveData.m(Pair(ResponseStatus.INTERNET_ERROR, null))
    }

    override fun onResponse(call: d_2, response: w_2) {
        // A response without a body counts as BAD_REQUEST, so SUCCESS always carries a quest.
        if (!response.f() || response.a() == null) {
            liveData.m(Pair(ResponseStatus.BAD_REQUEST, null))
        } else {
            val quest = response.a()!! as Quest
            liveData.m(Pair(ResponseStatus.SUCCESS, quest))
        }
    }
}
