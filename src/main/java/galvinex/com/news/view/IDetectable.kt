/*
 * Lets a view register two listener kinds: one gets new and old x/y offsets, the other gets
 * vertical offsets and dy.
 */
package galvinex.com.news.view

interface IDetectable {
    fun setOnScrollChangedListener(listener: OnScrollChangedListener)
    fun setOnScrollListener(listener: OnScrollListener)

    interface OnScrollChangedListener {
        fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    interface OnScrollListener {
        fun onScroll(scrollY: Int, oldScrollY: Int, dy: Int)
    }
}
