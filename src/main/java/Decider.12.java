import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class Decider extends JApplet
    implements ActionListener
{
  String Copyright = "Decider (c) Pat Pend from " + CompanyName + ": ";
  String OriginDate = "";
  JFrame RealTop = new JFrame(Copyright);
  Container JP = new JPanel();
  JLayeredPane p = new JLayeredPane();
  /**
   * Static, so every Decider window in the same JVM shares one map of open decision files. The
   * quit branches release the current file only when it is a key here.
   */
  static Map DecisionsInUse = new HashMap<>();
  static Boolean RunStart = false;
  Boolean Saved = true;
  String ColorPoint = "RGB";
  String EmptyMetrics = " ";

  JScrollPane ExplanationPanel = new JScrollPane();
  Map FactorNames = new HashMap<>();
  /**
   * Top of the value scale. MAXVALUE / 2 is used as the starting point and as the split between
   * halves.
   */
  Integer MAXVALUE = 10000;
  int FontSize = 12;
  Integer MaxX = 500;
  Integer MaxY = 500;
  Integer FactorBorderWid = 3;
  Boolean BoxWidRelative = false;
  /**
   * 140 is the absolute width that Top-Orig uses, and BoxWidRel 6 is its relative divisor.
   */
  Integer BoxWid = 140;
  Integer BoxWidRel = 6;
  /**
   * The static flags from here to TargetOpaque are shared by every Decider instance in the JVM.
   */
  static Boolean Notes = false;
  static Boolean MetricValues = false;
  static int Thing1Width = 8;
  static Boolean ShowMetrics = false;
  static Boolean TargetMode = false;
  static Boolean TargetOpaque = false;
  /**
   * counter goes up by one at the start of every event; ItemNum forms the key of new factors.
   */
  volatile Integer counter = 0;
  volatile Integer ItemNum = 0;
  String RelRootName = RootName;
  String DataFileName = RootName;
  String DecisionName = "";
  String DecisionFile = "";
  String GroupFile = "G0";
  Boolean ColorScheme = false;
  String LicenseLine = "";
  Boolean WrittenReport = false;

  Boolean ShowLocations = true;
  Boolean ShowCOG = true;
  Boolean ShowMean = true;
  Boolean ShowCenter = true;

  Boolean Normalizing = false;
  Boolean NormImpSpread = false;
  Boolean NormFavSpread = false;
  Boolean NormHaImpSpread = false;
  Boolean NormHaFavSpread = false;
  Boolean NormThImpSpread = false;
  Boolean NormThFavSpread = false;
  Boolean NormNineImpSpread = false;
  Boolean NormNineFavSpread = false;
  Boolean NormQuartImpSpread = false;
  Boolean NormQuartFavSpread = false;
  Boolean HLock = false;
  Boolean VLock = false;
  Boolean DelLock = false;
  Boolean AddLock = false;
  Boolean EdLock = false;
  Boolean RenLock = false;

  String FS = "";
  JLabel GroupL = new JLabel("Group:");
  Boolean Anonymizing = false;

  Boolean Encrypting = false;

  Boolean SaveAs = false;

  String LicStr = "Unlicensed";

  /**
   * Every event first calls SaveAll("") and bumps counter, and only then dispatches. So a handler
   * always starts from state that was just saved, even when it reloads or replaces the decision.
   */
  public void actionPerformed(ActionEvent event)
  {
    SaveAll("");
    this.counter = Integer.valueOf(this.counter.intValue() + 1);
    JTextField textField;
    String entry;
    // "Groovy" marks a factor-name field edit and is the only command read from
    // getActionCommand().
    if (event.getActionCommand() == "Groovy") {
      // a factor name text field was edited; its accessible description is the factor key
      textField = (JTextField)event.getSource();
      entry = textField.getAccessibleContext().getAccessibleDescription();
      String text = textField.getText();
      this.FactorNames.put(entry, text);
      System.out.println("Set text of " + (String)entry + " to " + text);
    }
    else {
      // Any event other than "Groovy" must come from a JMenuItem, or this cast throws
      // ClassCastException. The command is read from the item's accessible description, not from
      // its action command.
      JMenuItem menuItem = (JMenuItem)event.getSource();
      String command = menuItem.getAccessibleContext().getAccessibleDescription();
      if (command == "Top-Red")
      {
        this.RealTop.setBackground(Color.RED);
        this.JP.setBackground(Color.RED);
      }
      else if (command == "Top-LibList")
      {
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
        // Each font command sets the size, saves, reloads the view, then stores the UI state. The
        // same order is used by every fixed-size entry below.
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
        // The menu font is set to the current FontSize. FontSize itself is left unchanged.
        setFaceFontSize(this.FontSize);
        SaveAll("");
        reload();
        SaveState();
      }
      else if (command == "Top-Small")
      {
        this.BoxWidRel = Integer.valueOf(8);
        if (this.BoxWidRelative) {
          // In relative mode the box width is MaxX divided by BoxWidRel, e.g. 500 / 8 = 62 with
          // integer division. In absolute mode the size is fixed per menu entry.
          SetBoxSizes(this.MaxX.intValue() / this.BoxWidRel.intValue());
        }
        else
          SetBoxSizes(Integer.valueOf(60));
        // The temporary box size is in force while SetSizes and SaveState run. The last line then
        // applies BoxWid again for the live view.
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
        this.Anonymizing = Boolean.valueOf(!this.Anonymizing.booleanValue());
        // Anonymizing flips without SaveState, so the setting is not stored with the UI state.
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
        // 0xf0f0f0 decodes to RGB 240, 240, 240.
        BGColor(Color.decode("0xf0f0f0"));
        SaveState();
      }
      else if (command == "Top-GrayOut")
      {
        // ColorScheme false is the gray-out scheme and true is no gray.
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
        // Border widths step 1, 3, 5, 7, 9 from small to uber, and each width forces a line
        // border.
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
        // Notes is static, so hiding or showing the notes panel changes the flag for every window.
        // The panel is added with the "South" constraint.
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
        // These branches pass the current FontSize, which re-applies the size without changing it.
        setFontSize(this.FontSize);
        SaveAll("");
        SaveState();
        reload();
      }
      else if (command == "Set-TargetMode-On")
      {
        TargetMode = Boolean.valueOf(true);
        // TargetOpaque is static like TargetMode, so the switch applies to every open window.
        TargetOpaque = false;
        setFontSize(this.FontSize);
        SaveAll("");
        // The width grows by BoxWid minus Thing1Width, e.g. 500 + 140 - 8 = 632 with the defaults.
        // All three target-mode commands pass the same width.
        SetSizes(Integer.valueOf(this.MaxX.intValue() + this.BoxWid.intValue() - Thing1Width), this.MaxY);
        SaveState();

        reload();
      }
      else if (command == "Set-TargetMode-Opaque")
      {
        TargetMode = Boolean.valueOf(true);
        TargetOpaque = true;
        setFontSize(this.FontSize);
        SaveAll("");
        SetSizes(Integer.valueOf(this.MaxX.intValue() + this.BoxWid.intValue() - Thing1Width), this.MaxY);
        SaveState();

        reload();
      }
      else if (command == "Set-TargetMode-Off")
      {
        TargetMode = Boolean.valueOf(false);
        setFontSize(this.FontSize);
        SaveAll("");
        SetSizes(Integer.valueOf(this.MaxX.intValue() + this.BoxWid.intValue() - Thing1Width), this.MaxY);
        SaveState();

        reload();
      }
      else if (command == "Set-NoMetrics-X")
      {
        // EmptyMetrics holds the filler shown when metrics are hidden: "X", "[]", "*" or a single
        // space.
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
        // MetricValues true shows weights and false shows regions. ShowMetrics must be true for
        // either to show.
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
        // The flag is saved before Relabel(false) and reload() run.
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
        // ColorPoint holds one of the six orderings of the letters R, G and B, taken straight from
        // the command.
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
        // Saved is cleared before the list update.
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
        ClearDecision();
        JOptionPane.showMessageDialog(this.p, NewGroup(Boolean.valueOf(true)));

        UpdateDecisionList();
      }
      else if (command == "Top-New-Window")
      {
        Decider newDecider = new Decider();
        // RunStart is static, so once any window opens another one, Quit-Now returns before
        // Reset() in every window of this JVM, the first one included. Quit-Save always reaches
        // Reset().
        RunStart = Boolean.valueOf(true);
        ((Decider)newDecider).go(new String[0]);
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
          // AskFor returning "" is taken as a cancel, so an empty factor name is never created.
          if (((String)entry).equals("")) {
            JOptionPane.showMessageDialog(this.p, "Cancelled");
          }
          else {
            // A new factor starts at MAXVALUE / 2 on both axes, i.e. 5000, 5000. Its key is "Item
            // " followed by the current ItemNum.
            MakeFactor("Item " + this.ItemNum, (String)entry, "No Comment", this.p, Integer.valueOf(this.MAXVALUE.intValue() / 2), Integer.valueOf(this.MAXVALUE.intValue() / 2));
          }
        }
        // This runs after every path of this branch, including a missing decision, a locked add
        // and a cancelled name.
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
          if (((String)entry).equals("")) {
            JOptionPane.showMessageDialog(this.p, "Cancelled");
          }
          else {
            String description = AskFor("Enter the group factor description");
            // A group factor starts at 5000 on the first axis and at the full 10000 on the second.
            MakeGroupFactor("Item " + this.ItemNum, (String)entry, description, this.p, Integer.valueOf(this.MAXVALUE.intValue() / 2), this.MAXVALUE);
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
            // SaveAs is set back to false right after the dialog, so later NewDecision calls see
            // it cleared.
            this.SaveAs = Boolean.valueOf(true);
            JOptionPane.showMessageDialog(this.p, NewDecision(Boolean.valueOf(true)));
            this.SaveAs = Boolean.valueOf(false);
          }
        }
        else if (command == "Top-Import")
        {
          entry = PickFile(false, "JDM");

          // PickFile returning "" means nothing was picked, and the import is skipped.
          if (!((String)entry).equals("")) {
            // The current file is released and the decision cleared before the restore. A failed
            // RestoreFile therefore leaves an empty decision, not the previous one.
            OutOfUse(this.DecisionFile);
            ClearDecision();

            if (RestoreFile(true, (String)entry)) {
              // SaveAs stays true only while NewDecision runs, so that call can tell a save-as or
              // import apart from a plain new decision.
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
            this.Saved = Boolean.valueOf(false);
            // The export writes plain text, and the history line records the source as RelRootName
            // + GroupFile + FS + DecisionFile next to the chosen path.
            entry = PickFile(true, "JDM");

            // exported copies are written without encryption
            Boolean wasEncrypting = this.Encrypting;
            this.Encrypting = Boolean.valueOf(false);
            SaveAll((String)entry);
            this.Encrypting = wasEncrypting;
            SaveHistory(DateStringThing() + " Export " + this.RelRootName + this.GroupFile + this.FS + this.DecisionFile + " as " + (String)entry + "\n");
          }
        }
        else if (command == "Top-Import-Group")
        {
          entry = PickGroup(false, "JGM");

          // An empty group path skips the import.
          if (!((String)entry).equals("")) {
            ImportGroup((String)entry);
          }
        }
        else if (command == "Top-Export-Group")
        {
          this.Saved = Boolean.valueOf(false);
          entry = PickGroup(true, "JGM");
          ExportGroup((String)entry);
          SaveHistory(DateStringThing() + " ExportGroup " + this.RelRootName + this.GroupFile + " as " + (String)entry + "\n");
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
          // Saved is set to true before reload(), so the reload runs in the saved state.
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
            // MakeChecklist writes Checklist.html under DataFileName + GroupFile + FS, and the
            // next lines read it back from there.
            MakeChecklist();
            entry = PickFile(true, "html");
            String contents = GetStringFromFile(this.DataFileName + this.GroupFile + this.FS + "Checklist.html");

            // The HTML copy goes to the chosen path with encryption off, and the previous setting
            // comes back right after. The working file is read from the data folder first.
            Boolean wasEncrypting = this.Encrypting;
            this.Encrypting = Boolean.valueOf(false);
            ReplaceFile((String)entry, contents);
            this.Encrypting = wasEncrypting;
            SaveHistory(DateStringThing() + " Checklist " + this.RelRootName + this.GroupFile + this.FS + this.DecisionFile + " as " + (String)entry + "\n");
          }
        }
        else if (command == "Top-Reportall")
        {
          // WrittenReport is set before the decision check, so it stays false even when no report
          // is made.
          this.WrittenReport = Boolean.valueOf(false);

          if (this.DecisionName.equals("")) {
            JOptionPane.showMessageDialog(this.p, "Please Add or Work on a Decision first");
          }
          else {
            this.Saved = Boolean.valueOf(false);
            MakeReport(true);
            entry = PickFile(true, "html");
            // MakeReport writes "R" + DecisionFile + ".html" in the group folder, and this path
            // must match that name.
            String contents = GetStringFromFile(this.DataFileName + this.GroupFile + this.FS + "R" + this.DecisionFile + ".html");

            Boolean wasEncrypting = this.Encrypting;
            this.Encrypting = Boolean.valueOf(false);
            ReplaceFile((String)entry, contents);
            this.Encrypting = wasEncrypting;
            SaveHistory(DateStringThing() + " Reportall " + this.RelRootName + this.GroupFile + this.FS + this.DecisionFile + ".html as " + (String)entry + "\n");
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
          ReplaceFile((String)entry, contents);
          this.Encrypting = wasEncrypting;
          SaveHistory(DateStringThing() + " Reportall " + this.RelRootName + this.GroupFile + this.FS + "Group.html as " + (String)entry + "\n");
        }
        else if (command == "Top-Reportall-Written")
        {
          // This flag is the only difference from Top-Reportall, and it must be set before
          // MakeReport reads it.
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
            ReplaceFile((String)entry, contents);
            this.Encrypting = wasEncrypting;
            SaveHistory(DateStringThing() + " Reportall " + this.RelRootName + this.GroupFile + this.FS + this.DecisionFile + ".html as " + (String)entry + "\n");
          }
        }
        else if (command == "Top-Report-Group-Written")
        {
          // Same as Top-Report-Group except for this flag, which MakeGroupReport needs set before
          // it runs.
          this.WrittenReport = Boolean.valueOf(true);

          MakeGroupReport();
          entry = PickFile(true, "html");
          String contents = GetStringFromFile(this.DataFileName + this.GroupFile + this.FS + "Group.html");

          Boolean wasEncrypting = this.Encrypting;
          this.Encrypting = Boolean.valueOf(false);
          ReplaceFile((String)entry, contents);
          this.Encrypting = wasEncrypting;
          SaveHistory(DateStringThing() + " Reportall " + this.RelRootName + this.GroupFile + this.FS + "Group.html as " + (String)entry + "\n");
        }
        else if (command == "Top-Normalize")
        {
          // Normalizing flips, but only the whole-range spread flags are cleared. The halves,
          // thirds, ninths and quarters flags keep their values.
          this.Normalizing = Boolean.valueOf(this.Normalizing.booleanValue() ? false : true);
          this.NormImpSpread = Boolean.valueOf(false);
          this.NormFavSpread = Boolean.valueOf(false);
          SetAllNormalizers();



          SaveState();
        }
        else if (command == "Set-Imp-SortedSpread")
        {
          // Each Set-*-SortedSpread toggles its own flag, turns off Normalizing and clears the
          // sibling flags named below. SortedSpread runs whether the toggle turned the mode on or
          // off.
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

          // Thirds of MAXVALUE 10000 are 0-3333, 3334-6666 and 6667-10000. The +1 on each lower
          // bound keeps the bands from sharing an end value.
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
          // Only Imp, Ha and Quart are cleared here. NormThImpSpread keeps its value.
          this.NormNineImpSpread = Boolean.valueOf(!this.NormNineImpSpread.booleanValue());
          this.Normalizing = Boolean.valueOf(false);
          this.NormImpSpread = Boolean.valueOf(false);
          this.NormHaImpSpread = Boolean.valueOf(false);
          this.NormQuartImpSpread = Boolean.valueOf(false);

          // Arguments 3, 3 give the ninths layout named by the menu command; 2, 2 below give
          // quarters.
          SectionalSortedSpread("I", 3, 3);
          SetAllNormalizers();


          SaveState();
        }
        else if (command == "Set-NineFav-SortedSpread")
        {
          // Only Fav, Ha and Quart are cleared here. NormThFavSpread keeps its value.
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
          // Only Imp, Ha and Nine are cleared here. NormThImpSpread keeps its value.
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
          // Only Fav, Ha and Nine are cleared here. NormThFavSpread keeps its value.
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

          // Halves of 10000 are 0-5000 and 5001-10000.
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
          // The Top-*-SortedSpread commands apply a spread once. They set no flag and skip
          // SetAllNormalizers.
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
            // The group lock is given this window's current flag value. Toggle the local lock
            // first to push a different value.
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
          // The && short-circuits, so the overwrite question is asked only when a decision is
          // loaded.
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
          // Relabel(true) here, unlike the marker toggles, which pass false.
          Relabel(Boolean.valueOf(true));
          SaveState();
        }
        else if (command == "Quit-Now")
        {
          // Only a file held in the shared map is released, so quitting with no decision open
          // skips OutOfUse.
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
          // The help pages are shown with the build date text from details/date placed in front.
          entry = GetStringFromFile("details/date");

          ShowLongRep((String)entry + GetStringFromFile("details/Help.html"), "Help");
        }
        else if (command == "Top-Help-Manual")
        {
          entry = GetStringFromFile("details/Manual.html");

          // The date text goes before the manual, even though the manual is read first.
          ShowLongRep(GetStringFromFile("details/date") + (String)entry, "Manual");
        }
        else if (command == "Top-Help-Tutorial")
        {
          entry = GetStringFromFile("details/date");

          ShowLongRep((String)entry + GetStringFromFile("details/Tutorial.html"), "Tutorial");
        }
        else if (command == "Top-ReleaseNotes")
        {
          entry = GetStringFromFile("details/date");

          ShowLongRep((String)entry + GetStringFromFile("details/ReleaseNotes.html"), "ReleaseNotes");
        }
        else if (command == "Top-Help-License")
        {
          ShowLongRep(this.LicenseLine + "<br> Build date: " + GetStringFromFile("details/date") + GetStringFromFile("details/License.txt"), "License information");
        }
        else
        {
          // Commands with no branch are only printed to standard output.
          System.out.println(command);
        }
      }
    }
  }


}
