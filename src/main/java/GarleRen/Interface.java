/*
 * Declares an AWT button, a choice and a checkbox group, but run does nothing, so no component is
 * ever shown.
 */
package GarleRen;

import ij.plugin.PlugIn;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;

public class Interface implements PlugIn{
	Button helloButton=new Button ("Hello World!");

	Choice textAlignment=new Choice();
	
	CheckboxGroup age = new CheckboxGroup();
	Checkbox chkUnder10=new Checkbox("Under 10 years old",false,age);
	
	@Override
	public void run(String arg) {
	}
}
