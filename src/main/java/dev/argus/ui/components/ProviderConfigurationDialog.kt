/*
 * Shows a modal dialog for editing one direct provider's base URL, model, reasoning effort and API
 * key, and reports the result through a single save callback. Edits live in local Compose state
 * and are trimmed on every recomposition. The trimmed values drive whether Save is enabled and
 * what the confirm button passes on. The small private composables below only render labels, chips
 * and status text, and receive state and setters from the main dialog.
 */
package dev.argus.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.saveable.rememberSaveable
import dev.argus.ui.R
import dev.argus.ui.model.AuthState
import dev.argus.ui.model.TransportUi

/**
 * The parameters given to onSave are, in order: the base URL or null, the model, the
 * reasoning-effort key, and the API key or null.
 */
@Composable
fun ProviderConfigurationDialog(
    provider: TransportUi.DirectProvider,
    onDismiss: () -> Unit,
    onSave: (String?, String, String, String?) -> Unit,
) {
    // These fields are keyed on the provider's own values, so a changed incoming value discards
    // the user's edit. rememberSaveable also lets them survive activity recreation.
    var baseUrl by rememberSaveable(provider.baseUrl) { mutableStateOf(provider.baseUrl) }
    var model by rememberSaveable(provider.model) { mutableStateOf(provider.model ?: "") }
    var reasoningEffort by rememberSaveable(provider.reasoningEffort) { mutableStateOf(provider.reasoningEffort) }
    // The typed key uses plain remember, so unlike the other fields it is not restored after
    // activity recreation. It always starts empty rather than showing the stored key.
    var apiKeyInput by remember { mutableStateOf("") }
    val normalizedBaseUrl = baseUrl.trim()
    val normalizedModel = model.trim()
    val normalizedApiKey = apiKeyInput.trim()
    // Any auth state other than OK counts as having no usable key, so the user must type one when
    // a key is required.
    val hasUsableStoredKey = provider.authState == AuthState.OK
    // Save needs a non-blank model. When a key is required, it also needs an OK stored key or a
    // typed one. When the URL is editable, it also needs a non-blank URL. Example: a required key,
    // a non-OK state and input "  " trim to empty, so Save stays disabled.
    val saveEnabled = normalizedModel.isNotEmpty() &&
        (!provider.apiKeyRequired || hasUsableStoredKey || normalizedApiKey.isNotEmpty()) &&
        (!provider.baseUrlEditable || normalizedBaseUrl.isNotEmpty())
    // Each pair holds the key that is stored and sent to onSave, and its localized label. Chip
    // selection compares reasoningEffort against the keys, so a value outside this list leaves no
    // chip selected.
    val reasoningOptions = listOf(
        "default" to stringResource(R.string.provider_reasoning_default),
        "none" to stringResource(R.string.provider_reasoning_none),
        "low" to stringResource(R.string.provider_reasoning_low),
        "medium" to stringResource(R.string.provider_reasoning_medium),
        "high" to stringResource(R.string.provider_reasoning_high),
    )

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            ProviderConfigurationDialogConfirm(save = onSave, normalizedBaseUrl = normalizedBaseUrl, provider = provider, normalizedModel = normalizedModel, normalizedApiKey = normalizedApiKey, reasoningEffort = reasoningEffort, onDismiss = onDismiss, saveEnabled = saveEnabled, apiKeyInput = apiKeyInput)
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { ProviderConfigurationDialogCancelLabel() }
        },
        title = {
            Text(
                stringResource(
                    R.string.provider_dialog_title,
                    provider.providerLabel,
                ),
            )
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // When the URL is not editable, the field still shows the provider's URL but is
                // disabled.
                OutlinedTextField(
                    value = baseUrl,
                    onValueChange = { baseUrl = it },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = provider.baseUrlEditable,
                    label = { ProviderConfigurationDialogBaseUrlLabel() },
                    singleLine = true,
                )
                OutlinedTextField(
                    value = model,
                    onValueChange = { model = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { ProviderConfigurationDialogModelLabel() },
                    singleLine = true,
                )
                // The row is omitted entirely when the provider has no default models, which
                // avoids an empty FlowRow.
                if (provider.defaultModels.isNotEmpty()) {
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) { ProviderDefaultModelChips(provider = provider, onModelChange = { model = it }) }
                }
                if (provider.reasoningEffortEditable) {
                    Text(stringResource(R.string.provider_reasoning_label))
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) { ProviderReasoningChips(reasoningOptions = reasoningOptions, value = reasoningEffort, onValueChange = { reasoningEffort = it }) }
                }
                // The input is masked, and the placeholder slot is null when the provider has no
                // prefix hint, so no placeholder is drawn.
                OutlinedTextField(
                    value = apiKeyInput,
                    onValueChange = { apiKeyInput = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { ProviderConfigurationDialogApiKeyLabel() },
                    placeholder = provider.apiKeyPrefixHint?.let { { ProviderConfigurationDialogPlaceholder(apiKeyPrefixHint = it) } },
                    supportingText = { ProviderConfigurationDialogApiKeyStatus(hasUsableStoredKey = hasUsableStoredKey, provider = provider) },
                    visualTransformation = PasswordVisualTransformation(),
                    singleLine = true,
                )
            }
        },
    )
}

/**
 * Save is always followed by onDismiss, so callers do not have to close the dialog themselves
 * after handling the save.
 */
@Composable
private fun ProviderConfigurationDialogConfirm(
    save: (String?, String, String, String?) -> Unit,
    normalizedBaseUrl: String,
    provider: TransportUi.DirectProvider,
    normalizedModel: String,
    normalizedApiKey: String,
    reasoningEffort: String,
    onDismiss: () -> Unit,
    saveEnabled: Boolean,
    apiKeyInput: String,
) {
    // Blank and trimmed-empty input are the same test here, so whitespace-only input sends a null
    // key. A non-editable URL sends null even though the field shows a value.
    TextButton(
        onClick = {
            // A null URL keeps the provider's own; a null key keeps the stored one.
            save(
                normalizedBaseUrl.takeIf { provider.baseUrlEditable },
                normalizedModel,
                reasoningEffort,
                normalizedApiKey.takeIf { apiKeyInput.isNotBlank() },
            )
            onDismiss()
        },
        enabled = saveEnabled,
    ) { Text(stringResource(R.string.provider_save)) }
}

@Composable
private fun ProviderConfigurationDialogCancelLabel() = Text(stringResource(R.string.provider_cancel))

@Composable
private fun ProviderConfigurationDialogBaseUrlLabel() = Text(stringResource(R.string.provider_base_url))

@Composable
private fun ProviderConfigurationDialogModelLabel() = Text(stringResource(R.string.provider_model))

@Composable
private fun ProviderConfigurationDialogApiKeyLabel() = Text(stringResource(R.string.provider_api_key))

@Composable
private fun ProviderDefaultModelChips(provider: TransportUi.DirectProvider, onModelChange: (String) -> Unit) {
    // Tapping a suggestion replaces the whole model text with that name, and it is trimmed later
    // like typed input.
    provider.defaultModels.forEach { SuggestionChip(onClick = { onModelChange(it) }, label = { Text(it) }) }
}

@Composable
private fun ProviderReasoningChips(
    reasoningOptions: List<Pair<String, String>>,
    value: String,
    onValueChange: (String) -> Unit,
) {
    // Only the chip whose stored key equals the current value is marked selected. Tapping a chip
    // stores its key, not its label.
    reasoningOptions.forEach { (stored, label) ->
        FilterChip(selected = stored == value, onClick = { onValueChange(stored) }, label = { Text(label) })
    }
}

@Composable
private fun ProviderConfigurationDialogPlaceholder(apiKeyPrefixHint: String) = Text(apiKeyPrefixHint)

/**
 * A usable stored key is checked first, so "stored" is shown even when a key is required.
 * "Optional" appears only when there is no OK key and none is required.
 */
@Composable
private fun ProviderConfigurationDialogApiKeyStatus(hasUsableStoredKey: Boolean, provider: TransportUi.DirectProvider) = Text(
    stringResource(
        when {
            hasUsableStoredKey -> R.string.provider_api_key_stored
            provider.apiKeyRequired -> R.string.provider_api_key_required
            else -> R.string.provider_api_key_optional
        },
    ),
)
