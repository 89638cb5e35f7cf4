/*
 * Holds one system parameter as a name, value and description. Through getValueByField, it also
 * lets a caller read any of the three by passing the field's name as a string.
 */
package ft.otp.core.entity;

public class ConfigInfo implements PretreatmentInterface{

	/**
	 * 系统参数的名称
	 */
	private String confname;

	/**
	 * 系统参数的值
	 */
	private String confvalue;

	/**
	 * 系统参数的描述信息
	 */
	private String descp;

	public String getConfname() {
		return confname;
	}
	public void setConfname(String confname) {
		this.confname = confname;
	}
	public String getConfvalue() {
		return confvalue;
	}
	public void setConfvalue(String confvalue) {
		this.confvalue = confvalue;
	}
	public String getDescp() {
		return descp;
	}
	public void setDescp(String descp) {
		this.descp = descp;
	}
	
	/**
	 * The match ignores case, so "ConfName" returns the name. Any other name, or null, returns
	 * null.
	 */
	public Object getValueByField(String fname) {
		Object result = null;
		if ("confname".equalsIgnoreCase(fname))
			result = getConfname();
		else if ("confvalue".equalsIgnoreCase(fname))
			result = getConfvalue();
		else if ("descp".equalsIgnoreCase(fname))
			result = getDescp();

		return result;
	}
	
}
