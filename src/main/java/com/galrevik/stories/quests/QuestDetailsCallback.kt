/*
 * Turns the result of a quest-details request into a status paired with an optional quest, posted
 * to the LiveData it was given. A transport failure gives INTERNET_ERROR, a non-success code or
 * empty body gives BAD_REQUEST, and only a non-null body gives SUCCESS.
 */
package com.galrevik.stories.quests

import androidx.lifecycle.MutableLiveData
import com.galrevik.stories.model.Quest
import com.galrevik.stories.quests.QuestDetailsViewModel.ResponseStatus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuestDetailsCallback(
    private val liveData: MutableLiveData<Pair<ResponseStatus, Quest?>>
) : Callback<Quest> {

    override fun onFailure(call: Call<Quest>, t: Throwable) {
        liveData.postValue(Pair(ResponseStatus.INTERNET_ERROR, null))
    }

    override fun onResponse(call: Call<Quest>, response: Response<Quest>) {
        if (!response.isSuccessful || response.body() == null) {
            liveData.postValue(Pair(ResponseStatus.BAD_REQUEST, null))
        } else {
            val quest = response.body()!! as Quest
            liveData.postValue(Pair(ResponseStatus.SUCCESS, quest))
        }
    }
}
