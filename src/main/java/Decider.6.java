import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.ColorUIResource;

// This class draws and responds to the visual decision matrix

public class Decider extends JApplet implements ActionListener {
    // Housekeeping related variables
    String CompanyName = "Example Software Co";  // Named in the expiration message
    String OriginDate = "";                      // Read from the details/date file
    JMenuBar m = new JMenuBar();                 // Main menu bar container
    JFrame RealTop = new JFrame(Copyright);      // Wrapper for main JPanel
    Container JP = new JPanel();                 // JPanel where decision matrix is displayed
    JLayeredPane p = new JLayeredPane();         // Wrapper for medium box and COG if visible
    // Matrix functions
    static Boolean RunStart = false;             // False for editor, true to run normally
    int FontSize = 12;                           // Top-level menu font size
    Integer MaxX = 500;                          // Calc, need a substantive default to get started
    Integer MaxY = 500;                          //  "     "     "      "       "     "     "   "
    Integer COGSize = 20;                        // Size center label - actual COG point location
    Integer MEANSize = 20;                       //  "     "   "  - COG average location
    Integer PlusLabelSize = 12;                  // Small corner marker size to help select color
    Boolean BoxWidRelative = false;              // Box width can be absolute or relative
    Integer BoxWid = 140;                        // Fixed absolute width seems better suited
    Integer BoxWidRel = 6;                       // Divisor to get relative width
    Integer BoxHigh = 25;
    /**
     * Computed once, when the object is built, from the starting BoxWid and BoxHigh: 140/2 - 7 =
     * 63 and, with integer division, 25/2 - 7 = 12 - 7 = 5.
     */
    Integer ShowCOGxOffset = BoxWid/2 - 7;       // Constant to place COG in center of local box
    Integer ShowCOGyOffset = BoxHigh/2 - 7;      // Constant to place COG in center of local box
    JLabel COG = new JLabel(jj);                 // Defaults to no text, set later
    JLabel MEAN = new JLabel(kk);                // Defaults to no text, set later
    JLabel Center = new JLabel(ll);              // Defaults to no text, set later
    // Text notes displayable around the grid
    JLabel LabRight = new JLabel();
    JLabel LabLeft = new JLabel();
    JLabel LabTop = new JLabel();
    JLabel LabBot = new JLabel();
    JLabel LabStatus = new JLabel("Init");
    // Corner markers for locator labels
    JLabel LabTL = new JLabel("+");
    JLabel LabTR = new JLabel("+");
    JLabel LabBL = new JLabel("+");
    JLabel LabBR = new JLabel("+");
    volatile Integer COGx = MAXVALUE/2, COGy = MAXVALUE/2; // Maintained center of gravity
    volatile Integer MEANx = MAXVALUE/2, MEANy = MAXVALUE/2; // Maintained simple average
    // Decision names and group names, comments
    String RootName = "MyDecisions/Decider/";    // Working directory, can be set relative to run
    String RelRootName = RootName;               // Relative to default user directory
    String DataFileName = RootName;              // Where decision data is stored
    String GroupName = "", GroupFile = "G0", GroupComment = "Comments:";
    // Decisions currently available
    JComboBox DecisionMenu;
    String[] Decisions;
    JComboBox GroupMenu;
    Boolean testing = false; // testing = true turns off the expiration check
    String UserID;  // System logon ID
    // Normalize and lock menu entries whose text is changed later
    JMenuItem Normalabel, SortNormalabel, SortFavNormalabel,
            SortHaNormalabel, SortHaFavNormalabel, SortThNormalabel, SortThFavNormalabel,
            SortNineNormalabel, SortNineFavNormalabel, SortQuartNormalabel, SortQuartFavNormalabel,
            VLlabel, HLlabel, DLlabel, ALlabel, ELlabel, RLlabel;
    // File separator and working directory
    String FS = "", WD = "";
    // Label shown before the group selector
    JLabel GroupL = new JLabel("Group:");
    String hostname = "", hostip = "";
    // Set while the panel is being resized
    volatile Boolean Resizing = false;
    Boolean initdone = false;
    String FileDetails; // Contents of the group header file, read line by line

    Boolean SaveAs = false;

    // Builds the display, menus and listeners; each entry of in is a file to import as a new decision
    public void Dec(String in1, String[] in) {
        // Get current host information
        try {
            InetAddress localInetAddress = InetAddress.getLocalHost();
            hostip = localInetAddress.getHostAddress();
            hostname = localInetAddress.getHostName();
        } catch (UnknownHostException ex) {
        }
        UserID = System.getProperty("user.name");
        // Get needed information about current run environment
        FS = System.getProperty("file.separator");
        WD = System.getProperty("user.dir"); // Where this instance run from
        String JAVAPATH = System.getProperty("java.class.path");
        String WDG = WD; // Default to current working directory if nothing else going on
        // Takes the directory of the class path as the working directory. Example:
        // "/opt/app/Decider.jar" with "/" as separator gives "/opt/app". A class path with no
        // separator, or with one only at index 0, keeps the original user.dir.
        int ij = JAVAPATH.lastIndexOf(FS);
        if (ij > 0) {
            WDG = JAVAPATH.substring(0, ij); // Strip off jar name
        }
        // Makes WDG end with the separator: "/opt/app" becomes "/opt/app/".
        if (!WDG.substring(WDG.length() - 1).equals(FS)) {
            WDG = WDG + FS;
        }
        // Later reads of user.dir in this program, including WD just below, return this directory
        // rather than the launch directory.
        System.setProperty("user.dir", WDG); // Set current working directory to include FS

        WD = System.getProperty("user.dir"); // Refresh
        RelRootName = "MyDecisions" + FS + "Decider" + FS; // Relative to default user directory
        RootName = WD + FS + RelRootName;
        DataFileName = RootName;
        // mkdir makes one level only, so each parent directory is created before its child; a
        // directory that already exists is left as it is. Nothing is created in editor mode.
        if (RunStart) {
            new File(WD + FS + "MyDecisions").mkdir();
            new File(WD + FS + "MyDecisions/Decider").mkdir();
            // With the default GroupFile this is the G0 directory inside the Decider root.
            new File(DataFileName + GroupFile).mkdir(); // Create group directory if not present
        }
        OriginDate = GetStringFromFile("details/date");
        DoLicense();
        // Short-circuit order means ExpirationCheck runs only when testing is off and the program
        // is in normal run mode. The result only shows a message; setup continues either way.
        if (!testing && RunStart && !ExpirationCheck(3)) {
            JOptionPane.showMessageDialog(p, "Program past expiration date - contact " + CompanyName + " to update");
        }
        // Check if this directory is encrypted
        CheckEncryption();
        // The Group: label goes on the bar in both modes, though the selector after it is added
        // only in normal run mode.
        m.add(GroupL);
        // Group selection menu setup
        if (RunStart) {
            GroupMenuSetup();
            UpdateGroupList();
            m.add(GroupMenu);
        }
        // Set up decision menus and create menu bar
        Decisions = new String[1];
        Decisions[0] = "Put a new Decision";
        DecisionMenu = new JComboBox(Decisions);
        DecisionMenu.setMaximumRowCount(40); // Size of dropdown list - if too long, displays far above
        if (RunStart) {
            JP.add(DecisionMenu, BorderLayout.NORTH);
        }
        JP.add(p, BorderLayout.CENTER);
        p.setLayout(null); // Needed for proportionate scaling when also want overlap
        // The extra BoxWid and BoxHigh leave room for a box placed at the far edge of the grid; at
        // the defaults this asks for 640 by 525.
        p.setPreferredSize(new Dimension(MaxX + BoxWid, MaxY + BoxHigh));
        p.setBackground(Color.GRAY);
        Insets insets = p.getInsets();
        // A pane that has not been shown yet normally reports a size of 0 by 0, so this first call
        // can get values like -140 and -25 less the insets. The resize listener below repeats the
        // call once the real size is known.
        SetSizes(p.getSize().width - insets.left - insets.right - BoxWid, p.getSize().height - insets.top - insets.bottom - BoxHigh);
        // The plain int is a position inside the default layer, not a layer number; layers are
        // given as Integer objects, as for COG further down. All these text and corner labels
        // therefore sit in layer 0, below COG and MEAN in layer 3 and Center in layer 4.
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
        setBorder("Fancy");
        // Reset to prior state stored from last run
        RestoreState();

        // In editor mode Factor is the only entry in this menu.
        JMenu mnew = new JMenu("New");
        m.add(mnew);
        JMenuItem item = new JMenuItem("Factor");
        mnew.add(item);
        item.addActionListener(this);
        // Visible texts repeat across submenus, such as Full Sorted Spread under both Importance
        // and Favorability, and every item reports to this same listener. The accessible
        // description is the only per-item string that tells most of them apart.
        item.getAccessibleContext().setAccessibleDescription("Top-New-Factor");
        // KeyStroke.getKeyStroke gets a char here, which widens to the int key-code overload, so
        // 'F' is used as key code 70, the same as KeyEvent.VK_F. This holds for every uppercase
        // letter used in this method; a lowercase letter would name a different key.
        item.setAccelerator(KeyStroke.getKeyStroke('F', java.awt.Event.ALT_MASK));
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
        // This item shares the description Top-LibReset with the Library Reset item under
        // Importance, so the description does not tell the two apart.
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
        // These lock items exist only in normal run mode; in editor mode HLlabel, VLlabel,
        // DLlabel, ALlabel, ELlabel and RLlabel stay null.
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
            // For this item and RLlabel the constructor text is replaced a few lines later, so the
            // setText value is what shows.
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

        // Font size choices and the Encryption Key item are offered only in normal run mode.
        if (RunStart) {
            JMenu mfont = new JMenu("Font Size");
            m3.add(mfont);
            itemC = new JMenuItem("Smaller");
            mfont.add(itemC);
            itemC.addActionListener(this);
            itemC.getAccessibleContext().setAccessibleDescription("Top-Font-Smaller");
            // '-' and '=' are key codes 45 and 61, the same as KeyEvent.VK_MINUS and VK_EQUALS,
            // giving Alt+minus for Smaller and Alt+equals for Bigger.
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
        // Both branches put a Quit item straight on the bar, not inside a menu; only the
        // accessible description differs: Quit-Save in normal run mode and Quit-Now in the editor.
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

        COG.setSize(COGSize, COGSize);
        // With MaxX and MaxY still at 500 this puts the label at 250 + 63 = 313 and 250 + 5 = 255.
        // MEAN and Center start at the same point.
        COG.setLocation(MaxX / 2 + ShowCOGxOffset, MaxY / 2 + ShowCOGyOffset);
        COG.setOpaque(false);
        // The Integer makes 3 a layer, not a position; COG and MEAN share layer 3 and are drawn
        // above the grid labels.
        p.add(COG, new Integer(3));
        COG.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent me) {
                // COGx and COGy are read when the mouse enters, not when the listener is made, so
                // the text follows later updates to these fields.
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
        Center.setSize(16, 16);
        Center.setLocation(MaxX / 2 + ShowCOGxOffset, MaxY / 2 + ShowCOGyOffset);
        Center.setOpaque(false);
        // Layer 4 keeps the Center marker above COG and MEAN when they overlap.
        p.add(Center, new Integer(4));
        Center.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent me) {
                Explain("Center", MaxX / 2 - ShowCOGxOffset, MaxY / 2 - ShowCOGyOffset);
            }
        });
        // Fill the decision list
        UpdateDecisionList();
        // The header is read once into FileDetails, and the two calls below take its lines in
        // turn: the first line is the group name, the second the comment. Swapping the calls swaps
        // the two values.
        FileDetails = GetStringFromFile(DataFileName + GroupFile + FS + "Group"); // Get comment from group header
        GroupName = GetLineFromDetails();
        GroupComment = GetLineFromDetails();
        DecisionMenu.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                // Fires on both deselect and select, so respond only to the selection
                if (ie.getStateChange() == ItemEvent.SELECTED) {
                    DoDecisionSelected((String) ie.getItem());
                }
            }
        }); // Respond to selection
        // Fires on every size change of the pane, including the first layout after the frame
        // appears.
        p.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent ce) {
                // It is cleared only when all three calls below return normally.
                Resizing = true; // Just adjust sizes, no reload, activation, or calculation
                Insets insets = p.getInsets();
                // Do local space reduction here so it stays the same across the two points
                SetSizes(p.getSize().width - insets.left - insets.right - BoxWid, p.getSize().height - insets.top - insets.bottom - BoxHigh);
                Relabel(false);
                if (BoxWidRelative) {
                    // Relative width is the grid width over the divisor: with MaxX at 600 and
                    // BoxWidRel at 6, each box becomes 100 wide.
                    SetBoxSizes(MaxX / BoxWidRel);
                }
                Resizing = false;
            }
        });
        RealTop.resize(600, 600); // Initial size
        // Keep tooltips up longer and show them sooner
        ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
        // The shared manager is global to the JVM, so these timings apply to every Swing tooltip
        // in the process: shown after 100 ms and kept for 80 seconds. Moving to another component
        // within 1 second shows its tooltip without the initial delay.
        toolTipManager.setDismissDelay(80000);
        toolTipManager.setInitialDelay(100);
        toolTipManager.setReshowDelay(1000);
        // Light gray background and a raised etched border for tooltips, set through the
        // look-and-feel defaults.
        UIManager.put("ToolTip.background", new ColorUIResource(220, 220, 220));
        UIManager.put("ToolTip.border", BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        // Marked done before the font is applied and before any files passed in are imported.
        initdone = true;
        setFontSize(FontSize);
        
        // Import each file given and save it as a new decision
        if (!in.equals(null) && in.length > 0) {
            for (int i = 0; i < in.length; i++) {
                ClearDecision();
                RestoreFile(true, in[i]);
                // SaveAs is true only around the NewDecision call and is set back right after it,
                // so code reading it sees true only during that save.
                SaveAs=true;
                // Shows one modal message per file with what NewDecision returns, so importing
                // several files waits on the user once for each file.
                JOptionPane.showMessageDialog(p, NewDecision(true));
                SaveAs=false;
            }
        }
    } // End of Dec

}
