package galvinex.com.common.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent

interface IPurchase {

    fun init(activity: Activity?)

    /**
     * 开始购买
     *
     * @param context    上下文
     * @param categoryId 分类 id
     * @param typeId     内容类型 id
     * @param type       类型
     * @param contentId  内容 id
     * @param imei       IMEI
     */
    fun startPurchasing(context: Context, categoryId: Int, typeId: Int, type: String, contentId: String?, imei: String)

    /**
     * 代码生命周期，代替 Activity 的 onDestroy()
     */
    fun onDestroy()

    /**
     * 代码生命周期，代替 Activity 的 onActivityResult()
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
