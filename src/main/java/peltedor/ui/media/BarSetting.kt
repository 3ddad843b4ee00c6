/*
 * Holds the resolved layout values for a story group bar: list orientation, section count, item
 * spacing, background colour and margins. The nested resolver computes each value lazily from the
 * bar config, an optional item style and an optional scope. When a scope is present, spacing and
 * edge paddings come from the item style, or a scaled fallback, multiplied by the scope's scale.
 * Without a scope they come from the config's bar settings or fixed dp defaults. Each lazy value
 * is computed once, on first read, and then reused.
 */
package peltedor.ui.media

import app.ui.common.DisplayUtils
import com.fentavio.peltedor.StoryGroupListOrientation
import com.fentavio.peltedor.StoryGroupSize
import com.fentavio.peltedor.config.PeltedorConfig
import app.story.model.StoryGroupStyle

data class BarSetting(
    val orientation: StoryGroupListOrientation,
    val sections: Int,
    val horizontalItemPadding: Int,
    val verticalItemPadding: Int,
    val backgroundColor: Int,
    val marginTop: Int,
    val marginBottom: Int,
    val marginStart: Int,
    val marginEnd: Int
) {
    class BarSettingResolver(
        config: PeltedorConfig,
        item: StoryGroupStyle?,
        scope: FeedScope?
    ) : BaseSettingResolver(config, item, scope) {

        /**
         * The config's section count is used only when styleType() is None; any other style reads
         * the item's count and ignores the config, and both paths fall back to 1.
         */
        val sectionCount by lazy {
            val section = config.bar.section ?: 1
            when {
                styleType() == StyleType.None -> section
                else -> item?.sectionCount ?: 1
            }
        }

        /**
         * The padding here is the no-scope result: the config value, else 15dp for Small and 10dp
         * otherwise. With a scope, item spacing 8f and scale 1.3 give (8 × 1.3).toInt() = 10,
         * truncated rather than rounded.
         */
        val horizontalItemSpacing by lazy {
            val padding = when (size()) {
                StoryGroupSize.Small -> config.bar.horizontalPaddingBetweenItems ?: DisplayUtils.dpToPx(15f)
                else -> config.bar.horizontalPaddingBetweenItems ?: DisplayUtils.dpToPx(10f)
            }

            (item?.horizontalItemSpacing ?: 6f.scaledValue(13f)).let {
                scope?.let { scope -> (it * scope.scale).toInt() } ?: padding
            }
        }

        /**
         * Resolves the same way as horizontalItemSpacing, but reads the vertical config and item
         * fields.
         */
        val verticalItemSpacing by lazy {
            val padding = when (size()) {
                StoryGroupSize.Small -> config.bar.verticalPaddingBetweenItems ?: DisplayUtils.dpToPx(15f)
                else -> config.bar.verticalPaddingBetweenItems ?: DisplayUtils.dpToPx(10f)
            }

            (item?.verticalItemSpacing ?: 6f.scaledValue(13f)).let {
                scope?.let { scope -> (it * scope.scale).toInt() } ?: padding
            }
        }

        /**
         * Falls back to 0 when there is no item style or the item has no index set.
         */
        val initialIndex by lazy { item?.initialIndex ?: 0 }

        /**
         * Without a scope, only a vertical list gets the config padding or 8dp, and a horizontal
         * list gets 0. With a scope, the orientation is ignored and the item value, or its
         * fallback, is scaled by scope.scale.
         */
        val verticalEdgePaddingStart by lazy {
            (if (listOrientation() == StoryGroupListOrientation.Vertical) {
                config.bar.verticalEdgePadding ?: DisplayUtils.dpToPx(8f)
            } else 0).let {
                scope?.let { scope -> ((item?.verticalEdgePaddingStart ?: 5f.scaledValue(12f)) * scope.scale).toInt() } ?: it
            }
        }

        val verticalEdgePaddingEnd by lazy {
            (if (listOrientation() == StoryGroupListOrientation.Vertical) {
                config.bar.verticalEdgePadding ?: DisplayUtils.dpToPx(8f)
            } else 0).let {
                scope?.let { scope -> ((item?.verticalEdgePaddingEnd ?: 5f.scaledValue(12f)) * scope.scale).toInt() } ?: it
            }
        }

        /**
         * Mirrors the vertical edge paddings, but with the orientation test reversed and a larger
         * unscaled base in the fallback (10f instead of 5f).
         */
        val horizontalEdgePaddingStart by lazy {
            (if (listOrientation() == StoryGroupListOrientation.Horizontal) {
                config.bar.horizontalEdgePadding ?: DisplayUtils.dpToPx(8f)
            } else 0).let {
                scope?.let { scope -> ((item?.horizontalEdgePaddingStart ?: 10f.scaledValue(12f)) * scope.scale).toInt() } ?: it
            }
        }

        val horizontalEdgePaddingEnd by lazy {
            (if (listOrientation() == StoryGroupListOrientation.Horizontal) {
                config.bar.horizontalEdgePadding ?: DisplayUtils.dpToPx(8f)
            } else 0).let {
                scope?.let { scope -> ((item?.horizontalEdgePaddingEnd ?: 10f.scaledValue(12f)) * scope.scale).toInt() } ?: it
            }
        }
    }
}
