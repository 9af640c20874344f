/*
 * Wraps a list of search results as either contact results or message results.
 */
package com.ixsalin.Easyke.ui.data

sealed class SearchResultGroup(val results: List<SearchResult>) {
    class ContactResults(results: List<SearchResult>) : SearchResultGroup(results)
    class MessageResults(results: List<SearchResult>) : SearchResultGroup(results)
}
