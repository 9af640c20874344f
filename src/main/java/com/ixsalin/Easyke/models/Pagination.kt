/*
 * Page metadata: current and neighbouring page numbers, page size and page count.
 */
package com.ixsalin.Easyke.models

class Pagination(
        val currentPage: Int,
        val nextPage: Int?,
        val prevPage: Int?,
        val perPage: Int,
        val totalPage: Int
)
