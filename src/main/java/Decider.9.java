import java.awt.Label;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class Decider  extends JApplet implements ActionListener {

String Copyright = "Decider (c) Pat Pend from " + CompanyName + ": "; // Don't remove

String OriginDate = "";
JFrame  RealTop = new JFrame (Copyright);
JLayeredPane  p = new JLayeredPane();

static Map DecisionsInUse = new HashMap(); // Lock check on logical file names
static Boolean RunStart = false;

String RootName   = "MyDecisions/Decider/"; // Relative data root
String RelRootName = RootName;
String DataFileName = RootName;      // Data files

String DecisionName = "";  // Selected decision
String DecisionFile = "";  // Current decision data
String GroupFile = "G0";   // Current group data

JComboBox DecisionMenu ;
String[] Decisions;
String[] DecisionsFiles;
Vector FullDecisionList;


Boolean Licensed = false;
String LicenseLine = "";

                                                  String line;

String FS = "";               // File separator
String WD = "";               // Working directory
String hostname = "";         // Local name
String hostip = "";           // Local Internet Address
String FileDetails; // Text buffer consumed line by line


Boolean Encrypting = false;
String Password = "";
byte[] CryptoKey = new byte[16] ;
						   
Boolean SaveAs = false;    // False means save previously selected decision

String LicStr = "Unlicensed";

void EnableEncryption() {
	String l;
 
 	l = GetStringFromFile(DataFileName + "PassFile");
	if ( ! l.equals("") ) {
		JOptionPane.showMessageDialog(p, "Encryption is already enabled - exiting");
		Reset();
		return;
	}
	
	Encrypting = false;
	GetEncyptionKey ("WARNING - ENCRYPTION CAN BE HAZARDOUS TO AVAILABILITY\nUse an empty key to abort\nEnter encryption key", "Creating encryption key");
	if (Password.equals("")) {
		JOptionPane.showMessageDialog(p, "Empty encryption key - encryption setup failed");
		return;
	}
	String p1;
	p1 = Password;
	
	GetEncyptionKey ("Verifying encryption key", "Enter key again");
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
		ReplaceFile(DataFileName + "PassFile", l);
		
		JOptionPane.showMessageDialog(p, "Encryption Now Enabled");
		Encrypting = true;
	} 
	catch (NoSuchAlgorithmException e) {
	    System.err.println("MD5Sum or SHA-1 error: " + e.getMessage());
	}
}

void ReplaceFile(String Name, String val) {
   String s;
   if (Encrypting) { s = Encrypt(val); } else { s = val; }
   if (! ( Name != null && RunStart )) { return; }
  try {
     FileWriter a = new FileWriter(Name);
     a.write(s);
     a.close();
  } catch (IOException e) { System.out.println("File create of " + Name + " failed"); JOptionPane.showMessageDialog(p,"<html><h2>Unable to create:</h2>" + Name ); }
}

String GetLineFromDetails(){
	Integer i = FileDetails.indexOf("\n");
	if (i.intValue() < 0) { return "";}
	String l = FileDetails.substring(0,i);
	FileDetails = FileDetails.substring(i + 1);
	return l;
}

String[] GetDirContents(String Name) {
	File f = new File(Name);
	String[] entries = f.list();
	return entries;
}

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
	
	if ( Integer.valueOf(2).equals(RetObj)) { return; }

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
	
	final String c = b + "Host: members.decider.example"+ "\r\n\r\n";

    new Thread(){
        public void run(){
            FileDetails = ExchangeStringWithNet(true, "members.decider.example" ,8080, c);
        } 
    }.start();

   	LicStr = y + " " + m + " " + d + " - Licensed to " + i1 + " at " + i3 + " (" + i2 + ") [" + username + "] for personal and experimental use only";
   	line = LicStr;
	Integer M = 4878433;
    Integer I;

    I = 0;
	while ( I < line.length() ){
		char ch = line.charAt(I);
		M = (M * ch) % 300023;
		I++;
	}
	ReplaceFile(WD + FS + "MyDecisions" + FS + "DeciderLicense", M + "\n" + LicStr + "\n");
	RealTop.setTitle(Copyright + LicStr);
	Licensed = true;
	JOptionPane.showMessageDialog(p,"<html><h2>New license:</h2>" + LicStr );

}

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
		while (!line.equals("")) { 
		 line = GetLineFromDetails(); 
		}
		
		Map LibMap = new HashMap();
		
		
		l = 1;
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

		RetObj = Integer.valueOf(0);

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
			    DecisionFile = "D" + DateStamp;
				FileDetails = ExchangeStringWithNet(false, "members.decider.example" ,80, "GET /Lib/Decider/" + FullName + " http/1.0\r\nhost: members.decider.example" + "\r\n\r\n");
				line = GetLineFromDetails();
				while (!line.equals("")) {
				   // Do nothing
					line = GetLineFromDetails();	
				}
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

public String ExchangeStringWithNet(Boolean Reading, String HostName, Integer port, String Name)  {
	int timeout = 1000;
        
        String response = "";
        String message = "";
        
        
        
        Socket smtpSocket = null;
        PrintWriter out = null;
        BufferedReader in = null;
        if (Reading) { message = GetStringFromFile(RootName + "ServerExchanges"); }
        
        try {
            smtpSocket = null;
            out = null;
            in = null;
	    RealTop.setTitle("Network Contacted");
            
            
            smtpSocket = new Socket(Proxy.NO_PROXY);
            smtpSocket.connect(new InetSocketAddress(HostName, port), timeout);
            smtpSocket.setSoTimeout(timeout);

            
            out = new PrintWriter(smtpSocket.getOutputStream(), true);
            in = new BufferedReader(new InputStreamReader(
                                   smtpSocket.getInputStream()));
            
            
        } catch (UnknownHostException e) {
            if (Reading == false) { JOptionPane.showMessageDialog(p,"Unknown host: " + HostName + ":" + port + " - Try again later" ); }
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

	Integer zz = 0;

	try {

 		while (true) {
 			line = in.readLine();
		      zz++;
	      	RealTop.setTitle("Network read " + zz);
	      	RealTop.repaint();
 			if (line == null) { break; }
 		
			response = response + line + "\n"; 
		}
	
		try  {
			in.close();
			out.close();
			smtpSocket.close();
		} catch (IOException e1) { } // Ok fails
		
	} catch (IOException e) {
			if (Reading == false) { JOptionPane.showMessageDialog(p,"Read failed in exchange with " + HostName + ":" + port + " - Please retry later" ); }
		try  {
			in.close();
			out.close();
			smtpSocket.close();
		} catch (IOException e1) { } // Ok fails
	    RealTop.setTitle(Copyright + " " + LicStr);
	    RealTop.repaint();
	    return response;
	}
	return response;
}

String GetFirstLineOf( String fname) { // Local
	FileDetails = GetStringFromFile(fname);
	return GetLineFromDetails();

}
String GetFirstTokenOf( String fname) { // local
	FileDetails = GetStringFromFile(fname);
	line = GetLineFromDetails();
	return GetTokenFromLine("\t");
}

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
	   Files.add((String)SortMap.get(ok));
	}
	return Files;
}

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
	   Files.add((String)SortMap.get(ok));
	}
	return Files;
	
}

Boolean Reloading = false;
Boolean ReloadingG = false;

String PrintInt(String i1) {
    if (i1.length() == 1) { return "00" +i1; }
    if (i1.length() == 2) { return "0" +i1; }
    return i1;
}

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

void DoDecisionSelected(String line) {
		Integer RecordNumber;
		String LogicalFileName;
		String PhysicalFileName;
		if (  ! SaveAs) { SaveAll(""); }
		if (!Reloading) {
			this.line = line;
			RecordNumber = Integer.parseInt(GetTokenFromLine(" "));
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

String GetGNameString(String line){
	this.line = line;
	GetTokenFromLine(" ");     // Number
	GetTokenFromLine(" ");
	FileDetails = GetStringFromFile(DataFileName + this.line + FS + "Group");
	this.line = GetLineFromDetails();
	return this.line;
}
}
