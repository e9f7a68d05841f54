/*
 * Checks that containsInvokeLlmV2 searches nested If branches and While bodies, not only the
 * top-level list.
 */
package dev.argus.ui.presentation

import dev.argus.engine.model.Action
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RuleRenderMapperTest {
    @Test
    fun findsInvokeLlmV2NestedInBodiesOnly() {
        val nested = Action.If(emptyList(), listOf(Action.While(listOf(Action.InvokeLlmV2))))
        assertTrue(containsInvokeLlmV2(listOf(Action.While(emptyList()), nested)))
        // An If whose then-branch holds only an empty While has no match.
        assertFalse(containsInvokeLlmV2(listOf(Action.If(listOf(Action.While(emptyList())), emptyList()))))
        assertFalse(containsInvokeLlmV2(emptyList()))
    }
}
