/*
 * Declares a single method that returns a property's value from its field name given as a string.
 * ConfigInfo implements it.
 */
package ft.otp.core.entity;

public interface PretreatmentInterface {
	/*
	 * 此函数当前接口实现类中的字段以及post动作中输入的字段相同
	 * 通过此字段获取相应的属性值
	 * */
	public Object getValueByField(String fname);
}
