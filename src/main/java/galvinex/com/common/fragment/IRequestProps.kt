package galvinex.com.common.fragment

/**
 * This structure is used for the BaseListFragment component to request data
 * BaseListFragment Components are used to quickly build lists that support down load and refresh
 */
interface IRequestProps<K> {
    /**
     * Paging key handed to loadData: the last item's for load-more, the first item's for refresh.
     */
    val props: K
}
