package ru.velrefen.data.network

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.Flow

/**
 * One page of a backend list: the [items] of page [page] (counted from 0) of [size] items, out of
 * [total] items in all.
 */
data class BackendPage<T>(
    val items: List<T>? = null,
    val page: Int = 0,
    val size: Int = 0,
    val total: Long = 0L,
)

/**
 * Loads the backend list at [path] page by page, asking with the page and size query parameters
 * besides [query]. A failed page ends the load with the [BackendClient.BackendException].
 */
class BackendPagingSource<T : Any>(
    private val backendClient: BackendClient,
    private val path: String,
    private val itemClass: Class<T>,
    private val query: Map<String, Any?>,
) : PagingSource<Int, T>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        val page = params.key ?: FIRST_PAGE
        val type = TypeToken.getParameterized(BackendPage::class.java, itemClass).type
        val answer = backendClient.await<BackendPage<T>?>(
            "GET", path, type, query + mapOf("page" to page, "size" to PAGE_SIZE),
        ).getOrElse { return LoadResult.Error<Int, T>(it) }
        val items = answer?.items.orEmpty()
        val loaded = page.toLong() * PAGE_SIZE + items.size
        return LoadResult.Page(
            data = items,
            prevKey = if (page == FIRST_PAGE) null else page - 1,
            nextKey = if (items.isNotEmpty() && loaded < (answer?.total ?: 0L)) page + 1 else null,
        )
    }

    override fun getRefreshKey(state: PagingState<Int, T>): Int? =
        state.anchorPosition?.let { position ->
            state.closestPageToPosition(position)?.let { page ->
                page.prevKey?.plus(1) ?: page.nextKey?.minus(1)
            }
        }

    companion object {
        private const val FIRST_PAGE = 0
        private const val PAGE_SIZE = 20

        /**
         * The list at [path] as a paged flow; every page, the first included, has PAGE_SIZE items,
         * so page numbers and sizes stay the backend's.
         */
        fun <T : Any> pager(
            backendClient: BackendClient,
            path: String,
            itemClass: Class<T>,
            query: Map<String, Any?> = emptyMap(),
        ): Flow<PagingData<T>> = Pager(
            config = PagingConfig(pageSize = PAGE_SIZE, initialLoadSize = PAGE_SIZE, enablePlaceholders = false),
            pagingSourceFactory = { BackendPagingSource(backendClient, path, itemClass, query) },
        ).flow
    }
}
