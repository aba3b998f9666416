/*
 * Callback that receives the selected attribute string once the choice is confirmed.
 */
package cn.lannedor.flygift.user;

public interface AttrChoiceListener{
	public void onAttrChosen(String attrs);
}
