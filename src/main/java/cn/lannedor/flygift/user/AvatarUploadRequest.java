/*
 * Wraps the given success and error listeners in an OnRequestCallBack for MultiPartRequest, whose
 * onStart does nothing, and attaches one file under the form field avatar.
 */
package cn.lannedor.flygift.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lannedor.kit.BitmapUtils;
import com.lannedor.net.MultiPartRequest;
import com.lannedor.net.OnRequestCallBack;

import java.io.File;

/**
 * 头像上传请求：原图压缩到缓存文件后以 multipart 表单字段 "avatar" 发送（由 MultiPartStack 执行）
 */
class AvatarUploadRequest extends MultiPartRequest {
    final MineActivity activity;

    AvatarUploadRequest(MineActivity activity, int method, String url, final Response.Listener<String> listener,
            final Response.ErrorListener errorListener, File src, File cached) {
        super(url, new OnRequestCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(String response) {
                listener.onResponse(response);
            }

            @Override
            public void onError(VolleyError error) {
                errorListener.onErrorResponse(error);
            }
        });
        this.activity = activity;
        File upload = src;
        // The compressed copy is sent only when a cache file is given and ends up non-empty;
        // otherwise the original file goes out unchanged.
        if (cached != null) {
            BitmapUtils.compressImageFile(src, cached);
            if (cached.length() > 0) {
                upload = cached;
            }
        }
        addFileUpload("avatar", upload);
    }
}
