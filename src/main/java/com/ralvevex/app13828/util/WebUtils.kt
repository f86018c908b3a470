package com.ralvevex.app13828.util

import com.ralvevex.app13828.model.OpenGraph

private val META_TAG_REGEX = Regex("<meta\\s[^>]*>", RegexOption.IGNORE_CASE)
private val ATTRIBUTE_REGEX = Regex("([a-zA-Z:_-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')")

/**
 * The value of key in "a=1&b=2" style parameters (an url fragment or query); null when absent.
 */
fun findParameterByKey(parameters: String, key: String): String? =
        parameters.split('&')
                .map { it.split('=', limit = 2) }
                .firstOrNull { it.size == 2 && it[0] == key }
                ?.get(1)

/**
 * Reads the og:title, og:description, og:image and og:url meta tags of a page.
 */
fun parseHtmlForOgTags(html: String): OpenGraph {
    val tags = mutableMapOf<String, String>()
    META_TAG_REGEX.findAll(html).forEach { meta ->
        val attributes = ATTRIBUTE_REGEX.findAll(meta.value).associate {
            it.groupValues[1].toLowerCase() to (it.groups[3]?.value ?: it.groups[4]?.value ?: "")
        }
        val property = attributes["property"] ?: attributes["name"]
        val content = attributes["content"]
        if (property != null && property.startsWith("og:") && content != null && property !in tags) {
            tags[property] = content
        }
    }
    return OpenGraph(tags["og:title"], tags["og:description"], tags["og:image"], tags["og:url"])
}
