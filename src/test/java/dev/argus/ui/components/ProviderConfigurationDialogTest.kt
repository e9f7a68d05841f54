/*
 * Drives ProviderConfigurationDialog under Robolectric, recording its dismiss and save callbacks
 * into fields and checking what they received. Each test builds the dialog with show() from the
 * provider state, then clicks and types by visible node text. Reassigning provider afterwards
 * recomposes the open dialog, so one test can change the stored-key and URL state mid-run.
 */
package dev.argus.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import dev.argus.ui.model.AuthState
import dev.argus.ui.model.TransportUi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class ProviderConfigurationDialogTest {
    @get:Rule
    val rule = createComposeRule()
    /**
     * Compose state rather than a plain field, so copies assigned after show() reach the displayed
     * dialog; it starts with no model picked and no stored key.
     */
    private var provider by mutableStateOf(
        TransportUi.DirectProvider(
            "Acme", "https://api.acme.test", true, null, listOf("m1", "m2"), "default", true, true, "sk-", AuthState.MISSING,
        ),
    )
    private var saved: List<String?>? = null
    private var dismissed = false

    private fun show() = rule.setContent {
        ProviderConfigurationDialog(provider, { dismissed = true }) { url, model, effort, key -> saved = listOf(url, model, effort, key) }
    }

    @Test
    fun savesPickedAndTrimmedValues() {
        show()
        // Starts disabled, with no model picked and no key typed.
        rule.onNodeWithText("Save").assertIsNotEnabled()
        rule.onNodeWithText("m2").performClick()
        rule.onNodeWithText("High").performClick()
        rule.onNodeWithText("API key").performTextInput("  sk-1 ")
        rule.onNodeWithText("Save").assertIsEnabled().performClick()
        // The High label is saved as high, and the key is trimmed from "  sk-1 " to "sk-1".
        assertEquals(listOf("https://api.acme.test", "m2", "high", "sk-1"), saved)
        assertTrue(dismissed)
    }

    @Test
    fun blankKeyBlocksSaveUnlessAStoredKeyIsUsable() {
        provider = provider.copy(model = "m1")
        show()
        rule.onNodeWithText("API key").performTextInput("   ")
        rule.onNodeWithText("Save").assertIsNotEnabled()
        provider = provider.copy(baseUrl = "", baseUrlEditable = false, authState = AuthState.OK)
        rule.onNodeWithText("Base URL").assertIsNotEnabled()
        rule.onNodeWithText("Save").performClick()
        // The blank key and empty base URL arrive as null, while the preset m1 and the default
        // effort pass through unchanged.
        assertEquals(listOf(null, "m1", "default", null), saved)
    }

    @Test
    fun cancelDismissesWithoutSaving() {
        show()
        rule.onNodeWithText("Cancel").performClick()
        assertTrue(dismissed)
        assertNull(saved)
    }
}
