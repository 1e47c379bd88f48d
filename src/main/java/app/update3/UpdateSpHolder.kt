package app.update3

import com.transsion.core.utils.SpStore

object UpdateSpHolder {
    fun getSpStore(): SpStore {
        // All preferences share this store name. Renaming it leaves earlier saved values unread.
        return SpStore.getInstance("tupdate_sdk")
    }
}
