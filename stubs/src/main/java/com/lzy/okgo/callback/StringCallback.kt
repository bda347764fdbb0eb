// Stand-in for the OkGo library, which no registry here serves: the callback that receives a
// response body as text.
package com.lzy.okgo.callback

import com.lzy.okgo.model.Response

/**
 * Called on the main thread: onSuccess or onError, then onFinish.
 */
abstract class StringCallback {

    abstract fun onSuccess(response: Response<String>?)

    open fun onError(response: Response<String>?) {
    }

    open fun onFinish() {
    }
}
