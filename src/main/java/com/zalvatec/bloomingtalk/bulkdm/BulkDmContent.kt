/*
 * Draws the bulk DM screen from SendBulkDmViewModel's state flows. It shows a draft card, or a
 * skeleton while the draft loads, then a list of variations with checkboxes, and a Send button.
 * Whether the draft editor is open is local composition state. Saving the editor closes it and
 * asks the view model to generate new variations from the edited text.
 */
package com.zalvatec.bloomingtalk.bulkdm

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppCheckbox
import com.zalvatec.bloomingtalk.theme.AppTypography
import org.koin.androidx.compose.koinViewModel

/** Body of SendBulkDMActivity: the draft (editable; a new text regenerates), the per-fan variations to pick, and send. */
@Composable
fun BulkDmContent(modifier: Modifier = Modifier, viewModel: SendBulkDmViewModel = koinViewModel()) {
    val draft by viewModel.draftText.collectAsState()
    val draftLoading by viewModel.isDraftLoading.collectAsState()
    val variations by viewModel.variations.collectAsState()
    val loading by viewModel.isVariationsLoading.collectAsState()
    val skeletons by viewModel.skeletonCount.collectAsState()
    val selected by viewModel.selectedVariationIds.collectAsState()
    // remember keeps this only while the composition lives, so the editor closes on recreation.
    var editing by remember { mutableStateOf(false) }
    Column(modifier.padding(16.dp)) {
        if (draftLoading) SkeletonBox(Modifier.fillMaxWidth().height(56.dp), alpha = 1f)
        else DraftCard(text = draft, onEditClick = { editing = true }, modifier = Modifier.fillMaxWidth())
        LazyColumn(Modifier.weight(1f).padding(vertical = 12.dp)) {
            // While loading, skeletonCount placeholder rows come before any variations already in
            // the list.
            if (loading) items(skeletons) { SkeletonBox(Modifier.fillMaxWidth().height(48.dp).padding(vertical = 4.dp), alpha = 1f) }
            // Items are keyed by id, so ids must be unique within the list or LazyColumn rejects
            // the duplicate keys.
            items(variations, key = { it.id }) { v ->
                Row(Modifier.padding(vertical = 6.dp)) {
                    // Checked state comes from the view model's selected id set; a tap toggles
                    // that id rather than using the new value.
                    AppCheckbox(checked = v.id in selected, onCheckedChange = { viewModel.toggleVariationSelection(v.id) })
                    Column(Modifier.padding(start = 8.dp)) {
                        Text(v.title, style = AppTypography.subtext)
                        Text(v.text, style = AppTypography.body)
                    }
                }
            }
        }
        // Send stays disabled until at least one variation is picked and while variations are
        // loading.
        AppButton(text = "Send", onClick = viewModel::sendBulkDM, modifier = Modifier.fillMaxWidth(), enabled = selected.isNotEmpty() && !loading)
    }
    // The sheet closes before regeneration starts, and it opens with the draft text current at
    // that moment.
    if (editing) DraftEditBottomSheet(initialText = draft, onDismiss = { editing = false }, onSave = { editing = false; viewModel.generateVariations(it) })
}

/** The same body under the name SendBulkDmComposables uses. */
@Composable
fun VariationListContent(modifier: Modifier = Modifier) = BulkDmContent(modifier)
