/*
 * Gson TypeToken subclass that captures FlyGiftInfo for ApiResponse parsing; the task field is
 * only stored.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.FlyGiftInfo;

import com.google.gson.reflect.TypeToken;

class FlyGiftInfoTypeToken extends TypeToken<FlyGiftInfo> {

    final FlyGiftInfoLoadTask task;
    FlyGiftInfoTypeToken(FlyGiftInfoLoadTask task){
        this.task = task;
    }

}
