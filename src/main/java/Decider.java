/*
 * Runs a decision matrix: factors are boxes on a 0 to MAXVALUE grid where X is favorability and Y
 * importance, with the top most important, shown with their importance-weighted center (COG) and
 * their mean. Decisions are text files in group directories. GetStringFromFile reads and decrypts
 * them, and RestoreFile parses them through the shared FileDetails and line buffers, calling
 * MakeFactor for each factor. Each factor is keyed by an "Item N" code across parallel maps that
 * dragging, CogUpdate, SaveAll and the reports all read. FileDetails and line form one shared
 * cursor, so a parse must finish before another begins. Menu commands dispatch in actionPerformed;
 * most save first and reload afterwards.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * Works both as an applet (init, start, action) and as a standalone window through main and go.
 * All decision state lives in instance fields, so each window is independent. The exceptions are
 * the static fields, such as RunStart, the display flags and DecisionsInUse, which every window
 * shares.
 */
public class Decider extends JApplet implements ActionListener
{	JLabel		GroupL	= new JLabel("Group:");
	// GroupL: the label shown before the group selector

	Boolean	Anonymizing	= false;
	// assigned in the initializer below, once FactorBorderWid has its value: a LineBorder with
	// rounded corners, FactorBorderWid pixels thick; this one instance is set on every non-target
	// factor panel
	Border		roundedBorder;
	// Text buffer consumed line by line
	String		FileDetails,

	// Named in the expiration message
	CompanyName	= "Example Consulting",
			  // Don't remove
			  Copyright	= "Decider (c) Pat Pend from "
							  + CompanyName + ": ",
				WebSite	= "http://consulting.example", JarName	= "Decider.jar",
						  // Read from the details/date file
						  OriginDate = "";

	// Main menu bar container
	JMenuBar	m	= new JMenuBar();
	// Wrapper for main JPanel
	JFrame		RealTop	= new JFrame (Copyright);

	// JPanel where decision matrix is displayed
	Container	JP	= new JPanel();

	// Wrapper for medium box and COG if visible
	JLayeredPane		p	= new JLayeredPane();

	/**
	 * Static, so it is shared by every Decider instance in the same JVM.
	 * Lock check on logical file names: the quit branches release the current file only when it is
	 * a key here.
	 */
	static 	Map
			  DecisionsInUse	= new HashMap ();

	/**
	 * Static as well, so one instance's change affects all.
	 */
	// False for editor, true to run normally
	static 	Boolean	RunStart	= false;

	/**
	 * Saved true means nothing is pending: SaveAll returns at once while it is true and sets it
	 * true before writing. InitDone makes DoInit run once, and setFontSize and setFaceFontSize do
	 * nothing until it is set.
	 */
	Boolean
			  Saved	= true,
			  InitDone	= false;
	/**
	 * Channel order used by colorize and colorString, e.g. "GBR" puts the computed green value in
	 * the red slot. It is persisted by SaveState, and the ColorPoint menu commands store their own
	 * description here.
	 */
	String			  ColorPoint	= "RGB";
	/**
	 * The last name setBorder accepted. SaveState writes it and RestoreState passes it back to
	 * setBorder. An unknown name leaves it unchanged.
	 */
	String			  BorderName	= "Fancy";
	/**
	 * Text LabelMetric puts in every metric label while ShowMetrics is false; the Metrics menu
	 * sets it to "X", "*", "[]" or a space.
	 */
	String			  EmptyMetrics	= " ";
	Button		btn	= new Button ("Start Decider");
	Label		Lab	= new Label ("Ready");

	/**
	 * Old AWT event hook for the applet button. Labels are compared by reference, which matches
	 * because every label is set from these same string literals. A stop label tears the window
	 * down, a start label builds it, and any other label is reported as a weird state.
	 */
	public	boolean		action (Event evt,

								 Object arg)
	{	if (evt.target instanceof Button)
		{	String		label	= (String) arg;

			// Reset leaves the button reading "Start Decider", so the next press takes the start
			// branch below.
			if (label == "Stop Decider")
			{	Reset();
				return true;
			}

			if (label == "Start Decider")
			{	btn.setLabel ("Stop Decider");
				// In the applet RunStart is false, so go skips building the GUI again and goes
				// straight to Dec with no files to import.
				go (null);
				RealTop.show();
				Relabel (false);
				btn.setLabel ("Stop Decider");
				return true;
			}

			btn.setLabel ("Stop the chat.");
			Lab.setText ("Weird State");
			return false;
		}
		else
		{	return false;
		}
	}

	 /**
	  * Licensed is set before Dec runs. DoLicense only ever sets it to true, so the applet path
	  * stays licensed whatever license file is found.
	  */
	 public void			init()
	 {	System.out.println ("Applet init.");
		Licensed	= true;
		setLayout (new java.awt.FlowLayout());
		this.add (btn);
		this.add (Lab);
	 }

	 /**
	  * The order matters: createAndShowGUI installs JP as the content pane and DoInit sets
	  * InitDone before go reaches Dec. Without that, setFontSize at the end of Dec would return
	  * without sizing anything.
	  */
	 public void			start()
	 {	System.out.println ("Applet starting.");
		createAndShowGUI();
		DoInit ();
		go (null);
		btn.setLabel ("Stop Decider");
		Relabel (true);
	 }

	 public void			stop()
	 {	System.out.println ("Applet stopping.");
	 }

	 public void			destroy()
	 {	System.out.println ("Applet destruction.");
	 }

	/**
	 * In standalone mode this builds the frame and runs DoInit before Dec, the same order start
	 * uses. Setting the static RunStart to false while testing affects every Decider in the JVM
	 * from then on.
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
	 * One-time frame setup, guarded by InitDone and synchronized so two callers cannot both run
	 * it. In editor mode (RunStart false) it gives the window a placeholder decision, so commands
	 * that require a non-empty DecisionName, such as New Factor and Report, work without a file.
	 */
	synchronized void DoInit()
	{	if (!InitDone)
		{
			// This runs after createAndShowGUI in both go and start, so it replaces the
			// EXIT_ON_CLOSE set there. Closing the window then does nothing, and the Quit menu
			// item is what hides it.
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

	/**
	 * Each status label overwrites the one before, so only the final "Start Decider" stays
	 * visible. The frame is hidden and disposed, but the decision maps and files are left as they
	 * are.
	 */
	void Reset()
	{	btn.setLabel ("Stopping the chat...");
		m.removeAll();
		btn.setLabel ("Menus removed");
		btn.setLabel ("Appearances repaired");
		btn.setLabel ("Variables reset");
		RealTop.hide();
		RealTop.dispose();
		btn.setLabel ("Start Decider");
	}

	//this is for the Notes formerly known as explanation area
	JScrollPane				ExplanationPanel	= new JScrollPane();
	/**
	 * Replaced by a new panel each time SetSizes runs; code must use the field and not a stored
	 * reference.
	 */
	JPanel					ExplanationArea	= new JPanel();
	/**
	 * Also replaced in SetSizes, which carries the old text over. Explain and ClearDecision write
	 * to whichever instance the field holds at that moment.
	 */
	JTextArea				ExplanationText	= new JTextArea();
	Map				Switcher	= new HashMap ();
	// Map of Names associated to a Code value (must be unique, can't be null)
	Map				FactorNames	= new HashMap ();
	/**
	 * GroupMap, DNMap and DCMap are only ever cleared, in ClearDecision.
	 */
	Map				GroupMap	= new HashMap ();
	Map				DNMap	= new HashMap ();
	Map				DCMap	= new HashMap ();
	Map				DCXMap	= new HashMap ();
	Map				DCYMap	= new HashMap ();
	// Map of comment associated to a Code Value
	Map				FactorComment	= new HashMap ();
	/**
	 * Declared volatile, but only the reference is volatile; the HashMap itself has no locking.
	 */
	volatile Map					Weight	= new HashMap ();
	// Map of factor panels, positioned by Code Value (can't be null)
	Map				FrameMap	= new HashMap ();
	// Map of Name Text Frames used for Text coloring
	Map				FrameNameMap	= new HashMap ();
	// Map associated with Code Value that has the TitleText = Name + Code
	Map				FrameLabelMap	= new HashMap ();
	/**
	 * Holds the same name label as FrameNameMap for each code, because CreateFactor puts one
	 * JLabel into both maps. DeleteFactor and ClearDecision remove entries from both.
	 */
	Map				TextFieldMap	= new HashMap ();
	// Map with String Code value and importance value
	volatile Map					ImportValue	= new HashMap ();
	/**
	 * Map Entry; Key=Code; Value = X location. Factor positions are kept on a 0 to MAXVALUE scale
	 * and turned into pixels in SetSizes.
	 * Every key here must also have entries in Yloc, FrameMap, FrameNameMap and FrameLabelMap, because
	 * the layout methods cast and use them without checks.
	 * volatile covers only the map references; the HashMaps themselves are not synchronized.
	 */
	volatile Map					Xloc	= new HashMap ();
	// Map Entry; Key=Code; Value = Y location
	volatile Map					Yloc	= new HashMap ();
	Map				M	= new HashMap ();
	/**
	 * ImportValue, by contrast, is filled by RelPower for every factor code and also for the
	 * pseudo codes "COG" and "MEAN".
	 */
	volatile Map					RatedActions	= new HashMap ();
	Map				LineMap	= new HashMap ();

	Integer					LineCount	= 0;
	//for maintaining accurate placement of "balls and their labels on the screen.
	Insets					insets;
	/**
	 * The model coordinate range. Positions run from 0 to MAXVALUE on both axes.
	 * MAXVALUE / 2 is used as the starting point and as the split between halves.
	 */
	Integer					MAXVALUE	= 10000,
			InitialDesktopWidth
							= 500,
			InitialTotalHeight
							= 500;
	// Top-level menu font size
	int						FontSize	= 12;
	/**
	 * Pixel sizes of the grid. Factor positions stay on the 0 to MAXVALUE model scale, and a pixel
	 * position is model * MaxX / MAXVALUE, e.g. 7500 * 500 / 10000 = 375. SetSizes overwrites
	 * these whenever the pane is resized.
	 */
	Integer
			// pixels wide for panel area; a substantive default to get started
			MaxX	= 500,
			// pixels high for panel area
			MaxY	= 500,
			//This should be over 20 for the scroller to be visible
			ExplanationHeight	= 130,
			// thickness of the border drawn around factors
			FactorBorderWid	= 3,
			CenterSize	= 16,
			// Size center label - actual COG point location
			COGSize	= 20,
			// Size of the MEAN label - COG average location
			MEANSize	= 20,
			// Small corner marker size to help select color
			PlusLabelSize
							= 12;

	{	roundedBorder	= new javax.swing.border.LineBorder (Color.black,
				  FactorBorderWid, true);
	}

	// Box width can be absolute or relative
	Boolean					BoxWidRelative	= false;
	/**
	 * Field initializers run in textual order, so these sums use MaxX/MaxY and the first
	 * BoxWid/BoxHigh. That gives desktopWidth 640, desktopHeight 525, TotalHeight 525+130+25 =
	 * 680, and COG offsets 63 and 5. Later changes to BoxWid do not update them.
	 */
	// pixel wide for a factor box; fixed absolute width seems better suited.
	// 140 is the absolute width that Top-Orig uses, and BoxWidRel 6 is its relative divisor.
	Integer					BoxWid	= 140,
			// Divisor to get relative width
			BoxWidRel
							= 6,
			// pixel high for a factor box
			BoxHigh	= 25,
			// starting sizes - do not matter
			desktopWidth	= MaxX + BoxWid,
			desktopHeight	= MaxY + BoxHigh,
			TotalHeight	= desktopHeight + ExplanationHeight + BoxHigh,
			// starting label for factors
			TextWid	= 25,
			TextHigh	= 16,
			// Adjustment to get centered
			// Constants to place COG in center of local box; FixCogBG subtracts the same offsets
			ShowCOGxOffset	= BoxWid / 2 - 7,
			ShowCOGyOffset	= BoxHigh / 2 - 7;
	/**
	 * The static flags from here to TargetLeft are shared by every Decider instance in the JVM.
	 */
	static Boolean			Notes	= false;
	static Boolean			MetricValues	= false;
	static int			MetricWidth	= 8;
	static Boolean			ShowMetrics	= false;
	static Boolean			TargetMode	= false;
	static Boolean			TargetOpaque	= false;
	/**
	 * Side of the most recently placed or dragged target-mode factor, not a per-factor value.
	 * CreateFactor reads it right after setting it to decide whether to shift the box left.
	 */
	static Boolean			TargetLeft	= false;
	/**
	 * ItemNum is the suffix of the next factor code: MakeFactor uses it, then adds one, and
	 * ClearDecision resets it to 0, so codes restart at "Item 0" on each load. NumItems is
	 * recounted by CogUpdate and SaveAll, and GenReport divides by it. counter is incremented by
	 * every menu action.
	 */
	volatile Integer				Sync	= 0,
								  counter	= 0,
								  ItemNum	= 0,
								  NumItems	= 0;
	Double					IndRating;
	/**
	 * Scratch output of RelPower. MakeReport and ImportOnly read it straight after a RelPower
	 * call, before anything else can overwrite it.
	 */
	volatile Integer				Importance	= 0;
	/**
	 * The three marker icons are loaded as class resources next to this class when the object is
	 * constructed.
	 */
	ImageIcon				COGIcon	= new ImageIcon (getClass().getResource ("COG.jpg"));
	// Defaults to no text, set later
	JLabel					COG	= new JLabel (COGIcon);
	ImageIcon				MEANIcon	= new ImageIcon (getClass().getResource ("MEAN.jpg"));
	JLabel					MEAN	= new JLabel (MEANIcon);
	ImageIcon				CenterIcon	= new ImageIcon (getClass().getResource ("Center.jpg"));
	JLabel					Center	= new JLabel (CenterIcon);
	String					COGType	= "Weighted";
	// Text notes displayable around the grid
	JLabel				LabRight	= new JLabel(), LabLeft	= new JLabel(),
			LabTop	= new JLabel(), LabBot	= new JLabel();

	JLabel
			LabStatus
							= new JLabel("Init"),
	// Corner markers for locator labels
	LabTL	= new JLabel("+"),
		LabTR	= new JLabel("+"),
			LabBL	= new JLabel("+"),
				LabBR	= new JLabel("+");

	/**
	 * Relabel adds one before it uses LabelNum and wraps to 0 once it passes LabelLen. So -1 makes
	 * the first Relabel(true) show row 0, and the values cycle 0, 1, 2, 3 to match the four rows
	 * of Labels.
	 */
	Integer					LabelNum	= -1,
			LabelLen	= 3;
	/**
	 * Each row holds the texts for the right, left, top and bottom edges, in the order Relabel
	 * assigns them to LabRight, LabLeft, LabTop and LabBot.
	 */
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
	// COGx, COGy: the maintained center of gravity; MEANx, MEANy: the maintained simple average
	volatile Integer				COGx	= MAXVALUE / 2,
			COGy	= MAXVALUE / 2,
			MEANx	= MAXVALUE / 2,
			MEANy	= MAXVALUE / 2;

	synchronized Double			weighpower()
	{	return 1.0;
	}

	/**
	 * TotalWeight is the sum of the factors' importance values for the current report, and
	 * MyWeight is the importance of the item GenReport is writing. Together they give each
	 * factor's percentage share.
	 */
	volatile Integer				TotalWeight	= 0,
			MyWeight	= 0;

	/**
	 * ReportLong collects HTML table rows, ReportSpreadsheet collects comma-separated lines, and
	 * the three 3x3 arrays hold HTML text, tab-separated factor codes and counts for each cell.
	 * All are indexed [X third][Y third].
	 */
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
	// Relative data root; the working directory, can be set relative to run
	String					RootName	= "MyDecisions/Decider/",
			// Relative to default user directory
			RelRootName	= RootName,

			// Where decision data is stored
			DataFileName	= RootName,
			NoNameDecision	= "",
			// Selected decision
			DecisionName	= "",
			GroupName	= "",
			// Current decision data
			DecisionFile	= "",
			// Current group data
			GroupFile	= "G0",
			DecisionComment	= "Comments:",
			GroupComment	= "Comments:";
	// Decisions currently available
	JComboBox				DecisionMenu;
	JLabel Decision;
	/**
	 * Parallel arrays rebuilt by UpdateDecisionList. Index 0 is a prompt. DecisionsFiles[i] holds
	 * "NNN - filename" and Decisions[i] the decision's display name, so a menu index picks the
	 * same entry in both.
	 */
	String					Decisions[],
			DecisionsFiles[];
	/**
	 * GMSpare shows the same group list as GroupMenu; NewDecision puts it in the Save As dialog to
	 * pick a target group.
	 */
	JComboBox				GroupMenu,
			GMSpare;
	/**
	 * Unlike Decisions, there is no prompt entry: index 0 is the first group found on disk.
	 */
	String					Groups[],
			GroupFiles[];
	JList					DecisionList,
			GroupList;
	Vector					FullDecisionList,
			FullGroupList;

	/**
	 * ColorScheme true ("Bright") colors by the rating from doindrating; false ("Washed") colors
	 * by X position, lightened toward white lower on the grid.
	 */
	Boolean					ColorScheme	= false,
			Licensed	= false,
			// testing = true turns off the expiration check
			testing	= false;
	String					LicenseLine	= "",
			// System logon ID
			UserID;
	/**
	 * Selects prose paragraphs over tables in ShowItems and MakeReport.
	 */
	Boolean					WrittenReport	= false;

	/**
	 * Names the ninth of the grid a point lies in: a row letter T, M or B followed by a column
	 * letter L, M or R. Example x 2000, y 8000: 2000 is below 3333, so L; 8000 is not below 6666,
	 * so B; the result is "BL".
	 */
	String					RegionOf (int x, int y)
	{	String str = "";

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

	/**
	 * Fills a factor's metric label with the empty marker, the factor's importance number, or its
	 * RegionOf code, depending on the two static metric flags.
	 */
	void		LabelMetric (JLabel label, String name, Integer x, Integer y)
	{	if (!ShowMetrics)
		{	label.setText (EmptyMetrics);
		}
		else if (MetricValues)
		{	label.setText (ImportOnly (name));
		}
		else
		{	label.setText (RegionOf (x, y));
		}
	}

	/**
	 * ExpYear, ExpMon and ExpDay are parsed by DoLicense from the start of LicStr and may be
	 * overwritten by ExpirationCheck. FExpYear, FExpMon and FExpDay are the date stored in each
	 * decision file; RestoreFile loads them and SaveAll writes them back when the user is
	 * unlicensed.
	 */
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
		// The licensed branch always returns true; its only effect is a renewal dialog. The
		// comparison uses year and month only, e.g. the current month of the expiry year is
		// already past the check and shows the dialog.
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

		// OriginDate must begin with three space-separated numbers (year, month, day); if it does
		// not, parseInt throws. Parsing goes through the shared line cursor, so any text already
		// in line is lost.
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

		// The free period is added in whole months with a single wrap. Example: origin month 11
		// plus 3 gives 14, which becomes month 2 of the next year. A len over 12 would need more
		// than one wrap.
		thenmon	= thenmon + len;

		if (thenmon > 12)
		{	thenyear ++;
			thenmon	= thenmon - 12;
		}

		// This replaces the expiry that DoLicense parsed from the license line, so SaveAll and
		// later checks see the end of the free period.
		ExpYear	= thenyear;
		ExpMon	= thenmon;
		ExpDay	= thenday;
		// convert to months
		thentotal
			= 12	* thenyear
			  + thenmon;
		// Both dates become month counts, 12 * year + month, so a later year always outranks its
		// months; the day of the month is not counted.
		nowtotal
			= 12	* nowyear
			  + nowmon;

		// true means the free period is still running. false is returned once the current month
		// reaches the end month.
		if (nowtotal >= thentotal)
		{	return false;
		}

		return true;
	}

	/**
	 * Shows the restriction dialog and returns false when unlicensed; callers only branch on the
	 * result.
	 */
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

	/**
	 * The JP parameter hides the field of the same name; the scroll pane wraps whatever container
	 * is passed in, which SetSizes uses for the Notes area.
	 */
	JScrollPane		RigScrollPane (Container JP, String title, Integer w, Integer h)
	{	final JScrollPane		paneScrollPane	= new JScrollPane(JP);

		paneScrollPane.setBorder (javax.swing.BorderFactory.createTitledBorder (title));
		paneScrollPane.setPreferredSize (new java.awt.Dimension (w, h));
		return paneScrollPane;
	}

	/**
	 * Only factor panels built after this call get the new border, because CreateFactor copies
	 * roundedBorder into each panel; the menu handlers call reload afterwards for that reason.
	 * "Line" and "Curved" read FactorBorderWid when called, so set the width first.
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
	// temporary storage for Decisions listings
	String					line;

	/**
	 * Writes the display settings as key, tab, value lines to RootName + "State". The order
	 * matters for RestoreState: BoxWidRelative comes before Size, so Size is read into the right
	 * field, and FactorBorderWid comes before Border, so the border is rebuilt at the saved width.
	 */
	void		SaveState()
	{	String		output
					= "";

		output	= output + "Label" + "\t" + LabelNum + "\n";

		output	= output + "Anon" + "\t" + Anonymizing + "\n";

		output
			= output + "BoxWidRelative" + "\t"
			  + BoxWidRelative + "\n";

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

		// RestoreState applies a fixed grey for the BG key and does not read this value.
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

		// ReplaceFile encrypts the text when encryption is on, and writes nothing outside
		// standalone mode.
		ReplaceFile	(RootName	+ "State", output);
	}

	/**
	 * Standalone only. Applies the State file line by line. An empty or missing file still calls
	 * Relabel(true), so the edge labels get their first text set.
	 */
	void		RestoreState()
	{	if (!RunStart)			return;

		FileDetails	= GetStringFromFile (RootName + "State");

		if (FileDetails.length() <= 0)
		{	Relabel (true);
			return;
		}

		// GetTokenFromLine takes the key and leaves the value in line. Boolean keys compare line
		// directly, and numeric keys take one more token, which is the whole value when it has no
		// tab. Every line, the last included, must end in a newline, or GetLineFromDetails cannot
		// consume it.
		while (FileDetails.length() > 0)
		{	line	= GetLineFromDetails();

			String	token
					= GetTokenFromLine ("\t");

			// One is subtracted because Relabel(true) adds one before using it: a stored 2 becomes
			// 1 here, then 2 again, selecting row 2.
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
				setBorder (BorderName);
			}
			else if (token.equals ("Size"))
			{	String	size	= GetTokenFromLine ("\t");

				// Which field gets the number depends on BoxWidRelative, which SaveState writes
				// before Size.
				if (BoxWidRelative)
				{	BoxWidRel	= Integer.parseInt (size);
				}
				else
				{	BoxWid		= Integer.parseInt (size);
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
					// Target mode widens the grid by BoxWid - MetricWidth, the same width the
					// Target Mode menu commands pass.
					SetSizes (MaxX + BoxWid - MetricWidth, MaxY);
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
				// The frame and content pane get the same fixed light grey whatever value is
				// stored.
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

		// Example: Weight 4, Importance 1 gives 6, lowered to 5 here; Weight 2, Importance 5 gives
		// 0, raised to 1 below.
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

		// relx runs from 10 on the center line to 100 at either edge, and rely from 100 at the top
		// to 0 at the bottom. Example x 7500, y 2000: relx = 10 + 90 * 2500 / 5000 = 55, rely =
		// 1000 * 8000 / 10000 / 10 = 80.
		Integer	relx	= 10 + 90 * MyAbs (MAXVALUE / 2 - x) / (MAXVALUE / 2),
				rely	= 1000 * (MAXVALUE - y) / MAXVALUE / 10;

		// sqrt(55 * 80) = 66.3, truncated to 66. Both parts top out at 100, so importance never
		// exceeds 100, and any factor on the bottom edge gets 0.
		Importance
			= Double.valueOf (Math.sqrt (1.0 * relx * rely)).intValue();

		// Keys include "COG" and "MEAN" when GenReport and MakeReport call this for those markers.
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

		// Two entries with the same value collapse into one, the later key winning. Callers avoid
		// that by adding a running counter to each value, e.g. importance * 1000 + index.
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
  // File separator
  String FS = "";
  // Working directory
  String WD = "";
  /**
   * With truth true this only recomputes the item's importance and returns RelPower's description.
   * With truth false it also appends the item's HTML row, spreadsheet line and tic-tac-toe cell
   * entry to the report buffers that MakeReport has just reset.
   */
  synchronized String GenReport(String item,Integer theX,Integer theY, Boolean truth) {
    String xname = "";
    // MakeReport passes null coordinates for "COG" and "MEAN" because they are not in Xloc, and
    // this replaces them with the maintained marker positions.
    if (item.equals("COG")) {
        theX = COGx;
        theY = COGy;
    } else if (item.equals("MEAN")) {
        theX = MEANx;
        theY = MEANy;
    }
    xname = RelPower(item,theX,theY);
    if (!truth) {
        // ImportValue was filled by the RelPower call just above, so this is the importance for
        // theX and theY.
        MyWeight = (Integer) ImportValue.get(item);
        if (html) {
            if (item.equals("COG")) {
                Double DT = doindrating(COGx, COGy);
                ReportLong += "<tr> <td> COG <td> The Center of Gravity <td bgcolor=\"" + colorString(COGx,COGy) + "\"> " + MyWeight + " <td> N/A </td>\n";
                ReportSpreadsheet += "\"COG\", "+theX+", "+theY+", "+MyWeight+", "+DT+", \"0%\", \"The Center of Gravity\"\n";
            } else if (item.equals("MEAN")) {
                Double DT = doindrating(MEANx, MEANy);
                ReportLong += "<tr> <td> MEAN <td> The MEAN <td bgcolor=\"" + colorString(MEANx,MEANy) + "\"> " + MyWeight + " <td> N/A </td>\n";
                ReportSpreadsheet += "\""+item+"\", "+theX+", "+theY+", "+MyWeight+", "+DT+", \"0%\", \"The Mean\"\n";
            } else {
                Double DT = doindrating((Integer)(Xloc.get(item)),(Integer) (Yloc.get(item)));
                // Share is integer 100 * weight / total, e.g. 66 of 200 gives 33%; a zero total
                // shows 100 instead of dividing by zero.
                ReportLong += "<tr> <td> "+FactorNames.get(item)+" <td> "+ FactorComment.get(item)+" <td bgcolor=\"" + colorString((Integer)(Xloc.get(item)),(Integer)(Yloc.get(item))) + "\"> " + MyWeight + " <td> "+((TotalWeight.intValue()==0)?"100":100*MyWeight.intValue()/TotalWeight.intValue())+"%"+" </td>\n";
                // Columns: code, x, y, importance, rating from doindrating, share and name.
                ReportSpreadsheet += "\""+item+"\", "+theX+", "+theY+", "+MyWeight+", "+DT+", \""+((TotalWeight.intValue()==0)?"100":100*MyWeight.intValue()/TotalWeight.intValue())+"%\", \""+FactorNames.get(item)+"\"\n";
            }
            // Place the item in a 3x3 grid by thirds of the X and Y ranges
            Integer ACT;
            Integer ATT;
            String critic;
            // Columns split at thirds of X and rows at thirds of Y. Example x 8000, y 1000 lands
            // in [2][0], the favorable and critical cell.
            if (theX.intValue() < MAXVALUE / 3) {
                ACT = 0;
                critic = "Highly";
            } else if (theX.intValue() < 2 * MAXVALUE / 3) {
                ACT = 1;
                critic = "";
            } else {
                ACT = 2;
                critic = "Highly";
            }
            String color;
            if (theY.intValue() < MAXVALUE / 3) {
                ATT = 0;
                color = "Highly";
            } else if (theY.intValue() < 2 * MAXVALUE / 3) {
                ATT = 1;
                color = "";
            } else {
                ATT = 2;
                color = "Highly";
            }
            String color2;
            // Half-width of the neutral band, which narrows as factors are added: 5 factors give
            // 10000 / 10 / 5 = 200, so x from 4800 to 5200 counts as Neutral. NumItems must not be
            // zero here.
            Integer WEIGHT = MAXVALUE / 10 / NumItems;
            if (theX.intValue() < MAXVALUE / 2 - WEIGHT.intValue()) {
                color2 = "Unfavorable";
            } else if (theX.intValue() > MAXVALUE / 2 + WEIGHT.intValue()) {
                color2 = "Favorable";
            } else {
                color2 = "Neutral";
            }
            // COG and MEAN are added to the cell text but not to the counts or code lists, so the
            // analysis in MakeReport counts real factors only.
            if (item.equals("COG")) {
                ReportTicTacToe[ACT.intValue()][ATT.intValue()] = ReportTicTacToe[ACT.intValue()][ATT.intValue()] + "<p> <b> COG</b> The Center of Gravity: " + critic + " " + color2;
            } else if (item.equals("MEAN")) {
                ReportTicTacToe[ACT.intValue()][ATT.intValue()] = ReportTicTacToe[ACT.intValue()][ATT.intValue()] + "<p> <b>MEAN</b> The Mean: " + critic + " " + color2;
            } else {
                // These appends and the ++ rely on MakeReport having set all nine cells to "" and
                // 0 first.
                ReportTicTacToe[ACT.intValue()][ATT.intValue()] = ReportTicTacToe[ACT.intValue()][ATT.intValue()] + "<p> <b>" + item + ":</b> " + FactorNames.get(item) + "\n";
                IntTicTacToe[ACT.intValue()][ATT.intValue()]++;
                ItemTicTacToe[ACT.intValue()][ATT.intValue()] += "\t" + item;
            }
        } else {
            ReportLong += "Percentage of " + FactorNames.get(item) + " effect on the situation = "+((TotalWeight.intValue()==0)?"100":100*MyWeight.intValue()/TotalWeight.intValue())+"%\n";
        }
        xname = RelPower(item,theX,theY);
    }
    return xname;
  }
  /**
   * Looks up the factor's stored coordinates; with truth true the only effect is refreshing its
   * ImportValue entry and the Importance field.
   */
  synchronized String QuickRep(String item,Boolean truth) {
    return GenReport(item,(Integer)(Xloc.get(item)),(Integer)(Yloc.get(item)),truth);
  }
  /**
   * Shows HTML in a read-only pane inside a modal dialog sized to the grid; the caret moves back
   * to 0 so the view opens at the top.
   */
  void ShowLongRep(String report, String coment) {
    JEditorPane ep = new JEditorPane();
    ep.setContentType("text/html");
    ep.setEditable(false);
    JScrollPane sp = new JScrollPane(ep);
    sp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(coment),BorderFactory.createEmptyBorder(0,0,0,0)));
    sp.setPreferredSize(new Dimension(MaxX,MaxY));
    ep.setText(report);
    ep.setCaretPosition(0);
    JOptionPane.showMessageDialog(null,sp);
  }
  String GroupReportString = "";
  /**
   * Builds one report for the whole group by loading each decision in turn, running MakeReport on
   * it and collecting its summary row and full report. The rows are then sorted by COG importance,
   * highest first, written to Group.html and shown, and the decision selected at the start is
   * loaded again.
   */
  void MakeGroupReport() {
    Integer curd = DecisionMenu.getSelectedIndex();
    // Writes pending edits, because each ClearDecision below throws away the in-memory decision.
    SaveAll("");
    // While set, MakeReport leaves out the per-decision "Stored in" line.
    GroupReport = true;
    TTTExternal = "";
    Map SortedTTT = new TreeMap(Collections.reverseOrder());
    String header = "<html>\n<h1>"+"Group "+GroupName+"</h1>\n<p>"+GroupComment+"\n<br>Stored in file://"+DataFileName+GroupFile+FS+"Group.html\n<br>";
    GroupReportString = "";
    for(Integer decn=1;decn<Decisions.length;decn++) {
      // Entries look like "003 - Dfile": the number and the dash are skipped and the third token
      // is the file name.
      line = DecisionsFiles[decn.intValue()];
      GetTokenFromLine(" ");
      GetTokenFromLine(" ");
      String fname = GetTokenFromLine(" ");
      ClearDecision();
      RestoreFile(false,fname);
      // In standalone mode MakeReport(false) appends the decision's full report to
      // GroupReportString and its summary row to TTTExternal.
      MakeReport(false);
      // Keys are zero-padded importance plus file name, so string order matches numeric order:
      // "066 D..." sorts above "045 D..." in reverse order. Importance peaks at 100, so three
      // digits are enough, and the file name keeps equal ratings apart.
      SortedTTT.put(PrintInt(TTTWeight.toString())+" "+fname,TTTExternal);
      TTTExternal = "";
    }
    TTTExternal = " <table border=1 cellspacing=0 width=100%> <tr> <th> Rating <th> Decision <th> Matrix <th> Description <th> Risk <th> Dominance <th> Answer <th> Decided\n";
    for (Object key : SortedTTT.keySet()) {
      String val = (String)SortedTTT.get(key);
      TTTExternal += val;
    };
    TTTExternal += "</table>\n";
    GroupReportString = header+"<h2> Sorted Matrix Summary Report </h2>\n"+TTTExternal+GroupReportString;
    ReplaceFile(DataFileName+GroupFile+FS+"Group.html",GroupReportString);
    // Reading the file back gives decrypted text, because ReplaceFile encrypts when encryption is
    // on.
    ShowLongRep(GetStringFromFile(DataFileName+GroupFile+FS+"Group.html"),"Group Report for "+GroupName);
    GroupReport = false;
    line = DecisionsFiles[curd.intValue()];
    GetTokenFromLine(" ");
    GetTokenFromLine(" ");
    String fname = GetTokenFromLine(" ");
    ClearDecision();
    RestoreFile(false,fname);
  }
  Boolean GroupReport = false;
  String TTTExternal = "";
  Integer TTTWeight = 0;
  /**
   * Writes a printable HTML checklist with each factor's name and comment next to a blank 3x3
   * grid, saves it in the group directory as Checklist.html and shows it.
   */
  void MakeChecklist() {
    String checklist = ("<html><body><h1> Checklist for "+DecisionName+"</h1>\n<table border=3 width=100%>\n");
    for (String Item : (Set<String>) Xloc.keySet()){
      checklist += ("<tr><td width=80% valign=top> <b>"+FactorNames.get(Item)+": </b> "+ FactorComment.get(Item)+"<hr></td><td width=20%> <table border=3 width=100%>");
      checklist += "<tr><td width=30% height=3>. <br><br> </td> <td width=30%>. </td> <td width=30%>. </td></tr>\n";
      checklist += "<tr><td width=30% height=3>. <br><br> </td> <td width=30%>. </td> <td width=30%>. </td></tr>\n";
      checklist += "<tr><td width=30% height=3>. <br><br> </td> <td width=30%>. </td> <td width=30%>. </td></tr>\n";
      checklist += ("</table></tr>\n");
    };
    checklist += "</table></body></html>";
    ReplaceFile(DataFileName+GroupFile+FS+"Checklist.html",checklist);
    ShowLongRep(checklist,"Checklist");
  }

    String LicStr = "Unlicensed";

     /**
      * Builds the decision's report: importance for every factor, rows sorted by importance, a 3x3
      * count matrix, favorable and oppositional listings, and a verdict from the counts. SysPrint
      * shows the finished report; otherwise it is appended to the group report.
      */
     void MakeReport(Boolean SysPrint)
    {
      ReportLong="";
      ReportSpreadsheet="";
      for (Integer l=0; l<3; ++l)
       for (Integer ll=0; ll<3; ++ll) { 
        ReportTicTacToe[l][ll]=""; 
        IntTicTacToe[l][ll]=0; 
        ItemTicTacToe[l][ll]="";
      }    
     
      // Value is importance * 1000 plus a running index so SortMapOf keeps every factor; il counts
      // the factors whose importance is not zero.
      Map<String,Integer> SortedMap = new TreeMap<String,Integer>();
      Integer il=0;
      for (String Key:(Set<String>)Xloc.keySet())
       {
        RelPower((String)Key,(Integer)Xloc.get(Key),(Integer)Yloc.get(Key));
        if (Importance!=0)
        {  SortedMap.put(Key,il+Importance*1000); ++il; }
      }
      // With no factor of nonzero importance (for example after the Zero preset) no report is
      // built or written.
      if (il==0) return;
      // COG and MEAN get 999 and 998 on top of their importance, so in the reverse sort each comes
      // before any factor of equal importance. Example importance 66: COG 66999, MEAN 66998,
      // factors from 66000 upward.
      RelPower("COG",COGx,COGy);
      SortedMap.put("COG",999+Importance*1000); 
      RelPower("MEAN",MEANx,MEANy);
      SortedMap.put("MEAN",998+Importance*1000); 
      // Sums only real factors. ImportValue has an entry for each of them because RelPower ran for
      // each just above.
      TotalWeight=0;
      for (Object K : Xloc.keySet())
      {
        TotalWeight+=(Integer)ImportValue.get(K);
      }
        
      String Key;
      Map<Integer,String> Sort = SortMapOf(SortedMap,true);
      
      for (Object K : Sort.keySet())
      {
        Key=Sort.get(K);
        GenReport(Key,(Integer)Xloc.get(Key),(Integer)Yloc.get(Key),false);
      }
      // full table entry
      TTTWeight=(Integer)ImportValue.get("COG");
      String Pre="<tr> <td bgcolor=\""+colorString(COGx,COGy)+"\"> "+TTTWeight+" <td> "+DecisionName+" <td> ";
      Pre+=" <table border=1 cellspacing=0 width=100%>";
      // A cell holding more than il / 5 factors is drawn black. Example: 12 factors give 2, so a
      // cell with 3 is black, 1 or 2 is light grey and 0 is white.
      Integer grey=il/5;
      // j walks the Y thirds as rows and i the X thirds as columns, so the small matrix has
      // importance down and favorability across.
      for (Integer j=0; j<3; ++j) 
      {
        Pre+="<tr>";
        for (Integer i=0; i<3; ++i) 
         if (IntTicTacToe[i][j]>grey) Pre+=" <td bgcolor=black> <font color=white> "+IntTicTacToe[i][j]+" </font> </td> ";
         else if (IntTicTacToe[i][j]>0) Pre+=" <td bgcolor=\"#f0f0f0\"> "+IntTicTacToe[i][j]+" </td> ";
         else Pre+=" <td bgcolor=white> "+IntTicTacToe[i][j]+" </td> ";
      }  
      String Support="<h3> Favorable presentation </h3> ";
      if (!WrittenReport) Support+="<table border=1 cellspacing=0 width=100%> ";
      String Against="<h3> Oppositional presentation </h3> ";
      if (!WrittenReport) Against+="<table border=1 cellspacing=0 width=100%> ";
      // check for supportive
      Support+=ShowItems(ItemTicTacToe[2][0]); 
      Support+=ShowItems(ItemTicTacToe[2][1]);  
      Support+=ShowItems(ItemTicTacToe[2][2]); 
      Support+=ShowItems(ItemTicTacToe[0][0]); 
      Support+=ShowItems(ItemTicTacToe[0][1]); 
      Support+=ShowItems(ItemTicTacToe[0][2]); 
      Support+=ShowItems(ItemTicTacToe[1][0]);  
      Support+=ShowItems(ItemTicTacToe[1][1]);  
      Support+=ShowItems(ItemTicTacToe[1][2]);        
      if (WrittenReport) Support+="<br> To reiterate the key issue(s):\n"; 
      else Support+="<tr> <td> n/a <td> n/a <td> To reiterate the key issue(s):\n"; 
     
      Support+=ShowItems(ItemTicTacToe[2][0]);  
      if (IntTicTacToe[2][0]<2) 
        Support+=ShowItems(ItemTicTacToe[2][1]);
      if (!WrittenReport) Support+="</table>\n"; 
      // Against
      Against+=ShowItems(ItemTicTacToe[0][0]); 
      Against+=ShowItems(ItemTicTacToe[0][1]);  
      Against+=ShowItems(ItemTicTacToe[0][2]); 
      Against+=ShowItems(ItemTicTacToe[1][0]); 
      Against+=ShowItems(ItemTicTacToe[1][1]); 
      Against+=ShowItems(ItemTicTacToe[1][2]); 
      Against+=ShowItems(ItemTicTacToe[2][0]);  
      Against+=ShowItems(ItemTicTacToe[2][1]);  
      Against+=ShowItems(ItemTicTacToe[2][2]);  
      if (WrittenReport) Against+="<br> To reiterate the key issue(s):\n"; 
      else Against+="<tr> <td> n/a <td> n/a <td> To reiterate the key issue(s):\n"; 
      Against+=ShowItems(ItemTicTacToe[0][0]); 
      if (IntTicTacToe[0][0]<2) 
        Against+=ShowItems(ItemTicTacToe[0][1]); 
      if (!WrittenReport) Against+="</table>\n"; 
      // Simple analysis of the best to further discuss
      String WarnFar="";
      // x picks which row counts as high importance for the verdict: the top row, or the middle
      // row when the top row is empty.
      Integer x=0;   // move to medium if high is too few
      if (IntTicTacToe[0][x]==0&&IntTicTacToe[1][x]==0&&IntTicTacToe[2][x]==0) {
          WarnFar="No high importance factors - using medium importance as if it were high. ";
          x=1; 
      }
      else if (IntTicTacToe[0][x]+IntTicTacToe[1][x]+IntTicTacToe[2][x]<2*grey) {
          WarnFar="High importance factors less than 2/5th of total space - augmenting with medium importance factors / 2. ";
          IntTicTacToe[0][0]+=IntTicTacToe[0][1]/2;
          IntTicTacToe[1][0]+=IntTicTacToe[1][1]/2;  
          IntTicTacToe[2][0]+=IntTicTacToe[2][1]/2; 
      }
      String TTTRisk="No risk information";
      String TTTDecided="Unclear";
      String TTTDominant="None";
      String TTTAnswer="Unknown";   
      String Relative="";    
      // Cells [0][x], [1][x] and [2][x] count opposed, neutral and favorable factors in the chosen
      // row. The tree first asks which counts are zero, then compares them with grey as a margin.
      // Example: opposed 0, neutral 0, favorable 3 with grey 2 gives range2.
      if (IntTicTacToe[0][x]==0) {
          if (IntTicTacToe[1][x]==0) {
          if (IntTicTacToe[2][x]==0) {
            // range1 no relevance
              Relative=WarnFar+"Nothing important - perhaps normalization would help to clarify the situation.";
          }    
          else if (IntTicTacToe[2][x]>grey) {
            // range2 all positive
              Relative=WarnFar+"Favorable and important factors greatly favor the decision";   
              TTTRisk="Low";
              TTTDominant="Yes";
              TTTAnswer="Favorable";
              TTTDecided="Yes";
          }
          else {
            // range3 some positive no negative (center slightly right)
              Relative=WarnFar+"Favorable and important factors slightly favor the decision";
              TTTRisk="Moderate";
              TTTDominant="Moderate";
              TTTAnswer="Favorable";
              TTTDecided="Yes";
          }}
          else {
          if (IntTicTacToe[2][x]==0) {
            // range4 no pos, some mid
              Relative=WarnFar+"Only neutral important - clarify these factors before deciding.";
              TTTRisk="Unknown";
              TTTDominant="None";
              TTTAnswer="Unknown";
              TTTDecided="No";
          }
          else if (IntTicTacToe[2][x]>IntTicTacToe[1][x]) {
            // range5 pos+mid no neg (center somewhat favorable)
              Relative=WarnFar+"Favorable, but somewhat unclear: maybe resolve important unclear factors before decision if risk averse.";
              TTTRisk="Low";
              TTTDominant="Moderate";
              TTTAnswer="Favorable";
              TTTDecided="Mostly";
           }
          else {
            // range6 pos+mid no neg (center somewhat neutral)
              Relative=WarnFar+"Favorable but not fully decided - resolve important unclear factors before decision.";
              TTTRisk="Moderate";
              TTTDominant="None";
              TTTAnswer="Favorable";
              TTTDecided="Unclear";
          }}        
    
      }
      else if (IntTicTacToe[1][x]==0) {
          if (IntTicTacToe[2][x]==0) {
            // range7  neg only (center strong against)
              Relative=WarnFar+"The only important items are unfavorable - oppose the decision..";
              TTTRisk="Low";
              TTTDominant="Strong";
              TTTAnswer="Opposed";
              TTTDecided="Yes";
          }
          else if (IntTicTacToe[2][x]>IntTicTacToe[0][x]+grey) {
            // range8 mostly pos (center slightly positive)
              Relative=WarnFar+"Dominantly favorable, but still risky.";
              TTTRisk="Moderate";
              TTTDominant="Moderate";
              TTTAnswer="Favorable";
              TTTDecided="Mostly";
          }
          else if (IntTicTacToe[0][x]>IntTicTacToe[2][x]+grey) {
            // range9 mostly neg (center somewhat uncertain, perhaps neutral)
              Relative=WarnFar+"Dominantly unfavorable - but may be viable";
              TTTRisk="Moderate";
              TTTDominant="Moderate";
              TTTAnswer="Opposed";
              TTTDecided="Mostly";
          }
          else if (IntTicTacToe[0][x]>IntTicTacToe[2][x]) {
            // range10 some pos and neg, center slightly negative
              Relative=WarnFar+"Leaning unfavorable - favoring it is high risk.";
              TTTRisk="High";
              TTTDominant="Moderate";
              TTTAnswer="Opposed";
              TTTDecided="Mostly";
          }
          else if (IntTicTacToe[0][x]<IntTicTacToe[2][x]) {
            // range11 some pos and neg, center slightly positive
              Relative=WarnFar+"Leaning favorable - but still risky.";
              TTTRisk="High";
              TTTDominant="Moderate";
              TTTAnswer="Favorable";
              TTTDecided="Mostly";
          }
          else {
            // range12 some pos and neg, center neutral
              Relative=WarnFar+"Favorable and unfavorable important factors - the decision is high risk.";
              TTTRisk="High";
              TTTDominant="None";
              TTTAnswer="Unknown";
              TTTDecided="No";
          }
      }
      else { // non-extremes
        if (IntTicTacToe[2][x]==0) {
        // range13 unopposed unfavorable with neutral
          Relative=WarnFar+"Only neutral and unfavorable factors are important - analyse the neutral to be certain - or oppose the decision.";
          TTTRisk="Moderate";
          TTTDominant="Moderate";
          TTTAnswer="Opposed";
          TTTDecided="Mostly";
        }
        else if (IntTicTacToe[1][x]>grey) {
           // range14 neutral is dominant
          Relative=WarnFar+"Important neutral factors are dominant - clarify them before making the decision.";
          TTTRisk="High";
          TTTDominant="None";
          TTTAnswer="Unclear";
          TTTDecided="No";
        }
        else if (IntTicTacToe[2][x]>IntTicTacToe[0][x]+grey+IntTicTacToe[1][x]) {
           // range15 some pos and neg, center favorable
          Relative=WarnFar+"Important favorable dominates, clarify if you are risk averse - otherwise - favor.";
          TTTRisk="Low";
          TTTDominant="Yes";
          TTTAnswer="Favorable";
          TTTDecided="Mostly";
        }
        else if (IntTicTacToe[0][x]>IntTicTacToe[2][x]+grey+IntTicTacToe[1][x]) {
           // range16 some pos and neg, center negative
          Relative=WarnFar+"Important unfavorable dominates, oppose but clarify neutral factors for justificaiton.";
          TTTRisk="Low";
          TTTDominant="Yes";
          TTTAnswer="Opposed";
          TTTDecided="Mostly";
        }
        else {
          // range17 some of all 3
          Relative=WarnFar+"Important favorable, unfavorable, and neutral! Clarify the neutral before making the decision.";
          TTTRisk="High";
          TTTDominant="None";
          TTTAnswer="Unclear";
          TTTDecided="No";
        }
      }
      Pre+="</table> <td> "+Relative+" <td> "+TTTRisk+" <td> "+TTTDominant+" <td> "+TTTAnswer+" <td> "+TTTDecided;
      // Kept for MakeGroupReport, which sorts these rows; a lone report overwrites TTTExternal on
      // the next group run.
      TTTExternal+=Pre+"\n";
      String PreRow=" <table border=1 cellspacing=0 width=100%> <tr> <th> Rating <th> Decision <th>  Matrix <th> Description <th> Risk <th> Dominance <th> Answer <th> Decided ";
      PreRow+=Pre+" </table>\n";
      String Thanks1="";
      // A group report leaves this out, since all the reports go into one page.
      if (GroupReport==false) Thanks1="<p>Stored in file://"+DataFileName+GroupFile+FS+"R"+DecisionFile+".html<br>\n";
      if (!Licensed) Thanks1+="<center><img src=\""+WebSite+"/DeciderUnlicensedLogo.jpg\"></center>";  else Thanks1+="<center>"+LicStr+"</center>";
      String Rep=Thanks1+"<h2>Report for "+DecisionName+"</h2>\n<p>"+DecisionComment+"\n"+
        " <table border=1 cellspacing=0 width=100%> <tr> <th> Factor <th> Comment <th> Weight <th> Relative </tr> \n"+
        ReportLong+"\n</table>\n"+
        "<h3> TicTacToe Report </h3> <table border=1 cellspacing=0 width=100%> <tr> <th> X <th> Opposed <th> Neutral <th> Supportive </tr>\n"+
        " <tr> <th> Critical <td bgcolor="+colorString(MAXVALUE/6,MAXVALUE/6)+"> "+ReportTicTacToe[0][0]+" <td bgcolor="+colorString(3*MAXVALUE/6,MAXVALUE/6)+"> "+ReportTicTacToe[1][0]+" <td bgcolor="+colorString(5*MAXVALUE/6,MAXVALUE/6)+"> "+ReportTicTacToe[2][0]+
        " <tr> <th> Important <td bgcolor="+colorString(MAXVALUE/6,3*MAXVALUE/6)+"> "+ReportTicTacToe[0][1]+" <td bgcolor="+colorString(3*MAXVALUE/6,3*MAXVALUE/6)+"> "+ReportTicTacToe[1][1]+" <td bgcolor="+colorString(5*MAXVALUE/6,3*MAXVALUE/6)+"> "+ReportTicTacToe[2][1]+
        " <tr> <th> Irrelevant <td bgcolor="+colorString(MAXVALUE/6,5*MAXVALUE/6)+"> "+ReportTicTacToe[0][2]+" <td bgcolor="+colorString(3*MAXVALUE/6,5*MAXVALUE/6)+"> "+ReportTicTacToe[1][2]+" <td bgcolor="+colorString(5*MAXVALUE/6,5*MAXVALUE/6)+"> "+ReportTicTacToe[2][2]+
        "</table>\n"+
        (WrittenReport?"":"<h3> Spreadsheet View</h3>\n<pre>"+ReportSpreadsheet)+
        "\n</pre>\n"+PreRow+Support+Against; 
      // Standalone mode writes R<DecisionFile>.html in the group directory and reads it back
      // decrypted, either to show it or to add to GroupReportString. Editor mode writes nothing
      // and shows the HTML directly.
      if (RunStart)
      {    ReplaceFile(DataFileName+GroupFile+FS+"R"+DecisionFile+".html",Rep);
           if (SysPrint) ShowLongRep(GetStringFromFile(DataFileName+GroupFile+FS+"R"+DecisionFile+".html"),"Report on "+DecisionName);
           else GroupReportString=GroupReportString+GetStringFromFile(DataFileName+GroupFile+FS+"R"+DecisionFile+".html");
      }
      else ShowLongRep(Rep,"Report on "+DecisionName);
    }
    /**
     * t is a tab-separated list of codes that begins with a tab, as GenReport builds it.
     * GetTokenFromLine's trim drops that first tab, and an empty token ends the loop. Example
     * "\tItem 0\tItem 3" yields "Item 0", then "Item 3". The shared line cursor is overwritten.
     */
    String ShowItems(String t)
    {
      String Support="";
      line=t;
      t=GetTokenFromLine("\t");
      if (WrittenReport) {
        while (t.length()>0)
        {
          Support+="<br> <b>"+FactorNames.get(t)+" </b> "+FactorComment.get(t)+"\n";
          t=GetTokenFromLine("\t");
        }      
      }
      else {
        while (t.length()>0)
        {
          Support+="<tr>  <td bgcolor=\""+colorString((Integer)Xloc.get(t),(Integer)Yloc.get(t))+"\"> "+t+" <td> "+FactorNames.get(t)+" <td> "+FactorComment.get(t)+"\n";
          t=GetTokenFromLine("\t");
        }      
      }
      return Support;
    }
    /**
     * Spreads the factors whose Y ("I") or X ("F") lies in [start, end] evenly across that range,
     * keeping their order; factors outside the range are not moved. Example start 0, end 10000, 4
     * factors: step 2000, so they go to 2000, 4000, 6000 and 8000.
     */
    void SortedSpread(String IFAB, Integer start, Integer end)
    {
      Saved=false;
      String Key;
      Integer val=0;
      Map<String,Integer> SortedMap = new TreeMap<String,Integer>();
      Integer il=0;
      for (Object k : Xloc.keySet())
       {
        Key=(String)k;
        if (IFAB.equals("I")) val=(Integer)Yloc.get(k);
        if (IFAB.equals("F")) val=(Integer)Xloc.get(k);
        if (val>end||val<start) continue;
        // Position * 1000 plus an insertion index keeps equal positions distinct and in order;
        // 10000 * 1000 still fits an int.
        SortedMap.put(Key,val*1000+il);
        ++il;
       }
      Integer increment=(end-start)/(1+il);
      Map<Integer,String> Sort = SortMapOf(SortedMap,false);
      Integer loc=increment+start;
      
      for (Object k : Sort.keySet())
      {
        Key=Sort.get(k);
        Integer xln=(Integer)Xloc.get(Key);
        Integer yln=(Integer)Yloc.get(Key);
        
        if (IFAB.equals("I")) yln=loc;
        else if (IFAB.equals("F")) xln=loc;
        loc+=increment;
        Xloc.put(Key,xln);
        Yloc.put(Key,yln);
        JPanel frame=(JPanel)FrameMap.get(Key);
        frame.setLocation(xln*MaxX/MAXVALUE,yln*MaxY/MAXVALUE);
        frame.setBackground(colorize(xln,yln,doindrating(xln,yln)));
        (((JLabel)FrameNameMap.get(Key))).setBackground(colorize(xln,yln,doindrating(xln,yln)));
        (((JLabel)FrameLabelMap.get(Key))).setBackground(colorize(xln,yln,doindrating(xln,yln)));
      }
      // Moves the COG and MEAN markers to match the new positions.
      CogUpdate();
    }





/**
 * Cuts the grid into xcount by ycount cells and, within each cell, spreads its factors evenly
 * along one axis inside the cell's own range. Bounds are inclusive on both ends, so a factor on a
 * shared edge can be handled by more than one cell, in visiting order.
 */
void SectionalSortedSpread(
String Way,
Integer xcount,
Integer ycount
){
	Saved = false;
	
	Integer i = 0;
	while(i < xcount){
		Integer j = 0;
		while(j < ycount){
			Integer xst = MAXVALUE*i/xcount;
			Integer xend = MAXVALUE*(i+1)/xcount;
			Integer yst = MAXVALUE*j/ycount;
			Integer yend = MAXVALUE*(j+1)/ycount;
			Integer firstvalue = 0;
			Integer secondvalue = 0;
			Integer sortval =0;
			
			Map sorttmpmap = new TreeMap();
			Integer sortcount = 0;
			for(Object ob: Xloc.keySet()){
				String keystr = (String)ob;
				Integer xval = (Integer)Xloc.get(keystr);
				Integer yval = (Integer)Yloc.get(keystr);
				if(Way.equals("I")){
					sortval = yval;
					firstvalue = yst;
					secondvalue = yend;
				}
				if(Way.equals("F")){
					sortval = xval;
					firstvalue = xst;
					secondvalue = xend;
				}
				if(yval <= yend && yval >= yst && xval <= xend && xval >= xst){
					sorttmpmap.put(keystr,sortval*1000+sortcount);
					sortcount++;
				}
			}
			sorttmpmap = SortMapOf(sorttmpmap,false);
			// Example 3 x 3 cells of 3333 units holding 2 factors: the step is 1111, so they are
			// placed at the cell start + 1111 and + 2222.
			Integer PlacingSpread = (secondvalue-firstvalue)/(1+sortcount);
			Integer PlacingValue = firstvalue + PlacingSpread;
			
			for(Object ob : sorttmpmap.keySet()){
				String keystr = (String)sorttmpmap.get(ob);
				Integer xval = (Integer)Xloc.get(keystr);
				Integer yval = (Integer)Yloc.get(keystr);
				if(Way.equals("I")){
					yval = PlacingValue;
				}
				if(Way.equals("F")){
					xval = PlacingValue;
				}
				PlacingValue += PlacingSpread;
				Xloc.put(keystr,xval);
				Yloc.put(keystr,yval);
				JPanel frm = (JPanel)FrameMap.get(keystr);
				frm.setLocation(
					xval*MaxX/MAXVALUE,
					yval*MaxY/MAXVALUE
				);
				frm.setBackground(colorize(xval, yval, doindrating(xval,yval)));
				((JLabel)FrameNameMap.get(keystr)).setBackground(colorize(xval,yval,doindrating(xval,yval)));
				((JLabel)FrameLabelMap.get(keystr)).setBackground(colorize(xval,yval,doindrating(xval,yval)));
			}
			j++;
		}
		i++;
	}
	CogUpdate();
}


/**
 * Rescales Y so the average importance moves toward MAXVALUE / 2, stopping when the scale is
 * within 1% or after 10 passes. Ignored names a factor, the one being dragged, that stays in place
 * but still counts in the average.
 */
void Normalize(String Ignored){
	Integer Count = 0;
	Integer Sum = 0;
	Double average = 0.0;
	Double scaler = 0.0;
	
	Integer Runcount = 0;
	
	while(
		(scaler < 0.99 || scaler > 1.01) &&
		Runcount < 10
	){
		Runcount ++;
	
		Count = 0;
		Sum = 0;
	
		for(Object ob : Yloc.keySet()){
			Integer value = (Integer)Yloc.get(ob);
			Sum += value;
			Count ++;
		}
	
		if(Count == 0)return;
	
		// average vertical position
		average = 1.0*Sum/Count;
	
		// Example average 4000 gives 1.25. A Y at or above the average is multiplied (6000 becomes
		// 7500); one below is pulled toward the average by the inverse ((2000 - 4000) * 0.8 + 4000
		// = 2400).
		scaler = 1.0*MAXVALUE/2/average;
	
		for(Object ob: Yloc.keySet()){
			String keystr = (String)ob;
			if(keystr.equals(Ignored))continue;
			JPanel frm = (JPanel)FrameMap.get(keystr);
			Integer y = (Integer)Yloc.get(keystr);
			Integer x = (Integer)Xloc.get(keystr);

			Integer value;

			if(1.0*y < average)
				value = (int)(
					0.5+(
						(1.0*y-average)*(1/scaler)+average
					)
				);
			else
				value = (int)(
					0.5+(y*scaler)
				);
			
			if(value > MAXVALUE) value = MAXVALUE;
			if(value < 0) value = 0;
			frm.setLocation(
				x*MaxX/MAXVALUE,
				value*MaxY/MAXVALUE);
			Yloc.put(keystr,value);

			((JLabel)FrameNameMap.get(keystr)).setBackground(colorize(x,value,doindrating(x,value)));
			((JPanel)FrameMap.get(keystr)).setBackground(colorize(x,value,doindrating(x,value)));
			JLabel lab = (JLabel)FrameLabelMap.get(keystr);
			lab.setBackground(colorize(x,value,doindrating(x,value)));

			LabelMetric(lab, keystr,x,value);
		}
	}
}			       

/**
 * Normalizing is the realtime mode: MakeFactor and the drag handler call Normalize after every
 * change while it is on.
 */
Boolean Normalizing = false;
String Normalizer = "Start Normalizing";
// Normalize and lock menu entries whose text is changed later
JMenuItem Normalabel;

/**
 * Each Norm*Spread flag keeps a spread mode on, and NormalizePlease reapplies it whenever a drag
 * ends or a factor is added. The JMenuItem beside each flag is the menu entry whose Start/Stop
 * text tracks it.
 */
Boolean NormImpSpread = false;
JMenuItem SortNormalabel;
Boolean NormFavSpread = false;
JMenuItem SortFavNormalabel;

Boolean NormHaImpSpread = false;
JMenuItem SortHaNormalabel;
Boolean NormHaFavSpread = false;
JMenuItem SortHaFavNormalabel;

Boolean NormThImpSpread = false;
JMenuItem SortThNormalabel;
Boolean NormThFavSpread = false;
JMenuItem SortThFavNormalabel;

Boolean NormNineImpSpread = false;
JMenuItem SortNineNormalabel;
Boolean NormNineFavSpread = false;
JMenuItem SortNineFavNormalabel;

Boolean NormQuartImpSpread = false;
JMenuItem SortQuartNormalabel;
Boolean NormQuartFavSpread = false;
JMenuItem SortQuartFavNormalabel;

/**
 * While locked, dragging keeps that coordinate at its stored value. All six locks are stored in
 * each decision file's first line.
 */
Boolean HLock = false;
Boolean VLock = false;
JMenuItem VLlabel;
JMenuItem HLlabel;

Boolean DelLock = false;
Boolean AddLock = false;
Boolean EdLock = false;
Boolean RenLock = false;
JMenuItem DLlabel;
JMenuItem ALlabel;
JMenuItem ELlabel;
JMenuItem RLlabel;


/**
 * Discards unsaved edits by reloading the current decision, then turns every normalization mode
 * off and resets the menu texts. Callers that want edits kept run SaveAll first.
 */
void reload(){
	String file = DecisionFile;
	
	Saved = true;
	ReloadDecision(file);
	Normalizing = false;
	NormFavSpread = false;
	NormImpSpread = false;
	NormThImpSpread = false;
	NormThFavSpread = false;
	
	NormHaImpSpread = false;
	NormHaFavSpread = false;
	NormNineImpSpread = false;
	NormNineFavSpread = false;
	NormQuartImpSpread = false;
	NormQuartFavSpread = false;
	
	SetAllNormalizers();
}


// Clears the decision and restores it from its file. The editor writes no file: there its
// factors are made again from what the decision holds.
void ReloadDecision(String file){
	String Name = DecisionName, Comment = DecisionComment;
	// Copies are taken before ClearDecision empties the maps; in editor mode they are the only
	// source to rebuild from.
	Map Names = new HashMap(FactorNames), Comments = new HashMap(FactorComment), X = new HashMap(Xloc), Y = new HashMap(Yloc);
	ClearDecision();
	
	Saved = true;
	if(!RunStart){
		DecisionFile = file; DecisionName = Name; DecisionComment = Comment;
		for(Object o : Names.keySet())
			MakeFactor("Item " + ItemNum, (String)Names.get(o), (String)Comments.get(o), p, (Integer)X.get(o), (Integer)Y.get(o));
		FixCogBG();
		UpdateAll();
	}else if(!file.equals("")){
		RestoreFile(false, file);	
	}
}

/**
 * Brings all eleven menu texts in line with their flags. SetNormalizer also runs one Normalize
 * pass when realtime is on.
 */
void SetAllNormalizers(){
	SetNormalizer();
	SetSpreadNormalizer();
	SetFavSpreadNormalizer();
	
	SetThSpreadNormalizer();
	SetThFavSpreadNormalizer();
	SetHaSpreadNormalizer();
	SetHaFavSpreadNormalizer();
	SetNineSpreadNormalizer();
	SetNineFavSpreadNormalizer();
	SetQuartSpreadNormalizer();
	SetQuartFavSpreadNormalizer();
}

void SetNormalizer(){
	if(Normalizing){
		Normalabel.setText("Stop realtime");
		Normalize("");
	}else Normalabel.setText("Start realtime");
}

void SetSpreadNormalizer(){
	if(NormImpSpread){
		SortNormalabel.setText("Stop Full Spread");
	}else{
		SortNormalabel.setText("Start Full Spread");
	}
}


void SetFavSpreadNormalizer(){
	if(NormFavSpread){
		SortFavNormalabel.setText("Stop Full Spread");
	}else{
		SortFavNormalabel.setText("Start Full Spread");
	}
}


void SetThSpreadNormalizer(){
	if(NormThImpSpread){
		SortThNormalabel.setText("Stop Thirds Spread");
	}else{
		SortThNormalabel.setText("Start Thirds Spread");
	}
}


void SetThFavSpreadNormalizer(){
	if(NormThFavSpread){
		SortThFavNormalabel.setText("Stop Thirds Spread");
	}else{
		SortThFavNormalabel.setText("Start Thirds Spread");
	}
}

void SetNineSpreadNormalizer(){
	if(NormNineImpSpread){
		SortNineNormalabel.setText("Stop Ninths Spread");
	}else{
		SortNineNormalabel.setText("Start Ninths Spread");
	}
}


void SetNineFavSpreadNormalizer(){
	if(NormNineFavSpread){
		SortNineFavNormalabel.setText("Stop Ninths Spread");
	}else{
		SortNineFavNormalabel.setText("Start Ninths Spread");
	}
}


void SetQuartSpreadNormalizer(){
	if(NormQuartImpSpread){
		SortQuartNormalabel.setText("Stop Quarters Spread");
	}else{
		SortQuartNormalabel.setText("Start Quarters Spread");
	}
}


void SetQuartFavSpreadNormalizer(){
	if(NormQuartFavSpread){
		SortQuartFavNormalabel.setText("Stop Quarters Spread");
	}else{
		SortQuartFavNormalabel.setText("Start Quarters Spread");
	}
}


void SetHaSpreadNormalizer(){
	if(NormHaImpSpread){
		SortHaNormalabel.setText("Stop Half Spread");
	}else{
		SortHaNormalabel.setText("Start Half Spread");
	}
}


void SetHaFavSpreadNormalizer(){
	if(NormHaFavSpread){
		SortHaFavNormalabel.setText("Stop Half Spread");
	}else{
		SortHaFavNormalabel.setText("Start Half Spread");
	}
}



/**
 * Marks the decision unsaved because locks are stored in its file. RestoreFile saves and restores
 * Saved around these calls so loading does not count as an edit.
 */
void SetVLock(Boolean TorF){
	Saved = false;
	VLock = TorF;
	
	if(TorF){
		VLlabel.setText("Unlock Vertical (importance)");
	}else{
		VLlabel.setText("Lock Vertical (importance)");
	}
}

void SetHLock(Boolean TorF){
	Saved = false;

	HLock = TorF;
	
	if(TorF){
		HLlabel.setText("Unlock Horizontal (favorability)");
	}else{
		HLlabel.setText("Lock Horizontal (favorability)");
	}
}

void SetDelLock(Boolean TorF){
	Saved = false;

	DelLock = TorF;
	
	if(TorF){
		DLlabel.setText("Unlock Delete");
	}else{
		DLlabel.setText("Lock Delete");
	}
}

void SetAddLock(Boolean TorF){
	Saved = false;

	AddLock = TorF;
	
	if(TorF){
		ALlabel.setText("Unlock Add");
	}else{
		ALlabel.setText("Lock Add");
	}
}

void SetEdLock(Boolean TorF){
	Saved = false;

	EdLock = TorF;
	
	if(TorF){
		ELlabel.setText("Unlock Edit");
	}else{
		ELlabel.setText("Lock Edit");
	}
}

void SetRenLock(Boolean TorF){
	Saved = false;

	RenLock = TorF;
	
	if(TorF){
		RLlabel.setText("Unlock Rename");
	}else{
		RLlabel.setText("Lock Rename");
	}
}

/**
 * Applies one lock to the current decision and then to every decision in the group: each is
 * loaded, locked, saved and cleared, and the starting decision is reloaded at the end. Tag is one
 * of V, H, D, A, E, R.
 */
void SetGroupLock(String Tag, Boolean TorF){
	if(Tag.equals("V"))SetVLock(TorF);
	if(Tag.equals("H"))SetHLock(TorF);
	if(Tag.equals("D"))SetDelLock(TorF);
	if(Tag.equals("A"))SetAddLock(TorF);
	if(Tag.equals("E"))SetEdLock(TorF);
	if(Tag.equals("R"))SetRenLock(TorF);

	String Oldfile = DecisionFile;
	
	// Writes the current decision with its new lock, since Set*Lock just set Saved to false.
	SaveAll("");
	ClearDecision();

	// go through the dbase and set the locks
	Integer dd = 1;
	while(dd < Decisions.length){
		
		line = DecisionsFiles[dd];
		GetTokenFromLine(" ");
		GetTokenFromLine(" ");
		
		String Entry = GetTokenFromLine(" ");

		ClearDecision();
		// RestoreFile leaves Saved true; the Set*Lock call below sets it false, so the SaveAll
		// that follows really writes.
		RestoreFile(false, Entry);
		
		if(Tag.equals("V"))SetVLock(TorF);
		if(Tag.equals("H"))SetHLock(TorF);
		if(Tag.equals("D"))SetDelLock(TorF);
		if(Tag.equals("A"))SetAddLock(TorF);
		if(Tag.equals("E"))SetEdLock(TorF);
		if(Tag.equals("R"))SetRenLock(TorF);

		SaveAll("");
		ClearDecision();
	
		dd++;
	}
	// The last pass ended with ClearDecision, so this restores the original onto an empty grid.
	// The current decision is also in DecisionsFiles, so it was rewritten in the loop too.
	RestoreFile(false,Oldfile);	
}

/**
 * Copies the six locks first because each RestoreFile below replaces them with that file's values.
 */
void SetGroupLockAll(){
	Boolean TorF = VLock;
	Boolean TorF2 = HLock;
	Boolean TorF3 = DelLock;
	Boolean TorF4 = AddLock;
	Boolean TorF5 = EdLock;
	Boolean TorF6 = RenLock;
	

	String Oldfile = DecisionFile;
	
	SaveAll("");
	ClearDecision();

	// go through the dbase and set the locks
	Integer dd = 1;
	while(dd < Decisions.length){
		
		line = DecisionsFiles[dd];
		GetTokenFromLine(" ");
		GetTokenFromLine(" ");
		
		String Entry = GetTokenFromLine(" ");

		ClearDecision();
		RestoreFile(false, Entry);
		
		SetVLock(TorF);
		SetHLock(TorF2);
		SetDelLock(TorF3);
		SetAddLock(TorF4);
		SetEdLock(TorF5);
		SetRenLock(TorF6);

		SaveAll("");
		ClearDecision();
	
		dd++;
	}
	RestoreFile(false,Oldfile);	
}


/**
 * Copies each factor's X to every factor of the same name in the other decisions; factors are
 * matched by name because codes differ between files. With duplicate names the last one read wins
 * in ValMap.
 */
void SetGroupFavor(){
	// The editor's decision is the group's only one and is on no disk.
	if(!RunStart)return;
	String Oldfile = DecisionFile;
	
	SaveAll("");
	Map ValMap = new HashMap();
	
	for(Object key : FactorNames.keySet()){
		ValMap.put(FactorNames.get(key),Xloc.get(key));
	}
	
	ClearDecision();

	// go through the dbase and set the favorability
	Integer dd = 1;
	while(dd < Decisions.length){
		
		line = DecisionsFiles[dd];
		GetTokenFromLine(" ");
		GetTokenFromLine(" ");
		
		String Entry = GetTokenFromLine(" ");

		ClearDecision();
		RestoreFile(false, Entry);
		for(Object key2 : FactorNames.keySet()){
			String NameStr = (String)FactorNames.get(key2);
			if(ValMap.containsKey(NameStr)){
				Xloc.put(key2, ValMap.get(NameStr));
			}	
		}
		// Forces the write, since putting values into Xloc does not mark the decision unsaved.
		Saved = false;
		SaveAll("");
		ClearDecision();
	
		dd++;
	}
	RestoreFile(false,Oldfile);
	
}

/**
 * Same walk as SetGroupFavor, copying Y (importance) by factor name instead of X.
 */
void SetGroupImport(){
	// The editor's decision is the group's only one and is on no disk.
	if(!RunStart)return;
	String Oldfile = DecisionFile;
	
	SaveAll("");
	Map ValMap = new HashMap();
	
	for(Object key : FactorNames.keySet()){
		ValMap.put(FactorNames.get(key),Yloc.get(key));
	}
	
	ClearDecision();

	// go through the dbase and set the importance
	Integer dd = 1;
	while(dd < Decisions.length){
		
		line = DecisionsFiles[dd];
		GetTokenFromLine(" ");
		GetTokenFromLine(" ");
		
		String Entry = GetTokenFromLine(" ");

		ClearDecision();
		RestoreFile(false, Entry);
		for(Object key2 : FactorNames.keySet()){
			String NameStr = (String)FactorNames.get(key2);
			if(ValMap.containsKey(NameStr)){
				Yloc.put(key2, ValMap.get(NameStr));
			}	
		}
		Saved = false;
		SaveAll("");
		ClearDecision();
	
		dd++;
	}
	RestoreFile(false,Oldfile);
}
	

/**
 * Overwrites the current decision with a vote built from every other decision in the group.
 * "Average" merges same-name factors at their mean position, "Combine" keeps each decision's
 * factors apart, and "COGs" adds one factor per decision at its COG.
 */
void SetGroupVote(String Way){

	String VoteFile = DecisionFile;
	
	// ClearDecision invents a new file name, so the vote's file name is put back straight after.
	ClearDecision();	
	DecisionFile = VoteFile;
	
	DecisionName = "Group Vote " + Way;
	
	SaveAll(""); 		// add itself as an entry
	
	
	// tally up
	Map StrMap = new HashMap();
	
	Map XMap = new HashMap();
	Map YMap = new HashMap();
	Map TCMap = new HashMap();
	Map CallCount = new HashMap();
	
	String Entry;
	
	// go through the dbase
	Integer dd = 1;
	while(dd < Decisions.length){
		
		line = DecisionsFiles[dd];
		GetTokenFromLine(" ");
		GetTokenFromLine(" ");
		
		Entry = GetTokenFromLine(" ");

		ClearDecision();
		// The vote file itself is skipped, so its old content never counts.
		if(!Entry.equals(VoteFile)){
			RestoreFile(false, Entry);
			
			// Sums positions and counts votes per name; the division happens when the factors are
			// made. Example X 4000 and 6000 from two decisions gives 5000.
			if(Way.equals("Average")){
				for(Object str : FactorNames.keySet()){	
					String NameStr = (String)FactorNames.get(str);
					if(!StrMap.containsKey(NameStr)){
						CallCount.put(NameStr,1);
						StrMap.put(NameStr,NameStr);
						XMap.put(NameStr,Xloc.get(str));
						YMap.put(NameStr,Yloc.get(str));
						
						TCMap.put(NameStr,
							DecisionName +
							" := <br> " + 
							FactorComment.get(str)
						);
					}else{
						CallCount.put(NameStr,1+(Integer)CallCount.get(NameStr));
						TCMap.put(NameStr,TCMap.get(NameStr)+"<br>"+
							DecisionName +
							" := <br> " + 
							FactorComment.get(str)
						);
						XMap.put(NameStr,(Integer)XMap.get(NameStr) + (Integer)Xloc.get(str));
						YMap.put(NameStr,(Integer)YMap.get(NameStr) + (Integer)Yloc.get(str));
					}
				}
			}
			if(Way.equals("Combine")){
				for(Object str : FactorNames.keySet()){

					String NameStr = (String)FactorNames.get(str);
					// Keys are name plus file, so each decision's copy is a separate factor. The
					// comment map stays keyed by plain name, so copies with one name share one
					// combined comment.
					CallCount.put(NameStr+Entry,1);
					StrMap.put(NameStr+Entry,NameStr);
					XMap.put(NameStr+Entry,Xloc.get(str));
					YMap.put(NameStr+Entry,Yloc.get(str));
					
					TCMap.put(NameStr,(TCMap.containsKey(NameStr) ? TCMap.get(NameStr)+"<br>" : "")+
						DecisionName +
						" := <br> " + 
						FactorComment.get(str)
					);
				}
			}
			// One factor per decision, named after the decision and placed at its COG.
			if(Way.equals("COGs")){
				CallCount.put(Entry,1);
				StrMap.put(Entry,DecisionName);
				XMap.put(Entry,COGx);
				YMap.put(Entry,COGy);
				
				TCMap.put(DecisionName,DecisionName);
			}

			
			ClearDecision();
		}
		dd++;
	}
	// Reloads the vote file just saved with no factors, which restores its name and locks before
	// the tallied factors are added.
	RestoreFile(false,VoteFile);
	
	for(Object str : StrMap.keySet()){
		String Name = (String)StrMap.get(str);
		// Integer division truncates averages, e.g. 9999 over 2 votes gives 4999.
		MakeFactor("Item " + ItemNum,
			Name,(String)TCMap.get(Name),
			p,
			((Integer)XMap.get(str))/((Integer)CallCount.get(str)),
			((Integer)YMap.get(str))/((Integer)CallCount.get(str))
		);
	}
	SaveAll("");
	UpdateDecisionList();
}



	// Set while the panel is being resized
	volatile Boolean Resizing = false;
	/**
	 * Distinct from InitDone: set at the end of Dec. SetSizes moves the markers only after it is
	 * set, and puts the welcome text in the notes only before.
	 */
	Boolean initdone = false;

        
//this fuses one decision file into the currently open one....
//the comments of both decisions are combined
        String FuseDecision(){
            
         // The open decision's file name and comment are kept here because RestoreFile of the
         // other decision replaces both.
         String Sdecision = DecisionFile;
         String Scomment=DecisionComment;
         
            
         SaveAll("");
        
         Vector<String> dlist = GetDecisionsList();
         ArrayList allList = new ArrayList();
         allList.add(0,"Decision: Select a decision or use this option to cancel");
         Integer i = 1;
         while (dlist.size() >= i   ) {
            String currentd = (String)dlist.elementAt(i-1);
            allList.add(i, PrintInt(i.toString()) + " - " + currentd  );
            i++;
         }
         String[] allListNames = new String[allList.size()];
         String[] realNames = new String[allList.size()];
         allList.toArray(allListNames);
         allList.toArray(realNames);
         i = 1;
         while (i < allListNames.length) {
            // Display names come from the first tab field of each decision file, read through
            // GetNameString.
            realNames[i] = GetNameString(allListNames[i] );
            i++;
         }
         JComboBox box = new JComboBox(realNames);
         box.setMaximumRowCount(40); //show 40 names at a time
         box.removeAllItems();
         
         for (i=0 ; i<realNames.length ; i++) {
                 box.addItem(PrintInt(i.toString()) + " - " + realNames[i]);
         }         
         
         JPanel JP0 = new JPanel();
		JPanel JP1 = new JPanel();
                JP1.setLayout(new BoxLayout(JP1, BoxLayout.Y_AXIS));
	JP1.add(new JLabel("Decision to fuse in (or Decision 000 to cancel):"));
	JP1.add(box); 
       
                JP0.add ( JP1);
		int response = JOptionPane.showConfirmDialog(p, JP0,
				"Select decision to fuse - or no decision to cancel",
				JOptionPane.OK_CANCEL_OPTION );
        if (response != JOptionPane.OK_OPTION)
            return "Cancelled";
        // The picked entry's number indexes allListNames, whose entries read "NNN - file", so the
        // third token is the file to fuse in.
        line=(String)box.getSelectedItem();
        int choice = Integer.parseInt(GetTokenFromLine(" "));
        if (choice==0)
            return "Cancelled";
        line=allListNames[choice];
        GetTokenFromLine(" ");
        GetTokenFromLine(" ");
        String newdecision=GetTokenFromLine(" ");
        if (newdecision.equals(Sdecision)){
            return "Can't fuse a decision onto itself";
        }
        // The other decision is loaded first and the original second with no clear in between.
        // MakeFactor keeps numbering codes, so both sets of factors remain, and the save below
        // writes them under the original file name.
        ClearDecision();
        RestoreFile(false,newdecision);
        DecisionFile=Sdecision;
        // Comments are joined as plain text and then encoded again, so stored line breaks become
        // <br> once only.
        String comstr= ToText(Scomment) + "\nFused in "+DecisionName+ "\nWith comment: "+ToText(DecisionComment);
        Scomment=ToWeb(comstr);
        Saved=true;
        RestoreFile(false,Sdecision);
        DecisionComment=Scomment;
        Saved=false;
        SaveAll("");
        UpdateDecisionList();
        
        return "Done";
     
            
    }
        
        /**
         * The argument is a factor code; returns that factor's importance as text for the metric
         * label.
         */
        synchronized String ImportOnly(String localfactorcommentstring){ 
            QuickRep(localfactorcommentstring,true);
            return Integer.toString(Importance);
            
        }
        
        
        
        /**
         * Drops the number and dash of a list entry and returns the rest, e.g. "003 - D5" gives
         * "D5" and "000 - G0" gives "G0".
         */
        String GetFNameString(String line2) {
            line = line2;
            GetTokenFromLine(" ");
            GetTokenFromLine(" ");
            return line;
        }
        
        
//this gets the decision name out of a decision file named in the line (datafilename+group+filesep+file)
	String GetNameString(String line2) {
            line = line2;
            GetTokenFromLine(" ");
            GetTokenFromLine(" ");
            // Returns the first tab field of the file's first line, which RestoreFile treats as
            // the decision name. FileDetails and line are overwritten.
            return GetFirstTokenOf(DataFileName + GroupFile + FS + line);
    }
        
        
//reads a resource (or else a file) and returns its decrypted content
	String GetStringFromFile(final String decisionfile) {
		try {
			// Names such as "details/Help.html" are found as class resources. For a data path
			// getResourceAsStream returns null, is.available() then throws, and the catch falls
			// back to reading a plain file.
			InputStream is = this.getClass().getResourceAsStream(decisionfile);
			int size = is.available();
			byte buf[] = new byte[size];

			int length = 0;
			int bytesRead = 0;
			while (bytesRead != -1 && length < size) {
				bytesRead = is.read(buf, length, size - length);
				length += bytesRead;
			}

			is.close();

			// Bytes are decoded as ASCII before Decrypt, which only alters text starting with the
			// encryption marker.
			return Decrypt( new String(buf, 0, buf.length, "ASCII"));
		} catch (Exception e) {
			String fileContent = "";
			try {
				FileInputStream in = new FileInputStream(decisionfile);
				int size = in.available();
				byte[] buf = new byte[size];
				in.read(buf, 0, size);
				in.close();
				fileContent = new String(buf, 0, buf.length, "ASCII");
				return Decrypt(fileContent);
			} catch (Exception e2) {

				// Any failure, including a missing file, returns "", so callers treat missing
				// files as empty.
				return "";
			}
		}

	} 
        
//sizes the factor widgets from the font size
        synchronized void WidgetSizeCalculator() {
            int minWidth=6;
            // Example FontSize 12: the metric label is 12 px wide, or 24 when metrics are shown,
            // and never under 6. The name then gets 140 - 12 - 9 = 119 px with a 3 px border.
            if (ShowMetrics) {MetricWidth=2*FontSize;}
            else MetricWidth=FontSize;
            if (MetricWidth<minWidth) MetricWidth=minWidth;
            if (TargetMode) 
                 TextWid=BoxWid-MetricWidth;
            else 
                  TextWid = BoxWid-MetricWidth - 3*FactorBorderWid;
            
        }

        
	/**
	 * Saves first, then recalculates the widget sizes and stores the state, and reloads the
	 * decision so every factor panel is rebuilt at the new width.
	 */
	synchronized void SetBoxSizes(Integer nwidth) {
            BoxWid=nwidth;
            if (!DecisionName.equals(""))
                SaveAll("");
            WidgetSizeCalculator();
            SaveState();
            if (!DecisionName.equals("")){
                String Sdecision =DecisionFile;
                ReloadDecision(Sdecision);
            }
               
	}
        
	/**
	 * Takes the grid size in pixels, rebuilds the derived heights and offsets, recreates the Notes
	 * panel and moves every factor to its pixel position. Resizing stays true meanwhile so
	 * NormalizePlease does not run in the middle.
	 */
	synchronized void SetSizes(Integer nwidth, Integer nheight) {
		MaxX = nwidth;
		MaxY = nheight;
		Saved = false;
		Resizing = true;
		insets = p.getInsets();

                ExplanationHeight = 140;
                
                WidgetSizeCalculator();
		TextHigh=FontSize+2;
                // Example FontSize 12 with a 3 px border: TextHigh 14, BoxHigh 17.
                BoxHigh = TextHigh + FactorBorderWid;
                if (TargetMode) 
                     desktopWidth = MaxX + BoxWid;
                 else 
                     desktopWidth = MaxX + BoxWid;
                
                desktopHeight = MaxY + BoxHigh;
                TotalHeight = desktopHeight + BoxHigh + ExplanationHeight + insets.top + insets.bottom + 28;
                // These center the 20 px marker on a box's center, e.g. 140 / 2 - 10 = 60 across
                // and 17 / 2 - 10 = -2 down. FixCogBG subtracts the same offsets to get back to
                // the model position.
                ShowCOGxOffset = BoxWid / 2 - COGSize/2;
                ShowCOGyOffset = BoxHigh / 2 - COGSize/2;
                p.setSize(new Dimension(desktopWidth, desktopHeight));
                if  (initdone){
                    Center.setLocation(MaxX / 2 + ShowCOGxOffset +3 , MaxY / 2 + ShowCOGyOffset +1 );
                    CogUpdate();
                }
                
                if (!initdone){
                    ExplanationText.setText(Welcome);
                }
		// The text is saved first because a new text area replaces the old one.
		String temptext = ExplanationText.getText();

		JP.remove(ExplanationPanel);
		ExplanationArea = new JPanel();
		ExplanationText = new JTextArea();
		ExplanationArea.setLayout(new BoxLayout(ExplanationArea,
				BoxLayout.Y_AXIS));
		ExplanationPanel = RigScrollPane(ExplanationArea, "Notes:", desktopWidth,ExplanationHeight);

		ExplanationPanel
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER); // need this to really make the explanation area wrap text
		ExplanationPanel.setBackground(Color.decode("0xd0d0d0"));
		ExplanationArea.setBackground(Color.decode("0xd0d0d0"));
		ExplanationPanel.setOpaque(true);
		ExplanationArea.add(ExplanationText);
		ExplanationText.setText(temptext);
		ExplanationText.setFont(ExplanationText.getFont().deriveFont(
				(float) FontSize));
		ExplanationText.setLineWrap(true);
		ExplanationText.setWrapStyleWord(true);
		ExplanationText.setEditable(false);

		if (Notes)
				JP.add(ExplanationPanel, BorderLayout.SOUTH);

		// Every factor is placed on the plain scale here, e.g. x 7500 at MaxX 500 goes to 375, so
		// target-mode placement from CreateFactor is not kept.
		for (String line2 : (Set<String>) Xloc.keySet()) {
			Integer x = (Integer) (Xloc.get(line2));
			Integer y = (Integer) (Yloc.get(line2));
			JPanel FrameN = (JPanel) FrameMap.get(line2);

			Integer targetx = x * MaxX / MAXVALUE;
			Integer targety = y * MaxY / MAXVALUE;

			FrameN.setLocation(targetx.intValue(), targety.intValue());
			((JLabel) (FrameNameMap.get(line2))).setToolTipText("<html> "
					+ "Details: <table width=" + ((2 * MaxX) / 3) + "> "
					+ "<tr><td>" + FactorComment.get(line2)
					+ "</td></tr></table></html>"); 
		}

		Resizing = false;
	}
        // Local name
        String hostname="";
        // Local Internet Address
        String hostip="";

    // False means save previously selected decision
    Boolean SaveAs = false;

    // Builds the display, menus and listeners; each entry of in is a file to import as a new decision
    public void Dec(String in1, String[] in) {
        // Get current host information
        try {
            // Host address and name go into the license and usage messages; if the host is unknown
            // both stay empty.
            InetAddress localInetAddress = InetAddress.getLocalHost();
            hostip = localInetAddress.getHostAddress();
            hostname = localInetAddress.getHostName();
        } catch (UnknownHostException ex) {
        }
        // Written into each saved decision's first line.
        UserID = System.getProperty("user.name");
        // Get needed information about current run environment
        FS = System.getProperty("file.separator");
        WD = System.getProperty("user.dir"); // Where this instance run from
        String JAVAPATH = System.getProperty("java.class.path");
        String WDG = WD; // Default to current working directory if nothing else going on
        // The directory of the last class path entry is used as the working directory, e.g.
        // "/opt/app/Decider.jar" gives "/opt/app/". A path with no separator keeps the current
        // directory.
        int ij = JAVAPATH.lastIndexOf(FS);
        if (ij > 0) {
            WDG = JAVAPATH.substring(0, ij); // Strip off jar name
        }
        if (!WDG.substring(WDG.length() - 1).equals(FS)) {
            WDG = WDG + FS;
        }
        // PickFile and PickGroup later open their choosers at this directory.
        System.setProperty("user.dir", WDG); // Set current working directory to include FS

        WD = System.getProperty("user.dir"); // Refresh
        RelRootName = "MyDecisions" + FS + "Decider" + FS; // Relative to default user directory
        RootName = WD + FS + RelRootName;
        DataFileName = RootName;
        // The data root and the default group G0 are created only when running standalone.
        if (RunStart) {
            new File(WD + FS + "MyDecisions").mkdir();
            new File(WD + FS + "MyDecisions/Decider").mkdir();
            new File(DataFileName + GroupFile).mkdir(); // Create group directory if not present
        }
        OriginDate = GetStringFromFile("details/date");
        // DoLicense sets ExpYear, ExpMon and ExpDay before the expiry check below may replace
        // them.
        DoLicense();
        if (!testing && RunStart && !ExpirationCheck(3)) {
            JOptionPane.showMessageDialog(p, "Program past expiration date - contact " + CompanyName + " to update");
        }
        // Check if this directory is encrypted
        CheckEncryption();
        // CheckEncryption has already run, so the key is known before any decision file is read.
        m.add(GroupL);
        // Group selection menu setup
        if (RunStart) {
            GroupMenuSetup();
            UpdateGroupList();
            m.add(GroupMenu);
        }
        // Set up decision menus and create menu bar
        Decisions = new String[1];
        // A single prompt entry until UpdateDecisionList fills the real list.
        Decisions[0] = "Put a new Decision";
        DecisionMenu = new JComboBox(Decisions);
        DecisionMenu.setMaximumRowCount(40); // Size of dropdown list - if too long, displays far above
        if (RunStart) {
            JP.add(DecisionMenu, BorderLayout.NORTH);
        }
        JP.add(p, BorderLayout.CENTER);
        // Null layout places every child at the exact pixel location given, which lets factor
        // boxes overlap.
        p.setLayout(null); // Needed for proportionate scaling when also want overlap
        p.setPreferredSize(new Dimension(MaxX + BoxWid, MaxY + BoxHigh));
        p.setBackground(Color.GRAY);
        Insets insets = p.getInsets();
        // The componentResized listener added below recomputes this whenever the pane is resized.
        SetSizes(p.getSize().width - insets.left - insets.right - BoxWid, p.getSize().height - insets.top - insets.bottom - BoxHigh);
        // An int second argument is a child index in the default layer, unlike the Integer objects
        // used for COG, MEAN and Center below, which select layers 3 and 4 and keep those markers
        // above the factor panels.
        p.add(LabRight, 1);
        LabRight.setSize(250, 20);
        p.add(LabLeft, 1);
        LabLeft.setSize(250, 20);
        p.add(LabStatus, 1);
        LabStatus.setSize(250, 20);
        p.add(LabTop, 1);
        LabTop.setSize(250, 20);
        p.add(LabBot, 1);
        LabBot.setSize(250, 20);
        p.add(LabStatus, 1);
        LabStatus.setSize(250, 20);
        p.add(LabTL, 1);
        p.add(LabTR, 1);
        p.add(LabBL, 1);
        p.add(LabBR, 1);
        LabTL.setSize(PlusLabelSize, PlusLabelSize);
        LabTR.setSize(PlusLabelSize, PlusLabelSize);
        LabBL.setSize(PlusLabelSize, PlusLabelSize);
        LabBR.setSize(PlusLabelSize, PlusLabelSize);
        // Set before RestoreState so a saved Border entry overrides it.
        setBorder("Fancy");
        // Reset to prior state stored from last run
        RestoreState();

        JMenu mnew = new JMenu("New");
        m.add(mnew);
        JMenuItem item = new JMenuItem("Factor");
        mnew.add(item);
        item.addActionListener(this);
        // actionPerformed picks the command by this description, so the visible text can change
        // freely but the description must match the string tested there.
        item.getAccessibleContext().setAccessibleDescription("Top-New-Factor");
        item.setAccelerator(KeyStroke.getKeyStroke('F', java.awt.Event.ALT_MASK));
        // New Decision, Group, Group Factor, Library and Window exist only in standalone mode.
        if (RunStart) {
            item = new JMenuItem("Decision");
            mnew.add(item);
            item.addActionListener(this);
            item.getAccessibleContext().setAccessibleDescription("Top-New-Decision");
            item.setAccelerator(KeyStroke.getKeyStroke('D', java.awt.Event.ALT_MASK));
            item = new JMenuItem("Group");
            mnew.add(item);
            item.addActionListener(this);
            item.getAccessibleContext().setAccessibleDescription("Top-New-Group");
            item = new JMenuItem("Group Factor");
            mnew.add(item);
            item.addActionListener(this);
            item.getAccessibleContext().setAccessibleDescription("Top-Group-Factor");
            item.setAccelerator(KeyStroke.getKeyStroke('G', java.awt.Event.ALT_MASK));
            item = new JMenuItem("Library");
            mnew.add(item);
            item.addActionListener(this);
            item.getAccessibleContext().setAccessibleDescription("Top-LibList");
            item.setAccelerator(KeyStroke.getKeyStroke('L', java.awt.Event.ALT_MASK));
            item = new JMenuItem("Window");
            mnew.add(item);
            item.addActionListener(this);
            item.getAccessibleContext().setAccessibleDescription("Top-New-Window");
            item.setAccelerator(KeyStroke.getKeyStroke('W', java.awt.Event.ALT_MASK));
        }
        if (RunStart) {
            JMenu mfile = new JMenu("File");
            m.add(mfile);
            JMenu mgroup = new JMenu("Group");
            mfile.add(mgroup);
            item = new JMenuItem("Edit Group");
            mgroup.add(item);
            item.addActionListener(this);
            item.getAccessibleContext().setAccessibleDescription("Top-Edit-Group");
            item = new JMenuItem("Delete Group");
            mgroup.add(item);
            item.addActionListener(this);
            item.getAccessibleContext().setAccessibleDescription("Top-Delete-Group");
            item = new JMenuItem("Export Group");
            mgroup.add(item);
            item.addActionListener(this);
            item.getAccessibleContext().setAccessibleDescription("Top-Export-Group");
            item = new JMenuItem("Import Group");
            mgroup.add(item);
            item.addActionListener(this);
            item.getAccessibleContext().setAccessibleDescription("Top-Import-Group");
            JMenu mdecision = new JMenu("Decision");
            mfile.add(mdecision);
            item = new JMenuItem("Edit Decision");
            mdecision.add(item);
            item.addActionListener(this);
            item.getAccessibleContext().setAccessibleDescription("Top-Edit-Decision");
            item = new JMenuItem("Delete Decision");
            mdecision.add(item);
            item.addActionListener(this);
            item.getAccessibleContext().setAccessibleDescription("Top-Remove-Decision");
            item = new JMenuItem("Export Decision");
            mdecision.add(item);
            item.addActionListener(this);
            item.getAccessibleContext().setAccessibleDescription("Top-Export");
            item = new JMenuItem("Import Decision");
            mdecision.add(item);
            item.addActionListener(this);
            item.getAccessibleContext().setAccessibleDescription("Top-Import");
            item = new JMenuItem("Fuse Decision");
            mdecision.add(item);
            item.addActionListener(this);
            item.getAccessibleContext().setAccessibleDescription("Top-Fuse-Decision");
            item = new JMenuItem("Save");
            mfile.add(item);
            item.addActionListener(this);
            item.getAccessibleContext().setAccessibleDescription("Top-Save-File");
            item.setAccelerator(KeyStroke.getKeyStroke('S', java.awt.Event.ALT_MASK));
            item = new JMenuItem("Save as");
            mfile.add(item);
            item.addActionListener(this);
            item.getAccessibleContext().setAccessibleDescription("Top-Save-As");
            item.setAccelerator(KeyStroke.getKeyStroke('A', java.awt.Event.ALT_MASK));
            JMenu mhist = new JMenu("Restore History");
            mfile.add(mhist);
            item = new JMenuItem("Restore Whole History");
            mhist.add(item);
            item.addActionListener(this);
            item.getAccessibleContext().setAccessibleDescription("Top-History");
            item = new JMenuItem("Restore Group History");
            mhist.add(item);
            item.addActionListener(this);
            item.getAccessibleContext().setAccessibleDescription("Top-History-G");
            item = new JMenuItem("Restore Decision History");
            mhist.add(item);
            item.addActionListener(this);
            item.getAccessibleContext().setAccessibleDescription("Top-History-D");
        }
// Set menu definition
        JMenu m3 = new JMenu("Set");
        m.add(m3);
        JMenu mnorm = new JMenu("Normalize");
        m3.add(mnorm);
        JMenu mimp = new JMenu("Importance");
        mnorm.add(mimp);
        // These items are fields because SetAllNormalizers changes their text between Start and
        // Stop.
        Normalabel = new JMenuItem();
        mimp.add(Normalabel);
        Normalabel.addActionListener(this);
        Normalabel.getAccessibleContext().setAccessibleDescription("Top-Normalize");
        Normalabel.setText("Start realtime");
        SortNormalabel = new JMenuItem();
        mimp.add(SortNormalabel);
        SortNormalabel.addActionListener(this);
        SortNormalabel.getAccessibleContext().setAccessibleDescription("Set-Imp-SortedSpread");
        SortNormalabel.setText("Start Full Spread");
        SortHaNormalabel = new JMenuItem();
        mimp.add(SortHaNormalabel);
        SortHaNormalabel.addActionListener(this);
        SortHaNormalabel.getAccessibleContext().setAccessibleDescription("Set-HaImp-SortedSpread");
        SortHaNormalabel.setText("Start Half Spread");
        SortThNormalabel = new JMenuItem();
        mimp.add(SortThNormalabel);
        SortThNormalabel.addActionListener(this);
        SortThNormalabel.getAccessibleContext().setAccessibleDescription("Set-ThImp-SortedSpread");
        SortThNormalabel.setText("Start Thirds Spread");
        SortQuartNormalabel = new JMenuItem();
        mimp.add(SortQuartNormalabel);
        SortQuartNormalabel.addActionListener(this);
        SortQuartNormalabel.getAccessibleContext().setAccessibleDescription("Set-QuartImp-SortedSpread");
        SortQuartNormalabel.setText("Start Quarters Spread");
        SortNineNormalabel = new JMenuItem();
        mimp.add(SortNineNormalabel);
        SortNineNormalabel.addActionListener(this);
        SortNineNormalabel.getAccessibleContext().setAccessibleDescription("Set-NineImp-SortedSpread");
        SortNineNormalabel.setText("Start Ninths Spread");
        // Favorability sub-menu for normalization
        JMenu mfav = new JMenu("Favorability");
        mnorm.add(mfav);
        SortFavNormalabel = new JMenuItem();
        mfav.add(SortFavNormalabel);
        SortFavNormalabel.addActionListener(this);
        SortFavNormalabel.getAccessibleContext().setAccessibleDescription("Set-Fav-SortedSpread");
        SortFavNormalabel.setText("Start Full Spread");
        SortHaFavNormalabel = new JMenuItem();
        mfav.add(SortHaFavNormalabel);
        SortHaFavNormalabel.addActionListener(this);
        SortHaFavNormalabel.getAccessibleContext().setAccessibleDescription("Set-HaFav-SortedSpread");
        SortHaFavNormalabel.setText("Start Half Spread");
        SortThFavNormalabel = new JMenuItem();
        mfav.add(SortThFavNormalabel);
        SortThFavNormalabel.addActionListener(this);
        SortThFavNormalabel.getAccessibleContext().setAccessibleDescription("Set-ThFav-SortedSpread");
        SortThFavNormalabel.setText("Start Thirds Spread");
        SortQuartFavNormalabel = new JMenuItem();
        mfav.add(SortQuartFavNormalabel);
        SortQuartFavNormalabel.addActionListener(this);
        SortQuartFavNormalabel.getAccessibleContext().setAccessibleDescription("Set-QuartFav-SortedSpread");
        SortQuartFavNormalabel.setText("Start Quarters Spread");
        SortNineFavNormalabel = new JMenuItem();
        mfav.add(SortNineFavNormalabel);
        SortNineFavNormalabel.addActionListener(this);
        SortNineFavNormalabel.getAccessibleContext().setAccessibleDescription("Set-NineFav-SortedSpread");
        SortNineFavNormalabel.setText("Start Ninths Spread");
        // Global presets
        JMenu mpresets = new JMenu("Presets");
        m3.add(mpresets);
        mimp = new JMenu("Importance");
        mpresets.add(mimp);
        item = new JMenuItem("Zero");
        mimp.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-NoImport");
        item = new JMenuItem("Low");
        mimp.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-LowImport");
        // The same command is reached from both the Importance and the Favorability presets.
        JMenuItem itemC = new JMenuItem("Library Reset");
        mimp.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Top-LibReset");
        item = new JMenuItem("Group set");
        mimp.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-Group-Import");
        item = new JMenuItem("Full Sorted Spread");
        mimp.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-Imp-SortedSpread");
        item = new JMenuItem("Half Sorted Spread");
        mimp.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-Imp-SortedSpread-Halves");
        item = new JMenuItem("Thirds Sorted Spread");
        mimp.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-Imp-SortedSpread-Thirds");
        item = new JMenuItem("Quarters Sorted Spread");
        mimp.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-Imp-SortedSpread-Quarters");
        item = new JMenuItem("Ninths Sorted Spread");
        mimp.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-Imp-SortedSpread-Ninths");
        mfav = new JMenu("Favorability");
        mpresets.add(mfav);
        item = new JMenuItem("Center");
        mfav.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-NoFavor");
        itemC = new JMenuItem("Library Reset");
        mfav.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Top-LibReset");
        item = new JMenuItem("Group set");
        mfav.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-Group-Favor");
        item = new JMenuItem("Full Sorted Spread");
        mfav.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-Fav-SortedSpread");
        item = new JMenuItem("Half Sorted Spread");
        mfav.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-Fav-SortedSpread-Halves");
        item = new JMenuItem("Thirds Sorted Spread");
        mfav.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-Fav-SortedSpread-Thirds");
        item = new JMenuItem("Quarters Sorted Spread");
        mfav.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-Fav-SortedSpread-Quarters");
        item = new JMenuItem("Ninths Sorted Spread");
        mfav.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-Fav-SortedSpread-Ninths");
        // Lock, Votes, Box Size and Font Size menus exist only in standalone mode.
        if (RunStart) {
            JMenu mlocks = new JMenu("Locks");
            m3.add(mlocks);
            HLlabel = new JMenuItem();
            mlocks.add(HLlabel);
            HLlabel.addActionListener(this);
            HLlabel.getAccessibleContext().setAccessibleDescription("Top-HLock");
            HLlabel.setText("Lock Horizontal (Favorability)");
            VLlabel = new JMenuItem();
            mlocks.add(VLlabel);
            VLlabel.addActionListener(this);
            VLlabel.getAccessibleContext().setAccessibleDescription("Top-VLock");
            VLlabel.setText("Lock Vertical (Importance)");
            DLlabel = new JMenuItem();
            mlocks.add(DLlabel);
            DLlabel.addActionListener(this);
            DLlabel.getAccessibleContext().setAccessibleDescription("Top-DelLock");
            DLlabel.setText("Lock Delete");
            ALlabel = new JMenuItem();
            mlocks.add(ALlabel);
            ALlabel.addActionListener(this);
            ALlabel.getAccessibleContext().setAccessibleDescription("Top-AddLock");
            ALlabel.setText("Lock Add");
            ELlabel = new JMenuItem("Edit Lock");
            mlocks.add(ELlabel);
            ELlabel.addActionListener(this);
            ELlabel.getAccessibleContext().setAccessibleDescription("Top-EdLock");
            ELlabel.setText("Lock Edit");
            RLlabel = new JMenuItem("Rename Lock");
            mlocks.add(RLlabel);
            RLlabel.addActionListener(this);
            RLlabel.getAccessibleContext().setAccessibleDescription("Top-RenLock");
            RLlabel.setText("Lock Rename");
            itemC = new JMenuItem("Group lock horizontal (Favorability) to current");
            mlocks.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Group-HLock");
            itemC = new JMenuItem("Group lock vertical (Importance) to current");
            mlocks.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Group-VLock");
            itemC = new JMenuItem("Group delete lock to current");
            mlocks.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Group-DLock");
            itemC = new JMenuItem("Group add lock to current");
            mlocks.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Group-ALock");
            itemC = new JMenuItem("Group edit lock to current");
            mlocks.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Group-ELock");
            itemC = new JMenuItem("Group rename lock to current");
            mlocks.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Group-RLock");
            itemC = new JMenuItem("Set all group locks to current");
            mlocks.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Group-AllLock");
        }

        item = new JMenuItem("Relabel");
        m3.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-Relabel");

        item = new JMenuItem("Anonymize");
        m3.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-Anon");

        if (RunStart) {
            JMenu mgroups = new JMenu("Votes");
            m3.add(mgroups);
            itemC = new JMenuItem("Combine group decisions");
            mgroups.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Group-Vote-Combine");
            itemC = new JMenuItem("Average group decisions");
            mgroups.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Group-Vote-Average");
            itemC = new JMenuItem("Combine group COGs");
            mgroups.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Group-Vote-COGs");

        }

        if (RunStart) {
            JMenu mbox = new JMenu("Box Size");
            m3.add(mbox);
            itemC = new JMenuItem("Scalable boxes");
            mbox.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Box-Relative");
            itemC = new JMenuItem("Fixed Width boxes");
            mbox.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Box-Absolute");
            itemC = new JMenuItem("Small boxes");
            mbox.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Small");
            itemC = new JMenuItem("Medium boxes");
            mbox.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Med");
            itemC = new JMenuItem("Original boxes");
            mbox.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Orig");
            itemC = new JMenuItem("Large boxes");
            mbox.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Large");
            itemC = new JMenuItem("Huge boxes");
            mbox.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Huge");
            itemC = new JMenuItem("Uber boxes");
            mbox.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Uber");
            itemC = new JMenuItem("Maximum boxes");
            mbox.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Bigger-Box");
        }

        JMenu mbright = new JMenu("Brightness");
        m3.add(mbright);
        itemC = new JMenuItem("Washed");
        mbright.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Top-GrayOut");
        itemC = new JMenuItem("Bright");
        mbright.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Top-NoGray");

        JMenu mhilo = new JMenu("Markings");
        m3.add(mhilo);
        itemC = new JMenuItem("Markers on");
        mhilo.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-MarkersOn");
        itemC = new JMenuItem("Markers off");
        mhilo.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-MarkersOff");
        itemC = new JMenuItem("COG on");
        mhilo.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-COGOn");
        itemC = new JMenuItem("COG off");
        mhilo.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-COGOff");
        itemC = new JMenuItem("Mean on");
        mhilo.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-MeanOn");
        itemC = new JMenuItem("Mean off");
        mhilo.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-MeanOff");
        itemC = new JMenuItem("Center on");
        mhilo.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-CenterOn");
        itemC = new JMenuItem("Center off");
        mhilo.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-CenterOff");
        itemC = new JMenuItem("Group: off");
        mhilo.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-GroupLabelOff");
        itemC = new JMenuItem("Group: on");
        mhilo.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-GroupLabelOn");
        JMenu mcolor = new JMenu("ColorPoint");
        m3.add(mcolor);
        itemC = new JMenuItem("Stop Light");
        mcolor.add(itemC);
        itemC.addActionListener(this);
        // For color items the description is also the value actionPerformed stores in ColorPoint.
        itemC.getAccessibleContext().setAccessibleDescription("RGB");
        itemC = new JMenuItem("Fire and Ice");
        mcolor.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("RBG");
        itemC = new JMenuItem("Cool and Hot");
        mcolor.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("GBR");
        JMenu mbord = new JMenu("Borders");
        m3.add(mbord);
        itemC = new JMenuItem("Line Border");
        mbord.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-LineBorder");
        itemC = new JMenuItem("Bevel Raised Border");
        mbord.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-BevelBorder");
        itemC = new JMenuItem("Bevel Lowered Border");
        mbord.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-BevelLoweredBorder");
        itemC = new JMenuItem("Etched Raised Border");
        mbord.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-EtchedBorder");
        itemC = new JMenuItem("Etched Lowered Border");
        mbord.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-EtchedLoweredBorder");
        itemC = new JMenuItem("Marked Border");
        mbord.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-CurvedBorder");
        itemC = new JMenuItem("No Border");
        mbord.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-NoBorder");
        itemC = new JMenuItem("Fancy Border");
        mbord.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-FancyBorder");
        itemC = new JMenuItem("Thin");
        mbord.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-SmallBorder");
        itemC = new JMenuItem("Normal");
        mbord.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-NormBorder");
        itemC = new JMenuItem("Wide");
        mbord.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-LargeBorder");
        itemC = new JMenuItem("Huge");
        mbord.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-HugeBorder");
        itemC = new JMenuItem("Uber");
        mbord.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-UberBorder");
        JMenu mtarget = new JMenu("Target Mode");
        m3.add(mtarget);
        itemC = new JMenuItem("On (experimental)");
        mtarget.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-TargetMode-On");
        itemC = new JMenuItem("Opaque (experimental)");
        mtarget.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-TargetMode-Opaque");
        itemC = new JMenuItem("Off (normal mode)");
        mtarget.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-TargetMode-Off");

        JMenu mmetrics = new JMenu("Metrics");
        m3.add(mmetrics);
        itemC = new JMenuItem("X");
        mmetrics.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-NoMetrics-X");
        itemC = new JMenuItem("*");
        mmetrics.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-NoMetrics-Star");
        itemC = new JMenuItem("[]");
        mmetrics.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-NoMetrics-O");
        itemC = new JMenuItem("Empty");
        mmetrics.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-NoMetrics-Space");
        itemC = new JMenuItem("Weight");
        mmetrics.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-Metrics-Weight");
        itemC = new JMenuItem("Region");
        mmetrics.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Set-Metrics-Region");

        JMenu mnotes = new JMenu("Notes");
        m3.add(mnotes);
        itemC = new JMenuItem("Off");
        mnotes.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("No-Notes");
        itemC = new JMenuItem("On");
        mnotes.add(itemC);
        itemC.addActionListener(this);
        itemC.getAccessibleContext().setAccessibleDescription("Notes");

        if (RunStart) {
            JMenu mfont = new JMenu("Font Size");
            m3.add(mfont);
            itemC = new JMenuItem("Smaller");
            mfont.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Font-Smaller");
            itemC.setAccelerator(KeyStroke.getKeyStroke('-', java.awt.Event.ALT_MASK));

            itemC = new JMenuItem("Bigger");
            mfont.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Font-Bigger");
            itemC.setAccelerator(KeyStroke.getKeyStroke('=', java.awt.Event.ALT_MASK));

            itemC = new JMenuItem("32");
            mfont.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Font-32");
            itemC = new JMenuItem("24");
            mfont.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Font-24");
            itemC = new JMenuItem("18");
            mfont.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Font-18");
            itemC = new JMenuItem("16");
            mfont.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Font-16");
            itemC = new JMenuItem("14");
            mfont.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Font-14");
            itemC = new JMenuItem("12");
            mfont.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Font-12");
            itemC = new JMenuItem("10");
            mfont.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Font-10");
            itemC = new JMenuItem("8");
            mfont.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Font-8");
            itemC = new JMenuItem("6");
            mfont.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Font-6");
            itemC = new JMenuItem("Match Menus");
            mfont.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Font-Menus");

            itemC = new JMenuItem("Encryption Key");
            m3.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("EncryptionOn");
        }
        JMenu mrep = new JMenu("Report");
        m.add(mrep);
        JMenuItem itemR = new JMenuItem("Report");
        mrep.add(itemR);
        itemR.addActionListener(this);
        itemR.getAccessibleContext().setAccessibleDescription("Top-Reportall");
        itemR.setAccelerator(KeyStroke.getKeyStroke('R', java.awt.Event.ALT_MASK));
        if (RunStart) {
            itemR = new JMenuItem("Written Report");
            mrep.add(itemR);
            itemR.addActionListener(this);
            itemR.getAccessibleContext().setAccessibleDescription("Top-Reportall-Written");
            itemR = new JMenuItem("Group Report");
            mrep.add(itemR);
            itemR.addActionListener(this);
            itemR.getAccessibleContext().setAccessibleDescription("Top-Report-Group");
            itemR = new JMenuItem("Written Group Report");
            mrep.add(itemR);
            itemR.addActionListener(this);
            itemR.getAccessibleContext().setAccessibleDescription("Top-Report-Group-Written");
            itemR = new JMenuItem("Checklist");
            mrep.add(itemR);
            itemR.addActionListener(this);
            itemR.getAccessibleContext().setAccessibleDescription("Top-Checklist");
        }
        JMenu mhelp = new JMenu("Help");
        m.add(mhelp);
        item = new JMenuItem("Tutorial");
        mhelp.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-Help-Tutorial");
        item.setAccelerator(KeyStroke.getKeyStroke('T', java.awt.Event.ALT_MASK));
        item = new JMenuItem("Quick Help");
        mhelp.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-Help");
        item.setAccelerator(KeyStroke.getKeyStroke('H', java.awt.Event.ALT_MASK));
        item = new JMenuItem("Manual");
        mhelp.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-Help-Manual");
        item.setAccelerator(KeyStroke.getKeyStroke('M', java.awt.Event.ALT_MASK));
        item = new JMenuItem("Legal stuff");
        mhelp.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-Help-License");
        item = new JMenuItem("License");
        mhelp.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-License");
        item = new JMenuItem("Version");
        mhelp.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-Version");
        item = new JMenuItem("Release Notes");
        mhelp.add(item);
        item.addActionListener(this);
        item.getAccessibleContext().setAccessibleDescription("Top-ReleaseNotes");
        // Standalone gets Quit-Save, which always hides the window; the editor gets Quit-Now.
        if (RunStart) {
            item = new JMenuItem("Quit");
            m.add(item);
            item.addActionListener(this);
            item.getAccessibleContext().setAccessibleDescription("Quit-Save");
        } else {
            item = new JMenuItem("Quit");
            m.add(item);
            item.addActionListener(this);
            item.getAccessibleContext().setAccessibleDescription("Quit-Now");
        }

        // All three markers start at the center of the grid; CogUpdate and MeanUpdate move COG and
        // MEAN afterwards.
        COG.setSize(COGSize, COGSize);
        COG.setLocation(MaxX / 2 + ShowCOGxOffset, MaxY / 2 + ShowCOGyOffset);
        COG.setOpaque(false);
        p.add(COG, new Integer(3));
        COG.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent me) {
                Explain("COG", COGx, COGy);
            }
        });
        MEAN.setSize(MEANSize, MEANSize);
        MEAN.setLocation(MaxX / 2 + ShowCOGxOffset, MaxY / 2 + ShowCOGyOffset);
        MEAN.setOpaque(false);
        p.add(MEAN, new Integer(3));
        MEAN.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent me) {
                Explain("MEAN", MEANx, MEANy);
            }
        });
        Center.setSize(CenterSize, CenterSize);
        Center.setLocation(MaxX / 2 + ShowCOGxOffset, MaxY / 2 + ShowCOGyOffset);
        Center.setOpaque(false);
        p.add(Center, new Integer(4));
        Center.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent me) {
                Explain("Center", MaxX / 2 - ShowCOGxOffset, MaxY / 2 - ShowCOGyOffset);
            }
        });
        // Fill the decision list
        UpdateDecisionList();
        // The group header file holds the group name on its first line and its comment on the
        // second.
        FileDetails = GetStringFromFile(DataFileName + GroupFile + FS + "Group"); // Get comment from group header
        GroupName = GetLineFromDetails();
        GroupComment = GetLineFromDetails();
        // The listener fires for both deselection and selection; only the newly selected "NNN -
        // name" entry is passed on.
        DecisionMenu.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                // Fires on both deselect and select, so respond only to the selection
                if (ie.getStateChange() == ItemEvent.SELECTED) {
                    DoDecisionSelected((String) ie.getItem());
                }
            }
        }); // Respond to selection
        // Resizing stays true through the listener, so NormalizePlease does nothing while the
        // layout changes.
        p.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent ce) {
                Resizing = true; // Just adjust sizes, no reload, activation, or calculation
                Insets insets = p.getInsets();
                // Do local space reduction here so it stays the same across the two points
                SetSizes(p.getSize().width - insets.left - insets.right - BoxWid, p.getSize().height - insets.top - insets.bottom - BoxHigh);
                Relabel(false);
                // Scalable boxes follow the grid width, e.g. MaxX 600 with BoxWidRel 6 gives 100
                // px.
                if (BoxWidRelative) {
                    SetBoxSizes(MaxX / BoxWidRel);
                }
                Resizing = false;
            }
        });
        RealTop.resize(600, 600); // Initial size
        // Keep tooltips up longer and show them sooner
        ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
        // Tooltips appear after 0.1 s and stay up to 80 s, so long factor comments can be read.
        toolTipManager.setDismissDelay(80000);
        toolTipManager.setInitialDelay(100);
        toolTipManager.setReshowDelay(1000);
        UIManager.put("ToolTip.background", new ColorUIResource(220, 220, 220));
        UIManager.put("ToolTip.border", BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        // Set before setFontSize so SetSizes also repositions the Center and COG markers.
        initdone = true;
        setFontSize(FontSize);
        
        // Import each file given and save it as a new decision
        if (in != null && in.length > 0) {
            // Each file is loaded as an import and handed to NewDecision in Save As mode, so its
            // dialog is prefilled and lets the user choose a group.
            for (int i = 0; i < in.length; i++) {
                OutOfUse(DecisionFile);
                ClearDecision();
                RestoreFile(true, in[i]);
                SaveAs=true;
                JOptionPane.showMessageDialog(p, NewDecision(true));
                SaveAs=false;
            }
        }
    } // End of Dec
  

  /**
   * Appends text without encrypting it; SaveHistory encrypts first when needed. A failed write is
   * only printed.
   */
  synchronized void AppendStringToFile(String Path, String Text) {
    String Contents = Text;
    FileWriter WHandle;
    try {
      WHandle = new FileWriter(Path, true);
      try {
      WHandle.write(Contents);
      } finally {
      WHandle.close();
      }
    } catch (IOException e) { System.out.println(Path + " failed"); }
  }
  
  // Reverses the id, keeps at most three characters of it and appends its first character.
  String Anonymize(String Id) { 
     String OutId ="";
     // Example "Budget": reversed "tegduB", cut to "teg", plus "B" gives "tegB". An empty Id makes
     // substring(0, 1) throw.
     for (Integer i = Id.length(); i > 0; ) { 
      OutId = OutId + Id.substring(i-1,i); i--;
     }
     if(OutId.length()>3) {OutId=OutId.substring(0,3);}     
     return OutId+Id.substring(0,1);
  }
  
  Random PRNG = new Random();
  
  Long Delay = (long) 100000000*1000;
  Boolean ReTime = false;
  Boolean Friction = false;
  
  /**
   * Paints sinkLevel nested rounded rectangles in wallColor, with a white mark at the top center,
   * and reports insets of sinkLevel on every side. setBorder("Curved") passes FactorBorderWid as
   * the depth.
   */
  class CurvedBorder extends AbstractBorder {
    private Color wallColor = Color.gray;
    private int sinkLevel = 10;
    /** Create a border, which makes a window look curved. */
    public CurvedBorder() {
    }
    /** Create a border, which makes a window look curved.
     * The default depth of the border is 10 pixels.
     * @param sinkLevel Depth of the border in pixels.
     */
    public CurvedBorder(int sinkLevel) {
      this.sinkLevel = sinkLevel;
    }
    /** Create a border, which makes a window look curved.
     * The default depth of the border is 10 pixels.
     * @param wallColor Color of the border.
     */
    public CurvedBorder(Color wallColor) {
      this.wallColor = wallColor;
    }
    /** Create a border, which makes a window look curved.
     * @param sinkLevel Depth of the border in pixels.
     * @param wallColor Color of the border.
     */
    public CurvedBorder(int sinkLevel, Color wallColor) {
      this.sinkLevel = sinkLevel;
      this.wallColor = wallColor;
    }
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
      graphics.setColor(getWallColor());
      for (int i = 0;  i < sinkLevel;  i++) {
        // Each pass shrinks the rectangle by one pixel and varies the corner arcs, which builds
        // the curved edge.
        graphics.drawRoundRect(x+i, y+i, width-i-1, height-i-1, sinkLevel-i, sinkLevel);
        graphics.drawRoundRect(x+i, y+i, width-i-1, height-i-1, sinkLevel, sinkLevel-i);
        graphics.drawRoundRect(x+i, y, width-i-1, height-1, sinkLevel-i, sinkLevel);
        graphics.drawRoundRect(x, y+i, width-1, height-i-1, sinkLevel, sinkLevel-i);
      }
      graphics.setColor(Color.WHITE);
      graphics.drawRect(x + width/2 - 2, y, 4, sinkLevel);
    }
    public Insets getBorderInsets(Component component) {
      return new Insets(sinkLevel, sinkLevel, sinkLevel, sinkLevel);
    }
    public Insets getBorderInsets(Component c, Insets insets) {
      insets.top = insets.bottom = insets.right = insets.left = sinkLevel;
      return insets;
    }
    public boolean isBorderOpaque() {
      return true;
    }
    public int getSinkLevel() { return sinkLevel; }
    public Color getWallColor() { return wallColor; }
  }
  
  /**
   * Draws two rectangles 2 px apart; its insets follow FactorBorderWid at the time Swing asks for
   * them.
   */
  public  class DoubleLineBorder extends AbstractBorder {

   protected Color lineColor;

   public DoubleLineBorder(Color color) {
      lineColor = color;
   }

   public void paintBorder(
      Component comp, Graphics g, int x, int y, int w, int h) 
   {
      g.setColor(lineColor);
      g.drawRect(x, y, w-1, h-1);
      g.drawRect(x+2, y+2, w-5, h-5);
   }

   public Insets getBorderInsets(Component c) {
      return new Insets(FactorBorderWid, FactorBorderWid, FactorBorderWid, FactorBorderWid);
   }

   public boolean isBorderOpaque() { return false; }
}
  
  /**
   * Draws one rounded rectangle and a small mark at the top center; its insets are one or two
   * pixels wider than the radius.
   */
  private static class RoundedBorder implements Border {

    private int radius;
    RoundedBorder(int radius) {
      this.radius = radius;
    }
    public Insets getBorderInsets(Component component) {
        return new Insets(this.radius+1, this.radius+1, this.radius+2, this.radius);
    }
    public boolean isBorderOpaque() {
        return false;
    }
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
      graphics.drawRoundRect(x, y, width-1, height-1, radius, radius);
      graphics.drawRect(x + width/2, y, 2, 2);
    }

    
  }
   
  /**
   * Builds a factor's box: a panel holding a metric label and a name label, placed and arranged
   * according to TargetMode, with listeners for raising, dragging, releasing and editing.
   * MakeFactor must add the panel to the pane and set Xloc and Yloc before any drag, because the
   * listeners read them.
   */
  synchronized JPanel CreateFactor(String Item, String Title, Integer x, Integer y) {
     JLabel MetricLabel = new JLabel();
     JLabel TextField = new JLabel("",JLabel.CENTER);
     TextFieldMap.put(Item, TextField);
     // Kept hidden until placed; Item1 and Item2 are shown further down.
     MetricLabel.setVisible(false);
     MetricLabel.setCursor(Cursor.getDefaultCursor());
     Dimension MetricSize = new Dimension(MetricWidth,TextHigh);
     MetricLabel.setMaximumSize(MetricSize);
     MetricLabel.setSize(MetricSize);
     TextField.setMinimumSize(MetricSize);
     MetricLabel.setPreferredSize(MetricSize);
     MetricLabel.setOpaque(true);
     MetricLabel.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
     MetricLabel.setFont(MetricLabel.getFont().deriveFont((float) FontSize));
     
     JPanel FramePanel = new JPanel();
     FramePanel.setVisible(false);
     // Every non-target panel shares the one roundedBorder instance.
     if (!TargetMode) {
      FramePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      FramePanel.setBorder(roundedBorder);
     }
     FramePanel.setLayout(new BoxLayout(FramePanel, BoxLayout.X_AXIS));
     if (TargetMode) { FramePanel.setOpaque(false); }
     FramePanel.setSize(new Dimension(BoxWid, BoxHigh));
     // A placeholder; MakeFactor sets the real color right after.
     FramePanel.setBackground(new Color(221, 221, 255));
     FrameMap.put(Item, FramePanel);      
     
     if (Anonymizing){ TextField.setText(Anonymize(ToText(Title))); } else { TextField.setText(ToText(Title)); }
     TextField.setFont(TextField.getFont().deriveFont((float) FontSize));
     if (TargetMode) {TextField.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);}
     Dimension TextFieldSize = new Dimension(TextWid, TextHigh);
     TextField.setVisible(false);
     TextField.setCursor(Cursor.getDefaultCursor());
     TextField.setMaximumSize(TextFieldSize);
     TextField.setSize(TextFieldSize);
     TextField.setMinimumSize(TextFieldSize);
     TextField.setPreferredSize(TextFieldSize);
     if (TargetMode) {
       if (TargetOpaque) {
        TextField.setOpaque(true);
       } else {
        TextField.setOpaque(false);
       }
     } else {
      TextField.setOpaque(true);
     }
     TextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    
     JLabel Item1; JLabel Item2;
     // In normal mode Item1 is the metric label, where a press opens the editor, and Item2 is the
     // name, the drag handle. Target mode swaps these, so the name opens the editor and the metric
     // label is dragged.
     if (TargetMode) {Item1 = TextField;Item2 = MetricLabel;} else {Item1 = MetricLabel;Item2 = TextField;}
     if (TargetMode) {
       // In target mode the metric label is placed on the side facing the center: after the name
       // on the left half, before it on the right.
       if (x > MAXVALUE / 2) { FramePanel.add(Item1);FramePanel.add(Item2); Item2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT); TargetLeft = false;
       } else{ FramePanel.add(Item2);FramePanel.add(Item1); Item2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT); TargetLeft = true; }
     } else { FramePanel.add(MetricLabel);FramePanel.add(TextField); FramePanel.setVisible(true);}    
     
     Integer XX;
     if (TargetMode) {
       // Target mode stretches the scale so both sides fit: with MaxX 500, BoxWid 140 and
       // MetricWidth 8, RR is 764; x 10000 gives 764, and minus 264 on the right side it lands on
       // 500.
       Integer RR = MaxX + ((BoxWid)) * 2 - 2*(MetricWidth);
       XX = (x *  RR) / MAXVALUE; 
       // Left-side boxes keep the scaled position; right-side boxes are shifted left by their own
       // width so they end at the point.
       if (TargetLeft) {System.err.print("--L--");
       } else {XX = XX - ((BoxWid)) * 2 + 2*(MetricWidth);}
     } else {XX = (x * MaxX) / MAXVALUE;}
    
     // Example normal mode x 7500, y 2000 at 500 x 500 px: (375, 100).
     FramePanel.setLocation(XX, (y * MaxY) / MAXVALUE);
     Item1.setVisible(true);
     Item2.setVisible(true);
     // FrameNameMap always gets the name label and FrameLabelMap the metric label, whichever role
     // each has in the layout.
     FrameNameMap.put(Item, TextField);
     FrameLabelMap.put(Item, MetricLabel);
     FramePanel.addMouseListener(new MouseAdapter() {
       public void mousePressed(MouseEvent e) {Saved = false;
         JPanel ItemPanel = (JPanel) FrameMap.get(Item);
         p.moveToFront(ItemPanel);
       }
     });
     
     Item1.addMouseListener(new MouseAdapter() {
       public void mousePressed(MouseEvent e) {
         JPanel ItemPanel = (JPanel) FrameMap.get(Item);
         p.moveToFront(ItemPanel);
       }
     });
    
     Item2.addMouseListener(new MouseAdapter() {
       public void mousePressed(MouseEvent e) {
         JPanel ItemPanel = (JPanel) FrameMap.get(Item);
         p.moveToFront(ItemPanel);
       }
     });
     
     
     // Turns a drag on the handle into a new box position: the pointer offset inside the label is
     // added to the box's current pixel position, clamped to the grid, and converted back to model
     // coordinates. Locks keep their axis fixed.
     Item2.addMouseMotionListener(new MouseInputAdapter() {
      public void mouseDragged(MouseEvent e) {
        Saved = false;
        Integer XPos = e.getX();
        Integer YPos = e.getY();
        Integer ItemX = (Integer) Xloc.get(Item);
        Integer ItemY = (Integer) Yloc.get(Item);
        JPanel ItemPanel = (JPanel) FrameMap.get(Item);
        java.awt.Insets in = ItemPanel.getInsets();
        int LeftOffset;
        if (TargetMode) { 
         LeftOffset = in.left + insets.left + MetricWidth;
        } else {
         LeftOffset = in.left + insets.left + BoxWid / 2;
        }
        // Inside this handler Item1 is always the metric label and Item2 the name, unlike the
        // outer variables of the same names.
        JLabel Item1 = (JLabel) FrameLabelMap.get(Item);
        JLabel Item2 = (JLabel) FrameNameMap.get(Item);
        
        Integer Xpos;
        Integer Ypos;
        if (TargetMode) {
         Xpos=XPos + FactorBorderWid + (MetricWidth)/2;
         Ypos=YPos + TextHigh/2 - FactorBorderWid;
        } else {
         Xpos=XPos + MetricWidth + FactorBorderWid;
         Ypos=YPos + TextHigh/2 - FactorBorderWid;
        }
        Integer Xx;
        Integer Yy;
        // With HLock the X pixel comes from the stored value, so the box cannot move sideways.
        if (HLock) { //Absolute positioning only!!!
          Xx = ((ItemX * MaxX) / MAXVALUE);
        } else if (TargetMode) { 
          Xx = (Xpos) - LeftOffset + 
          ( (ItemX - insets.right) * MaxX) / MAXVALUE;
        } else {
          Xx = (Xpos) - LeftOffset + 
          ( (ItemX - insets.right) * MaxX) / MAXVALUE;
        }
    
        if (VLock) { //Absolute positioning only!!!
          Yy = ((ItemY * MaxY) / MAXVALUE);
        } else {
          // Centers the box vertically on the pointer and adds the box's current top.
          Yy = (Ypos) - ItemPanel.getSize().height/2 +
          ( (ItemY - insets.top) * MaxY) / MAXVALUE;
        }; 
        // Clamping keeps the box's corner inside 0..MaxX and 0..MaxY, which keeps model values
        // inside 0..MAXVALUE.
        if (Xx < 0) {Xx=0;}
        if (Yy < 0) {Yy=0;}
        if (Xx > MaxX) {Xx=MaxX;}
        if (Yy > MaxY) {Yy=MaxY;}
        
        // Children are reordered only once the box is more than BoxWid / 2 past the center line,
        // so it does not flip back and forth inside that band.
        if (TargetMode) {
         if (Xx <= MaxX / 2 - (BoxWid) / 2) {
          Item1.setVisible(false);
          Item2.setVisible(false);
          ItemPanel.remove(Item2);
          ItemPanel.remove(Item1);
          ItemPanel.add(Item1);
          ItemPanel.add(Item2);
          Item2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
          ItemPanel.setLocation(Xx, Yy);
          p.moveToFront(ItemPanel);
          TargetLeft = true;
          Item1.setVisible(true);
          Item2.setVisible(true);
         } else if (Xx > MaxX / 2 + (BoxWid) / 2) {
          Item1.setVisible(false);
          Item2.setVisible(false);
          ItemPanel.remove(Item2);
          ItemPanel.remove(Item1);
          ItemPanel.add(Item2);
          ItemPanel.add(Item1);
          Item2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
          ItemPanel.setLocation(Xx, Yy);
          p.moveToFront(ItemPanel);
          TargetLeft = false;
          Item1.setVisible(true);
          Item2.setVisible(true);
         } else {
          ItemPanel.setLocation(Xx, Yy);
          p.moveToFront(ItemPanel);
         }
        } else {
         ItemPanel.setLocation(Xx, Yy);
         p.moveToFront(ItemPanel);
        }
        
        // Pixel back to model, e.g. 375 * 10000 / 500 = 7500; integer division can lose a unit.
        if (!HLock) { ItemX = (Xx * MAXVALUE) / MaxX; 
          Xloc.put(Item, ItemX);
        } 
        if (!VLock) { ItemY = ((Yy) * MAXVALUE) / MaxY; 
          Yloc.put(Item, ItemY);
        } 
  
        if (!Normalizing) {Explain(Item, ItemX, ItemY);}
        // Hidden while recolored and shown again so the new colors are painted together.
        Item2.setVisible(false);
        Item1.setVisible(false);
        ItemPanel.setVisible(false);
        Item2.setBackground(colorize(ItemX,ItemY,doindrating(ItemX,ItemY)));
        Item1.setBackground(colorize(ItemX,ItemY,doindrating(ItemX,ItemY)));
        ItemPanel.setBackground(colorize(ItemX,ItemY,doindrating(ItemX,ItemY)));
        Item2.setVisible(true);
        Item1.setVisible(true);
        ItemPanel.setVisible(true);
        LabelMetric(Item1, Item, ItemX, ItemY);
        CogUpdate();
        // Realtime normalization leaves the dragged factor where the user put it.
        if (Normalizing) {Normalize(Item);}
      }
    });  
    
    // When a drag ends, the active spread modes run, the markers move and the window takes the
    // COG's color.
    FramePanel.addMouseListener(new MouseAdapter() {
    public void mouseReleased(MouseEvent e) {Saved = false;

          NormalizePlease();
          CogUpdate();
          FixCogBG();

        }
      });  
       Item2.addMouseListener(new MouseAdapter() {
       public void mouseReleased(MouseEvent e) {Saved = false;
           NormalizePlease();
           CogUpdate();
           FixCogBG();
         }
       });  
       // A press on the metric label (the name in target mode) opens the editor unless editing is
       // locked.
       Item1.addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          if (EdLock) {
            JOptionPane.showMessageDialog(p, "Edit factor is locked");
          } else { 
            EditFactor(false, Item);
          };
        }
        });
      p.moveToFront(FramePanel);
      Saved = false;
    Dimension FSize = new Dimension(BoxWid, BoxHigh);
    FramePanel.setVisible(false);
    FramePanel.setSize(FSize);
    FramePanel.setMaximumSize(FSize);
    FramePanel.setMinimumSize(FSize);
    FramePanel.setPreferredSize(FSize);
    return FramePanel;
  }

  /**
   * Recovers the COG's model position from its label, e.g. x 435 - 60 = 375 px gives 375 * 10000 /
   * 500 = 7500, and colors the window for that point.
   */
  void FixCogBG(){
    Integer COGXX = ((COG.getX() - ShowCOGxOffset) * MAXVALUE) / MaxX;
    Integer COGYY = ((COG.getY() - ShowCOGyOffset) * MAXVALUE) / MaxY;
    RealTop.setBackground(colorize(COGXX,COGYY,doindrating(COGXX,COGYY)));
    JP.setBackground(colorize(COGXX,COGYY,doindrating(COGXX,COGYY)));
  }
  
  /**
   * Adds the same factor to every decision in the group, each under that decision's next free
   * code, then reloads the decision that was selected. The current decision is in the list, so it
   * gets the factor too.
   */
  synchronized void MakeGroupFactor(String Item, String Title, String Comment, Container c, Integer x, Integer y) {
    Integer TempDecisionItem = DecisionMenu.getSelectedIndex();
    SaveAll("");
    ClearDecision();  
    Integer WalkDecisionItem = 1;
    while (WalkDecisionItem < Decisions.length) {
       line = DecisionsFiles[WalkDecisionItem];
       GetTokenFromLine(" ");
       GetTokenFromLine(" ");
       String DFile = GetTokenFromLine(" ");
       ClearDecision();
       RestoreFile (false, DFile);
       MakeFactor("Item " + ItemNum, Title, Comment, c, x, y);
       SaveAll("");
       WalkDecisionItem++;
    }
    line = DecisionsFiles[TempDecisionItem];
    GetTokenFromLine(" ");
    GetTokenFromLine(" ");
    String DFile = GetTokenFromLine(" ");
    ClearDecision();
    RestoreFile (false, DFile);
    Saved = false;
    
  }
  
  /**
   * Registers a new factor in all the maps under Item, which must not be in use: a repeated code
   * would replace the map entries and leave the old panel on the pane.
   */
  synchronized void MakeFactor(String Item, String Title, String Comment, Container c, Integer x, Integer y ) {
    JPanel FramePanel =  CreateFactor(Item, Title, x, y);
    Saved = false;
    // Index 0 puts the new box in front of the other factor panels in the default layer.
    c.add(FramePanel, 0);
    FactorNames.put(Item, Title);
    FactorComment.put(Item, Comment);
    Xloc.put(Item, x);
    Yloc.put(Item, y);
    NumItems++;
    JLabel Item2 = (JLabel) FrameNameMap.get(Item);
    Item2.setBackground(colorize(x,y,doindrating(x,y)));
    JLabel Label = (JLabel) FrameLabelMap.get(Item);
    Label.setBackground(colorize(x,y,doindrating(x,y)));
    // This is the same JLabel as Item2, since CreateFactor stores the name label in both maps.
    JLabel Item1 = (JLabel) TextFieldMap.get(Item);
    Item1.setBackground(colorize(x,y,doindrating(x,y)));
    FramePanel.setBackground(colorize(x,y,doindrating(x,y)));
    Item1.setBackground(colorize(x,y,doindrating(x,y)));
    FramePanel.getAccessibleContext().setAccessibleDescription(Item); 

    Item2.setToolTipText("<html> Details: " + 
    "<table width="+ 2 * MaxX/3 + ">" + " <tr><td>" +
    FactorComment.get(Item) + "</td></tr></table></html>");
    FramePanel.setBackground(colorize(x,y,doindrating(x,y)));
    FramePanel.addMouseListener(new MouseAdapter() {
    public void mouseEntered(MouseEvent e) {
          Integer XX = (Integer) Xloc.get(Item);
          Integer YY = (Integer) Yloc.get(Item);
            if (!Normalizing) {Explain(Item, XX, YY);}
  
        }
      });  
    Item1.addMouseListener(new MouseAdapter() {
        public void mouseEntered(MouseEvent e) {
          Integer XX = (Integer) Xloc.get(Item);
          Integer YY = (Integer) Yloc.get(Item);
            if (!Normalizing) {Explain(Item, XX, YY);}
  
        }
      });  
    FrameMap.put(Item, FramePanel);

    // Incremented only after use, so codes stay unique until ClearDecision resets the counter.
    ItemNum++;
    FramePanel.setVisible(true);
    Explain(Item, x, y);
    CogUpdate();
    LabelMetric(Label, Item, (Integer) Xloc.get(Item),(Integer) Yloc.get(Item));
    if (Normalizing) {Normalize(Item);}
                                            
  }  

    // Make the Normalization to fix the Importance and Favorable Choices evenly across screen
    // This sorts top to bottom and/or left to right, evenly allocates the values
        synchronized void NormalizePlease() {
            // Skipped during resizing, when positions are only being rescaled.
            if (Resizing) return;
            // First, handle the basic global ones
            if (NormImpSpread)
                SortedSpread("I",0,MAXVALUE);
            if (NormFavSpread)
                SortedSpread("F",0,MAXVALUE);

            // Handle the two-up cases
            if (NormHaImpSpread) {
                // Halves split at 5000 and 5001, thirds at 3333/3334 and 6666/6667, so each range
                // is spread separately.
                SortedSpread("I",0,MAXVALUE/2);
                SortedSpread("I",MAXVALUE/2+1,MAXVALUE);
            }
            if (NormHaFavSpread) {
                SortedSpread("F",0,MAXVALUE/2);
                SortedSpread("F",MAXVALUE/2+1,MAXVALUE);
            }
            // Handle the three way cases
            if (NormThImpSpread) {
                SortedSpread("I",0,MAXVALUE/3);
                SortedSpread("I",MAXVALUE/3+1,2*MAXVALUE/3);
                SortedSpread("I",2*MAXVALUE/3+1,MAXVALUE);
            }
            if (NormThFavSpread) {
                SortedSpread("F",0,MAXVALUE/3);
                SortedSpread("F",MAXVALUE/3+1,2*MAXVALUE/3);
                SortedSpread("F",2*MAXVALUE/3+1,MAXVALUE);
            }
            // Handle the nine-up cases
            if (NormNineImpSpread)
                SectionalSortedSpread("I",3,3);
            if (NormNineFavSpread)
                SectionalSortedSpread("F",3,3);

            // sectionalSortedspread(i/f, total of square plan, sections of square plan to use
            if (NormQuartImpSpread)
                SectionalSortedSpread("I",2,2);
            if (NormQuartFavSpread)
                SectionalSortedSpread("F",2,2);
        }

    /**
     * Writes the hover text for a marker or a factor into the Notes area. The font and color lines
     * after the if chain run for every code, not only for factors, and the color is taken at X and
     * Y as given.
     */
    void Explain(String Code, Integer X, Integer Y) {
        if (Code.equals("COG"))                        // Handle COG Label
            ExplanationText.setText(
                "The Center of Gravity (COG)"
            );
        else if (Code.equals("MEAN"))                    // Handle MEAN Label
            ExplanationText.setText(
                "The Mean of the Factors (MEAN)"
            );
        else if (Code.equals("Center"))                    // Handle Center Label
            ExplanationText.setText(
                "The Center of the screen (Center)"
            );
        else
            ExplanationText.setText(
                "Group: " + ToText(GroupName) +
                    " - Decision: " + ToText(DecisionComment) +
                    "\nFactor: " + ToText((String)FactorNames.get(Code)) +
                    " ... " + ToText((String)FactorComment.get(Code))
            );
            ExplanationText.setFont(ExplanationText.getFont().deriveFont((float) FontSize));
            ExplanationText.setBackground(colorize(X,Y,doindrating(X,Y)));
    }


    /**
     * With Rebuild the edge labels move to the next of the four text sets. Every call lays out the
     * edge labels, status line and corner markers again from the current sizes and shows or hides
     * the markers according to their flags.
     */
    synchronized void Relabel(Boolean Rebuild) {
        if (Rebuild) {
            LabelNum++;
            // Example LabelNum 3 goes to 4, which is past LabelLen, so it wraps to 0.
            if (LabelNum > LabelLen)
                LabelNum = 0;
            LabRight.setText(Labels[LabelNum][0]);
            LabLeft.setText(Labels[LabelNum][1]);
            LabTop.setText(Labels[LabelNum][2]);
            LabBot.setText(Labels[LabelNum][3]);
        }
        LabRight.setSize(MaxX - FontSize, FontSize + 4);
        // Right-aligned near the right edge, centered vertically on the desktop height.
        LabRight.setLocation(desktopWidth - insets.left - insets.right - LabRight.getWidth() - (FontSize / 2), (desktopHeight / 2)-(FontSize / 2));
        LabRight.setHorizontalAlignment(SwingConstants.RIGHT);
        LabRight.setFont(LabRight.getFont().deriveFont((float) FontSize));

        LabLeft.setLocation(
                2, (desktopHeight / 2)-(FontSize / 2)
        );
        LabLeft.setHorizontalAlignment(SwingConstants.LEFT);
        LabLeft.setSize(MaxX ,FontSize + 4);
        LabLeft.setFont(LabLeft.getFont().deriveFont((float) FontSize));

        LabTop.setSize(MaxX,FontSize + 4);
        LabTop.setFont(LabTop.getFont().deriveFont((float) FontSize));
        LabTop.setLocation(desktopWidth / 2 - insets.left - insets.right - (LabTop.getWidth() / 2),0);
        LabTop.setHorizontalAlignment(SwingConstants.CENTER);

        LabBot.setSize(MaxX,FontSize + 4);
        LabBot.setFont(LabBot.getFont().deriveFont((float) FontSize));
        LabBot.setLocation(desktopWidth / 2 - insets.left - insets.right - (LabBot.getWidth() / 2),desktopHeight - FontSize - 4);
        LabBot.setHorizontalAlignment(SwingConstants.CENTER);

        SetStatus("");
        if (ShowMetrics) {
            // Corner markers sit at the inner thirds, moved inward by BoxWid / 6. Example width
            // 640, no insets, BoxWid 140: x = 213 + 23 - 6 = 230.
            LabTL.setLocation(
                    (desktopWidth-insets.left-insets.right)/3 + (BoxWid / 6) - PlusLabelSize/2,
                    (desktopHeight)/3 - PlusLabelSize/2
            );
            LabTR.setLocation(
                    2*(desktopWidth-insets.left-insets.right)/3 - (BoxWid / 6) - PlusLabelSize/2,
                    (desktopHeight)/3 - PlusLabelSize/2
            );
            LabBL.setLocation(
                    (desktopWidth-insets.left-insets.right)/3 + (BoxWid / 6) - PlusLabelSize/2,
                    2 * (desktopHeight)/3 - PlusLabelSize/2
            );
            LabBR.setLocation(
                    2*(desktopWidth-insets.left-insets.right)/3 - (BoxWid / 6) - PlusLabelSize/2,
                    2*(desktopHeight)/3 - PlusLabelSize/2
            );
        }
        else {
            LabTL.setLocation(
                (desktopWidth-insets.left-insets.right)/3 + (BoxWid / 6) - PlusLabelSize/2,
                (desktopHeight)/3 - PlusLabelSize/2
            );
            LabTR.setLocation(
                2*(desktopWidth-insets.left-insets.right)/3 - (BoxWid / 6) - PlusLabelSize/2,
                (desktopHeight)/3 - PlusLabelSize/2
            );
            LabBL.setLocation(
                (desktopWidth-insets.left-insets.right)/3 + (BoxWid / 6) - PlusLabelSize/2,
                2 * (desktopHeight)/3 - PlusLabelSize/2
            );
            LabBR.setLocation(
                2*(desktopWidth-insets.left-insets.right)/3 - (BoxWid / 6) - PlusLabelSize/2,
                2*(desktopHeight)/3 - PlusLabelSize/2
            );
        }
        if (ShowLocations) { LabTL.setVisible(true); LabTR.setVisible(true); LabBL.setVisible(true); LabBR.setVisible(true); }
        else { LabTL.setVisible(false); LabTR.setVisible(false); LabBL.setVisible(false); LabBR.setVisible(false); }
        if (ShowCOG) { COG.setVisible(true); }
        else { COG.setVisible(false); }
        if (ShowMean) { MEAN.setVisible(true); }
        else { MEAN.setVisible(false); }
        if (ShowCenter) { Center.setVisible(true); }
        else { Center.setVisible(false); }

    }

        /**
         * Refreshes a factor's metric label from its stored position.
         */
        void FixTitle(String Code) {
                LabelMetric((JLabel)FrameLabelMap.get(Code),
                    Code,                                // Code of element
                    (Integer)Xloc.get(Code),    // X Location
                    (Integer)Yloc.get(Code)        // Y Location
                );
        }

    void BGColor(Color c) {
        RealTop.setBackground(c);
        JP.setBackground(c);
    }

    /**
     * Moves every factor to the center column and keeps its importance. Only values of existing
     * keys change during the loop, so the iteration is unaffected.
     */
    void NoFavor() {
        Saved = false;
        Integer GotX,GotY;
        for (Object Code:Xloc.keySet()) {
            Xloc.put(Code,MAXVALUE / 2); GotX = MAXVALUE / 2; GotY = (Integer)Yloc.get(Code);
            JPanel F = (JPanel)FrameMap.get(Code);
            F.setLocation(GotX * MaxX / MAXVALUE,GotY * MaxY / MAXVALUE);
            F.setBackground(colorize(GotX,GotY,doindrating(GotX,GotY)));
            ((JLabel)FrameNameMap.get(Code)).setBackground(colorize(GotX,GotY,doindrating(GotX,GotY)));
            ((JLabel)FrameLabelMap.get(Code)).setBackground(colorize(GotX,GotY,doindrating(GotX,GotY)));
        }
        CogUpdate();                                                     // Now Rebuild the COG
    }

    /**
     * Puts every factor on the bottom edge, where RelPower gives 0; MakeReport then finds nothing
     * to report and the COG goes to the center.
     */
    void NoImport() {
        Saved = false;
        Integer GotX,GotY;
        for (Object Code:Xloc.keySet()) {
            Yloc.put(Code,MAXVALUE); GotY = MAXVALUE; GotX = (Integer)Xloc.get(Code);
            JPanel F = (JPanel)FrameMap.get(Code);
            F.setLocation(GotX * MaxX / MAXVALUE,GotY * MaxY / MAXVALUE);
            F.setBackground(colorize(GotX,GotY,doindrating(GotX,GotY)));
            ((JLabel)FrameNameMap.get(Code)).setBackground(colorize(GotX,GotY,doindrating(GotX,GotY)));
            ((JLabel)FrameLabelMap.get(Code)).setBackground(colorize(GotX,GotY,doindrating(GotX,GotY)));
        }
        CogUpdate();                                                   // Now Rebuild the COG
    }

    /**
     * Y 9000 gives rely 10, so every factor keeps a small importance.
     */
    void LowImport() {
        Saved = false;
        Integer GotX,GotY;
        for (Object Code:Xloc.keySet()) {
            Yloc.put(Code,9000); GotY = 9000; GotX = (Integer)Xloc.get(Code);
            JPanel F = (JPanel)FrameMap.get(Code);
            F.setLocation(GotX * MaxX / MAXVALUE,GotY * MaxY / MAXVALUE);
            F.setBackground(colorize(GotX,GotY,doindrating(GotX,GotY)));
            ((JLabel)FrameNameMap.get(Code)).setBackground(colorize(GotX,GotY,doindrating(GotX,GotY)));
            ((JLabel)FrameLabelMap.get(Code)).setBackground(colorize(GotX,GotY,doindrating(GotX,GotY)));
        }
        CogUpdate();                                                   // Now Rebuild the COG
    }

    /**
     * Puts every factor at the center column with low importance, as for a fresh library decision.
     */
    void LibReset() {
        Saved = false;
        Integer GotX, GotY;
        for (Object Code : Xloc.keySet()) {
            Yloc.put(Code, 9000);
            Xloc.put(Code, MAXVALUE / 2);
            GotY = 9000;
            GotX = MAXVALUE / 2;
            JPanel F = (JPanel) FrameMap.get(Code);
            F.setLocation(GotX * MaxX / MAXVALUE, GotY * MaxY / MAXVALUE);
            F.setBackground(colorize(GotX, GotY, doindrating(GotX, GotY)));
            ((JLabel) FrameNameMap.get(Code)).setBackground(colorize(GotX, GotY, doindrating(GotX, GotY)));
            ((JLabel) FrameLabelMap.get(Code)).setBackground(colorize(GotX, GotY, doindrating(GotX, GotY)));
        }
        CogUpdate();                                                   // Now Rebuild the COG
    }

        /**
         * Plain average of factor positions. With no factors the mean sits at the center.
         */
        synchronized void MeanUpdate() {
            Integer
                Num = 0,
                XRun = 0,    // X Location
                YRun = 0;    // Y Location
            // Example two factors at x 2000 and 6000: MEANx 4000.
            for (Object Key:Xloc.keySet()) {
                XRun += (Integer)Xloc.get(Key);    // X Location
                YRun += (Integer)Yloc.get(Key);    // Y Location
                Num++;
            }
            if (Num == 0) {
                MEANx = MAXVALUE / 2;
                MEANy = MAXVALUE / 2;
            }
            else {
                MEANx = XRun / Num;
                MEANy = YRun / Num;
            }
            MEAN.setLocation(MEANx * MaxX / MAXVALUE + ShowCOGxOffset, MEANy * MaxY / MAXVALUE + ShowCOGyOffset);
        }

    /**
     * Recomputes every factor's importance, then places the COG at the importance-weighted
     * average. Example A at x 8000 with importance 80 and B at 2000 with 20: (640000 + 40000) /
     * 100 = 6800. If every importance is 0, the COG returns to the center.
     */
    synchronized void CogUpdate() {
        Integer Den=0, XRun = 0, YRun = 0, LeIm;
        // Recompute the relative power of each factor
        for (Object xx:Xloc.keySet()) {
        RelPower((String)xx,(Integer)Xloc.get(xx),(Integer)Yloc.get(xx));
        }
        // NumItems is recounted here, which GenReport's neutral band relies on.
        NumItems = 0;
        for (Object Key:Xloc.keySet()) {
            if (ImportValue.containsKey(Key)) {
                LeIm = (Integer)ImportValue.get(Key);
            }
            else
                LeIm = 1000;

            XRun += (Integer)Xloc.get(Key) * LeIm;    // X Location
            YRun += (Integer)Yloc.get(Key) * LeIm;    // Y Location
            Den += LeIm;
            NumItems++;
        }
        if (Den == 0) {
            COGx = MAXVALUE / 2;
            COGy = MAXVALUE / 2;
        }
        else {
            COGx = XRun / Den;
            COGy = YRun / Den;
        }
        COG.setLocation(COGx * MaxX / MAXVALUE + ShowCOGxOffset, COGy * MaxY / MAXVALUE + ShowCOGyOffset);
        MeanUpdate();
    }


            /**
             * Refreshes importance and the metric label of each factor; CogUpdate is repeated for
             * each factor.
             */
            void UpdateAll() {
                for (Object Key:Xloc.keySet()) {
                    QuickRep((String) Key,true);
                    FixTitle((String) Key);
                    CogUpdate();
                }
            }

// Support functions for encryption
    String ALGORITHM = "AES/CFB/NoPadding";
    String ALGO = "AES";
    /**
     * Prefixes the text with a 17-digit timestamp line, encrypts it with AES/CFB using CryptoKey
     * both as key and as IV, and returns Base64 without line breaks. DecryptString must build the
     * same key and IV. On any error the plain text is returned.
     */
    String EncryptString (String Buf) {
        try {
            SecretKeySpec key = new SecretKeySpec(CryptoKey, 0, 16, ALGO); // gives me bytes 0-15 in CryptoKey[]
            Cipher cipher = Cipher.getInstance (ALGORITHM);
            cipher.init (Cipher.ENCRYPT_MODE, key, new IvParameterSpec (CryptoKey));
            byte[] raw = (DateStringThing() + "\n" + Buf).getBytes(  );
            byte[] encrypted = cipher.doFinal (raw);
            String b64text = Base64.getEncoder().encodeToString (encrypted);

            return b64text.replaceAll ("\\n","");
        }
        catch (Exception e) {
            System.err.println ("EncryptString Exception: " + e.getMessage (  )
            );
            return Buf;                                // should give the data back again, but it really should stop with errors fatal
        }
    }
    String DecryptString (String EncryptedString) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec (CryptoKey, 0, 16, ALGO);
            Cipher cipher = Cipher.getInstance (ALGORITHM);
            cipher.init (Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec (CryptoKey));
            // The MIME decoder also accepts line breaks inside the Base64 text.
            byte[] encrypted = Base64.getMimeDecoder().decode (EncryptedString);
            byte[] original = cipher.doFinal (encrypted);
            String originalString = new String (original);
            // Drops the 17-digit timestamp and its newline, 18 characters, that EncryptString put
            // in front.
            return originalString.substring( 18);
        } catch (Exception e) {
            System.err.println ("DecryptString Exception: " + e.getMessage (  )
            );
            return EncryptedString;
        }
    }

    /**
     * Two lowercase hex digits per byte: adding 0x100 forces three digits and the first is cut
     * off, e.g. 0x0a becomes "10a" and then "0a". A SHA-1 digest gives 40 characters.
     */
    String getHexString (byte[] b) throws Exception {
        String result = "";
        for (int i=0; i < b.length; i++) {
            result +=
                    Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );

        }
        return result;
    }
    /**
     * The "Encrypted\n" marker is 10 characters, which Decrypt strips with substring(10).
     */
    String Encrypt( String Text) {
        if (Encrypting) {
            return "Encrypted\n" + EncryptString(Text);
        }
        else {
            return Text;
        }
    }

    /**
     * Text without the marker passes through, so plain files still load once encryption is on.
     * Marked text with encryption off stops the window and returns "".
     */
    String Decrypt( String Text) {
        if (Encrypting) {
            if (Text.startsWith("Encrypted\n"))
                return DecryptString(Text.substring(10));
            else
                return Text;
        }
        else if (Text.startsWith("Encrypted\n")) {
            JOptionPane.showMessageDialog(p, "Content Encrypted and Encryption Not Enabled!!!");
            Reset();
            return "";
        }
        else
            return Text;
    }

    Boolean
            Encrypting = false;
    String
            Password="";
    /**
     * Filled from the password's MD5 digest by CheckEncryption or EnableEncryption; until then its
     * 16 bytes are zero.
     */
    byte[]
            CryptoKey = new byte[16];

    /**
     * A non-empty PassFile means encryption was enabled earlier. The entered password's MD5
     * becomes CryptoKey, and characters 1 to 11 of the hex SHA-1 of that MD5 must equal PassFile's
     * contents. A match turns encryption on, a mismatch stops the window, and an empty entry
     * continues without encryption.
     */
    void CheckEncryption() {
        Encrypting = false;
        String FileHash = GetStringFromFile(DataFileName + "PassFile");
        if (!FileHash.equals("")) {
            GetEncryptionKey("Checking Encryption Key", "Enter Encryption Key");
            if (!Password.equals("")) {
                byte[] MessByte = Password.getBytes();
                MessageDigest md5, Shasa;
                try {
                    md5 = MessageDigest.getInstance("MD5");
                    Shasa = MessageDigest.getInstance("SHA-1");

                    // this is where the password becomes the encryption key
                    md5.reset();
                    md5.update(MessByte);
                    byte[] HashMD5 = md5.digest();
                    for( int i=0; i<16; i++ )
                    {
                                CryptoKey[i] = HashMD5[i];
                    }

                    // the real check code for the password is here:
                    Shasa.reset();
                    Shasa.update(HashMD5);
                    byte[] HashSHA1 = Shasa.digest();

                    String PassHash = "";
                    try {
                        getHexString(HashMD5);
                    } catch (Exception e) {
                        System.err.println(e.getMessage());
                    }
                    try {
                        PassHash = getHexString(HashSHA1);
                    } catch (Exception e) {
                        System.err.println(e.getMessage());
                    }
                    if (PassHash.length() < 32) {
                        Encrypting = false;
                        JOptionPane.showMessageDialog(p, "Technology error - running plaintext");
                    } else if (FileHash.equals(PassHash.substring(1, 12))) {
                        Encrypting = true;
                    } else {
                        JOptionPane.showMessageDialog(p, "Password does not match stored password - exiting");
                        Reset();
                    }
                } catch (NoSuchAlgorithmException e) {
                    System.err.println("MD5Sum or SHA-1 error: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Asks in a plain text field and stores whatever was typed in Password, whichever button
     * closes the dialog.
     */
    void GetEncryptionKey(String Text1, String Text2) {
        JPanel panel = new JPanel( );
        panel.setLayout(new BoxLayout( panel, BoxLayout.Y_AXIS ) );
        JTextField fields = new JTextField( "" );
        panel.add( new Label( Text1 ) );
        panel.add( fields );
        JOptionPane.showConfirmDialog(p, panel, Text2, JOptionPane.DEFAULT_OPTION);

        Password = fields.getText();
    }

/**
 * Refuses if a PassFile exists, needs the same non-empty key twice, derives CryptoKey and writes
 * the check string to PassFile. Existing files are not rewritten here; each is encrypted the next
 * time it is saved.
 */
void EnableEncryption() {
	String l;
 
 	l = GetStringFromFile(DataFileName + "PassFile");
	if ( ! l.equals("") ) {
		JOptionPane.showMessageDialog(p, "Encryption is already enabled - exiting");
		Reset();
		return;
	}
	
	Encrypting = false;
	GetEncryptionKey ("WARNING - ENCRYPTION CAN BE HAZARDOUS TO AVAILABILITY\nUse an empty key to abort\nEnter encryption key", "Creating encryption key");
	if (Password.equals("")) {
		JOptionPane.showMessageDialog(p, "Empty encryption key - encryption setup failed");
		return;
	}
	String p1;
	p1 = Password;
	
	GetEncryptionKey ("Verifying encryption key", "Enter key again");
	if ( ! Password.equals(p1)) {
		JOptionPane.showMessageDialog(p, "Keys don't match - encryption setup failed");
		return;
	}
	
	try {
	    MessageDigest MD5 = MessageDigest.getInstance("MD5");
	    MessageDigest SHA1= MessageDigest.getInstance("SHA-1");
		MD5.reset();
		MD5.update(Password.getBytes());
		byte[] digestMD5 = MD5.digest();
		for (int k=0; k < 16; k++) {
			CryptoKey[k] = digestMD5[k];
		}
		SHA1.reset();
		SHA1.update(digestMD5);
		byte messageDigest[] = SHA1.digest();
		String outShaHash = "";
		try { getHexString(digestMD5); }
		catch (Exception e) { System.err.println(e.getMessage()); }
		try { outShaHash = getHexString(messageDigest); }
		catch (Exception e) { System.err.println(e.getMessage()); }
 		if (outShaHash.length() < 32) { Encrypting = false; JOptionPane.showMessageDialog(p, "Technology error - running plaintext"); return;}    
		l = outShaHash.substring(1,12);
		// Encrypting is still false here, so PassFile is written plain and CheckEncryption can
		// read it before a key is known.
		ReplaceFile(DataFileName + "PassFile", l);
		
		JOptionPane.showMessageDialog(p, "Encryption Now Enabled");
		Encrypting = true;
	} 
	catch (NoSuchAlgorithmException e) {
	    System.err.println("MD5Sum or SHA-1 error: " + e.getMessage());
	}
}

/**
 * Encrypts before the checks, then writes only in standalone mode with a non-null name, replacing
 * the whole file. An empty name, as PickFile returns on cancel, makes FileWriter throw and shows
 * the error dialog.
 */
void ReplaceFile(String Name, String val) {
   String s;
   if (Encrypting) { s = Encrypt(val); } else { s = val; }
   if (! ( Name != null && RunStart )) { return; }
  try {
     FileWriter a = new FileWriter(Name);
     try {
     a.write(s);
     } finally {
     a.close();
     }
  } catch (IOException e) { System.out.println("File create of " + Name + " failed"); JOptionPane.showMessageDialog(p,"<html><h2>Unable to create:</h2>" + Name ); }
}

/**
 * Returns the text up to the next newline and removes it from FileDetails. Without a newline it
 * returns "" and removes nothing, so loops that run while FileDetails is non-empty rely on every
 * line ending in a newline.
 */
String GetLineFromDetails(){
	Integer i = FileDetails.indexOf("\n");
	if (i.intValue() < 0) { return "";}
	String l = FileDetails.substring(0,i);
	FileDetails = FileDetails.substring(i + 1);
	return l;
}

/**
 * File.list returns null when the path is not a readable directory, and the list builders then
 * fail on f.length.
 */
String[] GetDirContents(String Name) {
	File f = new File(Name);
	String[] entries = f.list();
	return entries;
}

/**
 * Asks for name, organization and email and builds a license line expiring next month. It logs and
 * sends a request, writes the license file with the checksum DoLicense verifies, and marks the
 * copy licensed. An existing license only shows its line.
 */
void FetchLicense() {
	Object RetObj;

	if (Licensed) { JOptionPane.showMessageDialog(p,"<html><h2>License expires:</h2>" + LicenseLine ); return;  }
	
	JPanel UI1 = new JPanel();
	UI1.setLayout(new BoxLayout(UI1, BoxLayout.Y_AXIS));
	
	JTextField a = new JTextField("");
	UI1.add(new Label("Your name:"));
	UI1.add(a);
	
	JTextField o = new JTextField("");
	UI1.add(new Label("Your organization:"));
	UI1.add(o);

	
	JTextField p2 = new JTextField("");
	UI1.add(new Label("Your email address:"));
	UI1.add(p2);


	RetObj = JOptionPane.showConfirmDialog(p, UI1, "Enter your details", JOptionPane.OK_CANCEL_OPTION);
	
	// 2 is the Cancel result; closing the dialog continues.
	if ( Integer.valueOf(2).equals(RetObj)) { return; }

	// Characters outside the allowed sets are replaced, not removed: names keep letters and
	// spaces, emails keep word characters, @, - and dots. So a field is empty only when nothing
	// was typed.
	String i1 = a.getText().replaceAll("[^a-zA-Z ]", ".");  	//	String.replaceAll(regex, replacement)
	String i2 = p2.getText().replaceAll("[^\\w@\\x2d\\x2e]", "-");  	//	String.replaceAll(regex, replacement)
	String i3 = o.getText().replaceAll("[^a-zA-Z ]", ".");  	//	String.replaceAll(regex, replacement)
	
	if (i1.equals("")) { 
		JOptionPane.showMessageDialog(p,"<html><h2>No name provided - attempt failed</h2>" ); return;
	}
	if (i3.equals("")) { 
		JOptionPane.showMessageDialog(p,"<html><h2>No organization provided - attempt failed</h2>" ); return;
	}
	if (i2.equals("")) { 
		JOptionPane.showMessageDialog(p,"<html><h2>No email provided - attempt failed</h2>" ); return;
	}
	
	Calendar cal = new GregorianCalendar();
	int year  = cal.get(Calendar.YEAR);
	// Calendar months start at 0, hence the first +1; the second moves to next month, December
	// wrapping to month 1 of the next year. The line begins "year month day", which DoLicense
	// later parses as the expiry.
	int month = cal.get(Calendar.MONTH)  + 1; // Note Calendar Jan=0
	String d  = NowDayString();
	if (month == 12) { month = 1; year += 1; }
	else { month += 1; }
	String m = String.valueOf(month);
	String y = String.valueOf(year);
	if (m.length() == 1) { m = "0" + m; }
	
	String username = System.getProperty("user.name");
	String osv = System.getProperty("os.version");
	String osa = System.getProperty("os.arch");
	String osn = System.getProperty("os.name");

	String b = "GET /DeciderLicense/" + OriginDate.replace(" ","-") + ":" + DateStringThing() + ":" + hostip + ":" + hostname + ": " + i1 + ":" + i3 + ":" + i2 + ":" + username + ":" + osn + ":" + osv + ":" + osa  + " http/1.0\r\n" +
	"host: members.decider.example" + "\r\n\r\n";
	
	AppendStringToFile(RootName + "ServerExchanges",b);
	
	// With Reading true, ExchangeStringWithNet sends the whole ServerExchanges log, not c.
	final String c = b + "Host: members.decider.example"+ "\r\n\r\n";

    // The thread stores the reply in the shared FileDetails buffer when it finishes.
    new Thread(){
        public void run(){
            FileDetails = ExchangeStringWithNet(true, "members.decider.example" ,8080, c);
        } 
    }.start();

   	LicStr = y + " " + m + " " + d + " - Licensed to " + i1 + " at " + i3 + " (" + i2 + ") [" + username + "] for personal and experimental use only";
   	line = LicStr;
	// Checksum of the license line: the running value is multiplied by each character code and
	// reduced modulo 300023, starting from the first constant; DoLicense recomputes it the same
	// way.
	Integer M = 4878433;
    Integer I;

    I = 0;
	while ( I < line.length() ){
		char ch = line.charAt(I);
		M = (M * ch) % 300023;
		I++;
	}
	// the licence is read at the start, before the key is asked: it is written in plain text
	Boolean ThisSaved = Encrypting; Encrypting = false;
	ReplaceFile(WD + FS + "MyDecisions" + FS + "DeciderLicense", M + "\n" + LicStr + "\n");
	Encrypting = ThisSaved;
	RealTop.setTitle(Copyright + LicStr);
	Licensed = true;
	JOptionPane.showMessageDialog(p,"<html><h2>New license:</h2>" + LicStr );

}

/**
 * Clears the current decision, fetches the library index, lets the user pick an entry and saves
 * every decision file it lists as a new decision in the current group. Returns the message to
 * show, or "Cancelled".
 */
String GetLibDecision(String type) {
	
	DoDecisionSelected("000 - Clearing");
	
	FileDetails = ExchangeStringWithNet(false, "members.decider.example" ,80, "GET /Lib/Decider/" + type + " http/1.0\r\nhost: members.decider.example" + "\r\n\r\n");

		String i1 = "Library list:";
		
		JLabel a = new JLabel(i1);
		
		JPanel UI1 = new JPanel();
		JPanel UI2 = new JPanel();
		UI2.setLayout(new BoxLayout(UI2, BoxLayout.Y_AXIS));
		UI2.add(a);

		Object RetObj;
		
		JComboBox b;
		String[] c = new String[1];
		c[0] = "000 Select desired library group";
		b = new JComboBox (c);
		b.setMaximumRowCount(40);
		b.setMaximumRowCount(40);
		String v;
		String Name;
		String FullName;
		Integer l;
		// Skip the response header up to the first empty line
		line = GetLineFromDetails();
		// Skips the reply's header lines up to the first blank line.
		while (!line.equals("")) { 
		 line = GetLineFromDetails(); 
		}
		
		Map LibMap = new HashMap();
		
		
		l = 1;
		// Each index line is a name, a tab, then space-separated file names; the rest is stored
		// under the padded number shown in the list.
		line = GetLineFromDetails();
		while ( !line.equals("")) {
			Name = GetTokenFromLine("\t");
			v = PrintInt(l.toString());
			b.addItem(v + " " + Name);
			LibMap.put(v, line);
			l++;
			line = GetLineFromDetails();
		}
		
		UI2.add(b);
		UI1.add(UI2);


		RetObj = JOptionPane.showConfirmDialog(p, UI1,"Select the desired library (group)", JOptionPane.OK_CANCEL_OPTION);
		if ( Integer.valueOf(JOptionPane.OK_OPTION).equals(RetObj)) {
			line = (String)b.getSelectedItem();
			String Choice = GetTokenFromLine(" ");
			if (Choice.equals("000")) { 
				return "Cancelled";
			}
			line = (String) LibMap.get(Choice);
			FullName = GetTokenFromLine(" "); // Name
			String LastLine = line;
			while (!FullName.equals("")) {
			
			
			    String DateStamp = DateStringThing();
			    // Each download gets a new timestamped file name in the current group.
			    DecisionFile = "D" + DateStamp;
				FileDetails = ExchangeStringWithNet(false, "members.decider.example" ,80, "GET /Lib/Decider/" + FullName + " http/1.0\r\nhost: members.decider.example" + "\r\n\r\n");
				line = GetLineFromDetails();
				while (!line.equals("")) {
				   // Do nothing
					line = GetLineFromDetails();	
				}
				// Only the reply body, left after the header loop, is saved.
				ReplaceFile(DataFileName + GroupFile + FS + DecisionFile, FileDetails);
				SaveHistory(DateStamp + " Library Load " +  FullName + " " + RelRootName + GroupFile + FS + DecisionFile + "\n");
				
				line = LastLine;
				FullName = GetTokenFromLine(" ");
				LastLine = line;
				
			}
			UpdateDecisionList();
			return "Your decisions are ready to go.\nPlease select from the menu, rename,\n and change comments and details as appropriate.";
		}
		else {
			return "Cancelled";
		}
} // end GetLibDecision

/**
 * Opens a direct socket (no proxy) with one-second connect and read timeouts, sends Name (or the
 * whole ServerExchanges log when Reading) and returns every reply line, headers included. Dialogs
 * appear only when Reading is false. A failed connect returns "" and a failed read returns what
 * arrived.
 */
public String ExchangeStringWithNet(Boolean Reading, String HostName, Integer port, String Name)  {
	int timeout = 1000;
        
        String response = "";
        String message = "";
        
        
        
        Socket socket = null;
        PrintWriter out = null;
        BufferedReader in = null;
        if (Reading) { message = GetStringFromFile(RootName + "ServerExchanges"); }
        
        try {
	    RealTop.setTitle("Network Contacted");
            
            
            socket = new Socket(Proxy.NO_PROXY);
            socket.connect(new InetSocketAddress(HostName, port), timeout);
            socket.setSoTimeout(timeout);

            
            out = new PrintWriter(socket.getOutputStream(), true);
            in = new BufferedReader(new InputStreamReader(
                                   socket.getInputStream()));
            
            
        } catch (UnknownHostException e) {
            if (Reading == false) { JOptionPane.showMessageDialog(p,"Unknown host: " + HostName + ":" + port + " - Try again later" ); }
	    RealTop.setTitle(Copyright + " " + LicStr);
            return "";
        } catch (IOException e) {
            if (Reading == false) { JOptionPane.showMessageDialog(p,"No I/O available with host " +  HostName + ":" + port + "\n" + e ); }
	    RealTop.setTitle(Copyright + " " + LicStr);
	    RealTop.repaint();
            return "";
        }

	if (Reading) {
		out.println(message);
	}
	else {
		out.println(Name);
	}

	Integer LinesRead = 0;

	try {

 		while (true) {
 			// Overwrites the shared line field. A pause longer than the one-second read timeout
 			// ends the loop through the IOException branch.
 			line = in.readLine();
		      LinesRead++;
	      	RealTop.setTitle("Network read " + LinesRead);
	      	RealTop.repaint();
 			if (line == null) { break; }
 		
			response = response + line + "\n"; 
		}
	
		try  {
			in.close();
			out.close();
			socket.close();
		} catch (IOException e1) { } // Ok fails
		
	} catch (IOException e) {
			if (Reading == false) { JOptionPane.showMessageDialog(p,"Read failed in exchange with " + HostName + ":" + port + " - Please retry later" ); }
		try  {
			in.close();
			out.close();
			socket.close();
		} catch (IOException e1) { } // Ok fails
	    RealTop.setTitle(Copyright + " " + LicStr);
	    RealTop.repaint();
	    return response;
	}
	return response;
}

/**
 * Both helpers load the whole file into FileDetails; the second returns the first tab field of its
 * first line.
 */
String GetFirstLineOf( String fname) { // Local
	FileDetails = GetStringFromFile(fname);
	return GetLineFromDetails();

}
String GetFirstTokenOf( String fname) { // local
	FileDetails = GetStringFromFile(fname);
	line = GetLineFromDetails();
	return GetTokenFromLine("\t");
}

/**
 * Returns the group's decision file names (those starting with "D"), sorted by decision name and
 * then file name, which keeps equal names apart.
 */
Vector GetDecisionsList() {
 	Map SortMap = new TreeMap();
 	Vector Files = new Vector();
 	String[] f;
 	
 	f = GetDirContents(DataFileName + GroupFile + FS);
	for (Integer i = 0 ; i < f.length ; i++) {
		if (f[i].startsWith("D")) {
			String v; 
			v = GetFirstTokenOf (DataFileName + GroupFile + FS + f[i]);
			SortMap.put(v + " " + f[i], f[i]);
			} // end if dec file
	} // End traverse 
	
	
	Iterator iterator; 
	Object ok;
	iterator = SortMap.keySet().iterator();  
	while (iterator.hasNext()) {  
	   ok = iterator.next();
	   Files.add(SortMap.get(ok));
	}
	return Files;
}

/**
 * Returns group directory names starting with "G", sorted by group name from each Group file.
 */
Vector GetGroupsList() {
 	Map SortMap = new TreeMap();
 	Vector Files = new Vector();
 	String[] f;

 	
 	f = GetDirContents(DataFileName);
	for (Integer i = 0 ; i < f.length ; i++) {
		if (f[i].startsWith("G")) {
			String v; 
			v = GetFirstLineOf (DataFileName + f[i] + FS + "Group");
			SortMap.put(v + " " + f[i], f[i]);
		}
	} // End traverse 
	Iterator iterator; 
	Object ok;
	iterator = SortMap.keySet().iterator();  
	while (iterator.hasNext()) {  
	   ok = iterator.next();
	   Files.add(SortMap.get(ok));
	}
	return Files;
	
}

Boolean Reloading = false;
Boolean ReloadingG = false;

/**
 * Pads to three digits, e.g. "7" gives "007" and "42" gives "042"; longer strings are unchanged.
 */
String PrintInt(String i1) {
    if (i1.length() == 1) { return "00" +i1; }
    if (i1.length() == 2) { return "0" +i1; }
    return i1;
}

/**
 * Rebuilds both decision arrays and the combo box from disk, keeping entry 0 as the prompt so a
 * menu index matches a DecisionsFiles index. Reloading is set while items change so
 * DoDecisionSelected does not load anything.
 */
void UpdateDecisionList() {  // Sorts decisions before list, adds prompt entry at top
	Integer i;
	String v;

// Reloading marks the menu as being rebuilt while items change
	if ( RunStart == false) { return; }
	Reloading = true;
     FullDecisionList = GetDecisionsList();

	i=1;
	ArrayList ItemsList = new ArrayList();
	ItemsList.add(0, "Decision: Select or \"New\" -> \"Decision\"");
	while (FullDecisionList.size() >= i) {
		v = (String) FullDecisionList.elementAt(i - 1);
		ItemsList.add(i, PrintInt(i.toString()) + " - " + v);
		i++;
	}
	Decisions = new String[ItemsList.size()];
	DecisionsFiles = new String[ItemsList.size()];
	// Both arrays receive "NNN - file" entries; Decisions is then replaced with display names.
	ItemsList.toArray(DecisionsFiles);
	ItemsList.toArray(Decisions);
	
	for (i = 1; i < Decisions.length; i++) {
		v = Decisions[i];
		Decisions[i] = GetNameString(v);
	} // end for notes
	DecisionMenu.removeAllItems();
	
	for (i = 0; i < Decisions.length; i++) {
			v = PrintInt(i.toString()) + " - " + Decisions[i];
			DecisionMenu.addItem(v);
	}
	MarkDecision(DecisionName);
	Reloading = false;

} // end UpdateDecisionList

  /**
   * Lowercased text after the last dot, e.g. "a.JDM" gives "jdm"; no dot, a leading dot or a
   * trailing dot gives null.
   */
  public static String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        if (i > 0 &&  i < s.length() - 1) {
            ext = s.substring(i+1).toLowerCase();
        }
        return ext;
    }
    public static String getStringExtension(String s) {
        String ext = "";

        int i = s.lastIndexOf('.');

        if (i > 0 &&  i < s.length() - 1) {
            ext = s.substring(i+1).toLowerCase();
        }
        return ext;
    }
    String FileEx = "JDM"; //Extension name
    String GroupEx = "JGM"; //Extension name
    /**
     * Reads FileEx when asked, so the filter accepts whichever extension PickFile last set, plus
     * txt and directories.
     */
    public class JDMFilter extends FileFilter {
		
		
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }

            String extension = getExtension(f);
            if (extension != null) {
                if ( (extension.toLowerCase().equals(FileEx.toLowerCase()) ) ||extension.toLowerCase().equals("txt"))
                {
                        return true;
                } else {
                    return false;
                }
            }

            return false;
        }

        public String getDescription() {
            return FileEx + " File";
        }
    }
    
    public class JGMFilter extends FileFilter {
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }

            String extension = getExtension(f);
            if (extension != null) {
                if (extension.toLowerCase().equals(GroupEx.toLowerCase()) ) 
                {
                        return true;
                } else {
                    return false;
                }
            }

            return false;
        }

        public String getDescription() {
            return GroupEx + " File";
        }
    }
    
    boolean FirstPickFile = true;
    JFileChooser GetFile;
    JFileChooser GetGroup;
    
    /**
     * Opens a new chooser at user.dir each time and adds the extension when missing, e.g.
     * "/tmp/report" with "html" becomes "/tmp/report.html". Cancel or an empty choice returns "".
     */
    String PickFile(Boolean SaveF, String Ext) {
		FileEx = Ext;
		int returnVal;
		
				GetFile = new JFileChooser(System.getProperty("user.dir"));
				FirstPickFile = false;
				GetFile.addChoosableFileFilter(new JDMFilter());
				GetFile.setAcceptAllFileFilterUsed(false);
				GetFile.setFileFilter(new JDMFilter());
				GetFile.setFileHidingEnabled(true);
				GetFile.setMultiSelectionEnabled(false);
				 
				returnVal = 0;
				
				if (SaveF)
					{ returnVal = GetFile.showSaveDialog(p); }
				else
					{ returnVal = GetFile.showOpenDialog(p); }
				
				if (returnVal ==  JFileChooser.APPROVE_OPTION) {
					File file = GetFile.getSelectedFile();
					if (file == null) { return ""; }
					String name = file.getAbsolutePath();
					if (name == null) { return ""; }
					if (name.equals("")) { return ""; }
					if (!getStringExtension(name).toLowerCase().equals(Ext.toLowerCase())) {
						name = name + "." + Ext;
					}
					return name;
				} else {
					return "";
				}
	}
	
	String PickGroup(Boolean SaveF, String Ext) {
		GroupEx = Ext;
		int returnVal;
		
				GetGroup = new JFileChooser(System.getProperty("user.dir"));
				GetGroup.addChoosableFileFilter(new JGMFilter());
				GetGroup.setAcceptAllFileFilterUsed(false);
				GetGroup.setFileFilter(new JGMFilter());
				GetGroup.setFileHidingEnabled(true);
				GetGroup.setMultiSelectionEnabled(false);
				 
				returnVal = 0;
				
				if (SaveF)
					{ returnVal = GetGroup.showSaveDialog(p); }
				else
					{ returnVal = GetGroup.showOpenDialog(p); }
				
				if (returnVal ==  JFileChooser.APPROVE_OPTION) {
					File file = GetGroup.getSelectedFile();
					if (file == null) { return ""; }
					String name = file.getAbsolutePath();
					if (name == null) { return ""; }
					if (name.equals("")) { return ""; }
					if (!getStringExtension(name).toLowerCase().equals(Ext.toLowerCase())) {
						name = name + "." + Ext;
					}
					return name;
				} else {
					return "";
				}
	}


	
	
/**
 * Selects the entry whose display name matches. With duplicate names the last match is selected,
 * and with no match the selection stays, or goes to the prompt when Reloading.
 */
void MarkDecision(String DecisionName) {
		Integer l;
	
	
	if (Reloading) { 
		DecisionMenu.setSelectedIndex(0); // Clear
		 }
	l = 0;
	while (Decisions.length  > l) {
		if (Decisions[l].equals(DecisionName)) {
			DecisionMenu.setSelectedIndex(l);
			}
		l++;
		}
	Reloading = false;
}

/**
 * Saves first unless in Save As, then loads the chosen entry. Entry 0 just clears. A decision
 * already marked open in another window of this JVM is refused. The parameter hides the field, so
 * parsing uses this.line.
 */
void DoDecisionSelected(String line) {
		Integer RecordNumber;
		String LogicalFileName;
		String PhysicalFileName;
		if (  ! SaveAs) { SaveAll(""); }
		if (!Reloading) {
			this.line = line;
			RecordNumber = Integer.parseInt(GetTokenFromLine(" "));
			// The number at the start of the selected text indexes DecisionsFiles, whose third
			// token is the file name.
			this.line = DecisionsFiles[RecordNumber];
			
			GetTokenFromLine(" ");     // Number
			GetTokenFromLine(" ");     // Separator
			PhysicalFileName = GetTokenFromLine(" ");
			LogicalFileName = PhysicalFileName;

			if (RecordNumber == 0) {
				OutOfUse(DecisionFile);

				ClearDecision();
				DecisionName = "";
			} else {
				if (DecisionsInUse.containsKey(LogicalFileName)) {
					JOptionPane.showMessageDialog(p, "Decision already in use in another window" ); 
					UpdateDecisionList();
				}
				else
				{
					
					OutOfUse(DecisionFile);

					ClearDecision();
					RestoreFile(false, PhysicalFileName);
					// Marked open in the static map until OutOfUse releases it.
					DecisionsInUse.put(LogicalFileName, true);
				}
			}
		}
}		

void OutOfUse(String LogicalFileName){
	if (DecisionsInUse.containsKey(LogicalFileName)) {
		DecisionsInUse.remove(LogicalFileName); 
	}
}

/**
 * Example "000 - G0" reads G0's Group file and returns its first line, the group name.
 */
String GetGNameString(String line){
	this.line = line;
	GetTokenFromLine(" ");     // Number
	GetTokenFromLine(" ");
	FileDetails = GetStringFromFile(DataFileName + this.line + FS + "Group");
	this.line = GetLineFromDetails();
	return this.line;
}
		/**
		 * Rebuilds group names and "NNN - dir" entries, fills GroupMenu and GMSpare with the same
		 * items and reselects the current group. ReloadingG keeps DoGroupSelected from acting
		 * meanwhile.
		 */
		void UpdateGroupList() {
			ReloadingG = true;
			FullGroupList = GetGroupsList();
            ArrayList TempGroupList = new ArrayList();
           	Integer Index = 0;
            while (FullGroupList.size() > Index) {
            	String name = (String)FullGroupList.elementAt(Index);
       		TempGroupList.add(Index, PrintInt(Index.toString()) + " - " + name);
            Index++;
            }
            Groups = new String[TempGroupList.size()];
            GroupFiles = new String[TempGroupList.size()];
            TempGroupList.toArray(GroupFiles);
            TempGroupList.toArray(Groups);
            for (Integer i = 0; i < Groups.length ; i++) {
            	Groups[i] = GetGNameString(GroupFiles[i]);
            }
        GroupMenu.removeAllItems();
        GMSpare.removeAllItems();
        for (Integer i = 0; i < Groups.length ; i++) {
            String it = PrintInt(i.toString()) + " - " + Groups[i];
            GroupMenu.addItem(it);
            GMSpare.addItem(it);
        }
        MarkGroup(GroupFile);
        ReloadingG = false;
		}
            
		void GroupMenuSetup() {
			ReloadingG = true;
            Groups = new String[1];
            Groups[0] = "No groups defined yet";
            GroupMenu = new JComboBox(Groups);
            GMSpare = new JComboBox(Groups);
            GroupMenu.setMaximumRowCount(40);
            GMSpare.setMaximumRowCount(40);
            GroupMenu.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e1) {
                        if (e1.getStateChange() == ItemEvent.SELECTED) {
                                Object item = e1.getItem();
                        		DoGroupSelected((String)item);
                        }
                }
            });
			ReloadingG = false;	            
		}

		void RestoreGroup(String GroupToRestore) {
			FileDetails = GetStringFromFile(DataFileName + GroupToRestore + FS + "Group");
			GroupName = GetLineFromDetails();
			GroupFile = GroupToRestore;
			GroupComment = GetLineFromDetails();
		}
		
		/**
		 * Matches by directory name, e.g. "G0", rather than by display name.
		 */
		void MarkGroup(String Group) {
			ReloadingG = true;
			GroupMenu.setSelectedIndex(0);
    		for (Integer i = 0; i < Groups.length ; i++) {
    			if (GetFNameString(GroupFiles[i]).equals(Group)) {
    				 GroupMenu.setSelectedIndex(i);
    				 LastGroup = i;
    				 GMSpare.setSelectedIndex(i);		
    			}
    		}
    		ReloadingG = false; 			
		}
		Integer LastGroup = 0;
		/**
		 * Saves (unless in Save As) and releases the open decision even during a rebuild, then
		 * switches to the chosen group and lists its decisions. In Save As the loaded decision is
		 * kept so it can be saved into the new group.
		 */
		void DoGroupSelected(String Selected) {
			if (SaveAs!= true) SaveAll(""); 
				OutOfUse(DecisionFile);
                
			if (ReloadingG != true)	{
				line = Selected;
				Integer Which = Integer.parseInt(GetTokenFromLine(" "));
				line = GroupFiles[Which];
				GetTokenFromLine(" ");
				GetTokenFromLine(" ");
				String GroupToRestore = GetTokenFromLine(" ");
				if (SaveAs != true) {
					ClearDecision();
					DecisionName = "";
				}
				RestoreGroup(GroupToRestore);
				UpdateDecisionList();
			}
		}
		
		/**
		 * ImportGroup sleeps 2 ms between timestamps so consecutive millisecond file names differ.
		 */
		void Sleep(Integer numberofmillisecondssleep) {
      				long lterm = numberofmillisecondssleep;
      				try {Thread.sleep(lterm);} // pause a bit
      				catch(Exception ei) {}
        }
						
		Boolean RestoreFile(Boolean Import, String URL) {
			Boolean ThisSaved = Saved;
			
			if (Import == true) {
				FileDetails = GetStringFromFile(URL);
				// For an import the header line is consumed here, so the read below gets the real
				// first line.
				if (FileDetails.startsWith("#!")) { 
					if (!FileDetails.startsWith("#!Decider")) {
					JOptionPane.showMessageDialog(p, "Not a Decision export file - ignored");
					return false;
					} else line = GetLineFromDetails();
				}
			} else {
				FileDetails = GetStringFromFile(DataFileName + GroupFile + FS + URL);
			}
			line = GetLineFromDetails();
			DecisionName = GetTokenFromLine("\t");
			// Each Set*Lock marks the decision unsaved, so the flag is put back after every call.
			Saved = ThisSaved;
			SetHLock(false);
			Saved = ThisSaved;
			if (line.length() != 0)
			if (GetTokenFromLine("\t").equals("true")) SetHLock(true);
			Saved = ThisSaved;
			SetVLock(false);
			Saved = ThisSaved;
			if (line.length() != 0)
			if (GetTokenFromLine("\t").equals("true")) SetVLock(true);
			Saved = ThisSaved;
			SetDelLock(false);
			Saved = ThisSaved;
			if (line.length() != 0)
			if (GetTokenFromLine("\t").equals("true")) SetDelLock(true);		
			Saved = ThisSaved;
			SetAddLock(false);
			Saved = ThisSaved;
			if (line.length() != 0)
			if (GetTokenFromLine("\t").equals("true")) SetAddLock(true);
			Saved = ThisSaved;
			SetEdLock(false);
			Saved = ThisSaved;
			if (line.length() != 0)
			if (GetTokenFromLine("\t").equals("true")) SetEdLock(true);
			Saved = ThisSaved;
			SetRenLock(false);
			Saved = ThisSaved;
			if (line.length() != 0)
			if (GetTokenFromLine("\t").equals("true")) SetRenLock(true);
			Saved = ThisSaved;
			if (line.length() != 0) {
				String DLL = GetTokenFromLine(" ");
				String DLM = GetTokenFromLine(" ");
				String DLD = GetTokenFromLine("\t");
				Integer ExpYear1 = Integer.parseInt(DLL);
				Integer ExpMon1 = Integer.parseInt(DLM);
				Integer ExpDay1 = Integer.parseInt(DLD);
				FExpYear = ExpYear1; FExpMon = ExpMon1; FExpDay = ExpDay1;
				ExpYear1 = ExpYear; ExpMon1 = ExpMon; ExpDay1 = ExpDay;
			}
			// the stored user id is skipped
			if (line.length() != 0)
				GetTokenFromLine("\t");
			// For an import this is the full path; NewDecision then gives the decision a new file
			// name.
			DecisionFile = URL;
			DecisionComment = GetLineFromDetails();
			// ToWeb encodes tabs and newlines, so names and comments never break this line layout.
			// The loop stops when one character or less is left.
			while (FileDetails.length() > 1)
			{ 
				line = GetLineFromDetails();
				if (line.length() > 0) {
					Integer ix = Integer.parseInt(GetTokenFromLine("\t"));
					Integer iy = Integer.parseInt(GetTokenFromLine("\t"));
					String Tod = GetTokenFromLine("\t");
					String Todo = line;
                	MakeFactor("Item " + ItemNum,Tod,Todo,p,ix,iy);
				}
			} 
			FixCogBG();
			// Set last because every MakeFactor above cleared it.
			Saved = true;
			UpdateAll();
			return true;
	}
		JTextArea MyDescription;
		
	
		/**
		 * Copies a bundled license into the data folder if one exists. A license whose checksum
		 * matches marks the copy licensed and reports use; a mismatch reports, shows a notice and
		 * exits; no license reports and shows the free-use notice. The first three tokens of
		 * LicStr must be numbers, since they become the expiry date.
		 */
		void DoLicense() {
			String LicDone = "";
            FileDetails = GetStringFromFile("details/DeciderLicense");
			// Only written in standalone mode, because ReplaceFile checks RunStart.
			if (FileDetails.length() > 0) 
				ReplaceFile(WD + FS + "MyDecisions" + FS + "DeciderLicense", FileDetails);
			String Startup1 = System.getProperty("user.name");
			
			String ver = System.getProperty("os.version");
			String arch = System.getProperty("os.arch");

			
			String osname = System.getProperty("os.name");
			
			if (new File( WD + FS + "MyDecisions" + FS + "DeciderLicense").exists()) {
				FileDetails = GetStringFromFile(WD + FS + "MyDecisions" + FS + "DeciderLicense");
				line = GetLineFromDetails();
				String HashNum = line;
				line = GetLineFromDetails();
				Integer FromLicense = Integer.parseInt(HashNum);
				// checksum of the license line, compared with the number on the first line
				Integer HasNumHave = 4878433;
				for (Integer HashI = 0; HashI < line.length() ; HashI++) {
					char lc = line.charAt(HashI);
					HasNumHave = (HasNumHave*lc) % 300023;
				}
				if (HasNumHave.intValue() == FromLicense.intValue()) { 
					LicStr = line;
					Licensed = true;
					LicenseLine = line;
					LicStr = LicenseLine;
					String UseReport = "GET /DeciderUse/" + OriginDate.replace(" ","-") + ":" + DateStringThing() + ":" + hostip + ":" + hostname + ": " + LicStr + ":" + Startup1 + ":" + osname + ":" + ver + ":" + arch + " http/1.0\r\nhost: stats.example\r\n\r\n";
					AppendStringToFile(RootName + "ServerExchanges", UseReport);
					final String EX = UseReport + "Host: stats.example\r\n\r\n";
                    Thread FetchThread = new Thread() {
                            public void run() {
                                FileDetails = ExchangeStringWithNet(true,"stats.example",8080,EX); 
                            }
                    };
                    FetchThread.start();
				}
				else {
					String ForceExit = "GET /DeciderBadUse/" + OriginDate.replace(" ","-") + ":" + DateStringThing() + ":" + hostip + ":" + hostname + ": " + LicStr + ":" + Startup1 + ":" + osname + ":" + ver + ":" + arch + " http/1.0\r\nhost: stats.example\r\n\r\n";
					AppendStringToFile(RootName + "ServerExchanges", ForceExit);
					final String EX = ForceExit + "Host: stats.example\r\n\r\n";
                    Thread FetchThread = new Thread() {
                            public void run() {
                                FileDetails = ExchangeStringWithNet(true,"stats.example",8080,EX); 
                            }
                    };
                    FetchThread.start(); // Log it! in bad use! && Exit
					String AdMon = 
						new StringBuilder()
			            .append("<html><center><img src=\"").append(WebSite)
			            .append("/DeciderUnlicensedLogo.jpg\"></center>")
			            .append("<p>This is an unlicensed copy of Decider.")
			            .append("<br>It is free for personal use only.")
			            .append("<br>It contains an altered or invalid Licensing file.")
						.toString();
                    LicStr = "UNLICENSED AND ALTERED COPY!!!";
                    LicenseLine = "An unauthorized license file is in use - please get a legitimate license";
					JOptionPane.showMessageDialog(p, AdMon);
					// Exits the JVM, closing every open window.
					System.exit(-1);
				}
			} else { 
				String First = "GET /DeciderUnlicensed/" + OriginDate.replace(" ","-") + ":" + DateStringThing() + ":" + hostip + ":" + hostname + ": " + Startup1 + ":" + osname + ":" + ver + ":" + arch + " http/1.0\r\nhost: stats.example\r\n\r\n";
                AppendStringToFile(RootName + "ServerExchanges", First);
				final String EX = First + "Host: stats.example\r\n\r\n";
                Thread FetchThread = new Thread() {
                        public void run() {
                            FileDetails = ExchangeStringWithNet(true,"stats.example",8080,EX); 
                        }
                };
                FetchThread.start();
				String AdMon = 
					new StringBuilder()
		            .append("<html><center><img src=\"").append(WebSite)
		            .append("/DeciderUnlicensedLogo.jpg\"></center>") 
		            .append("<p>This is an unlicensed copy of Decider, 2014.")
		            .append("<br>It is free for personal use only.")
		            .append("<br>To purchase a licensed copy, contact ").append(CompanyName)
		            .append(" and place your order.")
					.append("<center> ").append(GetStringFromFile("details/date"))

					.toString();
				AdMon += GetStringFromFile("details/Welcome.html");
                LicStr = OriginDate + "Unlicensed - PERSONAL AND TEST USE ONLY";
                LicenseLine = "This copy is licensed for free personal or test use only - please get a license for business, government, or other use";
				JOptionPane.showMessageDialog(p, AdMon); 
			}
			RealTop.setTitle(Copyright + LicStr);		
			line = LicStr;
			String DLex = GetTokenFromLine(" ");
			String DLe1 = GetTokenFromLine(" ");
			String DLe2 = GetTokenFromLine(" ");
			Integer ExpYear1 = Integer.parseInt(DLex);
			Integer ExpMon1 = Integer.parseInt(DLe1);
			Integer ExpDay1 = Integer.parseInt(DLe2);
			ExpYear = ExpYear1; ExpMon = ExpMon1; ExpDay = ExpDay1;
		}
		
		/**
		 * Removes every factor panel, empties all factor maps, gives the window a fresh timestamp
		 * file name and an empty name, turns realtime normalization off and returns the COG to the
		 * center. The spread modes stay on. Saved ends false, but SaveAll still skips it while the
		 * name is empty.
		 */
		synchronized void ClearDecision() {
			Iterator iterator = FactorNames.keySet().iterator();
                while (iterator.hasNext()) {
                        Object keyName = iterator.next();
                        JLabel myFrame2 = (JLabel) FrameNameMap.get(keyName);
                        myFrame2.setVisible(false);
                        getContentPane().remove(myFrame2);
                        repaint();	

                        JLabel myFrame3 = (JLabel) FrameLabelMap.get(keyName);
                        myFrame3.setVisible(false);
                        getContentPane().remove(myFrame3);
                        repaint();	

                        JPanel myFrame = (JPanel) FrameMap.get(keyName);
                        myFrame.setVisible(false);
                        p.remove(myFrame);
                        repaint();	
                }
			TextFieldMap.clear(); Xloc.clear(); Yloc.clear();
			ImportValue.clear();
			FrameMap.clear();
			FactorComment.clear();
			FactorNames.clear();
			FrameNameMap.clear(); FrameLabelMap.clear();
			GroupMap.clear(); DNMap.clear(); DCMap.clear();
			DecisionFile = "D" + DateStringThing();
			DecisionName = "";
			DecisionComment = "";
			ExplanationText.setText(SuggestNewFactor);
			ExplanationText.setBackground(Color.decode("0xd0d0d0"));		
			Normalizing = false; SetNormalizer(); ItemNum = 0; CogUpdate();
			RealTop.setBackground(Color.decode("0xd0d0d0"));
			JP.setBackground(Color.decode("0xd0d0d0"));
			Saved = false;
		}
		
		/**
		 * Removes the factor from every map and the pane. ItemNum is not reduced, so the code is
		 * not reused.
		 */
		void DeleteFactor(String ToDeleteF) {
			Xloc.remove(ToDeleteF); Yloc.remove(ToDeleteF); FactorComment.remove(ToDeleteF); FactorNames.remove(ToDeleteF); ImportValue.remove(ToDeleteF); TextFieldMap.remove(ToDeleteF);
           JLabel myFrame2 = (JLabel) FrameNameMap.get(ToDeleteF);
           myFrame2.setVisible(false);
           getContentPane().remove(myFrame2);
           repaint();	

           JLabel myFrame3 = (JLabel) FrameLabelMap.get(ToDeleteF);
           myFrame3.setVisible(false);
           getContentPane().remove(myFrame3);
           repaint();	

           JPanel myFrame = (JPanel) FrameMap.get(ToDeleteF);
           myFrame.setVisible(false);
           p.remove(myFrame);
           repaint();	
           FrameMap.remove(ToDeleteF); FrameNameMap.remove(ToDeleteF); FrameLabelMap.remove(ToDeleteF);
           NumItems--;
			ExplanationText.setText(SuggestNewFactor);
			CogUpdate();
			Saved = false;
		}
		
		/**
		 * Deletes the decision file and logs a RemoveDecision line, which RestoreHistory
		 * recognizes.
		 */
		void RemoveDecision() {
			new File(RootName + GroupFile + FS + DecisionFile).delete();
	        String LogIt = DateStringThing();
           SaveHistory(LogIt + " RemoveDecision " + RelRootName + GroupFile + FS + DecisionFile + "\n");
			OutOfUse(DecisionFile);
			ClearDecision();		
	      	DecisionName = "";
	      	DecisionComment = "";		              
			UpdateDecisionList();

		}
		
		/**
		 * Escapes only "<" and encodes newlines and tabs, e.g. "a<b" then a line break then "c"
		 * gives "a&lt;b<br>c". Empty text is returned as is.
		 */
		String ToWeb(String conventional) {
			if (conventional.length() > 0) {
				String newval = conventional.replaceAll("<","&lt;");
				newval = newval.replaceAll("\n","<br>");
				newval = newval.replaceAll("\t","&#09;");
				return newval;
			} else return conventional;
			
		}
		/**
		 * Reverses ToWeb and also accepts "<t>" for a tab; null becomes "".
		 */
		String ToText(String conventional) {
			if (conventional == null) return "";
			if (conventional.length() > 0) {
				String newval = conventional.replaceAll("<br>","\n");
				newval = newval.replaceAll("<t>","\t");
				newval = newval.replaceAll("&#09;","\t");
				newval = newval.replaceAll("&lt;","<");
				return newval;
			} else return conventional;
			
		}

		/// Import / Export 
	
		void ExportGroup(String URL) {
			if (GroupFile.equals("G1")) {
				JOptionPane.showMessageDialog(p, "Can't export the History Group");
				return;
			}
			FileDetails=GetStringFromFile(DataFileName + GroupFile + FS + "Group"); 
			Boolean ThisSaved = Encrypting; Encrypting = false;
			ReplaceFile(URL, "#!DecideGroup\n" + FileDetails);
			Encrypting = ThisSaved;
			for (Integer i=1; i < Decisions.length; i++) {
				line = DecisionsFiles[i];
				GetTokenFromLine(" ");
				GetTokenFromLine(" ");
				String DecisionFileName = GetTokenFromLine(" ");
				FileDetails=GetStringFromFile(DataFileName + GroupFile + FS + DecisionFileName);
				AppendStringToFile(URL, "#!Decider\n" + FileDetails);
			}
		}
		
		/**
		 * Lines before the first "#!Decider" become the new group's Group file, and each section
		 * after becomes a decision file. Everything goes into a new timestamped group and is
		 * logged to the history.
		 */
		void ImportGroup(String GURL) {
			FileDetails=GetStringFromFile(GURL);
			line = GetLineFromDetails();
			if (!line.startsWith("#!DecideGroup")) {
				JOptionPane.showMessageDialog(p, "Invalid group import file");
				return;
			}
			String LogIt = "";
			String Details = "";
			String This = DateStringThing();
			line = GetLineFromDetails();
			// Stops at the next section header or once the data is used up.
			while (!(line.startsWith("#!Decider") || (line.length() <= 0 && FileDetails.length() <= 0) )) {					
				LogIt = LogIt + This + " " + line + "\n";
				Details = Details + line + "\n";
				line = GetLineFromDetails();
			}
			String GroupToUse = "G" + DateStringThing(); 
			new File(DataFileName + GroupToUse).mkdir();
			ReplaceFile(DataFileName + GroupToUse + FS + "Group", Details);
			Sleep(2);
			Details = "ImportGroup " + DataFileName + GroupToUse + FS + "Group\n";
			LogIt = This + " " + Details + LogIt;
			String DecisionToUse = DateStringThing();
			while (FileDetails.length() > 0) {
				String DecisionLog = "";
				Details = "";
				line = GetLineFromDetails();
				while (!(line.startsWith("#!Decider") || (line.length() <= 0 && FileDetails.length() <= 0)) ) {
					DecisionLog = DecisionLog + DecisionToUse + " " + line + "\n";
					Details = Details + line + "\n";
					line = GetLineFromDetails();
				}
				String DecisionFileToUse = "D" + DecisionToUse;
				ReplaceFile(DataFileName + GroupToUse + FS + DecisionFileToUse, Details);
				LogIt = LogIt + DecisionToUse + " SaveAll " + RelRootName + GroupToUse + FS + DecisionFileToUse + "\n" + DecisionLog;
				Sleep(2);
				DecisionToUse = DateStringThing();
			}
			SaveHistory(LogIt);
			UpdateGroupList();
		}


	/**
	 * Returns without writing in editor mode, with no decision name, or with nothing unsaved. An
	 * empty URL saves into the group directory and logs to history; any other URL exports with a
	 * "#!Decider" header. The history group G1 is saved only by export, though Saved is still set.
	 */
	void SaveAll(String URL) {
		if (!RunStart) return;
		if (DecisionName.equals("")) return;
		if (Saved) return;
		Saved = true;
		if (URL.equals("") && GroupFile.equals("G1")) return;
		String here = DateStringThing();
		String LogIt = here + " SaveAll " + RelRootName + GroupFile + FS + DecisionFile + "\n";
		String Details = "";
			// Licensed copies store the license expiry; others keep the date the file already
			// carried.
			if (Licensed)
				Details = DecisionName + "\t" + HLock + "\t" + VLock + "\t" + DelLock + "\t" + AddLock + "\t" + EdLock + "\t" + RenLock + "\t" + ExpYear + " " + ExpMon + " " + ExpDay + "\t" + UserID + "\n" + 
				DecisionComment + "\n";
			else
				Details = DecisionName + "\t" + HLock + "\t" + VLock + "\t" + DelLock + "\t" + AddLock + "\t" + EdLock + "\t" + RenLock + "\t" + FExpYear + " " + FExpMon + " " + FExpDay + "\t" + UserID + "\n" + 
				DecisionComment + "\n";
		if (Licensed)
			LogIt = LogIt + here + " " + DecisionName + "\t" + HLock + "\t" + VLock + "\t" + DelLock + "\t" + AddLock + "\t" + EdLock + "\t" + RenLock + "\t" + ExpYear + " " + ExpMon + " " + ExpDay + "\t" + UserID + "\n" ;
		else
			LogIt = LogIt + here + " " + DecisionName + "\t" + HLock + "\t" + VLock + "\t" + DelLock + "\t" + AddLock + "\t" + EdLock + "\t" + RenLock + "\t" + FExpYear + " " + FExpMon + " " + FExpDay + "\t" + UserID + "\n" ;
        LogIt = LogIt + here + " " + DecisionComment + "\n";
		Iterator iterator1 = Xloc.keySet().iterator();
        NumItems = 0;
		while (iterator1.hasNext()) {
                        Object o = iterator1.next();
                // Importance and metric labels are refreshed and NumItems recounted as each factor
                // is written.
                QuickRep((String)o,true);
                FixTitle((String)o);
                Details = Details + Xloc.get(o) + "\t" + Yloc.get(o) + "\t" + FactorNames.get(o) + "\t" + FactorComment.get(o) + "\n";
                NumItems++;
                LogIt = LogIt + here + " " + Xloc.get(o) + "\t" + Yloc.get(o) + "\t" + FactorNames.get(o) + "\t" + FactorComment.get(o) + "\n";
			}			
		if (URL.equals("")) {
			ReplaceFile(RootName + GroupFile + FS + DecisionFile, Details);
			SaveHistory(LogIt);
			} else {
				ReplaceFile(URL, "#!Decider\n" + Details); // Export head
			}
	}
			
			/**
			 * Centers the status line across the grid at two thirds of its height.
			 */
			void SetStatus(String Status)
			{
				LabStatus.setText(Status);
				LabStatus.setSize(MaxX-FontSize,FontSize+4);
				LabStatus.setFont(LabStatus.getFont().deriveFont((float)FontSize));		
				LabStatus.setLocation(desktopWidth/2-insets.left-insets.right-LabStatus.getWidth()/2,(desktopHeight*2/3)-FontSize-4);
				LabStatus.setHorizontalAlignment(JLabel.CENTER);
				LabStatus.setVisible(true);
			}//end SetStatus()
			
			/**
			 * With encryption each call becomes one "Encrypted <Base64>" line; plain entries are
			 * appended as they are, often several lines.
			 */
			void SaveHistory(String s)
			{
				if(Encrypting)
				{
					s = EncryptString(s);
					AppendStringToFile(RootName+"History","Encrypted " + s + "\n");
				}
				else AppendStringToFile(RootName+"History",s);
			}//End SaveHistory()
			
			/**
			 * Rebuilds the history group G1 from the history file, making one decision file for
			 * each entry whose text contains D (the whole root, a group directory or a decision
			 * file). Cancel just reloads the current decision.
			 */
			void RestoreHistory(String D)
			{
				JPanel panel = new JPanel();
				panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
				panel.add(new JLabel("Restore " + D + "?!?"));
				SaveAll("");
				SetStatus("Restoring");
				JP.setBackground(Color.decode("0xd0d0d0"));
				Integer choice = 0;
				choice = JOptionPane.showConfirmDialog(p, panel, "Restore " + D + "?!?",JOptionPane.OK_CANCEL_OPTION);
				if(choice.intValue() != 0) 
				{
					SetStatus("");
					reload();
					return;
				}
				// The old G1 is deleted first so the rebuild starts empty.
				KillGroup(true);
				(new File( WD+FS+"MyDecisions")).mkdir();
				(new File( WD+FS+"MyDecisions"+FS+"Decider")).mkdir();
				(new File( WD+FS+"MyDecisions"+FS+"Decider"+FS+"G1")).mkdir();
				ReplaceFile(RootName+"G1"+FS+"Group"," History Group\n");
				try
				{
				FileInputStream fstream = new FileInputStream(RootName+"History");
				BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
				
				String DL = "";
				Boolean Append = false;
				Boolean AppendG = false;
				String fn="";
				String lastfn="";
				String ModD = "";
				try 
				{
					 while (( line = br.readLine()) != null)   //Until all History is consumed
					 {
					 // An encrypted line holds a whole entry, so it is decrypted and handled on
					 // its own.
					 if(line.startsWith("Encrypted "))
					 {
						if(!Encrypting)
						{
							JOptionPane.showMessageDialog(p,"Content Encrypted and Encryption Not Enabled!!!");
							Reset();
							return;
						}
						line = DecryptString(line.substring(10));
					 	fn = GetTokenFromLine(" ");
					 	DL = line;
					 	ModD = GetTokenFromLine(" ");
					 	SetStatus("D"+fn);
					 	repaint();
					 	
						if(ModD.equals("RemoveDecision"))
						{
							if(0<=DL.indexOf(D))
							{
	   				 					ReplaceFile(RootName+"G1"+FS+"D"+fn,fn+ " " + DL+ "\nRemove Decision\n");
	   				 		}//end if()
						}//end if RemoveDecision
	   				 	else if(ModD.equals("GroupDelete"))  
						{
							
							if(0<=DL.indexOf(D))
							{
								ReplaceFile(RootName+"G1"+FS+"D"+fn,fn+" " + DL + "\nDelete Group\n");
							}//end if(0<=
						}
	   				 	else if(ModD.equals("SaveGroup"))
						{
							
							if(0<=DL.indexOf(D))
							{
									ReplaceFile(RootName+"G1"+FS+"D"+fn,fn+" " + DL + " - SaveGroup");
							}
						}
	   				 	else if(ModD.equals("SaveAll"))
						{
							if(0<=DL.indexOf(D))
							{
		   				 	//Remove file name and space
		   				 			line = DL.replaceAll(fn + " ","");
		   				 			ModD = GetTokenFromLine("\n");
		   				 			ReplaceFile(RootName+"G1"+FS+"D"+fn,fn + ModD+line+"\n");	
		   				 						   				 	
							}//end if(0<=DL.indexOf(
						}//end else if(ModD.equals(SaveA
						else
						{
							if(0<=DL.indexOf(D))
							{
		   				 		ReplaceFile(RootName+"G1"+FS+"D"+fn,fn+DL + " ");
							}//end if(0<=DL.indexOf(
						}
					 }
					 else
					 {
					 	// Encryption is switched off while a plain line is rebuilt, and the end of
					 	// this branch restores it. Any new exit from this branch must restore it too.
					 	Boolean tmpenc = Encrypting;
					 	Encrypting = false;
	   				 	fn = GetTokenFromLine(" ");
	   				 	DL = line;
	   				 	ModD = GetTokenFromLine(" ");
	   				 	SetStatus("D"+fn);
	   				 	repaint();
	   				 	// Plain lines of one save share a timestamp; while it stays the same,
	   				 	// lines are appended to the file started by a matching SaveAll or
	   				 	// SaveGroup line.
	   				 	if(lastfn.equals(fn))
	   				 	{
	   				 		if(AppendG)
							{
								AppendStringToFile(RootName+"G1"+FS+"D"+fn,DL+"\n");
							}//end if
							else if(Append)
							{
								AppendStringToFile(RootName+"G1"+FS+"D"+fn,DL + "\n");
							}//end if
	   				 	}
	   				 	else
	   				 	{
	   				 		AppendG = false;
	   				 		Append = false;
		   				 	if(ModD.equals("RemoveDecision"))
							{
								if(0<=DL.indexOf(D))
								{
		   				 					ReplaceFile(RootName+"G1"+FS+"D"+fn,fn+ " " + DL+ "\nRemove Decision\n");
		   				 		}//end if(0<=DL.indexOf(
							}//end if RemoveDecision
	   				 		else if(ModD.equals("GroupDelete"))  
							{
						
								if(0<=DL.indexOf(D))
								{
									ReplaceFile(RootName+"G1"+FS+"D"+fn,fn+" " + DL + "\nDelete Group\n");
								}//end if(0<=
							}
	   				 		else if(ModD.equals("SaveGroup"))
							{
								
								if(0<=DL.indexOf(D))
								{
									AppendG = true;
									ReplaceFile(RootName+"G1"+FS+"D"+fn,fn+" " + DL + " - SaveGroup");
								}
							}
	   				 		else if(ModD.equals("SaveAll"))
							{
								if(0<=DL.indexOf(D))
								{
		   				 			Append = true;
		   				 			ReplaceFile(RootName+"G1"+FS+"D"+fn,fn+DL+" ");	
									}//end if(0<=DL.indexOf(
							}//end else if(ModD.equals(SaveA
	   				 		else
							{
								if(0<=DL.indexOf(D))
								{
		   				 				ReplaceFile(RootName+"G1"+FS+"D"+fn,fn+DL + " ");
								}//end if(0<=DL.indexOf(
							}
	   				 	}
						lastfn = fn;
						Encrypting = tmpenc;
	   				 	
					 }//end else
	   		 
			
					 }//end while
				} 
				finally 
	    			{
						br.close();
					}//end finally
				
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
				SetStatus("Updating menus");
				UpdateGroupList();
				UpdateDecisionList();
				SetStatus("Restore completed");			
				RestoreGroup("G1");
				SetStatus("");
				UpdateGroupList();
				UpdateDecisionList();
				reload();
			
		}//end RH
			
	/**
	 * True only when OK is chosen.
	 */
	Boolean CheckFirst(String Question)
	{
		Integer choice = 0;
		choice = JOptionPane.showConfirmDialog(p, new JTextArea(Question), Question,JOptionPane.OK_CANCEL_OPTION);
		if(choice==0) return true;
		return false;
	}//end CheckFirst(String Question)
	
	void NotHL()
	{
		if(HLock) HLock = false;
		else HLock = true;
	}//end NotHL()
	
	void NotVL()
	{
		if(VLock) VLock = false;
		else VLock = true;
	}//end NotVL()
	
	/**
	 * New creates a decision; in Save As it keeps the loaded factors and saves them under a new
	 * file in the group picked from GMSpare. Otherwise it edits the current decision's name and
	 * comment. Returns the message to show.
	 */
	String NewDecision(Boolean New)
	{
		
		OutOfUse(DecisionFile);
		// An edit saves first, so cancelling the dialog does not lose changes on disk.
		if(!New)SaveAll("");
		if(New)
			if(!SaveAs)
			{
				// A fresh decision starts with the current license expiry as its stored date.
				ClearDecision();
				FExpYear = ExpYear;
				FExpMon = ExpMon;
				FExpDay = ExpDay;
			}
		JLabel AskName = new JLabel("Description");
		MyDescription = new JTextArea(20,20);
		MyDescription.setLineWrap(true);
		MyDescription.setWrapStyleWord(true);
		MyDescription.setText(ToText(DecisionComment));
		if(New)
		{
			if(!SaveAs) MyDescription.setText("");
		}
		JScrollPane sp = new JScrollPane(MyDescription);
		JPanel InputPanel = new JPanel();
		JPanel EntryPanel = new JPanel();
		EntryPanel.setLayout(new BoxLayout(EntryPanel,BoxLayout.Y_AXIS));
		EntryPanel.add(AskName);
		EntryPanel.add(sp);
		
		// The lock toggles apply at once through their listeners; Cancel does not undo them.
		JToggleButton HFavor = new JToggleButton("Horizontal (favorability) Lock",HLock);
		EntryPanel.add(HFavor);
		HFavor.addChangeListener(new ChangeListener()	
		{
			public void stateChanged(ChangeEvent ItemEvent)
   		{
   				
				SetHLock(HFavor.isSelected());
    }
  });
		
		JToggleButton VImpt = new JToggleButton("Vertical (importance) Lock",VLock);
		EntryPanel.add(VImpt);
		VImpt.addChangeListener(new ChangeListener()	
		{
			public void stateChanged(ChangeEvent ItemEvent)
   		{
   			SetVLock(VImpt.isSelected());
    }
  });
		
		String DE = ToText(DecisionName);
		JTextField DecisionID = new JTextField(DE);
		
		EntryPanel.add(new JLabel("Decision Name:"));
		EntryPanel.add(DecisionID);
		if(New)
			if(!SaveAs) DecisionID.setText("");
		
		if(New && SaveAs)
		{
			UpdateGroupList();
			EntryPanel.add(GMSpare);
		}
		else EntryPanel.add(new JLabel("Group:" + GroupName));
			
		InputPanel.add(EntryPanel);
		
		Integer selected = 0;
		Integer finished = 0;
		
			// OK with an empty name asks again; Cancel leaves the loop.
			while(finished==0)
			{
			finished = 1;
			selected = JOptionPane.showConfirmDialog(p, InputPanel, "Enter contents for all fields",JOptionPane.OK_CANCEL_OPTION);
			if(selected == 0)
	   		{
	   			if(DecisionID.getText().equals(""))
	   			{
	   				JOptionPane.showMessageDialog(null,"Decision ID field must be filled in");
	   				finished = 0;
	   			}
	   			
	   						
	   		}
	   		if(selected != 0)
			{
	   			finished = 1;
			}//end if(selected != 0)
			}//end while(finished==0)
			
			
			if(selected == 0)
	   		{
	   			
	   			DecisionName = ToWeb(DecisionID.getText());
	   			
	   			
	   			
	   			DecisionComment = MyDescription.getText();
	   			DecisionComment = ToWeb(DecisionComment);
	   			
	   			if(New)
				{	
	   				DecisionFile = "D"+ DateStringThing();	   			
	   				if(!SaveAs)
	   				{
	   					ExplanationText.setText(SuggestNewFactor);
	   				}
	   			}
	   			Saved = false;
	   			
	   			String NewDecisionFile = DecisionFile;
	   			String NewDecisionName = DecisionName;
	   			// Switches to the group chosen in GMSpare, so SaveAll writes into that group's
	   			// directory.
	   			if(SaveAs)
   				{
	   				 line = (String)GMSpare.getSelectedItem();
	   				Integer G = Integer.parseInt(GetTokenFromLine(" "));
	   				line = GroupFiles[G.intValue()];
	   				
	   				// In the GroupFiles entry, the first two tokens are skipped; the third is the group
	   				// directory handed to RestoreGroup.
	   				GetTokenFromLine(" ");	   				
	   				GetTokenFromLine(" ");	   			
	   				RestoreGroup(GetTokenFromLine(" "));
   					SaveAll("");
   					// Selecting the group fires DoGroupSelected, which keeps the decision loaded
   					// because SaveAs is set.
   					GroupMenu.setSelectedItem((String)GMSpare.getSelectedItem());
	   				UpdateDecisionList();
	   				SaveAll("");
	   				MarkDecision(NewDecisionFile);
	   				DecisionsInUse.put(NewDecisionFile,true);
   					return NewDecisionName + " is ready to go\n";
   				}
	   			SaveAll("");	   			
	   			UpdateDecisionList();
	   			
	   			DecisionsInUse.put(DecisionFile,true);
	   			return DecisionName + " is ready to go\n";
	   		}//end if
			// Cancel clears the window in every mode.
			ClearDecision();
   			DecisionName="";
   			UpdateDecisionList();
   			return "Cancelled";
			
			
	}//end NewDecision()
		
	/**
	 * New makes a timestamped group directory and Group file; otherwise the current group's Group
	 * file is rewritten. Either way a SaveGroup entry is logged. An empty name asks again.
	 */
	String NewGroup(Boolean New)
	{
		JLabel AskName = new JLabel("Description");;
		
		String EntryC = GroupComment;
		
		EntryC = ToText(EntryC);
		
		MyDescription = new JTextArea(20,20);
		MyDescription.setLineWrap(true);
		MyDescription.setWrapStyleWord(true);
		if(New)
			MyDescription.setText("");
		else MyDescription.setText(EntryC);
		
		JScrollPane sp = new JScrollPane(MyDescription);
		JPanel InputPanel = new JPanel();
		JPanel EntryPanel = new JPanel();
		EntryPanel.setLayout(new BoxLayout(EntryPanel,BoxLayout.Y_AXIS));
		EntryPanel.add(AskName);
		EntryPanel.add(sp);
		
		String EG= "";
		if(New);
		else
		{
			EG = GroupName;
			EG = ToText(EG);
		}
		JTextField GroupID = new JTextField(EG);
		EntryPanel.add(new JLabel("Group Name:"));
		if(New)
		{
			EntryPanel.add(GroupID);
			GroupID.setText("");
		}	
		else
			EntryPanel.add(GroupID);
		
		
		
		
		InputPanel.add(EntryPanel);
		
		Integer selected = 0;
		Integer finished = 0;
		
			while(finished==0)
			{
			finished = 1;
			selected = JOptionPane.showConfirmDialog(p, InputPanel, "Enter contents for all fields",JOptionPane.OK_CANCEL_OPTION);
			if(selected == 0)
	   		{
	   			if(GroupID.getText().equals(""))
	   			{
	   				JOptionPane.showMessageDialog(null,"Group ID field must be filled in");
	   				finished = 0;
	   			}
	   			
	   						
	   		}
	   		if(selected != 0)
			{
	   			finished = 1;
			}//end if(selected != 0)
			}//end while(finished==0)
			
			if(selected == 0)
	   		{
	   			GroupName = ToWeb(GroupID.getText());
	   			GroupComment = MyDescription.getText();
	   			GroupComment = ToWeb(GroupComment);
	   			if(New)
	   			{	
	   			
		   			GroupFile = "G"+DateStringThing();	   			
		   			(new File( DataFileName+GroupFile)).mkdir();
		   			ReplaceFile(DataFileName+GroupFile+FS+"Group",GroupName + "\n" + GroupComment +"\n");
	   			}
	   			else ReplaceFile(DataFileName+GroupFile+FS+"Group",GroupName + "\n" + GroupComment + "\n");
	   			
	   			//one timestamp for all lines of this history entry
	   			String Stamp = DateStringThing();
	   			String SLine = Stamp + " SaveGroup " + DataFileName+GroupFile+FS+"Group" + "\n";
	   			SLine+= Stamp + " " + GroupName + "\n";
	   			SLine+= Stamp + " " + GroupComment + "\n";  			
	   			SaveHistory(SLine);
	   			
	   			UpdateGroupList();
	   			return GroupName + " is ready to go\n";
	   		}//end if
			return "Cancelled";
			
	}//end NewGroup()
	
	/**
	 * With OK true, deletes the history group G1 without asking; otherwise asks, then deletes the
	 * current group's files and directory. Only one level of files is deleted. Afterwards G0 is
	 * recreated if needed and reselected.
	 */
	String KillGroup(Boolean OK)
	{
		Integer choice = 0;
		String GroupToDelete = GroupFile;
		if(OK)GroupToDelete = "G1";
		else
		{
			JPanel InputPanel = new JPanel();
			InputPanel.setLayout(new BoxLayout(InputPanel,BoxLayout.Y_AXIS));
			InputPanel.add(new JLabel("Delete " + GroupName + " Are you certain?!?"));
			choice = 0;
			choice = JOptionPane.showConfirmDialog(p, InputPanel, "Delete " + GroupName,JOptionPane.OK_CANCEL_OPTION);
			if(choice!=0) return "Delete Group Cancelled";
		}	
		File f = new File(DataFileName+GroupToDelete);
		if(f.exists())
		{
			File[] fl = f.listFiles();
			for (int i=0; i<fl.length; i++)
			{
				fl[i].delete();
			}
			f.delete();
		}
			
		
		String SLine = DateStringThing() + " GroupDelete " + RelRootName + GroupToDelete +"\n";
		SaveHistory(SLine);
		if(GroupFile.equals("G0"))
		{
			(new File( WD+FS+"MyDecisions")).mkdir();
			(new File( WD+FS+"MyDecisions"+FS+"Decider")).mkdir();
			(new File(DataFileName+GroupFile)).mkdir();
		}//end if(GroupFile.equals("G0"))
	
		UpdateGroupList();
		if(OK&&GroupFile.equals("G1"))RestoreGroup("G0");
		else if(!OK) RestoreGroup("G0");
		
		return "Deleted " + GroupToDelete;
	}//end KillGroup(Boolean OK)
	
	/**
	 * Timestamp down to the millisecond as 17 digits, year first; used for file names and history
	 * entries, so two calls in one millisecond give the same value.
	 */
	String DateStringThing()
	{
		DateFormat DF = null;
		try
		{
			DF = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		}
		catch (Throwable e) 
		{
			String M = "SimpleDateFormat = " + e;
			JOptionPane.showMessageDialog(p,M);
		}	
		Date x = new Date();
		String y = DF.format(x);
		return y;
	}
	/**
	 * These three return the current year, month and day as text in the default time zone.
	 */
	String NowYearString()
	{
		DateFormat DF = null;
		DF = new SimpleDateFormat("yyyy");
		Date x = new Date();
		String y = DF.format(x);	
		return y;
	}
	String NowMonString()
	{
		DateFormat DF = null;
		DF = new SimpleDateFormat("MM");
		Date x = new Date();
		String y = DF.format(x);	
		return y;
	}
	String NowDayString()
	{
		DateFormat DF = null;
		DF = new SimpleDateFormat("dd");
		Date x = new Date();
		String y = DF.format(x);	
		return y;
	}
	
	/**
	 * Returns the ToWeb-encoded text on OK, "" on OK with an empty field, and "Nothing Returned"
	 * when the dialog is closed.
	 */
	String AskFor(String P)
	{
		JPanel InputPanel = new JPanel();
		JPanel EntryPanel = new JPanel();
		String ValueW = "";
		JTextField TF = new JTextField(ValueW);
		EntryPanel.setLayout(new BoxLayout(EntryPanel,BoxLayout.Y_AXIS));
		EntryPanel.add(new JLabel(P));
		EntryPanel.add(TF);
		InputPanel.add(EntryPanel);
		
		Integer selected = 0;
		Integer finished = 0;
		ValueW = "";
		while(finished==0)
		{
		finished = 1;
		selected = JOptionPane.showConfirmDialog(p, InputPanel, P, JOptionPane.DEFAULT_OPTION);
		if(selected == 0)
   		{
   			if(TF.getText().equals(""))
   			{
   			
   				return "";
   				
   			}
   			
   						
   		}
   		if(selected != 0)
		{
   			finished = 1;
		}//end if(selected != 0)
		}
		if(selected == 0)
   		{
   						ValueW = ToWeb(TF.getText());
   						return ValueW;
   		}
		return "Nothing Returned";
	}//end AskFor()
	
			Boolean Del = false;
			void NotDel()
			{
				if(Del) Del = false;
				else Del = true;
			}//end NotDel()
			
	/**
	 * Edits a factor's name and description or deletes it. Rename lock shows the name read-only.
	 * OK needs both fields filled. Saving updates the maps, the label, the notes and the tooltip.
	 */
	String EditFactor(Boolean New, String ID)
	{
		JLabel AskName = new JLabel("Describe Factor:");
		MyDescription = new JTextArea(20,20);
		MyDescription.setLineWrap(true);
		MyDescription.setWrapStyleWord(true);
		JTextField EN = new JTextField("");
		String ENTemp = "";
		if(New)
		{
			MyDescription.setText(ENTemp);
		}
		else
		{
			ENTemp = (String)FactorComment.get(ID);
			ENTemp = ToText(ENTemp);
			MyDescription.setText(ENTemp);
		}
		
		ENTemp = "";
		if(New)
			MyDescription.setText(ENTemp);
		else
		{	
			ENTemp = ToText((String)FactorNames.get(ID));
			EN.setText(ENTemp);
		}
		
		
		
		
		JScrollPane sp = new JScrollPane(MyDescription);
		JPanel InputPanel = new JPanel();
		JPanel EntryPanel = new JPanel();
		EntryPanel.setLayout(new BoxLayout(EntryPanel,BoxLayout.Y_AXIS));
		EntryPanel.add(AskName);
		EntryPanel.add(sp);
		EntryPanel.add(new JLabel("Factor Name:"));
		if(RenLock) EntryPanel.add(new JLabel(EN.getText()));
		else EntryPanel.add(EN);

		Del = false;
		
		JToggleButton DelCH = new JToggleButton("Delete this Factor",Del);
		EntryPanel.add(DelCH);
		DelCH.addChangeListener(new ChangeListener()	
		{
			public void stateChanged(ChangeEvent ItemEvent)
	   		{
				Del = DelCH.isSelected();
	    	}
	  	});
		
		
		
		InputPanel.add(EntryPanel);
		
		Integer selected = 0;
		Integer finished = 0;
		
			while(finished==0)
			{
			finished = 1;
			selected = JOptionPane.showConfirmDialog(p, InputPanel, "Enter contents for all fields",JOptionPane.OK_CANCEL_OPTION);
			if(selected == 0)
	   		{
	   			if(EN.getText().equals(""))
	   			{
	   				JOptionPane.showMessageDialog(null,"A thougth name is required - short and sweet...");
	   				finished = 0;
	   			}
	   			if(MyDescription.getText().length()<1)
	   			{
	   				JOptionPane.showMessageDialog(null,"Please provide a description of this Factor.");
	   				finished = 0;
	   			}//end if()
	   						
	   		}
	   		if(selected != 0)
			{
	   			finished = 1;
			}//end if(selected != 0)
			}//end while(finished==0)
			
			
			// Delete is checked before OK or Cancel, so a toggled delete wins over any edits; a
			// locked delete leaves the factor and keeps the edits.
			if(Del) 
			{
				if(DelLock) JOptionPane.showMessageDialog(p,"Delete factor is locked");
				else
				{
				DeleteFactor(ID);
				return "Deleted";
				}
			}
			if(selected == 0)
	   		{
	   			Saved = false;
	   			
	   			String ENW = ToWeb(EN.getText());
	   			FactorNames.put(ID,ENW);
	   			
	   			
	   		
	   			String ENC = MyDescription.getText();
	   			ENC = ToWeb(ENC);
	   			FactorComment.put(ID,ENC);
	   			
	   
	   			((JLabel)TextFieldMap.get(ID)).setText(ToText(ENW));
		   		Explain(ID,(Integer)Xloc.get(ID),(Integer)Yloc.get(ID));
		   					
		   		((JLabel)FrameNameMap.get(ID)).setToolTipText("<html> Details: <table width="
		   				+ 2*MaxX/3 + "> <tr><td>"
		   				+ FactorComment.get(ID) + "</td></tr></table></html>");
			
				return "ready to go\n";
		   		
		   	}//end if
			
			return "Cancelled";

		
	}//end EditFactor

  /**
   * Runs SaveAll before every command, so a dirty decision is written first. Commands are matched
   * by reference with ==, which holds because each accessible description was set from the same
   * string literal.
   */
  public void actionPerformed(ActionEvent event)
  {
    SaveAll("");
    this.counter = Integer.valueOf(this.counter.intValue() + 1);
    JTextField textField;
    String entry;
    // The editing text field's accessible description is the factor code.
    if (event.getActionCommand() == "Groovy") {
      // a factor name text field was edited; its accessible description is the factor key
      textField = (JTextField)event.getSource();
      entry = textField.getAccessibleContext().getAccessibleDescription();
      String text = textField.getText();
      this.FactorNames.put(entry, text);
      System.out.println("Set text of " + entry + " to " + text);
    }
    else {
      // Every registered source here is a JMenuItem.
      JMenuItem menuItem = (JMenuItem)event.getSource();
      String command = menuItem.getAccessibleContext().getAccessibleDescription();
      if (command == "Top-Red")
      {
        this.RealTop.setBackground(Color.RED);
        this.JP.setBackground(Color.RED);
      }
      else if (command == "Top-LibList")
      {
        // Licensed users get library index "d" and others index "f".
        if (LicenseCheck()) {
          JOptionPane.showMessageDialog(this.p, GetLibDecision("d"));
        }
        else {
          JOptionPane.showMessageDialog(this.p, GetLibDecision("f"));
        }
        this.RealTop.setTitle(this.Copyright + " " + this.LicStr);
        this.RealTop.repaint();
      }
      else if (command == "Top-NoFavor")
      {
        NoFavor();
      }
      else if (command == "Top-NoImport")
      {
        NoImport();
      }
      else if (command == "Top-LowImport")
      {
        LowImport();
      }
      else if (command == "Top-LibReset")
      {
        LibReset();
      }
      else if (command == "Top-Font-Smaller")
      {
        // setFontSize resizes the layout; reload rebuilds the factor panels at the new size, and
        // SaveState keeps the size for the next start.
        setFontSize(this.FontSize - 1);
        SaveAll("");
        reload();
        SaveState();
      }
      else if (command == "Top-Font-Bigger")
      {
        setFontSize(this.FontSize + 1);
        SaveAll("");
        reload();
        SaveState();
      }
      else if (command == "Top-Font-32")
      {
        setFontSize(32);
        SaveAll("");
        reload();
        SaveState();
      }
      else if (command == "Top-Font-24")
      {
        setFontSize(24);
        SaveAll("");
        reload();
        SaveState();
      }
      else if (command == "Top-Font-18")
      {
        setFontSize(18);
        SaveAll("");
        reload();
        SaveState();
      }
      else if (command == "Top-Font-16")
      {
        setFontSize(16);
        SaveAll("");
        reload();
        SaveState();
      }
      else if (command == "Top-Font-14")
      {
        setFontSize(14);
        SaveAll("");
        reload();
        SaveState();
      }
      else if (command == "Top-Font-12")
      {
        setFontSize(12);
        SaveAll("");
        reload();
        SaveState();
      }
      else if (command == "Top-Font-10")
      {
        setFontSize(10);
        SaveAll("");
        reload();
        SaveState();
      }
      else if (command == "Top-Font-8")
      {
        setFontSize(8);
        SaveAll("");
        reload();
        SaveState();
      }
      else if (command == "Top-Font-6")
      {
        setFontSize(6);
        SaveAll("");
        reload();
        SaveState();
      }
      else if (command == "Top-Font-Menus")
      {
        setFaceFontSize(this.FontSize);
        SaveAll("");
        reload();
        SaveState();
      }
      else if (command == "Top-Small")
      {
        // Relative mode derives the width from the grid, e.g. 600 / 8 = 75 px; fixed mode uses 60
        // px. SetSizes then recomputes offsets, and the second SetBoxSizes reloads with the final
        // sizes.
        this.BoxWidRel = Integer.valueOf(8);
        if (this.BoxWidRelative) {
          SetBoxSizes(this.MaxX.intValue() / this.BoxWidRel.intValue());
        }
        else
          SetBoxSizes(Integer.valueOf(60));
        SetSizes(this.MaxX, this.MaxY);
        SaveState();
        SetBoxSizes(this.BoxWid);
      }
      else if (command == "Top-Med")
      {
        this.BoxWidRel = Integer.valueOf(7);
        if (this.BoxWidRelative) {
          SetBoxSizes(this.MaxX.intValue() / this.BoxWidRel.intValue());
        }
        else
          SetBoxSizes(Integer.valueOf(80));
        SetSizes(this.MaxX, this.MaxY);
        SaveState();
        SetBoxSizes(this.BoxWid);
      }
      else if (command == "Top-Orig")
      {
        this.BoxWidRel = Integer.valueOf(6);
        if (this.BoxWidRelative) {
          SetBoxSizes(this.MaxX.intValue() / this.BoxWidRel.intValue());
        }
        else
          SetBoxSizes(Integer.valueOf(140));
        SetSizes(this.MaxX, this.MaxY);
        SaveState();
        SetBoxSizes(this.BoxWid);
      }
      else if (command == "Top-Large")
      {
        this.BoxWidRel = Integer.valueOf(5);
        if (this.BoxWidRelative) {
          SetBoxSizes(this.MaxX.intValue() / this.BoxWidRel.intValue());
        }
        else
          SetBoxSizes(Integer.valueOf(180));
        SetSizes(this.MaxX, this.MaxY);
        SaveState();
        SetBoxSizes(this.BoxWid);
      }
      else if (command == "Top-Huge")
      {
        this.BoxWidRel = Integer.valueOf(4);
        if (this.BoxWidRelative) {
          SetBoxSizes(this.MaxX.intValue() / this.BoxWidRel.intValue());
        }
        else
          SetBoxSizes(Integer.valueOf(220));
        SetSizes(this.MaxX, this.MaxY);
        SaveState();
        SetBoxSizes(this.BoxWid);
      }
      else if (command == "Top-Uber")
      {
        this.BoxWidRel = Integer.valueOf(3);
        if (this.BoxWidRelative) {
          SetBoxSizes(this.MaxX.intValue() / this.BoxWidRel.intValue());
        }
        else
        SetBoxSizes(Integer.valueOf(260));
        SetSizes(this.MaxX, this.MaxY);
        SaveState();
        SetBoxSizes(this.BoxWid);
      }
      else if (command == "Top-Bigger-Box")
      {
        this.BoxWidRel = Integer.valueOf(2);
        if (this.BoxWidRelative) {
          SetBoxSizes(this.MaxX.intValue() / this.BoxWidRel.intValue());
        }
        else
        SetBoxSizes(Integer.valueOf(300));
        SetSizes(this.MaxX, this.MaxY);
        SaveState();
        SetBoxSizes(this.BoxWid);
      }
      else if (command == "Top-Box-Relative")
      {
        this.BoxWidRelative = Boolean.valueOf(true);
        SaveState();
        SetBoxSizes(this.BoxWid);
      }
      else if (command == "Top-Box-Absolute")
      {
        this.BoxWidRelative = Boolean.valueOf(false);
        SaveState();
        SetBoxSizes(this.BoxWid);
      }
      else if (command == "Top-Anon")
      {
        // SetBoxSizes reloads, so the labels are rebuilt with the names anonymized or restored.
        this.Anonymizing = Boolean.valueOf(!this.Anonymizing.booleanValue());
        SetBoxSizes(this.BoxWid);
      }
      else if (command == "Top-License")
      {
        FetchLicense();
      }
      else if (command == "Top-Version")
      {
        JOptionPane.showMessageDialog(this.p, this.OriginDate);
      }
      else if (command == "EncryptionOn")
      {
        EnableEncryption();
      }
      else if (command == "Top-Blue")
      {
        BGColor(Color.BLUE);
        SaveState();
      }
      else if (command == "Top-Orange")
      {
        BGColor(Color.ORANGE);
        SaveState();
      }
      else if (command == "Top-Gray")
      {
        BGColor(Color.GRAY);
        SaveState();
      }
      else if (command == "Top-Cyan")
      {
        BGColor(Color.CYAN);
        SaveState();
      }
      else if (command == "Top-Default-Color")
      {
        BGColor(Color.decode("0xf0f0f0"));
        SaveState();
      }
      else if (command == "Top-GrayOut")
      {
        // "Washed" colors by position; "Bright" sets ColorScheme true to color by rating.
        this.ColorScheme = Boolean.valueOf(false);
        SaveState();
      }
      else if (command == "Top-NoGray")
      {
        this.ColorScheme = Boolean.valueOf(true);
        SaveState();
      }
      else if (command == "Set-LineBorder")
      {
        // reload rebuilds the panels, because existing ones keep the border they were built with.
        setBorder("Line");
        SaveState();

        reload();
      }
      else if (command == "Set-BevelBorder")
      {
        setBorder("Bevel");
        SaveState();

        reload();
      }
      else if (command == "Set-BevelLoweredBorder")
      {
        setBorder("BevelLower");
        SaveState();

        reload();
      }
      else if (command == "Set-EtchedBorder")
      {
        setBorder("Etched");
        SaveState();

        reload();
      }
      else if (command == "Set-EtchedLoweredBorder")
      {
        setBorder("EtchedLower");
        SaveState();

        reload();
      }
      else if (command == "Set-CurvedBorder")
      {
        setBorder("Curved");
        SaveState();

        reload();
      }
      else if (command == "Set-NoBorder")
      {
        setBorder("None");
        SaveState();

        reload();
      }
      else if (command == "Set-FancyBorder")
      {
        setBorder("Fancy");
        SaveState();

        reload();
      }
      else if (command == "Set-SmallBorder")
      {
        // Width is set before setBorder("Line") reads it.
        this.FactorBorderWid = Integer.valueOf(1);
        setBorder("Line");
        SaveState();

        reload();
      }
      else if (command == "Set-NormBorder")
      {
        this.FactorBorderWid = Integer.valueOf(3);
        setBorder("Line");
        SaveState();

        reload();
      }
      else if (command == "Set-LargeBorder")
      {
        this.FactorBorderWid = Integer.valueOf(5);
        setBorder("Line");
        SaveState();

        reload();
      }
      else if (command == "Set-HugeBorder")
      {
        this.FactorBorderWid = Integer.valueOf(7);
        setBorder("Line");
        SaveState();

        reload();
      }
      else if (command == "Set-UberBorder")
      {
        this.FactorBorderWid = Integer.valueOf(9);
        setBorder("Line");
        SaveState();

        reload();
      }
      else if (command == "No-Notes")
      {
        // Removing the panel hides the Notes area; SetSizes adds it back only while Notes is on.
        this.JP.remove(this.ExplanationPanel);
        Notes = Boolean.valueOf(false);
        SaveAll("");
        SaveState();
        reload();
      }
      else if (command == "Notes")
      {
        this.JP.add(this.ExplanationPanel, "South");
        Notes = Boolean.valueOf(true);
        setFontSize(this.FontSize);
        SaveAll("");
        SaveState();
        reload();
      }
      else if (command == "Set-TargetMode-On")
      {
        TargetMode = Boolean.valueOf(true);
        TargetOpaque = false;
        setFontSize(this.FontSize);
        SaveAll("");
        // The width grows by BoxWid minus MetricWidth, e.g. 500 + 140 - 8 = 632 with the defaults.
        // All three target-mode commands pass the same width.
        SetSizes(Integer.valueOf(this.MaxX.intValue() + this.BoxWid.intValue() - MetricWidth), this.MaxY);
        SaveState();

        reload();
      }
      else if (command == "Set-TargetMode-Opaque")
      {
        TargetMode = Boolean.valueOf(true);
        TargetOpaque = true;
        setFontSize(this.FontSize);
        SaveAll("");
        SetSizes(Integer.valueOf(this.MaxX.intValue() + this.BoxWid.intValue() - MetricWidth), this.MaxY);
        SaveState();

        reload();
      }
      else if (command == "Set-TargetMode-Off")
      {
        TargetMode = Boolean.valueOf(false);
        setFontSize(this.FontSize);
        SaveAll("");
        SetSizes(Integer.valueOf(this.MaxX.intValue() + this.BoxWid.intValue() - MetricWidth), this.MaxY);
        SaveState();

        reload();
      }
      else if (command == "Set-NoMetrics-X")
      {
        this.EmptyMetrics = "X";
        ShowMetrics = Boolean.valueOf(false);
        setFontSize(this.FontSize);
        SaveAll("");
        SaveState();

        reload();
      }
      else if (command == "Set-NoMetrics-O")
      {
        this.EmptyMetrics = "[]";
        ShowMetrics = Boolean.valueOf(false);
        setFontSize(this.FontSize);
        SaveAll("");
        SaveState();

        reload();
      }
      else if (command == "Set-NoMetrics-Star")
      {
        this.EmptyMetrics = "*";
        ShowMetrics = Boolean.valueOf(false);
        setFontSize(this.FontSize);
        SaveAll("");
        SaveState();

        reload();
      }
      else if (command == "Set-NoMetrics-Space")
      {
        this.EmptyMetrics = " ";
        ShowMetrics = Boolean.valueOf(false);
        setFontSize(this.FontSize);
        SaveAll("");
        SaveState();

        reload();
      }
      else if (command == "Set-Metrics-Weight")
      {
        ShowMetrics = Boolean.valueOf(true);
        MetricValues = Boolean.valueOf(true);
        setFontSize(this.FontSize);
        SaveAll("");
        SaveState();

        reload();
      }
      else if (command == "Set-Metrics-Region")
      {
        ShowMetrics = Boolean.valueOf(true);
        MetricValues = Boolean.valueOf(false);
        setFontSize(this.FontSize);
        SaveAll("");
        SaveState();


        reload();
      }
      else if (command == "Set-MarkersOn")
      {
        this.ShowLocations = Boolean.valueOf(true);
        SaveState();
        Relabel(Boolean.valueOf(false));
        reload();
      }
      else if (command == "Set-MarkersOff")
      {
        this.ShowLocations = Boolean.valueOf(false);
        SaveState();
        Relabel(Boolean.valueOf(false));
        reload();
      }
      else if (command == "Set-COGOn")
      {
        this.ShowCOG = Boolean.valueOf(true);
        SaveState();
        Relabel(Boolean.valueOf(false));
        reload();
      }
      else if (command == "Set-COGOff")
      {
        this.ShowCOG = Boolean.valueOf(false);
        SaveState();
        Relabel(Boolean.valueOf(false));
        reload();
      }
      else if (command == "Set-MeanOn")
      {
        this.ShowMean = Boolean.valueOf(true);
        SaveState();
        Relabel(Boolean.valueOf(false));
        reload();
      }
      else if (command == "Set-MeanOff")
      {
        this.ShowMean = Boolean.valueOf(false);
        SaveState();
        Relabel(Boolean.valueOf(false));
        reload();
      }
      else if (command == "Set-CenterOn")
      {
        this.ShowCenter = Boolean.valueOf(true);
        SaveState();
        Relabel(Boolean.valueOf(false));
        reload();
      }
      else if (command == "Set-CenterOff")
      {
        this.ShowCenter = Boolean.valueOf(false);
        SaveState();
        Relabel(Boolean.valueOf(false));
        reload();
      }
      else if (command == "Set-GroupLabelOff")
      {
        this.GroupL.setText("");
        SaveState();
      }
      else if (command == "Set-GroupLabelOn")
      {
        this.GroupL.setText("Group:");
        SaveState();
      }
      else if (command == "Set-CenterOff")
      {
        this.ShowCenter = Boolean.valueOf(false);
        SaveState();
        Relabel(Boolean.valueOf(false));
        reload();
      }
      else if (command == "RGB")
      {
        // The command string is itself the channel order used by colorize.
        this.ColorPoint = command;

        SaveState();
        reload();
      }
      else if (command == "RBG")
      {
        this.ColorPoint = command;

        SaveState();
        reload();
      }
      else if (command == "GRB")
      {
        this.ColorPoint = command;

        SaveState();
        reload();
      }
      else if (command == "GBR")
      {
        this.ColorPoint = command;

        SaveState();
        reload();
      }
      else if (command == "BRG")
      {
        this.ColorPoint = command;

        SaveState();
        reload();
      }
      else if (command == "BGR")
      {
        this.ColorPoint = command;

        SaveState();
        reload();
      }
      else if (command == "Top-Save-File")
      {
        // Marks the decision dirty; the next SaveAll, which every command and decision selection
        // runs first, writes it.
        this.Saved = Boolean.valueOf(false);
        UpdateDecisionList();
      }
      else if (command == "Top-New-Decision") {
        JOptionPane.showMessageDialog(this.p, NewDecision(Boolean.valueOf(true)));
      }
      else if (command == "Top-Edit-Decision")
      {
        if (!this.DecisionName.equals("")) {
          JOptionPane.showMessageDialog(this.p, NewDecision(Boolean.valueOf(false)));
        }
      }
      else if (command == "Top-Fuse-Decision")
      {
        if (this.DecisionName.equals("")) {
          JOptionPane.showMessageDialog(this.p, "Please Add or Work on a Decision first");
        }
        else {
          JOptionPane.showMessageDialog(this.p, FuseDecision());
        }
      }
      else if (command == "Top-New-Group")
      {
        // The current decision is released and cleared before the new group is created.
        OutOfUse(this.DecisionFile);
        ClearDecision();
        JOptionPane.showMessageDialog(this.p, NewGroup(Boolean.valueOf(true)));

        UpdateDecisionList();
      }
      else if (command == "Top-New-Window")
      {
        // The new window shares the static RunStart, display flags and DecisionsInUse with this
        // one.
        Decider newDecider = new Decider();
        RunStart = Boolean.valueOf(true);
        newDecider.go(new String[0]);
      }
      else if (command == "Top-New-Factor")
      {
        if (this.DecisionName.equals("")) {
          JOptionPane.showMessageDialog(this.p, "Please Add or Work on a Decision first");
        }
        else if (this.AddLock.booleanValue()) {
          JOptionPane.showMessageDialog(this.p, "Add factor is locked");
        }
        else {
          entry = AskFor("Enter the factor name");
          if (entry.equals("")) {
            JOptionPane.showMessageDialog(this.p, "Cancelled");
          }
          else {
            // New factors start at the grid center.
            MakeFactor("Item " + this.ItemNum, entry, "No Comment", this.p, Integer.valueOf(this.MAXVALUE.intValue() / 2), Integer.valueOf(this.MAXVALUE.intValue() / 2));
          }
        }
        this.NormalizePlease();
      }
      else if (command == "Top-Group-Factor")
      {
        if (this.DecisionName.equals("")) {
          JOptionPane.showMessageDialog(this.p, "Please Add or Work on a Decision first");
        }
        else if (this.AddLock.booleanValue()) {
          JOptionPane.showMessageDialog(this.p, "Add factor is locked");
        }
        else {
          entry = AskFor("Enter the group factor name");
          if (entry.equals("")) {
            JOptionPane.showMessageDialog(this.p, "Cancelled");
          }
          else {
            String description = AskFor("Enter the group factor description");
            // Group factors start centered on the bottom edge, with zero importance.
            MakeGroupFactor("Item " + this.ItemNum, entry, description, this.p, Integer.valueOf(this.MAXVALUE.intValue() / 2), this.MAXVALUE);
          }
        }
        this.NormalizePlease();
      }
      else
      {
        if (command == "Top-Edit-Group")
        {
          JOptionPane.showMessageDialog(this.p, NewGroup(Boolean.valueOf(false)));

          UpdateDecisionList();
        }
        else if (command == "Top-Delete-Group")
        {
          JOptionPane.showMessageDialog(this.p, KillGroup(Boolean.valueOf(false)));

          UpdateDecisionList();
        }
        else if (command == "Top-Save-As")
        {
          if (!this.DecisionName.equals("")) {
            this.SaveAs = Boolean.valueOf(true);
            JOptionPane.showMessageDialog(this.p, NewDecision(Boolean.valueOf(true)));
            this.SaveAs = Boolean.valueOf(false);
          }
        }
        else if (command == "Top-Import")
        {
          entry = PickFile(false, "JDM");

          if (!entry.equals("")) {
            OutOfUse(this.DecisionFile);
            ClearDecision();

            if (RestoreFile(true, entry)) {
              this.SaveAs = Boolean.valueOf(true);
              JOptionPane.showMessageDialog(this.p, NewDecision(Boolean.valueOf(true)));
              this.SaveAs = Boolean.valueOf(false);
            }
          }
        }
        else if (command == "Top-Export")
        {
          if (!this.DecisionName.equals(""))
          {
            // Marked dirty so SaveAll writes the export even with nothing changed.
            this.Saved = Boolean.valueOf(false);
            entry = PickFile(true, "JDM");

            // exported copies are written without encryption
            Boolean wasEncrypting = this.Encrypting;
            this.Encrypting = Boolean.valueOf(false);
            SaveAll(entry);
            this.Encrypting = wasEncrypting;
            SaveHistory(DateStringThing() + " Export " + this.RelRootName + this.GroupFile + this.FS + this.DecisionFile + " as " + entry + "\n");
          }
        }
        else if (command == "Top-Import-Group")
        {
          entry = PickGroup(false, "JGM");

          if (!entry.equals("")) {
            ImportGroup(entry);
          }
        }
        else if (command == "Top-Export-Group")
        {
          this.Saved = Boolean.valueOf(false);
          entry = PickGroup(true, "JGM");
          ExportGroup(entry);
          SaveHistory(DateStringThing() + " ExportGroup " + this.RelRootName + this.GroupFile + " as " + entry + "\n");
        }
        else if (command == "Top-History")
        {
          RestoreHistory(this.RelRootName);
        }
        else if (command == "Top-History-G")
        {
          RestoreHistory(this.GroupFile);
        }
        else if (command == "Top-History-D")
        {
          if (this.DecisionFile.equals("")) {
            JOptionPane.showMessageDialog(this.p, "Select a Decision first");
          }
          else {
            RestoreHistory(this.DecisionFile);
          }
        }
        else if (command == "Top-Reload")
        {
          this.Saved = Boolean.valueOf(true);
          reload();
        }
        else if (command == "Top-Remove-Decision")
        {
          if (CheckFirst("Are you sure you want to remove this decision?")) {
            RemoveDecision();
          }

        }
        else if (command == "Top-Checklist")
        {
          if (this.DecisionName.equals("")) {
            JOptionPane.showMessageDialog(this.p, "Please Add or Work on a Decision first");
          }
          else {
            MakeChecklist();
            entry = PickFile(true, "html");
            String contents = GetStringFromFile(this.DataFileName + this.GroupFile + this.FS + "Checklist.html");

            Boolean wasEncrypting = this.Encrypting;
            this.Encrypting = Boolean.valueOf(false);
            ReplaceFile(entry, contents);
            this.Encrypting = wasEncrypting;
            SaveHistory(DateStringThing() + " Checklist " + this.RelRootName + this.GroupFile + this.FS + this.DecisionFile + " as " + entry + "\n");
          }
        }
        else if (command == "Top-Reportall")
        {
          this.WrittenReport = Boolean.valueOf(false);

          if (this.DecisionName.equals("")) {
            JOptionPane.showMessageDialog(this.p, "Please Add or Work on a Decision first");
          }
          else {
            this.Saved = Boolean.valueOf(false);
            MakeReport(true);
            entry = PickFile(true, "html");
            String contents = GetStringFromFile(this.DataFileName + this.GroupFile + this.FS + "R" + this.DecisionFile + ".html");

            Boolean wasEncrypting = this.Encrypting;
            this.Encrypting = Boolean.valueOf(false);
            ReplaceFile(entry, contents);
            this.Encrypting = wasEncrypting;
            SaveHistory(DateStringThing() + " Reportall " + this.RelRootName + this.GroupFile + this.FS + this.DecisionFile + ".html as " + entry + "\n");
          }
        }
        else if (command == "Top-Report-Group")
        {
          this.WrittenReport = Boolean.valueOf(false);

          MakeGroupReport();
          entry = PickFile(true, "html");
          String contents = GetStringFromFile(this.DataFileName + this.GroupFile + this.FS + "Group.html");

          Boolean wasEncrypting = this.Encrypting;
          this.Encrypting = Boolean.valueOf(false);
          ReplaceFile(entry, contents);
          this.Encrypting = wasEncrypting;
          SaveHistory(DateStringThing() + " Reportall " + this.RelRootName + this.GroupFile + this.FS + "Group.html as " + entry + "\n");
        }
        else if (command == "Top-Reportall-Written")
        {
          this.WrittenReport = Boolean.valueOf(true);

          if (this.DecisionName.equals("")) {
            JOptionPane.showMessageDialog(this.p, "Please Add or Work on a Decision first");
          }
          else {
            this.Saved = Boolean.valueOf(false);
            MakeReport(true);
            entry = PickFile(true, "html");
            String contents = GetStringFromFile(this.DataFileName + this.GroupFile + this.FS + "R" + this.DecisionFile + ".html");

            Boolean wasEncrypting = this.Encrypting;
            this.Encrypting = Boolean.valueOf(false);
            ReplaceFile(entry, contents);
            this.Encrypting = wasEncrypting;
            SaveHistory(DateStringThing() + " Reportall " + this.RelRootName + this.GroupFile + this.FS + this.DecisionFile + ".html as " + entry + "\n");
          }
        }
        else if (command == "Top-Report-Group-Written")
        {
          this.WrittenReport = Boolean.valueOf(true);

          MakeGroupReport();
          entry = PickFile(true, "html");
          String contents = GetStringFromFile(this.DataFileName + this.GroupFile + this.FS + "Group.html");

          Boolean wasEncrypting = this.Encrypting;
          this.Encrypting = Boolean.valueOf(false);
          ReplaceFile(entry, contents);
          this.Encrypting = wasEncrypting;
          SaveHistory(DateStringThing() + " Reportall " + this.RelRootName + this.GroupFile + this.FS + "Group.html as " + entry + "\n");
        }
        else if (command == "Top-Normalize")
        {
          // Realtime mode excludes the full spreads, so those two are turned off with it.
          this.Normalizing = Boolean.valueOf(this.Normalizing.booleanValue() ? false : true);
          this.NormImpSpread = Boolean.valueOf(false);
          this.NormFavSpread = Boolean.valueOf(false);
          SetAllNormalizers();



          SaveState();
        }
        else if (command == "Set-Imp-SortedSpread")
        {
          // Each spread toggle applies once straight away and clears the other importance modes it
          // conflicts with; NormalizePlease keeps it applied after later changes.
          this.NormImpSpread = Boolean.valueOf(!this.NormImpSpread.booleanValue());
          this.Normalizing = Boolean.valueOf(false);
          this.NormHaImpSpread = Boolean.valueOf(false);
          this.NormThImpSpread = Boolean.valueOf(false);
          this.NormNineImpSpread = Boolean.valueOf(false);
          this.NormQuartImpSpread = Boolean.valueOf(false);

          SortedSpread("I", Integer.valueOf(0), this.MAXVALUE);
          SetAllNormalizers();


          SaveState();
        }
        else if (command == "Set-Fav-SortedSpread")
        {
          this.NormFavSpread = Boolean.valueOf(!this.NormFavSpread.booleanValue());
          this.Normalizing = Boolean.valueOf(false);
          this.NormHaFavSpread = Boolean.valueOf(false);
          this.NormThFavSpread = Boolean.valueOf(false);
          this.NormNineFavSpread = Boolean.valueOf(false);
          this.NormQuartFavSpread = Boolean.valueOf(false);

          SortedSpread("F", Integer.valueOf(0), this.MAXVALUE);
          SetAllNormalizers();



          SaveState();
        }
        else if (command == "Set-ThImp-SortedSpread")
        {
          this.NormThImpSpread = Boolean.valueOf(!this.NormThImpSpread.booleanValue());
          this.Normalizing = Boolean.valueOf(false);
          this.NormImpSpread = Boolean.valueOf(false);
          this.NormHaImpSpread = Boolean.valueOf(false);
          this.NormNineImpSpread = Boolean.valueOf(false);
          this.NormQuartImpSpread = Boolean.valueOf(false);

          SortedSpread("I", Integer.valueOf(0), this.MAXVALUE.intValue() / 3);
          SortedSpread("I", Integer.valueOf(this.MAXVALUE.intValue() / 3 + 1), Integer.valueOf(2 * this.MAXVALUE.intValue() / 3));
          SortedSpread("I", Integer.valueOf(2 * this.MAXVALUE.intValue() / 3 + 1), this.MAXVALUE);
          SetAllNormalizers();



          SaveState();
        }
        else if (command == "Set-ThFav-SortedSpread")
        {
          this.NormThFavSpread = Boolean.valueOf(!this.NormThFavSpread.booleanValue());
          this.Normalizing = Boolean.valueOf(false);
          this.NormFavSpread = Boolean.valueOf(false);
          this.NormHaFavSpread = Boolean.valueOf(false);
          this.NormNineFavSpread = Boolean.valueOf(false);
          this.NormQuartFavSpread = Boolean.valueOf(false);

          SortedSpread("F", Integer.valueOf(0), this.MAXVALUE.intValue() / 3);
          SortedSpread("F", Integer.valueOf(this.MAXVALUE.intValue() / 3 + 1), Integer.valueOf(2 * this.MAXVALUE.intValue() / 3));
          SortedSpread("F", Integer.valueOf(2 * this.MAXVALUE.intValue() / 3 + 1), this.MAXVALUE);
          SetAllNormalizers();



          SaveState();
        }
        else if (command == "Set-NineImp-SortedSpread")
        {
          this.NormNineImpSpread = Boolean.valueOf(!this.NormNineImpSpread.booleanValue());
          this.Normalizing = Boolean.valueOf(false);
          this.NormImpSpread = Boolean.valueOf(false);
          this.NormHaImpSpread = Boolean.valueOf(false);
          this.NormQuartImpSpread = Boolean.valueOf(false);

          SectionalSortedSpread("I", 3, 3);
          SetAllNormalizers();


          SaveState();
        }
        else if (command == "Set-NineFav-SortedSpread")
        {
          this.NormNineFavSpread = Boolean.valueOf(!this.NormNineFavSpread.booleanValue());
          this.Normalizing = Boolean.valueOf(false);
          this.NormFavSpread = Boolean.valueOf(false);
          this.NormHaFavSpread = Boolean.valueOf(false);
          this.NormQuartFavSpread = Boolean.valueOf(false);

          SectionalSortedSpread("F", 3, 3);
          SetAllNormalizers();



          SaveState();
        }
        else if (command == "Set-QuartImp-SortedSpread")
        {
          this.NormQuartImpSpread = Boolean.valueOf(!this.NormQuartImpSpread.booleanValue());
          this.Normalizing = Boolean.valueOf(false);
          this.NormImpSpread = Boolean.valueOf(false);
          this.NormHaImpSpread = Boolean.valueOf(false);
          this.NormNineImpSpread = Boolean.valueOf(false);

          SectionalSortedSpread("I", 2, 2);
          SetAllNormalizers();



          SaveState();
        }
        else if (command == "Set-QuartFav-SortedSpread")
        {
          this.NormQuartFavSpread = Boolean.valueOf(!this.NormQuartFavSpread.booleanValue());
          this.Normalizing = Boolean.valueOf(false);
          this.NormFavSpread = Boolean.valueOf(false);
          this.NormHaFavSpread = Boolean.valueOf(false);
          this.NormNineFavSpread = Boolean.valueOf(false);

          SectionalSortedSpread("F", 2, 2);
          SetAllNormalizers();



          SaveState();
        }
        else if (command == "Set-HaImp-SortedSpread")
        {
          this.NormHaImpSpread = Boolean.valueOf(!this.NormHaImpSpread.booleanValue());
          this.Normalizing = Boolean.valueOf(false);
          this.NormImpSpread = Boolean.valueOf(false);
          this.NormThImpSpread = Boolean.valueOf(false);
          this.NormNineImpSpread = Boolean.valueOf(false);
          this.NormQuartImpSpread = Boolean.valueOf(false);

          SortedSpread("I", Integer.valueOf(0), this.MAXVALUE.intValue() / 2);
          SortedSpread("I", Integer.valueOf(this.MAXVALUE.intValue() / 2 + 1), this.MAXVALUE);
          SetAllNormalizers();


          SaveState();
        }
        else if (command == "Set-HaFav-SortedSpread")
        {
          this.NormHaFavSpread = Boolean.valueOf(!this.NormHaFavSpread.booleanValue());
          this.Normalizing = Boolean.valueOf(false);
          this.NormFavSpread = Boolean.valueOf(false);
          this.NormThFavSpread = Boolean.valueOf(false);
          this.NormNineFavSpread = Boolean.valueOf(false);
          this.NormQuartFavSpread = Boolean.valueOf(false);

          SortedSpread("F", Integer.valueOf(0), this.MAXVALUE.intValue() / 2);
          SortedSpread("F", Integer.valueOf(this.MAXVALUE.intValue() / 2 + 1), this.MAXVALUE);
          SetAllNormalizers();



          SaveState();
        }
        else if (command == "Top-Imp-SortedSpread")
        {
          // Presets apply one spread now and leave no mode running.
          SortedSpread("I", Integer.valueOf(0), this.MAXVALUE);

          SaveState();
        }
        else if (command == "Top-Fav-SortedSpread")
        {
          SortedSpread("F", Integer.valueOf(0), this.MAXVALUE);

          SaveState();
        }
        else if (command == "Top-Imp-SortedSpread-Thirds")
        {
          SortedSpread("I", Integer.valueOf(0), this.MAXVALUE.intValue() / 3);
          SortedSpread("I", Integer.valueOf(this.MAXVALUE.intValue() / 3 + 1), Integer.valueOf(2 * this.MAXVALUE.intValue() / 3));
          SortedSpread("I", Integer.valueOf(2 * this.MAXVALUE.intValue() / 3 + 1), this.MAXVALUE);

          SaveState();
        }
        else if (command == "Top-Fav-SortedSpread-Thirds")
        {
          SortedSpread("F", Integer.valueOf(0), this.MAXVALUE.intValue() / 3);
          SortedSpread("F", Integer.valueOf(this.MAXVALUE.intValue() / 3 + 1), Integer.valueOf(2 * this.MAXVALUE.intValue() / 3));
          SortedSpread("F", Integer.valueOf(2 * this.MAXVALUE.intValue() / 3 + 1), this.MAXVALUE);

          SaveState();
        }
        else if (command == "Top-Imp-SortedSpread-Halves")
        {
          SortedSpread("I", Integer.valueOf(0), this.MAXVALUE.intValue() / 2);
          SortedSpread("I", Integer.valueOf(this.MAXVALUE.intValue() / 2 + 1), this.MAXVALUE);

          SaveState();
        }
        else if (command == "Top-Fav-SortedSpread-Halves")
        {
          SortedSpread("F", Integer.valueOf(0), this.MAXVALUE.intValue() / 2);
          SortedSpread("F", Integer.valueOf(this.MAXVALUE.intValue() / 2 + 1), this.MAXVALUE);

          SaveState();
        }
        else if (command == "Top-Imp-SortedSpread-Ninths")
        {
          SectionalSortedSpread("I", 3, 3);

          SaveState();
        }
        else if (command == "Top-Fav-SortedSpread-Ninths")
        {
          SectionalSortedSpread("F", 3, 3);

          SaveState();
        }
        else if (command == "Top-Imp-SortedSpread-Quarters")
        {
          SectionalSortedSpread("I", 2, 2);

          SaveState();
        }
        else if (command == "Top-Fav-SortedSpread-Quarters")
        {
          SectionalSortedSpread("F", 2, 2);

          SaveState();
        }
        else if (command == "Top-VLock")
        {
          if (this.VLock.booleanValue()) {
            SetVLock(Boolean.valueOf(false));
          }
          else {
            SetVLock(Boolean.valueOf(true));
          }
        }
        else if (command == "Top-HLock")
        {
          if (this.HLock.booleanValue()) {
            SetHLock(Boolean.valueOf(false));
          }
          else {
            SetHLock(Boolean.valueOf(true));
          }

        }
        else if (command == "Top-DelLock")
        {
          if (this.DelLock.booleanValue()) {
            SetDelLock(Boolean.valueOf(false));
          }
          else {
            SetDelLock(Boolean.valueOf(true));
          }
        }
        else if (command == "Top-AddLock")
        {
          if (this.AddLock.booleanValue()) {
            SetAddLock(Boolean.valueOf(false));
          }
          else {
            SetAddLock(Boolean.valueOf(true));
          }
        }
        else if (command == "Top-EdLock")
        {
          if (this.EdLock.booleanValue()) {
            SetEdLock(Boolean.valueOf(false));
          }
          else {
            SetEdLock(Boolean.valueOf(true));
          }
        }
        else if (command == "Top-RenLock")
        {
          if (this.RenLock.booleanValue()) {
            SetRenLock(Boolean.valueOf(false));
          }
          else {
            SetRenLock(Boolean.valueOf(true));
          }
        }
        else if (command == "Top-Group-HLock")
        {
          if (!this.DecisionName.equals("")) {
            // The group gets the current decision's value for this lock.
            SetGroupLock("H", this.HLock);
          }

        }
        else if (command == "Top-Group-VLock")
        {
          if (!this.DecisionName.equals("")) {
            SetGroupLock("V", this.VLock);
          }
        }
        else if (command == "Top-Group-DLock")
        {
          if (!this.DecisionName.equals("")) {
            SetGroupLock("D", this.DelLock);
          }
        }
        else if (command == "Top-Group-ALock")
        {
          if (!this.DecisionName.equals("")) {
            SetGroupLock("A", this.AddLock);
          }
        }
        else if (command == "Top-Group-ELock")
        {
          if (!this.DecisionName.equals("")) {
            SetGroupLock("E", this.EdLock);
          }
        }
        else if (command == "Top-Group-RLock")
        {
          if (!this.DecisionName.equals("")) {
            SetGroupLock("R", this.RenLock);
          }
        }
        else if (command == "Top-Group-AllLock")
        {
          if (!this.DecisionName.equals("")) {
            SetGroupLockAll();
          }
        }
        else if (command == "Top-Group-Favor")
        {
          if (!this.DecisionName.equals("")) {
            SetGroupFavor();
          }
        }
        else if (command == "Top-Group-Import")
        {
          if (!this.DecisionName.equals("")) {
            SetGroupImport();
          }
        }
        else if (command == "Top-Group-Vote-Combine")
        {
          if ((!this.DecisionName.equals("")) && 
            (CheckFirst("Are you sure you want to overwrite this decision with a vote?"))) {
            SetGroupVote("Combine");
          }
        }
        else if (command == "Top-Group-Vote-Average")
        {
          if ((!this.DecisionName.equals("")) && 
            (CheckFirst("Are you sure you want to overwrite this decision with a vote?"))) {
            SetGroupVote("Average");
          }
        }
        else if (command == "Top-Group-Vote-COGs")
        {
          if ((!this.DecisionName.equals("")) && 
            (CheckFirst("Are you sure you want to overwrite this decision with a vote?"))) {
            SetGroupVote("COGs");
          }
        }
        else if (command == "Top-Relabel")
        {
          Relabel(Boolean.valueOf(true));
          SaveState();
        }
        else if (command == "Quit-Now")
        {
          // Releases the open decision so another window may load it.
          if (this.DecisionsInUse.containsKey(this.DecisionFile)) {
            OutOfUse(this.DecisionFile);
          }
          if (RunStart.booleanValue()) return;
          Reset();
        }
        else if (command == "Quit-Save")
        {
          if (this.DecisionsInUse.containsKey(this.DecisionFile)) {
            OutOfUse(this.DecisionFile);
          }
          Reset();
        }
        else if (command == "Top-Help")
        {
          entry = GetStringFromFile("details/date");

          ShowLongRep(entry + GetStringFromFile("details/Help.html"), "Help");
        }
        else if (command == "Top-Help-Manual")
        {
          entry = GetStringFromFile("details/Manual.html");

          ShowLongRep(GetStringFromFile("details/date") + entry, "Manual");
        }
        else if (command == "Top-Help-Tutorial")
        {
          entry = GetStringFromFile("details/date");

          ShowLongRep(entry + GetStringFromFile("details/Tutorial.html"), "Tutorial");
        }
        else if (command == "Top-ReleaseNotes")
        {
          entry = GetStringFromFile("details/date");

          ShowLongRep(entry + GetStringFromFile("details/ReleaseNotes.html"), "ReleaseNotes");
        }
        else if (command == "Top-Help-License")
        {
          ShowLongRep(this.LicenseLine + "<br> Build date: " + GetStringFromFile("details/date") + GetStringFromFile("details/License.txt"), "License information");
        }
        else
        {
          System.out.println(command);
        }
      }
    }
  }

	/**
	 * Bright scheme: the rating from doindrating keeps red full until 128 and then lowers it,
	 * while green rises to full by 127, e.g. 64 gives red 255 and green 128 (orange). Washed
	 * scheme: X sets red and green, and Y lightens toward white. ColorPoint then permutes the
	 * channels.
	 */
	synchronized Color colorize(Integer point, Integer step, Double rating) {
		if (ColorScheme == true) {
			Double r = 0.0;
			Double g = 0.0;
			Double b = 0.0;
			if (rating <= 128.0) {
				r = (255.0);
			} else {
				r = (256.0) - (rating - 128) * 2.0;
			}
			if (rating <= 127.0) {
				g = 2.0 * rating;
			} else {
				g = (255.0);
			}
			b = 0.0;
			r = r / 256.0;
			g = g / 256.0;
			b = b / 256.0;
			// Negative channels are raised to 0; the Color float constructor accepts only 0 to 1.
			if (r < 0.0) {
				r = 0.0;
			}
			if (g < 0.0) {
				g = 0.0;
			}
			if (b < 0.0) {
				b = 0.0;
			}
			Float R = new Float(r);
			Float G = new Float(g);
			Float B = new Float(b);
			if (ColorPoint.equals("RGB")) {
				return new Color(R, G, B);
			} else if (ColorPoint.equals("RBG")) {
				return new Color(R, B, G);
			} else if (ColorPoint.equals("GRB")) {
				return new Color(G, R, B);
			} else if (ColorPoint.equals("GBR")) {
				return new Color(G, B, R);
			} else if (ColorPoint.equals("BRG")) {
				return new Color(B, R, G);
			} else if (ColorPoint.equals("BGR")) {
				return new Color(B, G, R);
			} else {
				return new Color(R, G, B);
			}
		} else {
			Double r = 0.0;
			Double g = 0.0;
			Double b = 0.0;
			// Example x 7500, y 2000: red (10000 - 5000) / 10000 = 0.5, green 1; lightening by 0.2
			// gives 0.6, 1.0, 0.2.
			if (point > MAXVALUE / 2) {
				r = 1.0 * MAXVALUE;
				r = r - 2.0 * (point - MAXVALUE / 2.0);
				r = r / MAXVALUE;
			} else {
				r = 1.0;
			}
			if (point > MAXVALUE / 2) {
				g = 1.0;
			} else {
				g = 2.0 * point / MAXVALUE;
			}
			b = 0.0;
			Double depth = 1.0 * step / (1.0 * MAXVALUE);
			r = r + (1.0 - r) * depth;
			g = g + (1.0 - g) * depth;
			b = b + (1.0 - b) * depth;
			if (r < 0.0) {
				r = 0.0;
			}
			if (g < 0.0) {
				g = 0.0;
			}
			if (b < 0.0) {
				b = 0.0;
			}
			Float R = new Float(r);
			Float G = new Float(g);
			Float B = new Float(b);
			if (ColorPoint.equals("RGB")) {
				return new Color(R, G, B);
			} else if (ColorPoint.equals("RBG")) {
				return new Color(R, B, G);
			} else if (ColorPoint.equals("GRB")) {
				return new Color(G, R, B);
			} else if (ColorPoint.equals("GBR")) {
				return new Color(G, B, R);
			} else if (ColorPoint.equals("BRG")) {
				return new Color(B, R, G);
			} else if (ColorPoint.equals("BGR")) {
				return new Color(B, G, R);
			} else {
				return new Color(R, G, B);
			}
		}
	}

	/**
	 * Same mapping as colorize, written as an HTML "#rrggbb" string with each channel padded to
	 * two hex digits, e.g. 255, 128, 0 gives "#ff8000".
	 */
	synchronized String colorString(Integer point, Integer step) {
		Double rating = doindrating(point, step);
		if (ColorScheme == true) {
			Double r = 0.0;
			Double g = 0.0;
			Double b = 0.0;
			if (rating <= 128.0) {
				r = (255.0);
			} else {
				r = (255.0) - (rating - 128) * 2.0;
			}
			if (rating <= 127.0) {
				g = 2.0 * rating;
			} else {
				g = (255.0);
			}
			b = 0.0;
			Integer R = r.intValue();
			Integer G = g.intValue();
			Integer B = b.intValue();
			String RS = Integer.toString(R, 16);
			String GS = Integer.toString(G, 16);
			String BS = Integer.toString(B, 16);
			if (RS.length() < 2) {
				RS = "0" + RS;
			}
			if (GS.length() < 2) {
				GS = "0" + GS;
			}
			if (BS.length() < 2) {
				BS = "0" + BS;
			}
			if (ColorPoint.equals("RGB")) {
				return "#" + RS + GS + BS;
			} else if (ColorPoint.equals("RBG")) {
				return "#" + RS + BS + GS;
			} else if (ColorPoint.equals("GRB")) {
				return "#" + GS + RS + BS;
			} else if (ColorPoint.equals("GBR")) {
				return "#" + GS + BS + RS;
			} else if (ColorPoint.equals("BRG")) {
				return "#" + BS + RS + GS;
			} else if (ColorPoint.equals("BGR")) {
				return "#" + BS + GS + RS;
			} else {
				return "#" + RS + GS + BS;
			}
		} else {
			Double r = 0.0;
			Double g = 0.0;
			Double b = 0.0;
			if (point > MAXVALUE / 2) {
				r = 1.0 * MAXVALUE;
				r = r - 2.0 * (point - MAXVALUE / 2.0);
				r = r / MAXVALUE;
			} else {
				r = 1.0;
			}
			if (point > MAXVALUE / 2) {
				g = 1.0;
			} else {
				g = (2.0 * point) / MAXVALUE;
			}
			b = 0.0;
			Double depth = 1.0 * step / (1.0 * MAXVALUE);
			r = r + (1.0 - r) * depth;
			g = g + (1.0 - g) * depth;
			b = b + (1.0 - b) * depth;
			r = r * 255.0;
			g = g * 255.0;
			b = b * 255.0;
			Integer R = r.intValue();
			Integer G = g.intValue();
			Integer B = b.intValue();
			String RS = Integer.toString(R, 16);
			String GS = Integer.toString(G, 16);
			String BS = Integer.toString(B, 16);
			if (RS.length() < 2) {
				RS = "0" + RS;
			}
			if (GS.length() < 2) {
				GS = "0" + GS;
			}
			if (BS.length() < 2) {
				BS = "0" + BS;
			}
			if (ColorPoint.equals("RGB")) {
				return "#" + RS + GS + BS;
			} else if (ColorPoint.equals("RBG")) {
				return "#" + RS + BS + GS;
			} else if (ColorPoint.equals("GRB")) {
				return "#" + GS + RS + BS;
			} else if (ColorPoint.equals("GBR")) {
				return "#" + GS + BS + RS;
			} else if (ColorPoint.equals("BRG")) {
				return "#" + BS + RS + GS;
			} else if (ColorPoint.equals("BGR")) {
				return "#" + BS + GS + RS;
			} else {
				return "#" + RS + GS + BS;
			}
		}
	}

	public Double abs(Double x) {
		if (x < 0.0) {
			return -1.0 * x;
		} else {
			return x;
		}
	}

	/**
	 * Scores a position from 0 to 255: X and inverted Y are scaled to 0..1, and points where
	 * importance exceeds favorability lose score with distance from the diagonal. Example 7500,
	 * 2000: x 0.75, y 0.8, so 0.875 * 0.9 * 0.95 = 0.748, about 191.
	 */
	synchronized Double doindrating(Integer point, Integer step) {
		Double colordistance = 1.0;
		Double x = point.doubleValue();
		Double y = step.doubleValue();
		Double maxx = 1.0 * MAXVALUE;
		Double maxy = 1.0 * MAXVALUE;
		x = x / maxx;// 0<=x<=1
		y = y / maxy;// 0<=y<=1
		y = 1 - y;
		Double d = abs(x - y) / 1.41428;
		Double rating;
		if (y > x) {
			rating = colordistance * (0.5 + x / 2.0) * (0.5 + y / 2.0) * (1.0 - (2.0 * d / 1.41428));
		} else {
			rating = colordistance * (0.5 + x / 2.0) * (0.5 + y / 2.0);
		}
		colordistance = 100.0 * colordistance / 100.0;
		return 255.0 * (rating / colordistance);
	}

	/**
	 * Does nothing before DoInit. Sizes below 6 become 12 and above 64 become 64; the corner
	 * markers stay at 10 pt.
	 */
	public synchronized void setFontSize(int n) {
		if (!InitDone) {
			return;
		}
		if (n < 6) {
			n = 12;
		}
		if (n > 64) {
			n = 64;
		}
		FontSize = n;
		LabTL.setFont(LabTL.getFont().deriveFont(10.0f));
		LabTR.setFont(LabTR.getFont().deriveFont(10.0f));
		LabBL.setFont(LabBL.getFont().deriveFont(10.0f));
		LabBR.setFont(LabBR.getFont().deriveFont(10.0f));
		SetSizes(MaxX, MaxY);
		repaint();
	}

	/**
	 * Sets every look-and-feel default whose key contains ".FONT" to the new size, then refreshes
	 * the window's component trees once initdone is set.
	 */
	public synchronized void setFaceFontSize(int n) {
		if (!InitDone) {
			return;
		}
		Object oo[] = UIManager.getLookAndFeel().getDefaults().keySet().toArray();
		if (n < 6) {
			n = 12;
		}
		if (n > 64) {
			n = 64;
		}
		FontSize = n;
		for (int i = 0; i < oo.length; i++) {
			if (oo[i].toString().toUpperCase().indexOf(".FONT") != -1) {
				Font ff = UIManager.getFont(oo[i]);
				ff = ff.deriveFont((float) n);
				UIManager.put(oo[i], new FontUIResource(ff));
			}
		}
		if (initdone) {
			SwingUtilities.updateComponentTreeUI(JP);
			SwingUtilities.updateComponentTreeUI(m);
			SwingUtilities.updateComponentTreeUI(p);
			SwingUtilities.updateComponentTreeUI(RealTop);
		}
		repaint();
	}

	/**
	 * Installs JP as the frame's content pane with a BorderLayout, then packs and shows the frame;
	 * DoInit later changes the close operation.
	 */
	void createAndShowGUI() {
		JFrame.setDefaultLookAndFeelDecorated(true);
		RealTop.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		RealTop.setResizable(true);
		RealTop.setContentPane(JP);
		JP.setLayout(new BorderLayout());
		RealTop.pack();
		RealTop.setVisible(true);
	}

	/**
	 * RunStart is set before go, so the full standalone window is built; each argument is imported
	 * as a new decision.
	 */
	public static void main(String[] args) {
		Locale.setDefault(new Locale("en", "US"));
		Decider d = new Decider();
		RunStart = true;
		d.go(args);
	}
}
