package cn.lannedor.flygift.user;

import android.os.AsyncTask;

import cn.lannedor.flygift.app.BaseActivity;

import com.lannedor.kit.BitmapUtils;
import com.lannedor.kit.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

class EditThemeUploadTask extends AsyncTask<String, Void, String> {

    final EditThemeActivity activity;
    /**
     * Written during doInBackground and read in handleUploadResult, which runs only after
     * doInBackground returns.
     */
    boolean uploadFailed = false;

    EditThemeUploadTask(EditThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... strings) {
        return uploadImage(strings);
    }

    @Override
    protected void onPostExecute(String s) {
        handleUploadResult(s);
    }

    @Override
    protected void onCancelled() {
        // When the task was cancelled this runs on the main thread in place of onPostExecute, so
        // the dialog must also be closed here.
        super.onCancelled();
        if (activity.mLoadDialog != null) {
            activity.mLoadDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activity.mLoadDialog != null) {
            // Registered before show(), so backing out of the dialog cancels the running task
            // through UploadCancelListener.
            activity.mLoadDialog.setOnCancelListener(new UploadCancelListener(this));
            activity.mLoadDialog.show();
        }
    }

    protected String uploadImage(String[] strings){
        activity.initOssServices();//初始化oss服务
        File file;
        String path = activity.selectedPath;
        if (path.startsWith("file://")) {
            path = activity.selectedPath.replace("file://", "");
        }
        file = new File(path);
        String fileName = file.getName();
        // Keeps the original file name, so a selection of /sdcard/a.jpg is compressed into a.jpg
        // inside the image directory.
        File uploadFile = new File(StoragePaths.getInstance().getImageDir(), fileName);
        // mkdirs creates the image directory if it does not exist yet; createNewFile below needs
        // it.
        if (uploadFile.getParentFile() != null) {
            uploadFile.getParentFile().mkdirs();
        }

        try {
            // An IOException here is only logged, and compression is still attempted.
            uploadFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        BitmapUtils.compressImageFile(file, uploadFile);

        int img_size[] = new int[2];
        BitmapUtils.readImageSize(uploadFile.getPath(), img_size);

        String uploadPath = activity.buildUploadPath(uploadFile);
        com.a.a.a.b.b.f upload_file = BaseActivity.ossService.a(activity.getOssClient(), uploadPath);
        try {
            upload_file.a(uploadFile.getPath(), "image/jpg");
            upload_file.g();
            upload_file.i();
        } catch (FileNotFoundException e) {
            //上传失败
            uploadFailed = true;
            e.printStackTrace();
        } catch (com.a.a.a.b.a.d e) {
            //上传失败
            uploadFailed = true;
            e.printStackTrace();
        }
        // The path is returned even when the upload failed; whether it is used depends on
        // uploadFailed.
        return uploadPath;
    }

    protected void handleUploadResult(String uploadPath){
        super.onPostExecute(uploadPath);
        if(activity.mLoadDialog != null){
            activity.mLoadDialog.dismiss();
        }
        //上传成功
        if(!uploadFailed){
            activity.updateThemeImage(uploadPath);
        }

    }

}
