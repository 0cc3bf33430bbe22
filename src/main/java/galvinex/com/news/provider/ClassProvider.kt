/*
 * Creates the detail provider by reflection from the class name that Methods supplies, building a
 * new instance on every access.
 */
package galvinex.com.news.provider

import galvinex.com.common.Methods

class ClassProvider {
    companion object{
        val newsDetailProvider: AbsNewsDetailProvider
            get() = Class.forName(Methods.getNewsDetailProvider()).newInstance() as AbsNewsDetailProvider
    }
}
