/*
 * Two plain screens: one renders the promotion or help markdown from the brand config, the other
 * offers an app update link. Markdown is parsed with commonmark, rendered to HTML, and turned into
 * styled text with AnnotatedString.fromHtml.
 */
package com.bw88.wallet.ui

import android.content.Intent
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.core.net.toUri
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bw88.wallet.R
import org.commonmark.parser.Parser
import org.commonmark.renderer.html.HtmlRenderer

enum class WebScreenType { promotion, contact }

/** the brand's promotion or help page, from the config's markdown */
@Composable
fun WebScreen(type: WebScreenType, onBack: (Map<String, Any?>?) -> Unit, viewModel: HomeViewModel = viewModel()) {
    // Until the config emits, android is null and the page body is empty.
    val config = viewModel.fetchConfig(stringResource(R.string.brand)).collectAsState(initial = null)
    val android = config.value?.android
    FormScreen(stringResource(if (type == WebScreenType.promotion) R.string.promotion else R.string.contactUs), onBack) {
        val markdown = if (type == WebScreenType.promotion) android?.promotionMarkdown else android?.helpMarkdown
        // A missing markdown is rendered as an empty string, giving empty text.
        Text(AnnotatedString.fromHtml(HtmlRenderer.builder().build().render(Parser.builder().build().parse(markdown.orEmpty()))))
    }
}

@Composable
fun DownloadUpdateScreen(url: String?, versionCode: Int?) {
    val context = LocalContext.current
    // An empty or missing url falls back to the download_url string resource.
    val link = url?.takeIf { it.isNotEmpty() } ?: stringResource(R.string.download_url)
    FormScreen(stringResource(R.string.app_name), onBack = null) {
        Text("Version $versionCode is available")
        Text(link)
        // Opens the link with whatever app handles ACTION_VIEW for its URI.
        Button(onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, link.toUri())) }) { Text(stringResource(R.string.openWebsite)) }
    }
}
