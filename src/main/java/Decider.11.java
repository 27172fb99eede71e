import java.awt.Color;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Decider extends JApplet implements ActionListener
{
	///GUI Parts
			Container JP = new JPanel();	
			JLayeredPane p = new JLayeredPane();	
			
	///Data Content
			static Map DecisionsInUse = new HashMap();	
			Boolean Saved = true;																					
			 JTextArea ExplanationText = new JTextArea();
			 Map FactorNames = new HashMap();															
			 Map FactorComment = new HashMap();				
			 Map FrameMap = new HashMap();
			 Map FrameNameMap = new HashMap();  
			 Map TextFieldMap = new HashMap();  															
			 volatile Map Xloc = new HashMap();
			 volatile Map Yloc = new HashMap();
			Insets insets;//for maintaining accurate placement of "balls and their labels on the screen.
			int FontSize = 12;
			Integer MaxX = 500;
			Integer desktopWidth  = MaxX+BoxWid;
			Integer desktopHeight = MaxY+BoxHigh;
			JLabel LabStatus = new JLabel("Init");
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
			JComboBox GroupMenu;
			JComboBox GMSpare;
			String[] GroupFiles;
			Integer ExpYear = 2007;
			Integer ExpMon = 1;
			Integer ExpDay = 1;
			Integer FExpYear = 2007;
			Integer FExpMon = 1;
			Integer FExpDay = 1;
			String line;
			Boolean HLock = false;																								
			Boolean VLock = false;
			Boolean DelLock = false;
			Boolean RenLock = false;
			
			String FS="";
			String WD = "";
			
			Boolean Encrypting = false;
			
			Boolean SaveAs = false;
			JTextArea MyDescription;
			
			void SetStatus(String Status)
			{
				LabStatus.setText(Status);
				LabStatus.setSize(MaxX-FontSize,FontSize+4);
				LabStatus.setFont(LabStatus.getFont().deriveFont((float)FontSize));		
				// insets must be set before the first call. With FontSize 12 the label is 488 by
				// 16 pixels, centred horizontally and placed 16 pixels above two-thirds of
				// desktopHeight.
				LabStatus.setLocation((int)(desktopWidth/2)-insets.left-insets.right-LabStatus.getWidth()/2,(desktopHeight*2/3)-FontSize-4);
				LabStatus.setHorizontalAlignment(JLabel.CENTER);
				LabStatus.setVisible(true);
			}//end SetStatus()
			
			void SaveHistory(String s)
			{
				// An encrypted record gets its own "Encrypted " prefix and trailing newline. Plain
				// text is written as given, so callers must end it with "\n".
				if(Encrypting)
				{
					s = EncryptString(s);
					AppendStringToFile(RootName+"History","Encrypted " + s + "\n");
				}
				else AppendStringToFile(RootName+"History",s);
			}//End SaveHistory()
			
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
				// 0 is OK. Cancel or closing the dialog reloads the data and restores nothing.
				if(choice.intValue() != 0) 
				{
					SetStatus("");
					reload();
					return;
				}
				// Deletes G1 without a prompt so the restore starts from an empty group. It is
				// recreated just below.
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
				String GL = "";
				String RD = "";
				String RFM = "";
				Boolean Append = false;
				Boolean AppendG = false;
				String fn="";
				String lastfn="";
				String ModD = "";
				try 
				{
					 // GetTokenFromLine takes only a separator, so the field line must hold the
					 // current record before each call.
					 while (( line = br.readLine()) != null)   //Until all History is consumed
					 {
					 if(line.startsWith("Encrypted "))
					 {
						if(!Encrypting)
						{
							JOptionPane.showMessageDialog(p,"Content Encrypted and Encryption Not Enabled!!!");
							// Returning here skips the menu refresh below. The finally block still
							// closes the reader.
							Reset();
							return;
						}
						// Strips the 10-character "Encrypted " prefix that SaveHistory adds, so
						// only the encrypted payload is decrypted.
						line = DecryptString(line.substring(10));
					 	fn = GetTokenFromLine(" ");
					 	DL = line;
					 	ModD = GetTokenFromLine(" ");
					 	SetStatus("D"+fn);
					 	repaint();
					 	
						if(ModD.equals("RemoveDecision"))
						{
							// This is a substring match, so D matches anywhere in the line. An
							// empty D matches every line, because indexOf("") is 0.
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
					 	// Encryption is switched off while a plain line is rebuilt, and line 267
					 	// restores it. Any new exit from this branch must restore it too.
					 	Boolean tmpenc = Encrypting;
					 	Encrypting = false;
	   				 	fn = GetTokenFromLine(" ");
	   				 	DL = line;
	   				 	ModD = GetTokenFromLine(" ");
	   				 	SetStatus("D"+fn);
	   				 	repaint();
	   				 	// Every line of one history entry starts with the same timestamp (NewGroup
	   				 	// writes Stamp on each line). A line whose timestamp matches the previous
	   				 	// one continues that entry. It is appended only if the entry's first line
	   				 	// matched D and was a SaveGroup or SaveAll.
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
				// A read failure is only printed. The restore still goes on to rebuild the menus
				// from whatever was written to G1.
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
			
	Boolean CheckFirst(String Question)
	{
		Integer choice = 0;
		choice = JOptionPane.showConfirmDialog(p, new JTextArea(Question), Question,JOptionPane.OK_CANCEL_OPTION);
		// Unboxes choice, so only OK counts as agreement.
		if(choice==0) return true;
		return false;
	}//end CheckFirst(String Question)
	
	void NotHL()
	{
		if(Del) Del = false;
		else Del = true;
	}//end NotHL()
	
	void NotVL()
	{
		if(Del) Del = false;
		else Del = true;
	}//end NotVL()
	
	String NewDecision(Boolean New)
	{
		
		OutOfUse(DecisionFile);
		// When editing an existing decision, it is saved first so pending changes are not lost.
		if(!New)SaveAll("");
		// Only a brand-new decision (not Save As) clears the current one and resets the factor
		// expiry to the decision expiry.
		if(New)
			if(!SaveAs)
			{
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
		
		JToggleButton HFavor = new JToggleButton("Horizontal (favorability) Lock",HLock);
		EntryPanel.add(HFavor);
		HFavor.addChangeListener(new ChangeListener()	
		{
			public void stateChanged(ChangeEvent ItemEvent)
   		{
   				
				SetHLock(!HLock);
    }
  });
		
		JToggleButton VImpt = new JToggleButton("Vertical (importance) Lock",VLock);
		EntryPanel.add(VImpt);
		VImpt.addChangeListener(new ChangeListener()	
		{
			public void stateChanged(ChangeEvent ItemEvent)
   		{
   			SetVLock(!VLock);
    }
  });
		
		String DE = ToText(DecisionName);
		JTextField DecisionID = new JTextField(DE);
		
		if(New)
			if(!SaveAs) DE = "";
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
		String CollapsedString = "";
		Integer TrimLength;
		
			// Re-prompts until a decision name is entered or the dialog is cancelled.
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
	   			
	   			CollapsedString = CollapsedString.replaceAll("\n\n", "\n");
	   			TrimLength = CollapsedString.length();
	   			CollapsedString = CollapsedString.replaceAll("\n\n", "\n");
	   			while(CollapsedString.length() !=TrimLength)
	   			{
	   				TrimLength = CollapsedString.length();
	   				CollapsedString = CollapsedString.replaceAll("\n\n", "\n");
	   			}//end while
	   						
	   		}
	   		if(selected != 0)
			{
	   			finished = 1;
			}//end if(selected != 0)
			}//end while(finished==0)
			
			
			if(selected == 0)
	   		{
	   			String SavedDecisionValue = DecisionName;
	   			
	   			DecisionName = ToWeb(DecisionID.getText());
	   			
	   			
	   			String SavedDecisionDescription = DecisionComment;
	   			
	   			DecisionComment = MyDescription.getText();
	   			DecisionComment = ToWeb(DecisionComment);
	   			
	   			String SavedDecisionFile = DecisionFile;
	   			String SavedGroupFile = GroupFile;
	   			if(New)
				{	
	   				// The file name is "D" plus a 17-digit yyyyMMddHHmmssSSS stamp. Two decisions
	   				// made in the same millisecond would get the same file.
	   				DecisionFile = "D"+ DateStringThing();	   			
	   				if(!SaveAs)
	   				{
	   					ExplanationText.setText(SuggestNewFactor);
	   				}
	   			}
	   			Saved = false;
	   			
	   			// Captured before RestoreGroup and SaveAll run, so the name returned and the file
	   			// marked are the ones just entered.
	   			String TMPDEFI = DecisionFile;
	   			String TMPDEN = DecisionName;
	   			if(SaveAs)
   				{
	   				 // The selected item's first space-separated token is an index into
	   				 // GroupFiles. Parsing it throws NumberFormatException if it is not an
	   				 // integer.
	   				 line = (String)GMSpare.getSelectedItem();
	   				Integer G = Integer.parseInt(GetTokenFromLine(" "));
	   				line = GroupFiles[G.intValue()];
	   				
	   				// In the GroupFiles entry, the first token is skipped, the second is read into
	   				// NameIsNext, and the third is the group directory handed to RestoreGroup.
	   				GetTokenFromLine(" ");	   				
	   				String NameIsNext = GetTokenFromLine(" ");	   			
	   				RestoreGroup(GetTokenFromLine(" "));
   					SaveAll("");
   					GroupMenu.setSelectedItem((String)GMSpare.getSelectedItem());
	   				UpdateDecisionList();
	   				SaveAll("");
	   				MarkDecision(TMPDEFI);
	   				DecisionsInUse.put(TMPDEFI,true);
   					return TMPDEN + " is ready to go\n";
   				}
	   			SaveAll("");	   			
	   			UpdateDecisionList();
	   			
	   			DecisionsInUse.put(DecisionFile,true);
	   			return DecisionName + " is ready to go\n";
	   		}//end if
			// On cancel the current decision is cleared, not kept.
			ClearDecision();
   			DecisionName="";
   			UpdateDecisionList();
   			return "Cancelled";
			
			
	}//end NewDecision()
		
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
		String CollapsedString = "";
		Integer TrimLength;
		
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
	   			
	   			CollapsedString = CollapsedString.replaceAll("\n\n", "\n");
	   			TrimLength = CollapsedString.length();
	   			CollapsedString = CollapsedString.replaceAll("\n\n", "\n");
	   			while(CollapsedString.length() !=TrimLength)
	   			{
	   				TrimLength = CollapsedString.length();
	   				CollapsedString = CollapsedString.replaceAll("\n\n", "\n");
	   			}//end while
	   						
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
	   			
		   			// The group directory name is "G" plus the same 17-digit timestamp format.
		   			GroupFile = "G"+DateStringThing();	   			
		   			(new File( DataFileName+GroupFile)).mkdir();
		   			// The Group file holds the name on line one and the comment on line two.
		   			ReplaceFile(DataFileName+GroupFile+FS+"Group",GroupName + "\n" + GroupComment +"\n");
	   			}
	   			else ReplaceFile(DataFileName+GroupFile+FS+"Group",GroupName + "\n" + GroupComment + "\n");
	   			
	   			//one timestamp for all lines of this history entry
	   			String Stamp = DateStringThing();
	   			// Every line of this entry starts with the same Stamp, which is how RestoreHistory
	   			// groups them.
	   			String SLine = Stamp + " SaveGroup " + DataFileName+GroupFile+FS+"Group" + "\n";
	   			SLine+= Stamp + " " + GroupName + "\n";
	   			SLine+= Stamp + " " + GroupComment + "\n";  			
	   			SaveHistory(SLine);
	   			
	   			UpdateGroupList();
	   			return GroupName + " is ready to go\n";
	   		}//end if
			return "Cancelled";
			
	}//end NewGroup()
	
	String KillGroup(Boolean OK)
	{
		Integer choice = 0;
		String TMPG = GroupFile;
		// With OK, G1 is deleted without asking, whatever group is current.
		if(OK)TMPG = "G1";
		else
		{
			JPanel InputPanel = new JPanel();
			InputPanel.setLayout(new BoxLayout(InputPanel,BoxLayout.Y_AXIS));
			InputPanel.add(new JLabel("Delete " + GroupName + " Are you certain?!?"));
			choice = 0;
			choice = JOptionPane.showConfirmDialog(p, InputPanel, "Delete " + GroupName,JOptionPane.OK_CANCEL_OPTION);
			if(choice!=0) return "Delete Group Cancelled";
		}	
		File f = new File(DataFileName+TMPG);
		if(f.exists())
		{
			File[] fl = f.listFiles();
			// Only the files directly inside the directory are removed. File.delete returns false
			// on a directory that still has entries.
			for (int i=0; i<fl.length; i++)
			{
				fl[i].delete();
			}
			f.delete();
		}
			
		
		// The deletion is logged even if the directory did not exist.
		String SLine = DateStringThing() + " GroupDelete " + RelRootName + TMPG +"\n";
		SaveHistory(SLine);
		// G0 is recreated when it was the current group, so the default group always exists on
		// disk.
		if(GroupFile.equals("G0"))
		{
			(new File( WD+FS+"MyDecisions")).mkdir();
			(new File( WD+FS+"MyDecisions"+FS+"Decider")).mkdir();
			(new File(DataFileName+GroupFile)).mkdir();
		}//end if(GroupFile.equals("G0"))
	
		UpdateGroupList();
		// Falls back to G0 after a confirmed delete, or after a forced delete when G1 was the
		// current group.
		if(OK&&GroupFile.equals("G1"))RestoreGroup("G0");
		else if(!OK) RestoreGroup("G0");
		
		return "Deleted " + TMPG;
	}//end KillGroup(Boolean OK)
	
	String DateStringThing()
	{
		DateFormat DF = null;
		try
		{
			// yyyyMMddHHmmssSSS gives 17 digits, so later stamps sort after earlier ones as plain
			// strings.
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
		// DEFAULT_OPTION shows only OK. Closing the dialog gives a nonzero result and "Nothing
		// Returned".
		selected = JOptionPane.showConfirmDialog(p, InputPanel, P, JOptionPane.DEFAULT_OPTION);
		if(selected == 0)
   		{
   			// Empty input returns "" at once, without passing through ToWeb.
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

		// Del is a shared field, so it is reset for each dialog.
		Del = false;
		
		JToggleButton DelCH = new JToggleButton("Delete this Factor",Del);
		EntryPanel.add(DelCH);
		DelCH.addChangeListener(new ChangeListener()	
		{
			public void stateChanged(ChangeEvent ItemEvent)
	   		{
				NotDel();
	    	}
	  	});
		
		
		
		InputPanel.add(EntryPanel);
		
		Integer selected = 0;
		Integer finished = 0;
		String CollapsedString = "";
		Integer TrimLength;
		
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
	   			CollapsedString = CollapsedString.replaceAll("\n\n", "\n");
	   			TrimLength = CollapsedString.length();
	   			CollapsedString = CollapsedString.replaceAll("\n\n", "\n");
	   			while(CollapsedString.length() !=TrimLength)
	   			{
	   				TrimLength = CollapsedString.length();
	   				CollapsedString = CollapsedString.replaceAll("\n\n", "\n");
	   			}//end while
	   			// A factor needs both a name and a description before OK is accepted.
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
			
			
			// Delete is checked before OK or Cancel, so a toggled delete wins over any edits.
			if(Del) 
			{
				if(DelLock) JOptionPane.showMessageDialog(p,"Delete factor is locked");
				else
				DeleteFactor(ID);
				return "Deleted";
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
		   		JPanel JP = ((JPanel)FrameMap.get(ID));
		   					
		   		((JLabel)FrameNameMap.get(ID)).setToolTipText("<html> Details: <table width="
		   				+ 2*MaxX/3 + "> <tr><td>"
		   				+ (String)FactorComment.get(ID) + "</td></tr></table></html>");
			
				return "ready to go\n";
		   		
		   	}//end if
			
			return "Cancelled";

		
	}//end EditFactor
	
	
}//end class Decider
