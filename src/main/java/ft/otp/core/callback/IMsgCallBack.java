package ft.otp.core.callback;

/**
 * Callback for receiving receipt messages.
 */
public interface IMsgCallBack {
	/**
	 * 回执消息处理
	 * @param MsgType 消息类型
	 * */
	public void doMessage(int MsgType);
}
