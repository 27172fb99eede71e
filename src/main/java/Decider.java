import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class Decider extends JApplet implements ActionListener
{	JLabel		GroupL	= new JLabel("Group:");

	Boolean	Anonymizing	= false;
	// assigned in the initializer below, once FactorBorderWid has its value
	Border		roundedBorder;
	String		FileDetails,

	CompanyName	= "Example Consulting",
			  Copyright	= "Decider (c) Pat Pend from "
							  + CompanyName + ": ",
				WebSite	= "http://consulting.example", JarName	= "Decider.jar",
						  OriginDate = "";

	JMenuBar	m	= new JMenuBar();
	JFrame		RealTop	= new JFrame (Copyright);

	Container	JP	= new JPanel();

	JLayeredPane		p	= new JLayeredPane();

	/**
	 * Static, so it is shared by every Decider instance in the same JVM.
	 */
	static 	Map
			  DecisionsInUse	= new HashMap ();

	/**
	 * Static as well, so one instance's change affects all.
	 */
	static 	Boolean	RunStart	= false;

	Boolean
			  Saved	= true,
			  InitDone	= false;
	String			  ColorPoint	= "RGB";
	String			  BorderName	= "Fancy";
	String			  EmptyMetrics	= " ";
	Button		btn	= new Button ("Start Decider");
	Label		Lab	= new Label ("Ready");

	/**
	 * The button's current label selects the action. Start relabels the button, runs go and shows
	 * the frame.
	 */
	public	boolean		action (Event evt,

								 Object arg)
	{	if (evt.target instanceof Button)
		{	String		label	= (String) arg;

			if (label == "Stop Decider")
			{	Reset();
				return true;
			}

			if (label == "Start Decider")
			{	btn.setLabel ("Stop Decider");
				go (null);
				RealTop.show();
				btn.setLabel ("Stop Decider");
				return true;
			}

			// Any other label puts the button and status into a visible error text and leaves the
			// event unhandled.
			btn.setLabel ("Stop the chat.");
			Lab.setText ("Weird State");
			return false;
		}
		else
		{	return false;
		}
	}

	 public void			init()
	 {	System.out.println ("Applet init.");
		// Setting Licensed here means applet runs pass LicenseCheck and take the licensed branch
		// of ExpirationCheck.
		Licensed	= true;
		this.add (btn);
		this.add (Lab);
	 }

	 /**
	  * createAndShowGUI and DoInit run before go(null), so go's own RunStart branch only repeats
	  * work that DoInit's guard absorbs.
	  */
	 public void			start()
	 {	System.out.println ("Applet starting.");
		createAndShowGUI();
		DoInit ();
		go (null);
		Relabel (true);
	 }

	 public void			stop()
	 {	System.out.println ("Applet stopping.");
	 }

	 public void			destroy()
	 {	System.out.println ("Applet destruction.");
	 }

	/**
	 * When RunStart is set, the GUI is built here. In testing mode RunStart is cleared so later
	 * calls skip this.
	 */
	public void go (String args[])
	{
		if (RunStart)
		{	if (testing)
			{	RunStart = false;
			}

			createAndShowGUI();
			DoInit();
		}

		Dec (Copyright, args);
	}

	/**
	 * The InitDone guard makes the repeated calls from start() and go() do the work once. Defaults
	 * for the decision are filled in only when RunStart is false.
	 */
	synchronized void DoInit()
	{	if (!InitDone)
		{
			RealTop.setDefaultCloseOperation (JFrame.DO_NOTHING_ON_CLOSE);
			RealTop.setTitle (Copyright);
			RealTop.setJMenuBar (m);

			if (RunStart)
			{	RealTop.setVisible (true);
			}

			if (!RunStart)
			{	DecisionFile	= "Default";
				DecisionName	= "Default Decision";
				DecisionComment	= "No Comment";
			}

			InitDone = true;
		}
	}

	void Reset()
	{	btn.setLabel ("Stopping the chat...");
		btn.setLabel ("Menus removed");
		btn.setLabel ("Appearances repaired");
		btn.setLabel ("Variables reset");
		RealTop.hide();
		RealTop.dispose();
		btn.setLabel ("Start the chat.");
	}

	JScrollPane				ExplanationPanel	= new JScrollPane();
	JPanel					ExplanationArea	= new JPanel();
	JTextArea				ExplanationText	= new JTextArea();
	Map				Switcher	= new HashMap ();
	Map				FactorNames	= new HashMap ();
	Map				GroupMap	= new HashMap ();
	Map				DNMap	= new HashMap ();
	Map				DCMap	= new HashMap ();
	Map				DCXMap	= new HashMap ();
	Map				DCYMap	= new HashMap ();
	Map				FactorComment	= new HashMap ();
	volatile Map					Weight	= new HashMap ();
	Map				FrameMap	= new HashMap ();
	Map				FrameNameMap	= new HashMap ();
	Map				FrameLabelMap	= new HashMap ();
	Map				TextFieldMap	= new HashMap ();
	volatile Map					ImportValue	= new HashMap ();
	volatile Map					Xloc	= new HashMap ();
	volatile Map					Yloc	= new HashMap ();
	Map				M	= new HashMap ();
	volatile Map					RatedActions	= new HashMap ();
	Map				LineMap	= new HashMap ();

	Integer					LineCount	= 0;
	Insets					insets;
	Integer					MAXVALUE	= 10000,
			InitialDesktopWidth
							= 500,
			InitialTotalHeight
							= 500;
	int						FontSize	= 12;
	Integer
			MaxX	= 500,
			MaxY	= 500,
			ExplanationHeight	= 130,
			FactorBorderWid	= 3,
			CenterSize	= 16,
			COGSize	= 20,
			MEANSize	= 20,
			PlusLabelSize
							= 12;

	{	roundedBorder	= new javax.swing.border.LineBorder (Color.black,
				  FactorBorderWid, true);
	}

	Boolean					BoxWidRelative	= false;
	/**
	 * Field initializers run in textual order, so these sums use MaxX/MaxY and the first
	 * BoxWid/BoxHigh. That gives desktopWidth 640, desktopHeight 525, TotalHeight 525+130+25 =
	 * 680, and COG offsets 63 and 5. Later changes to BoxWid do not update them.
	 */
	Integer					BoxWid	= 140,
			BoxWidRel
							= 6,
			BoxHigh	= 25,
			desktopWidth	= MaxX + BoxWid,
			desktopHeight	= MaxY + BoxHigh,
			TotalHeight	= desktopHeight + ExplanationHeight + BoxHigh,
			TextWid	= 25,
			TextHigh	= 16,
			// Adjustment to get centered
			ShowCOGxOffset	= BoxWid / 2 - 7,
			ShowCOGyOffset	= BoxHigh / 2 - 7;
	static Boolean			Notes	= false;
	static Boolean			MetricValues	= false;
	static int			Thing1Width	= 8;
	static Boolean			ShowMetrics	= false;
	static Boolean			TargetMode	= false;
	static Boolean			TargetOpaque	= false;
	static Boolean			TargetLeft	= false;
	volatile Integer				Sync	= 0,
								  counter	= 0,
								  ItemNum	= 0,
								  NumItems	= 0;
	Double					IndRating;
	volatile Integer				Importance	= 0;
	ImageIcon				jj	= new ImageIcon (getClass().getResource ("COG.jpg"));
	JLabel					COG	= new JLabel (jj);
	ImageIcon				kk	= new ImageIcon (getClass().getResource ("MEAN.jpg"));
	JLabel					MEAN	= new JLabel (kk);
	ImageIcon				ll	= new ImageIcon (getClass().getResource ("Center.jpg"));
	JLabel					Center	= new JLabel (ll);
	String					COGType	= "Weighted";
	JLabel				LabRight	= new JLabel(), LabLeft	= new JLabel(),
			LabTop	= new JLabel(), LabBot	= new JLabel();

	JLabel
			LabStatus
							= new JLabel("Init"),
	LabTL	= new JLabel("+"),
		LabTR	= new JLabel("+"),
			LabBL	= new JLabel("+"),
				LabBR	= new JLabel("+");

	Integer					LabelNum	= -1,
			LabelLen	= 3;
	String					Labels[][]	= {
																		 {
																			 "Very Favorable",
																			 "Highly Opposed",
																			 "High Importance",
																			 "Low Importance"
																		 },
																		 {
			"Very Beneficial", "Very detrimental",
			"Critical", "Trivial"
		}, {
				"Very Favorable", "Very Unfavorable",
				"Critical", "Trivial"
			}, {
				"With us", "Against us",
				"Critical", "Trivial"
			}
																	 };

	/**
	 * All markers start at the center, MAXVALUE/2 = 5000.
	 */
	volatile Integer				COGx	= MAXVALUE / 2,
			COGy	= MAXVALUE / 2,
			MEANx	= MAXVALUE / 2,
			MEANy	= MAXVALUE / 2;

	synchronized Double			weighpower()
	{	return 1.0;
	}

	volatile Integer				TotalWeight	= 0,
			MyWeight	= 0;

	String					ReportLong	= "";
	Boolean					html	= true;
	String					ReportSpreadsheet	= "";
	String					ReportTicTacToe[][]
							= new String[3][3],
			ItemTicTacToe[][]
							= new String[3][3];
	Integer					IntTicTacToe[][]
							= new Integer[3][3];
	String					Owner	= "", OwnerEmail
							= "", OwnerPhone
							  = "", OwnerOrg
							  = "", OwnerDate
									  = "", OwnerChecksum
										  = "";

	String					Welcome	= "Welcome to the Decider!!!\n"
					+ "Use \"New\" -> \"Decision\" to add a new decision\n"
					+ "OR - select a decision from the menu";
	String					SuggestNewFactor
							= "Decision: Use \"New\" -> \"Factor\" to add a Factor";
	String					RootName	= "MyDecisions/Decider/",
			RelRootName	= RootName,

			DataFileName	= RootName,
			NoNameDecision	= "",
			DecisionName	= "",
			GroupName	= "",
			DecisionFile	= "",
			GroupFile	= "G0",
			DecisionComment	= "Comments:",
			GroupComment	= "Comments:";
	JComboBox				DecisionMenu;
	JLabel Decision;
	String					Decisions[],
			DecisionsFiles[];
	JComboBox				GroupMenu,
			GMSpare;
	String					Groups[],
			GroupFiles[];
	JList					DecisionList,
			GroupList;
	Vector					FullDecisionList,
			FullGroupList;

	Boolean					ColorScheme	= false,
			Licensed	= false,
			testing	= false;
	String					LicenseLine	= "",
			UserID;
	Boolean					WrittenReport	= false;

	String					RegionOf (int x, int y)
	{	String str = "";

		// The thirds are MAXVALUE/3 = 3333 and 2*MAXVALUE/3 = 6666, so x=3333 already counts as
		// "M". The row letter comes first, so x=0, y=9000 gives "BL" and the center cell is "MM".
		if (x < MAXVALUE / 3)
		{	str = "L";
		}
		else if (x < 2 * MAXVALUE / 3)
		{	str = "M";
		}
		else
		{	str = "R";
		}

		if (y < MAXVALUE / 3)
		{	str = "T" + str;
		}
		else if (y < 2 * MAXVALUE / 3)
		{	str = "M" + str;
		}
		else
		{	str = "B" + str;
		}

		return str;
	}

	void		LabelThing1 (JLabel thing, String name, Integer x, Integer y)
	{	if (!ShowMetrics)
		{	thing.setText (EmptyMetrics);
		}
		else if (MetricValues)
		{	thing.setText (ImportOnly (name));
		}
		else
		{	thing.setText (RegionOf (x, y));
		}
	}

	Integer					ExpYear	= 2007,
			ExpMon	= 01,
			ExpDay	= 01,
			FExpYear	= 2007,
			FExpMon	= 01,
			FExpDay	= 01;

	// Licensed users are warned once past the expiration date; otherwise the
	// free period of len months counted from OriginDate is computed.
	Boolean		ExpirationCheck (Integer len)
	{
		if (Licensed)
		{	Integer		thenyear	= 0;
			Integer		thenmon	= 0;
			Integer		thenday	= 0;
			String		nowyearstring	= NowYearString();
			Integer		nowyear	= Integer.parseInt (nowyearstring);
			String		nowmonstring	= NowMonString();
			Integer		nowmon	= Integer.parseInt (nowmonstring);
			String		nowdaystring	= NowDayString();
			Integer		nowday	= Integer.parseInt (nowdaystring);

			thenyear	= ExpYear;
			thenmon	= ExpMon;
			thenday	= ExpDay;

			// Year and month are compared, and the day is read but not used. Every path returns
			// true, and only the last one shows the renewal message.
			if (nowyear < thenyear)
			{	return true;
			}
			else if (nowmon < thenmon && thenyear >= nowyear)
			{	return true;
			}
			else
			{	JOptionPane.showMessageDialog (p,
											   "Out of license - please renew!!!");
				return true;
			}
		}

		// OriginDate is expected as "year month day" separated by spaces. A missing or non-numeric
		// field makes parseInt throw NumberFormatException.
		line	= OriginDate;

		String		origyearstring	= GetTokenFromLine (" ");
		String		origmonstring	= GetTokenFromLine (" ");
		String		origdaystring	= GetTokenFromLine (" ");

		Integer		thenyear	= Integer.parseInt (origyearstring);
		Integer		thenmon	= Integer.parseInt (origmonstring),
							  thenday
							  = Integer.parseInt (origdaystring);
		String		nowyearstring	= NowYearString();
		Integer		nowyear	= Integer.parseInt (nowyearstring);
		String		nowmonstring	= NowMonString();
		Integer		nowmon	= Integer.parseInt (nowmonstring);
		String		nowdaystring	= NowDayString();
		Integer		nowday	= Integer.parseInt (nowdaystring);

		Integer		nowtotal= 0, thentotal= 0;

		// Only one year is carried, so month 11 plus len 3 gives 14, which becomes month 2 of the
		// next year. The month stays within 1..12 only while the origin month plus len is at most
		// 24.
		thenmon	= thenmon + len;

		if (thenmon > 12)
		{	thenyear ++;
			thenmon	= thenmon - 12;
		}

		// The computed end date replaces ExpYear/ExpMon/ExpDay, so the licensed branch compares
		// against it later.
		ExpYear	= thenyear;
		ExpMon	= thenmon;
		ExpDay	= thenday;
		// convert to months
		thentotal
			= 12	* thenyear
			  + thenmon;
		nowtotal
			= 12	* nowyear
			  + nowmon;

		// false means the free period is still running. true is returned once the current month
		// reaches the end month.
		if (nowtotal < thentotal)
		{	return false;
		}

		return true;
	}

	Boolean		LicenseCheck()
	{	if (Licensed)
		{	return true;
		}
		else
		{	JOptionPane.showMessageDialog (p,
										   "This function is restricted for unlicensed users\n and users with expired licenses.\nContact " + CompanyName + " for full access a license.");
			return false;
		}
	}

	JScrollPane		RigScrollPane (Container JP, String title, Integer w, Integer h)
	{	final JScrollPane		paneScrollPane	= new JScrollPane(JP);

		paneScrollPane.setBorder (javax.swing.BorderFactory.createTitledBorder (title));
		paneScrollPane.setPreferredSize (new java.awt.Dimension (w, h));
		return paneScrollPane;
	}

	/**
	 * An unknown name is reported and BorderName is left unchanged, so SaveState only ever writes
	 * accepted names. "Line" and "Curved" read FactorBorderWid at call time.
	 */
	void		setBorder (String border)
	{	if (border.equals ("Line"))
		{	roundedBorder	= new javax.swing.border.LineBorder (Color.black,
					   FactorBorderWid, true);
		}
		else if (border.equals ("Bevel"))
		{	roundedBorder	= BorderFactory.createBevelBorder (BevelBorder.RAISED);
		}
		else if (border.equals ("BevelLower"))
		{	roundedBorder	= BorderFactory.createBevelBorder (BevelBorder.LOWERED);
		}
		else if (border.equals ("Etched"))
		{	roundedBorder	= BorderFactory.createEtchedBorder (EtchedBorder.RAISED);
		}
		else if (border.equals ("EtchedLower"))
		{	roundedBorder	= BorderFactory.createEtchedBorder (EtchedBorder.LOWERED);
		}
		else if (border.equals ("Curved"))
		{	roundedBorder	= new CurvedBorder (FactorBorderWid, Color.darkGray);
		}
		else if (border.equals ("None"))
		{	roundedBorder	= BorderFactory.createEmptyBorder (0, 0, 0, 0);
		}
		else if (border.equals ("Fancy"))
		{	roundedBorder	= new javax.swing.border.CompoundBorder (BorderFactory.createRaisedBevelBorder(),
					   BorderFactory.createLoweredBevelBorder());
		}
		else
		{	System.err.println ("setBorder invalid: " + border);
			return;
		}

		BorderName	= border;
	}

	Boolean					ShowLocations	= true,
			ShowCOG	= true,
			ShowMean	= true,
			ShowCenter	= true;
	String					line;

	void		SaveState()
	{	String		output
					= "";

		output	= output + "Label" + "\t" + LabelNum + "\n";

		output	= output + "Anon" + "\t" + Anonymizing + "\n";

		output
			= output + "BoxWidRelative" + "\t"
			  + BoxWidRelative + "\n";

		// A single "Size" key holds whichever width mode is active. RestoreState relies on that.
		if (BoxWidRelative)
		{	output	= output + "Size" + "\t" + BoxWidRel + "\n";
		}
		else
		{	output	= output + "Size" + "\t" + BoxWid + "\n";
		}

		output
			= output + "Colors" + "\t"
			  + ColorScheme + "\n";
		output	= output + "ColorPoint" + "\t" + ColorPoint + "\n";
		output
			= output + "Font" + "\t" + FontSize
			  + "\n";

		// getRGB packs alpha into the high byte, so the stored int is usually negative.
		int			bg	= RealTop.getBackground().getRGB();
		output
			= output + "BG" + "\t" + bg
			  + "\n";
		output
			= output + "Notes" + "\t"
			  + Notes + "\n";
		output
			= output + "TargetMode" + "\t"
			  + TargetMode + "\n";
		output
			= output + "TargetOpaque" + "\t"
			  + TargetOpaque + "\n";
		output
			= output + "ShowMetrics" + "\t"
			  + ShowMetrics + "\n";
		output
			= output + "MetricValues" + "\t"
			  + MetricValues + "\n";
		output
			= output + "EmptyMetrics" + "\t"
			  + EmptyMetrics + "\n";

		output
			= output + "FactorBorderWid" + "\t"
			  + FactorBorderWid + "\n";
		output
			= output + "Border" + "\t"
			  + BorderName + "\n";
		output
			= output + "ShowLocations" + "\t"
			  + ShowLocations + "\n";
		output
			= output + "ShowCOG" + "\t"
			  + ShowCOG + "\n";
		output
			= output + "ShowMean" + "\t"
			  + ShowMean + "\n";
		output
			= output + "ShowCenter" + "\t"
			  + ShowCenter + "\n";
		output	= output + "GroupL" + "\t" + GroupL.getText() + "\n";

		ReplaceFile	(RootName	+ "State", output);
	}

	void		RestoreState()
	{	if (!RunStart)			return;

		FileDetails	= GetStringFromFile (RootName + "State");

		// A missing or empty state file leaves the current settings and only relabels.
		if (FileDetails.length() <= 0)
		{	Relabel (true);
			return;
		}

		// Each line has the form "key<TAB>value", as SaveState writes it. After the key is taken,
		// line holds the value that the branches test.
		while (FileDetails.length() > 0)
		{	line	= GetLineFromDetails();

			String	token
					= GetTokenFromLine ("\t");

			if (token.equals ("Label"))
			{	LabelNum	= Integer.parseInt (line);
				LabelNum	= LabelNum - 1;
				Relabel (true);
			}
			else if (token.equals ("BoxWidRelative"))
			{	if (line.equals ("true"))
				{	BoxWidRelative	= true;
				}
				else
				{	BoxWidRelative	= false;
				}
			}
			else if (token.equals ("FactorBorderWid"))
			{	FactorBorderWid	= Integer.parseInt (GetTokenFromLine ("\t"));
				// setBorder rebuilds the current style so the new width takes effect. SaveState
				// writes FactorBorderWid before Border, so a later Border line then picks the
				// style using this width.
				setBorder (BorderName);
			}
			else if (token.equals ("Size"))
			{	String	Thing1	= GetTokenFromLine ("\t");

				// This relies on the BoxWidRelative line being read before Size, which matches the
				// order SaveState writes them in.
				if (BoxWidRelative)
				{	BoxWidRel	= Integer.parseInt (Thing1);
				}
				else
				{	BoxWid		= Integer.parseInt (Thing1);
				}
			}
			else if (token.equals ("Font"))
			{	FontSize	= Integer.parseInt (GetTokenFromLine ("\t"));
				setFontSize (FontSize);
			}
			else if (token.equals ("Border"))
			{	String	border
						= GetTokenFromLine ("\t");

				setBorder (border);
			}
			else if (token.equals ("Colors"))
			{	if (line.equals ("true"))
				{	ColorScheme	= true;
				}
				else
				{	ColorScheme	= false;
				}
			}
			else if (token.equals ("Anon"))
			{	if (line.equals ("true"))
				{	Anonymizing	= true;
				}
				else
				{	Anonymizing	= false;
				}
			}
			else if (token.equals ("Notes"))
			{	if (line.equals ("true"))
				{	Notes	= true;
				}
				else
				{	Notes	= false;
				}
			}
			else if (token.equals ("TargetMode"))
			{	if (line.equals ("true"))
				{	TargetMode	= true;
					// With the defaults this is 500 + 140 - 8 = 632.
					SetSizes (MaxX + BoxWid - Thing1Width, MaxY);
				}
				else
				{	TargetMode	= false;
					SetSizes (MaxX, MaxY);
				}
			}
			else if (token.equals ("TargetOpaque"))
			{	if (line.equals ("true"))
				{	TargetOpaque	= true;
				}
				else
				{	TargetOpaque	= false;
				}
			}
			else if (token.equals ("ShowMetrics"))
			{	if (line.equals ("true"))
				{	ShowMetrics	= true;
				}
				else
				{	ShowMetrics	= false;
				}
			}
			else if (token.equals ("MetricValues"))
			{	if (line.equals ("true"))
				{	MetricValues	= true;
				}
				else
				{	MetricValues	= false;
				}
			}
			else if (token.equals ("EmptyMetrics"))
			{	EmptyMetrics	= GetTokenFromLine ("\t");
			}
			else if (token.equals ("ShowLocations"))
			{	if (line.equals ("true"))
				{	ShowLocations	= true;
				}
				else
				{	ShowLocations	= false;
				}
			}
			else if (token.equals ("ShowCOG"))
			{	if (line.equals ("true"))
				{	ShowCOG	= true;
				}
				else
				{	ShowCOG	= false;
				}
			}
			else if (token.equals ("ShowMean"))
			{	if (line.equals ("true"))
				{	ShowMean	= true;
				}
				else
				{	ShowMean	= false;
				}
			}
			else if (token.equals ("ShowCenter"))
			{	if (line.equals ("true"))
				{	ShowCenter	= true;
				}
				else
				{	ShowCenter	= false;
				}
			}
			else if (token.equals ("GroupL"))
			{	if (line.equals (""))
				{	GroupL.setText ("");
				}
				else
				{	GroupL.setText ("Group:");
				}
			}
			else if (token.equals ("ColorPoint"))
			{	ColorPoint	= line;
			}
			else if (token.equals ("BG"))
			{	RealTop.setBackground (Color.decode ("0xd0d0d0"));
				JP.setBackground (Color.decode ("0xd0d0d0"));
			}
			else
			{	System.out.println ("RestoreState got: " + token + "\t" + line);
			}
		}
	}

	/**
	Clamps Weight - Importance + 3 to the range 1..5.
	*/
	synchronized Integer fixweight (Integer Importance, Integer Weight)
	{	Integer	weight
				= Weight - Importance + 3;

		if (weight > 5)
		{	weight	= 5;
		}

		if (weight < 1)
		{	weight	= 1;
		}

		return weight;
	}

	// Importance from the distance to the vertical center line and the height,
	// combined as their geometric mean.
	synchronized String		RelPower (String StringValue, Integer x, Integer y)
	{	Importance	= 10;

		// Integer math multiplies before dividing to keep precision. With MAXVALUE 10000, x=2500
		// gives relx 10 + 90*2500/5000 = 55, and y=5000 gives rely 1000*5000/10000/10 = 50. relx
		// runs from 10 on the center line to 100 at either edge, and rely from 100 at y=0 down to
		// 0 at y=MAXVALUE.
		Integer	relx	= 10 + 90 * MyAbs (MAXVALUE / 2 - x) / (MAXVALUE / 2),
				rely	= 1000 * (MAXVALUE - y) / MAXVALUE / 10;

		// Geometric mean, truncated toward zero. For the example above, sqrt(55*50) = sqrt(2750) =
		// 52.44, so Importance is 52. For x and y within 0..MAXVALUE the result stays in 0..100.
		Importance
			= Double.valueOf (Math.sqrt (1.0 * relx * rely)).intValue();

		ImportValue.put (StringValue, Importance);
		return "X=" + x + " Y=" + y + " Importance = " + Importance + " Name " + StringValue;
	}

	Integer		MyAbs (Integer value)
	{	if (value < 0)
		{	return -value;
		}

		return value;
	}

	// Returns the text of line before sep and leaves the rest in line;
	// without sep the whole (trimmed) line is returned.
	String		GetTokenFromLine (String sep)
	{	this.line	= this.line.trim();
		Integer	index	= this.line.indexOf (sep);

		if (index < 0)
		{	if (this.line.length() > 0)
			{	String	rest	= this.line;
				this.line	= "";
				return rest;
			}

			this.line	= "";
			return "";
		}

		String	token	= this.line.substring (0, index);
		String	rest;

		if (index == this.line.length())
		{	rest	= "";
		}
		else
		{	rest	= this.line.substring (index + sep.length());
		}

		this.line	= rest;
		return token;
	}

	// Inverts map into a sorted map keyed by its values.
	Map			SortMapOf (Map map, Boolean reverse)
	{	Map		sorted;

		if (reverse)
		{	sorted	= new TreeMap (Collections.reverseOrder());
		}
		else
		{	sorted	= new TreeMap ();
		}

		for (Object key : map.keySet())
		{	sorted.put (map.get (key), key);
		}

		return sorted;
	}
}
