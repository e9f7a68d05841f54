/*
 * Holds UI state for a directly configured provider: editable connection fields, suggested models,
 * reasoning effort, API key requirements and stored-key status.
 */
package dev.argus.ui.model

sealed interface TransportUi {
    data class DirectProvider(
        val providerLabel: String,
        val baseUrl: String,
        val baseUrlEditable: Boolean,
        val model: String?,
        val defaultModels: List<String>,
        // The stored value: default, none, low, medium or high.
        val reasoningEffort: String,
        val reasoningEffortEditable: Boolean,
        val apiKeyRequired: Boolean,
        val apiKeyPrefixHint: String?,
        val authState: AuthState,
    ) : TransportUi
}

/**
 * Stored-key status, where the dialog test treats OK as a usable stored key.
 */
enum class AuthState { OK, MISSING, INVALID }
