package cn.lannedor.flygift.zxing.camera;

/**
 * 扫码界面: 解码失败一段时间后由 DelayedRestartTask 在后台线程调用 restart() 重新开始预览解码.
 */
public interface CameraScanHost {

	void restart();
}
