package outcomes

import com.galrevik.stories.model.QuestAward
import com.galrevik.stories.quests.QuestDetailsViewModel.ClaimResultCode

/** One claim result: its code, the award on success, and the parsed error body (a RestError) if any. */
data class ClaimOutcome(val code: ClaimResultCode, val claimedAward: QuestAward?, val error: Any?)
