import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class Decider extends JApplet implements ActionListener {
		
	// Intro, about, Stuff
		String CompanyName = "Acme Software";
		String Copyright = "Decider (c) Pat Pend from " + CompanyName + ": ";		
		String WebSite = "http://site.example";
		String OriginDate =  "";

	// Pre init
		JFrame RealTop = new JFrame(Copyright);
		Container JP = new JPanel();
		JLayeredPane p = new JLayeredPane();
		static Boolean RunStart = false;	
		Boolean Saved = true;

	// Runtime init
		JTextArea ExplanationText = new JTextArea();
		Map FactorNames = new HashMap();        
	    Map GroupMap = new HashMap();			
		Map DNMap		= new HashMap();
		Map DCMap 		= new HashMap();
		Map FactorComment = new HashMap();
		Map FrameMap = new HashMap();				
	    Map FrameNameMap = new HashMap();			
	    Map FrameLabelMap = new HashMap();
	    Map TextFieldMap = new HashMap();
	    volatile Map ImportValue = new HashMap();
	    volatile Map Xloc = new HashMap(), Yloc = new HashMap(); // Hash map
	    volatile Integer ItemNum = 0;
	    volatile Integer NumItems = 0;
		String SuggestNewFactor = "Decision: Use \"New\" -> \"Factor\" to add a Factor";

		String RootName = "MyDecisions/Decider/";             
        String RelRootName = RootName;
	    String DataFileName = RootName;
	    String DecisionName = "";
	    String GroupName = "";
	    String DecisionFile = "";
	    String GroupFile = "G0";
	    String DecisionComment = "Comments:";
	   	String GroupComment = "Comments:";		       
	    String Decisions[];
	    String DecisionsFiles[];
	  	JComboBox GroupMenu, GMSpare;
	    String Groups[];
	    String GroupFiles[];
	    Vector FullGroupList;
		Boolean Licensed = false;
		String LicenseLine = "";
		String UserID;

	    Integer ExpYear = 2007, ExpMon = 1, ExpDay = 1, FExpYear = 2007, FExpMon = 1, FExpDay = 1;
		
		String line;
		
		//Running Booleans
		Boolean Normalizing = false;
		Boolean HLock = false;
		Boolean VLock = false;
		Boolean DelLock = false;
		Boolean AddLock = false;
		Boolean EdLock = false;
		Boolean RenLock = false;		
		
		// Cummunications Details
			String FS = "";String WD = "";String hostname = "";String hostip = "";
			String FileDetails;

		Boolean Encrypting = false;		
		Boolean ReloadingG = false;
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
		
		Boolean SaveAs = false;
		
		void Sleep(Integer numberofmillisecondssleep) {
      				long lterm = numberofmillisecondssleep;
      				try {Thread.sleep(lterm);} // pause a bit
      				catch(Exception ei) {}
        }
						
		Boolean RestoreFile(Boolean Import, String URL) {
			Boolean ThisSaved = Saved;
			
			if (Import == true) {
				FileDetails = GetStringFromFile(URL);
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
			DecisionFile = URL;
			DecisionComment = GetLineFromDetails();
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
			Saved = true;
			UpdateAll();
			return true;
	}


		String LicStr = "Unlicensed";
		JTextArea MyDescription;
		
	
		void DoLicense() {
			String LicDone = "";
            FileDetails = GetStringFromFile("details/DeciderLicense");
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
                        getContentPane().remove(myFrame);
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
		
		void RemoveDecision() {
			new File(RootName + GroupFile + FS + DecisionFile).delete();
			OutOfUse(DecisionFile);
			ClearDecision();		
	      	DecisionName = "";
	      	DecisionComment = "";		              
			UpdateDecisionList();
	        String LogIt = DateStringThing();
           SaveHistory(LogIt + " RemoveDecision " + RelRootName + GroupFile + FS + DecisionFile + "\n");

		}
		
		String ToWeb(String conventional) {
			if (conventional.length() > 0) {
				String newval = conventional.replaceAll("<","&lt;");
				newval = newval.replaceAll("\n","<br>");
				newval = newval.replaceAll("\t","&#09;");
				return newval;
			} else return conventional;
			
		}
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
				String Decison = GetTokenFromLine(" "); // file name
				FileDetails=GetStringFromFile(DataFileName + GroupFile + FS + Decison);
				AppendStringToFile(URL, "#!Decider\n" + FileDetails);
			}
		}
		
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
			while (!(line.startsWith("#!Decider") || FileDetails.length() <= 0 )) {					
				LogIt = LogIt + This + " " + line + "\n";
				Details = Details + line + "\n";
				line = GetLineFromDetails();
			}
			String GroupToUse = "G" + DateStringThing(); 
			new File(DataFileName + GroupToUse).mkdir();
			ReplaceFile(DataFileName + GroupToUse + FS + "Group", Details);
			Sleep(2);
			Details = "ImportGroup " + DataFileName + GroupFile + FS + "Group\n";
			LogIt = This + " " + Details + LogIt;
			String DecisionToUse = DateStringThing();
			while (FileDetails.length() > 0) {
				String DecisionLog = "";
				Details = "";
				line = GetLineFromDetails();
				while (!(line.startsWith("#!Decider") || FileDetails.length() <= 0) ) {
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


	void SaveAll(String URL) {
		if (!RunStart) return;
		if (DecisionName.equals("")) return;
		if (Saved) return;
		Saved = true;
		if (URL.equals("") && GroupFile.equals("G1")) return;
		String here = DateStringThing();
		String LogIt = here + " SaveAll " + RelRootName + GroupFile + FS + DecisionFile + "\n";
		String Details = "";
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
                QuickRep((String)o,true);
                FixTitle((String)o);
                Details = Details + ((Integer)Xloc.get(o)) + "\t" + ((Integer)Yloc.get(o)) + "\t" + ((String)FactorNames.get(o)) + "\t" + ((String)FactorComment.get(o)) + "\n";
                NumItems++;
                LogIt = LogIt + here + " " + ((Integer)Xloc.get(o)) + "\t" + ((Integer)Yloc.get(o)) + "\t" + ((String)FactorNames.get(o)) + "\t" + ((String)FactorComment.get(o)) + "\n";
                NumItems++;
			}			
		if (URL.equals("")) {
			ReplaceFile(RootName + GroupFile + FS + DecisionFile, Details);
			SaveHistory(LogIt);
			} else {
				ReplaceFile(URL, "#!Decider\n" + Details); // Export head
			}
	}

}
