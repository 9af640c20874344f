/*
 * One page of items with its paging data; covariant T lets it be read as a supertype.
 */
package com.ixsalin.Easyke.models

class PaginationResponse<out T>(
    val pagination: Pagination,
    val data: List<T>
)
