package actions

import android.os.Parcel
import android.os.Parcelable
import app.address.Action
import com.galrevik.stories.words.type.QuestActionInput

/**
 * An action to launch or to report to the quest service: the action string, a url and an id.
 * Callers name the url and the id after what they carry: `data` and `itemId` are the url;
 * `rewardId`, `newsId`, `category` and `itemIdLinked` are the id.
 */
class ActionData @JvmOverloads constructor(
    action: String?,
    url: String? = null,
    id: String? = null,
    data: String? = null,
    itemId: String? = null,
    rewardId: String? = null,
    newsId: String? = null,
    category: String? = null,
    itemIdLinked: String? = null,
) : Parcelable {

    val action: String? = action
    val url: String? = url ?: data ?: itemId
    val id: String? = id ?: rewardId ?: newsId ?: category ?: itemIdLinked

    /** The action string (the action's type). */
    val type: String? get() = action

    val questActionInput: QuestActionInput
        get() = QuestActionInput.builder().action(action).id(id).url(url).build()

    override fun equals(other: Any?): Boolean =
        other is ActionData && other.action == action && other.url == url && other.id == id

    override fun hashCode(): Int = ((action?.hashCode() ?: 0) * 31 + (url?.hashCode() ?: 0)) * 31 + (id?.hashCode() ?: 0)

    override fun toString(): String = "ActionData(action=$action, url=$url, id=$id)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(action)
        dest.writeString(url)
        dest.writeString(id)
    }

    /** Maps the GraphQL `Action` fragment of a quest task's earning action. */
    object EarningActionMapper {
        fun map(dto: Action): ActionData = fromDto(dto)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionData> = object : Parcelable.Creator<ActionData> {
            override fun createFromParcel(parcel: Parcel) =
                ActionData(parcel.readString(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<ActionData>(size)
        }

        @JvmField
        val earningActionMapper = EarningActionMapper

        @JvmStatic
        fun fromDto(dto: Action): ActionData = ActionData(dto.action, dto.url, dto.id)
    }
}
