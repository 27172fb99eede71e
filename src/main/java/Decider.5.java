import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

@SuppressWarnings("serial")
public class Decider extends JApplet
  implements ActionListener {

//these keep GUI information
	Container JP = new JPanel();
	JLayeredPane p = new JLayeredPane();
	Boolean Saved = true;
	
//this is for the Notes formerly known as explanation area
	JScrollPane ExplanationPanel = new JScrollPane();
	JPanel ExplanationArea = new JPanel();
	JTextArea ExplanationText = new JTextArea();

//these keep information about the decision
	Map FactorComment = new HashMap();
	Map FrameMap = new HashMap();
	Map FrameNameMap = new HashMap();
	/**
	 * Factor positions are kept on a 0 to MAXVALUE scale and turned into pixels in SetSizes.
	 */
	volatile Map Xloc = new HashMap();
	volatile Map Yloc = new HashMap();
	Insets insets;

//important numeric variables
	Integer MAXVALUE = 10000;
	int FontSize = 12;// font size
	Integer MaxX = 500;// pixels wide for panel area
	Integer MaxY = 500;// pixels high for panel area
	Integer ExplanationHeight = 130; //This should be over 20 for the scroller to be visible
	Integer FactorBorderWid = 3; // thickness of the border drawn around factors
	Integer COGSize = 20;// pixel size of the center of gravity
	Integer BoxWid = 140;// pixel wide for a factor box
	Integer BoxHigh = 25;// pixel high for a factor box
	Integer desktopWidth = MaxX + BoxWid;// starting width size-does not matter
	Integer desktopHeight = MaxY + BoxHigh;// starting height size-does not
											// matter
	Integer TotalHeight = desktopHeight + ExplanationHeight + BoxHigh;
	Integer TextWid = 25;// starting label for factors
	Integer TextHigh = 16;
	Integer ShowCOGxOffset = BoxWid / 2 - 7;
	Integer ShowCOGyOffset = BoxHigh / 2 - 7;
                                                                                            
//decider state	
	static Boolean Notes = false;
	static int Thing1Width = 8;
	static Boolean ShowMetrics = false;
	static Boolean TargetMode = false;
        
	
	volatile Integer Importance = 0;
	JLabel Center = new JLabel(ll);
	String Welcome = "Welcome to the Decider!!!\n"
			+ "Use \"New\" -> \"Decision\" to add a new decision\n"
			+ "OR - select a decision from the menu";

	String DataFileName = RootName;
	String DecisionName = "";
	String DecisionFile = "";
	String GroupFile = "G0";
	String DecisionComment = "Comments:";
	String line;



	volatile Boolean Resizing = false;
	Boolean initdone = false;

        
//this fuses one decision file into the currently open one....
//the comments of both decisions are combined
        String FuseDecision(){
            
         String Sdecision = DecisionFile;
         String Scomment=DecisionComment;
         
            
         SaveAll("");
        
         Vector<String> dlist = GetDecisionsList();
         ArrayList allList = new ArrayList();
         allList.add(0,"Decision: Select a decision or use this option to cancel");
         Integer i = 1;
         // Entries are 1-based: entry i holds dlist element i-1.
         while (dlist.size() >= i   ) {
            String currentd = (String)dlist.elementAt(i-1);
            allList.add(i, PrintInt(i.toString()) + " - " + currentd  );
            i++;
         }
         String[] allListNames = new String[allList.size()];
         String[] realNames = new String[allList.size()];
         allList.toArray(allListNames);
         // Entry 0 keeps the prompt text; only entries 1 and up are replaced by decision names.
         allList.toArray(realNames);
         i = 1;
         while (i < allListNames.length) {
            realNames[i] = GetNameString(allListNames[i] );
            i++;
         }
         JComboBox box = new JComboBox(realNames);
         box.setMaximumRowCount(40); //show 40 names at a time
         // The items are re-added with their index prefixed, so item i always matches
         // allListNames[i].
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
        if ((Integer)response != JOptionPane.OK_OPTION)
            return "Cancelled";
        line=(String)box.getSelectedItem();
        // The first token of the chosen item is the number added in the loop below; 0 is the
        // cancel entry.
        int choice = Integer.parseInt(GetTokenFromLine(" "));
        if (choice==0)
            return "Cancelled";
        // The chosen number indexes back into the unpadded entries; dropping the number and the
        // dash leaves the decision file.
        line=allListNames[choice];
        GetTokenFromLine(" ");
        GetTokenFromLine(" ");
        String newdecision=GetTokenFromLine(" ");
        // This check comes before ClearDecision, so picking the open decision leaves it untouched.
        if (newdecision.equals(Sdecision)){
            return "Can't fuse a decision onto itself";
        }
        ClearDecision();
        RestoreFile(false,newdecision);
        DecisionFile=Sdecision;
        // This must run before the original is restored, while DecisionName and DecisionComment
        // still describe the fused-in decision.
        String comstr= ToText(Scomment) + "\nFused in "+DecisionName+ "\nWith comment: "+ToText(DecisionComment);
        Scomment=ToWeb(comstr);
        Saved=true;
        // No ClearDecision runs between the two restores, so the original is loaded over the
        // fused-in decision's factors.
        RestoreFile(false,Sdecision);
        // The combined comment is assigned after the restore so that it, not the original's own
        // comment, is what gets saved.
        DecisionComment=Scomment;
        Saved=false;
        SaveAll("");
        UpdateDecisionList();
        
        return "Done";
     
            
    }
        
        synchronized String ImportOnly(String localfactorcommentstring){ 
            QuickRep(localfactorcommentstring,true);
            return Integer.toString(Importance);
            
        }
        
        
        
        String GetFNameString(String line2) {
            // The token calls read from the field line, so it is set first.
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
            return GetFirstTokenOf(DataFileName + GroupFile + FS + line);
    }
        
        
//reads a resource (or else a file) and returns its decrypted content
	String GetStringFromFile(final String decisionfile) {
		try {
			// Resources are tried first; any failure, including a missing resource, falls back to
			// the plain file, and "" is returned if both fail.
			InputStream is = this.getClass().getResourceAsStream(decisionfile);
			int size = is.available();
			byte buf[] = new byte[size];

			int length = 0;
			int bytesRead = 0;
			while (bytesRead != 1 && length < size) {
				bytesRead = is.read(buf, length, size - length);
				length += bytesRead;
			}

			is.close();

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

				return "";
			}
		}

	} 
        
//sizes the factor widgets from the font size
        synchronized void WidgetSizeCalculator() {
            int minWidth=6;
            // With FontSize 12 this is 24 with metrics, 12 without, never under 6.
            if (ShowMetrics) {Thing1Width=2*FontSize;}
            else Thing1Width=FontSize;
            if (Thing1Width<minWidth) Thing1Width=minWidth;
            // Example: FontSize 12 with metrics gives TextWid 140-24-9=107, or 116 in target mode.
            if (TargetMode) 
                 TextWid=BoxWid-Thing1Width;
            else 
                  TextWid = BoxWid-Thing1Width - 3*FactorBorderWid;
            
        }

        
	synchronized void SetBoxSizes(Integer nwidth) {
            BoxWid=nwidth;
            // The open decision is saved before the width changes, then reloaded so its factors
            // are rebuilt at the new width.
            if (!DecisionName.equals(""))
                SaveAll("");
            WidgetSizeCalculator();
            SaveState();
            if (!DecisionName.equals("")){
                String Sdecision =DecisionFile;
                ClearDecision();
                RestoreFile(false, Sdecision);
            }
               
	}
        
	synchronized void SetSizes(Integer nwidth, Integer nheight) {
		MaxX = nwidth;
		MaxY = nheight;
		Saved = false;
		Resizing = true;
		insets = p.getInsets();

                ExplanationHeight = 140;
                
                WidgetSizeCalculator();
		TextHigh=FontSize+2;
                BoxHigh = TextHigh + FactorBorderWid;
                if (TargetMode) 
                     desktopWidth = MaxX + BoxWid;
                 else 
                     desktopWidth = MaxX + BoxWid;
                
                desktopHeight = MaxY + BoxHigh;
                // With default sizes (FontSize 12), BoxHigh is 17, so this is 517+17+140+28 plus
                // the insets.
                TotalHeight = desktopHeight + BoxHigh + ExplanationHeight + insets.top + insets.bottom + 28;
                // With BoxWid 140 and COGSize 20 this gives 60.
                ShowCOGxOffset = BoxWid / 2 - COGSize/2;
                ShowCOGyOffset = BoxHigh / 2 - COGSize/2;
                p.setSize(new Dimension(desktopWidth, desktopHeight));
                // Center is only placed after init; before that the welcome text is shown instead.
                if  (initdone){
                    Center.setLocation(MaxX / 2 + ShowCOGxOffset +3 , MaxY / 2 + ShowCOGyOffset +1 );
                    CogUpdate();
                }
                
                if (!initdone){
                    ExplanationText.setText(Welcome);
                }
		// The text is kept here because a fresh JTextArea replaces the old one below.
		String temptext = ExplanationText.getText();

		JP.remove(ExplanationPanel);
		ExplanationArea = new JPanel();
		ExplanationText = new JTextArea();
		ExplanationArea.setLayout(new BoxLayout(ExplanationArea,
				BoxLayout.Y_AXIS));
		ExplanationPanel = RigScrollPane(ExplanationArea, "Notes:", desktopWidth,ExplanationHeight);

		ExplanationPanel
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER); // need
																						// this
																						// to
																						// really
																						// make
																						// the
																						// explanation
																						// area
																						// wrap
																						// text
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

		// The rebuilt notes panel is shown only when Notes is on.
		if (Notes)
				JP.add(ExplanationPanel, BorderLayout.SOUTH);

		// Every key in Xloc must also be in Yloc, FrameMap and FrameNameMap. Stored positions run
		// 0 to MAXVALUE: with x=5000 and MaxX=500, the frame goes to 250.
		for (String line2 : (Set<String>) Xloc.keySet()) {
			Integer x = (Integer) (Xloc.get(line2));
			Integer y = (Integer) (Yloc.get(line2));
			JPanel FrameN = (JPanel) FrameMap.get(line2);

			Integer targetx = (Integer) ((x * MaxX / MAXVALUE));
			Integer targety = (Integer) ((y * MaxY / MAXVALUE));

			FrameN.setLocation(targetx.intValue(), targety.intValue());
			((JLabel) (FrameNameMap.get(line2))).setToolTipText("<html> "
					+ "Details: <table width=" + ((2 * MaxX) / 3) + "> "
					+ "<tr><td>" + (String) FactorComment.get(line2)
					+ "</td></tr></table></html>"); 
		}

		Resizing = false;
	}

        String FS="";
	String WD = "";
        JLabel GroupL = new JLabel("Group:");
        String hostname="";
        String hostip="";
    
} // end actual decider class stuff
