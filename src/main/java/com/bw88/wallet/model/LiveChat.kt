package com.bw88.wallet.model

import java.net.URLEncoder

/**
 * The brand's live chat (license and group from the config); the chat page opens in the browser.
 */
data class LiveChat(val group: String?, val license: String?) {
    fun getEncodedURL(userId: String, refId: String, theme: String): String {
        fun enc(s: String) = URLEncoder.encode(s, "UTF-8")
        return "https://secure.livechatinc.com/licence/${enc(license.orEmpty())}/v2/open_chat.cgi" +
            "?groups=${enc(group.orEmpty())}&params=${enc("userId=$userId&refId=$refId&theme=$theme")}"
    }
}
