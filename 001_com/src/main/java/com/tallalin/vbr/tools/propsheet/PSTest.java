package com.tallalin.vbr.tools.propsheet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This class demos a set of properties BEANS
 */

public class PSTest extends JFrame {

	private PSPropSheet _psheet;

	//Two test components
	private PSComponent comp1,comp2;


	public PSTest() {

		//////
		// Create the window frame
		///
		super("PSPropSheet Test");

		//Setup the debug
		PSDebug.setDebug(false);
		// Both components are built before the sheet, since the buttons switch between them.
		createComp1();		
		createComp2();		
		
		// The sheet starts by showing comp1.
		_psheet = new PSPropSheet(comp1);

		// Set the proper layout on this frame
		getContentPane().setLayout(new BorderLayout() );
		getContentPane().add(_psheet, BorderLayout.CENTER);

		//Add the buttons on the bottom
		Container container = new JPanel();
		JButton who = new JButton("Who");
		JButton what = new JButton("What");
		container.add(who);
		container.add(what);

		//Add the buttons to the bottom
		getContentPane().add(container,BorderLayout.SOUTH);

		this.setSize(400,400);

		// Position the thing in the center of the screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// This centers the frame. For example, a 1280x1024 screen and a 400x400 frame give
		// location (440, 312).
		this.setLocation(
			dim.width/2 - getSize().width/2,
			dim.height/2 - getSize().height/2);

		//Display the frame
		setVisible(true);

		//Set the component to be the first
		who.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					PSDebug.println("Setting who");
					// setComponent ends any edit in progress before switching.
					_psheet.setComponent(comp1);

				}
			});

		//Set the component to be the second
		what.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					PSDebug.println("Setting what");
					_psheet.setComponent(comp2);

				}
			});


		addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent we) {
					// Closing the window ends the whole JVM.
					System.exit(0);
				}
			});


	}	
	
	
	//Build the first component
	private void createComp1() {
		
		//////
		// Create the first PSComponent
		///

		comp1 = new PSComponent();

		//Add some properties to our component
		comp1.addProp(new PSDefaultProp("FirstName",new String("Alex")));
		// This prop's editor has a "..." button that opens a TextDialog, owned by ps.
		comp1.addProp(new TriggerProp("LastName",new String("Sample")));
		comp1.addProp(new ColorProp("FavoriteColor",Color.blue));
		// The value starts as an Integer. After any typing in its editor, it holds a String.
		comp1.addProp(new PSDefaultProp("Phone",new Integer(5550100)));
		comp1.addProp(new PSDefaultProp("Address",new String("100 Example St.")));
		comp1.addProp(new PSDefaultProp("City",new String("Exampleville")));
		comp1.addProp(new PSDefaultProp("State",new String("ZZ")));
		comp1.addProp(new PSDefaultProp("ZIP",new Integer(99999)));
		String s[] = new String[5];
		s[0] = new String("Dog");
		s[1] = new String("Cat");
		s[2] = new String("Bird");
		s[3] = new String("Fish");
		s[4] = new String("Monkey");
		// The starting choice, "Cat", is one of the five entries.
		ChoiceProp cp = new ChoiceProp("Pet", new String("Cat"), s);		
		comp1.addProp(cp);
		
	}
	
	//Build the next component for the second option
	private void createComp2() {
		
		//////
		// Create the second PSComponent
		///

		comp2 = new PSComponent();

		//Add some properties to our component
		comp2.addProp(new PSDefaultProp("Make",new String("Dell")));
		comp2.addProp(new TriggerProp("Model",new String("466ME")));
		comp2.addProp(new ColorProp("FavoriteColor",Color.blue));
		comp2.addProp(new PSDefaultProp("OS Version",new Integer(5)));
		comp2.addProp(new PSDefaultProp("OS",new String("RedHat Linux")));
		comp2.addProp(new PSDefaultProp("Memory",new String("32MB")));
		
	}
		

	/**
	 * This is static so TriggerProp can use the frame as its dialog owner.
	 */
	static PSTest ps;

	public static void main(String args[]) {
		// ps is assigned only after the constructor returns, and the frame is already visible by
		// then.
		ps = new PSTest();
	}	

}
