/*
 * Function object that stores a deep copy of the given condition map into the held reference.
 */
package app.interactive

import kotlin.jvm.internal.Ref

class StateSnapshotMapper(
    val target: Ref.ObjectRef<MutableMap<String, ConditionalInteractive>>
) : Function1<Map<String, ConditionalInteractive>, Unit> {
    override fun invoke(conditionMap: Map<String, ConditionalInteractive>) {
        target.element = conditionMap.entries.associate { it.key to it.value.copy() }.toMutableMap()
    }
}
