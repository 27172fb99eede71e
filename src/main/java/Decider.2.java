import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class Decider  extends JApplet implements ActionListener {
  Map FactorNames = new HashMap();
  Map FactorComment = new HashMap();
  volatile Map ImportValue = new HashMap();
  volatile Map Xloc = new HashMap();
  volatile Map Yloc = new HashMap();
  Integer MAXVALUE = 10000;
  Integer MaxX = 500;
  Integer MaxY = 500;
  volatile Integer NumItems = 0;
  volatile Integer COGx = MAXVALUE/2;
  volatile Integer COGy = MAXVALUE/2;
  volatile Integer MEANx = MAXVALUE/2;
  volatile Integer MEANy = MAXVALUE/2;
  volatile Integer TotalWeight = 0;
  volatile Integer MyWeight = 0;
  String ReportLong = "";
  Boolean html = true;
  String ReportSpreadsheet = "";
  String[][] ReportTicTacToe = new String[3][3];
  String[][] ItemTicTacToe = new String[3][3];
  Integer[][] IntTicTacToe = new Integer[3][3];
  String  DataFileName = RootName;
  String DecisionName = "";
  String GroupName = "";
  String GroupFile = "G0";
  String GroupComment = "Comments:";
  JComboBox DecisionMenu;
  String [] Decisions;
  String [] DecisionsFiles;
  String line;
  String FS = "";
  String WD = "";
  /**
   * For "COG" and "MEAN" the passed coordinates are ignored and the stored centre values are used
   * instead. With truth set, only the RelPower result comes back and no report text is added.
   */
  synchronized String GenReport(String item,Integer theX,Integer theY, Boolean truth) {
    String xname = "";
    if (item.equals("COG")) {
        theX = COGx;
        theY = COGy;
    } else if (item.equals("MEAN")) {
        theX = MEANx;
        theY = MEANy;
    }
    xname = RelPower(item,theX,theY);
    Integer X = 0;
    Integer Y = 0;
    String colorreport = "";
    String importreport = "";
    String relpower = "";
    if (!truth) {
        // MyWeight is a shared field that each call overwrites; the method is synchronized so the
        // percentages below read the value for this item.
        MyWeight = (Integer) ImportValue.get(item);
        if (html) {
            if (item.equals("COG")) {
                Double DT = doindrating(COGx, COGy);
                X = 0;
                Y = 0;
                ReportLong += "<tr> <td> COG <td> The Center of Gravity <td bgcolor=\"" + colorString(COGx,COGy) + "\"> " + MyWeight + " <td> N/A </td>\n";
                ReportSpreadsheet += "\"COG\", "+theX+", "+theY+", "+MyWeight+", "+DT+", \"0%\", \"The Center of Gravity\"\n";
            } else if (item.equals("MEAN")) {
                Double DT = doindrating(MEANx, MEANy);
                X = 0;
                Y = 0;
                ReportLong += "<tr> <td> MEAN <td> The MEAN <td bgcolor=\"" + colorString(MEANx,MEANy) + "\"> " + MyWeight + " <td> N/A </td>\n";
                ReportSpreadsheet += "\""+item+"\", "+theX+", "+theY+", "+MyWeight+", "+DT+", \"0%\", \"The Mean\"\n";
            } else {
                Double DT = doindrating((Integer)(Xloc.get(item)),(Integer) (Yloc.get(item)));
                X = 0;
                Y = 0;
                // Integer division truncates the share, so a weight of 3 out of 7 shows as 42%. A
                // TotalWeight of 0 shows 100% instead of dividing by zero.
                ReportLong += "<tr> <td> "+FactorNames.get(item)+" <td> "+ (String) FactorComment.get(item)+" <td bgcolor=\"" + colorString((Integer)(Xloc.get(item)),(Integer)(Yloc.get(item))) + "\"> " + MyWeight + " <td> "+((TotalWeight.intValue()==0)?"100":100*MyWeight.intValue()/TotalWeight.intValue())+"%"+" </td>\n";
                ReportSpreadsheet += "\""+item+"\", "+theX+", "+theY+", "+MyWeight+", "+DT+", \""+((TotalWeight.intValue()==0)?"100":100*MyWeight.intValue()/TotalWeight.intValue())+"%\", \""+FactorNames.get(item)+"\"\n";
            }
            // Place the item in a 3x3 grid by thirds of the X and Y ranges
            Integer ACT;
            Integer ATT;
            String critic;
            // With MAXVALUE 10000 the cuts fall at 3333 and 6666, so x = 5000 lands in column 1.
            // Both outer thirds are labelled "Highly".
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
            // NumItems must be nonzero here. The neutral band shrinks as items grow: with 4 items
            // WEIGHT is 10000/10/4 = 250, so x from 4750 to 5250 counts as Neutral.
            Integer WEIGHT = MAXVALUE / 10 / NumItems;
            if (theX.intValue() < MAXVALUE / 2 - WEIGHT.intValue()) {
                color2 = "Unfavorable";
            } else if (theX.intValue() > MAXVALUE / 2 + WEIGHT.intValue()) {
                color2 = "Favorable";
            } else {
                color2 = "Neutral";
            }
            if (item.equals("COG")) {
                ReportTicTacToe[ACT.intValue()][ATT.intValue()] = ReportTicTacToe[ACT.intValue()][ATT.intValue()] + "<p> <b> COG</b> The Center of Gravity: " + critic + " " + color2;
            } else if (item.equals("MEAN")) {
                ReportTicTacToe[ACT.intValue()][ATT.intValue()] = ReportTicTacToe[ACT.intValue()][ATT.intValue()] + "<p> <b>MEAN</b> The Mean: " + critic + " " + color2;
            } else {
                ReportTicTacToe[ACT.intValue()][ATT.intValue()] = ReportTicTacToe[ACT.intValue()][ATT.intValue()] + "<p> <b>" + item + ":</b> " + FactorNames.get(item) + "\n";
                // Only real factors are counted and listed per cell; COG and MEAN add report text
                // only.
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
  synchronized String QuickRep(String item,Boolean truth) {
    return GenReport(item,(Integer)(Xloc.get(item)),(Integer)(Yloc.get(item)),truth);
  }
  void ShowLongRep(String report, String coment) {
    JEditorPane ep = new JEditorPane();
    ep.setContentType("text/html");
    ep.setEditable(false);
    JScrollPane sp = new JScrollPane(ep);
    sp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(coment),BorderFactory.createEmptyBorder(0,0,0,0)));
    sp.setPreferredSize(new Dimension(MaxX,MaxY));
    ep.setText(report);
    // Moves the caret back to the start so the dialog opens scrolled to the top.
    ep.setCaretPosition(0);
    JOptionPane.showMessageDialog(null,sp);
  }
  String GroupReportString = "";
  void MakeGroupReport() {
    Integer curd = DecisionMenu.getSelectedIndex();
    // The current decision is saved first, because the loop below clears and reloads other
    // decisions over it.
    SaveAll("");
    GroupReport = true;
    TTTExternal = "";
    String sortedstring = "";
    // Keys are compared as strings in descending order. Appending the file name keeps two
    // decisions with the same weight from replacing each other.
    Map SortedTTT = new TreeMap(Collections.reverseOrder());
    String header = "<html>\n<h1>"+"Group "+GroupName+"</h1>\n<p>"+GroupComment+"\n<br>Stored in file://"+WD+"/"+DataFileName+GroupFile+FS+"Group.html\n<br>";
    GroupReportString = "";
    // Entry 0 of the decision list is skipped.
    for(Integer decn=1;decn<Decisions.length;decn++) {
      line = DecisionsFiles[decn.intValue()];
      // The first two space-separated tokens are discarded; the third is the decision's file name.
      String prev = GetTokenFromLine(" ");
      prev = GetTokenFromLine(" ");
      String fname = GetTokenFromLine(" ");
      ClearDecision();
      RestoreFile(false,fname);
      MakeReport(false);
      // TTTExternal is reset after each decision, so each map entry holds only that decision's
      // rows.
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
    // The dialog shows the file as read back, not the string just built.
    ShowLongRep((String)GetStringFromFile(DataFileName+GroupFile+FS+"Group.html"),"Group Report for "+GroupName);
    GroupReport = false;
    // Reloads the decision that was selected before the loop, so the group report leaves it
    // current.
    line = DecisionsFiles[curd.intValue()];
    String prev = GetTokenFromLine(" ");
    prev = GetTokenFromLine(" ");
    String fname = GetTokenFromLine(" ");
    ClearDecision();
    RestoreFile(false,fname);
  }
  Boolean GroupReport = false;
  String TTTExternal = "";
  Integer TTTWeight = 0;
  void MakeChecklist() {
    String checklist = ("<html><body><h1> Checklist for "+DecisionName+"</h1>\n<table border=3 width=100%>\n");
    // HashMap keys come in no fixed order, so factor rows may appear in any order.
    for (String Item : (Set<String>) Xloc.keySet()){
      checklist += ("<tr><td width=80% valign=top> <b>"+FactorNames.get(Item)+": </b> "+ (String) FactorComment.get(Item)+"<hr></td><td width=20%> <table border=3 width=100%>");
      // Each factor gets three empty rows of three cells.
      checklist += "<tr><td width=30% height=3>. <br><br> </td> <td width=30%>. </td> <td width=30%>. </td></tr>\n";
      checklist += "<tr><td width=30% height=3>. <br><br> </td> <td width=30%>. </td> <td width=30%>. </td></tr>\n";
      checklist += "<tr><td width=30% height=3>. <br><br> </td> <td width=30%>. </td> <td width=30%>. </td></tr>\n";
      checklist += ("</table></tr>\n");
    };
    checklist += "</table></body></html>";
    ReplaceFile(DataFileName+GroupFile+FS+"Checklist.html",checklist);
    ShowLongRep((String)checklist,"Checklist");
  }
}
