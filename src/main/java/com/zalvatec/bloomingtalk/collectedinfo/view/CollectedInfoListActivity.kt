/*
 * Lists every collected-info category and opens the detail screen for the one tapped. onCreate
 * builds one row per ItemCategory entry, in declaration order and with its localized title, before
 * setting the content. The click handler passes the row's category to the detail activity's
 * createIntent, which carries it as the enum name.
 */
package com.zalvatec.bloomingtalk.collectedinfo.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import app.model.ItemCategory
import app.privacy.PrivacyStrings
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.theme.AppTheme

class CollectedInfoListActivity : BaseComposeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Titles are looked up once at creation, so the rows stay fixed for this activity
        // instance.
        val categories = ItemCategory.entries.map { category ->
            CollectedInfoCategoryRow(
                category = category,
                title = PrivacyStrings.getCategoryLabel(this, category)
            )
        }
        setContent {
            AppTheme {
                CategoryListContent(categories = categories)
            }
        }
    }

    @Composable
    private fun CategoryListContent(categories: List<CollectedInfoCategoryRow>) {
        collectedInfoListScreen(
            title = PrivacyStrings.getTitle(this),
            categories = categories,
            onBack = { finish() },
            onCategoryClick = { category ->
                startActivity(CollectedInfoDetailActivity.createIntent(this, category))
            }
        )
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, CollectedInfoListActivity::class.java)
    }
}
