package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.ShareDataInfo;

import com.google.gson.reflect.TypeToken;

/**
 * Subclassing keeps ShareDataInfo as the generic argument, so getType can return it at runtime.
 */
class ShareInfoTypeToken extends TypeToken<ShareDataInfo>
{

    final ShareInfoCallback owner;

    ShareInfoTypeToken(ShareInfoCallback shareinfocallback)
    {
        owner = shareinfocallback;
    }
}
