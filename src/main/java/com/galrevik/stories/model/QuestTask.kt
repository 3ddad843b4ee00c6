/*
 * Holds one quest task and carries it between Android components as a Parcel. The secondary
 * constructor reads fields in the same order that writeToParcel writes them. The companion builds
 * the list of tasks from network task objects.
 */
package com.galrevik.stories.model

import android.os.Parcel
import android.os.Parcelable
import app.address.Quest2
import actions.ActionData

data class QuestTask(
    val id: String,
    val title: String,
    val subtitle: String,
    val goal: Int,
    val isCompleted: Boolean,
    val progress: Int,
    val earningAction: ActionData
) : Parcelable {
    /**
     * The read order must match writeToParcel exactly, or later fields are misread. Each
     * readString()!! throws if a null string is read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt(),
        ActionData.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeInt(goal)
        // isCompleted is stored as the int 1 or 0, and the constructor reads any nonzero value as
        // true.
        dest.writeInt(if (isCompleted) 1 else 0)
        dest.writeInt(progress)
        // The earning action is written inline after progress, and ActionData.CREATOR reads it
        // back at the same point.
        earningAction.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<QuestTask> {
            override fun createFromParcel(parcel: Parcel) = QuestTask(parcel)
            override fun newArray(size: Int) = arrayOfNulls<QuestTask>(size)
        }

        fun generateQuestTaskList(tasksResponse: List<Quest2.Task2>): List<QuestTask> {
            return tasksResponse.map {
                // Each !! throws NullPointerException on a missing field, so a single incomplete
                // task fails the whole list instead of being skipped.
                val earningAction = ActionData.earningActionMapper.map(it.earningAction!!.fragments.action)
                QuestTask(
                    id = it.id!!,
                    title = it.title!!,
                    subtitle = it.subtitle!!,
                    goal = it.goal!!,
                    isCompleted = it.isCompleted!!,
                    progress = it.progress!!,
                    earningAction = earningAction
                )
            }
        }
    }
}
