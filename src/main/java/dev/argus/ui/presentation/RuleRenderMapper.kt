/*
 * Walks a nested action list with a queue, expanding If branches and While bodies, to detect any
 * InvokeLlmV2 action.
 */
package dev.argus.ui.presentation

import dev.argus.engine.model.Action

/** True if the rule tree (If / While bodies included) contains an InvokeLlmV2 action. */
internal fun containsInvokeLlmV2(actions: List<Action>): Boolean {
    val stack = ArrayDeque<Action>()
    actions.forEach { stack.addLast(it) }
    while (stack.isNotEmpty()) {
        // Taking from the front makes this a queue, so top-level actions are checked before nested
        // ones, and the first match returns at once.
        when (val action = stack.removeFirst()) {
            is Action.InvokeLlmV2 -> return true
            is Action.If -> {
                action.then.forEach { stack.addLast(it) }
                action.orElse.forEach { stack.addLast(it) }
            }
            is Action.While -> action.body.forEach { stack.addLast(it) }
            else -> Unit
        }
    }
    // Reached for an empty list or when no action at any depth matched.
    return false
}
