/*
 * Holds the prizes from the latest batch, the reported total count, and whether that batch came
 * back empty.
 */
package app.prizes

import com.galrevik.stories.model.MyPrize

data class MyPrizes(
    var prizes: List<MyPrize> = emptyList(),
    var totalCount: Int = 0,
    var nextBatchEmpty: Boolean = false
)
