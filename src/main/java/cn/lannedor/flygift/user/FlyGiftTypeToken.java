/*
 * Gson type token that supplies the FlyGiftInfo type for ApiResponse parsing. The task reference
 * is stored but not read here.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.FlyGiftInfo;

import com.google.gson.reflect.TypeToken;

class FlyGiftTypeToken extends TypeToken<FlyGiftInfo> {
	final FlyGiftLoadTask task;
    FlyGiftTypeToken(FlyGiftLoadTask flyGiftLoadTask)
    {
    	task = flyGiftLoadTask;
    }
}
