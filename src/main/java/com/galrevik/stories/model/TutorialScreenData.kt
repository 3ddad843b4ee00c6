package com.galrevik.stories.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One tutorial page: Lottie asset name, title and text, handed from TutorialActivity to TutorialScreenFragment. */
@Parcelize
data class TutorialScreenData(
    var animation: String? = null,
    var title: String? = null,
    var text: String? = null
) : Parcelable
