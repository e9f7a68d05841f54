/*
 * Models rule actions as a tree, where If and While nest lists of further actions.
 */
package dev.argus.engine.model

sealed interface Action {
    data object InvokeLlmV2 : Action
    data class If(val then: List<Action>, val orElse: List<Action>) : Action
    data class While(val body: List<Action>) : Action
}
