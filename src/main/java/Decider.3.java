import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Decider extends JApplet implements ActionListener {
    String WebSite = "http://vendor.example";
    static Boolean RunStart = false;
    Boolean Saved = true;
    Map FactorNames = new HashMap<>();
    Map FactorComment = new HashMap<>();
    Map FrameMap = new HashMap<>();
    Map FrameNameMap = new HashMap<>();
    Map FrameLabelMap = new HashMap<>();
    volatile Map ImportValue = new HashMap<>();
    volatile Map Xloc = new HashMap<>();
    volatile Map Yloc = new HashMap<>();
    /**
     * The model coordinate range. Positions run from 0 to MAXVALUE on both axes.
     */
    Integer MAXVALUE = 10000;
    Integer MaxX = 500;
    Integer MaxY = 500;
    volatile Integer Importance = 0;
    /**
     * This starts at the centre of the plane, 5000.
     */
    volatile Integer COGx = MAXVALUE.intValue() / 2;
    volatile Integer COGy = MAXVALUE.intValue() / 2;
    volatile Integer MEANx = MAXVALUE.intValue() / 2;
    volatile Integer MEANy = MAXVALUE.intValue() / 2;

    volatile Integer TotalWeight = 0;
    String ReportLong = "";
    String ReportSpreadsheet = "";
    String[][] ReportTicTacToe = new String[3][3];
    String[][] ItemTicTacToe = new String[3][3];
    /**
     * Counts per cell, indexed [column][row] like the two arrays above.
     */
    Integer[][] IntTicTacToe = new Integer[3][3];
    String DataFileName = RootName;
    String DecisionName = "";
    String DecisionFile = "";
    String GroupFile = "G0";
    String DecisionComment = "Comments:";
    Boolean Licensed = false;
    Boolean WrittenReport = false;
    String line;

    String GroupReportString = "";

    Boolean GroupReport = false;
    String TTTExternal = "";
    Integer TTTWeight = 0;

    String FS = "";
    String WD = "";

    String LicStr = "Unlicensed";

     void MakeReport(Boolean SysPrint)
    {
      // All report buffers and cells are cleared, so each call starts from scratch.
      ReportLong="";
      ReportSpreadsheet="";
      for (Integer l=0; l<3; ++l)
       for (Integer ll=0; ll<3; ++ll) { 
        ReportTicTacToe[l][ll]=""; 
        IntTicTacToe[l][ll]=0; 
        ItemTicTacToe[l][ll]="";
      }    
     
      Map<String,Integer> SortedMap = new TreeMap<String,Integer>();
      Integer il=0;
      for (String Key:(Set<String>)Xloc.keySet())
       {
        RelPower((String)Key,(Integer)Xloc.get(Key),(Integer)Yloc.get(Key));
        if (Importance!=0)
        {  SortedMap.put(Key,il+Importance*1000); ++il; }
      }
      // If no factor has a nonzero importance, no report is written or shown at all.
      if (il==0) return;
      RelPower("COG",COGx,COGy);
      // The sort value is 999 plus the importance band, so COG sorts after the factors of its
      // band; MEAN gets 998. This holds while there are fewer than 998 factors.
      SortedMap.put("COG",999+Importance*1000); 
      RelPower("MEAN",MEANx,MEANy);
      SortedMap.put("MEAN",998+Importance*1000); 
      TotalWeight=0;
      for (Object K : Xloc.keySet())
      {
        String key=(String)K;
        // Every factor key must have an ImportValue entry. A missing one unboxes null and throws.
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
      // The cut between few and many, about a fifth of the rated factors. For example, 12 factors
      // give 2, so a cell with 3 or more is drawn black.
      Integer grey=il/5;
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
     
      // Critical supportive items are repeated. The important ones are repeated too when fewer
      // than 2 critical ones exist.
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
      // Same rule for the opposed side.
      Against+=ShowItems(ItemTicTacToe[0][0]); 
      if (IntTicTacToe[0][0]<2) 
        Against+=ShowItems(ItemTicTacToe[0][1]); 
      if (!WrittenReport) Against+="</table>\n"; 
      // Simple analysis of the best to further discuss
      String WarnFar="";
      Integer x=0;   // move to medium if high is too few
      // With no critical items at all, the important row stands in for the critical row in the
      // verdict.
      if (IntTicTacToe[0][x]==0&&IntTicTacToe[1][x]==0&&IntTicTacToe[2][x]==0) {
          WarnFar="No high importance factors - using medium importance as if it were high. ";
          x=1; 
      }
      else if (IntTicTacToe[0][x]+IntTicTacToe[1][x]+IntTicTacToe[2][x]<2*grey) {
          WarnFar="High importance factors less than 2/5th of total space - augmenting with medium importance factors / 2. ";
          // This runs after the matrix HTML has been built, so the shown matrix keeps the raw
          // counts and only the verdict below sees the boost. Integer halving drops odd
          // remainders: 3 important items add 1.
          IntTicTacToe[0][0]+=IntTicTacToe[0][1]/2;
          IntTicTacToe[1][0]+=IntTicTacToe[1][1]/2;  
          IntTicTacToe[2][0]+=IntTicTacToe[2][1]/2; 
      }
      String TTTRisk="No risk information";
      String TTTDecided="Unclear";
      String TTTDominant="None";
      String TTTAnswer="Unknown";   
      String Relative="";    
      // The first index is the column (0 opposed, 1 neutral, 2 supportive) and x picks the row.
      // The branches sort the mix of those three counts into one verdict.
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
      // Rows pile up across calls, since nothing here clears TTTExternal.
      TTTExternal+=Pre+"\n";
      String PreRow=" <table border=1 cellspacing=0 width=100%> <tr> <th> Rating <th> Decision <th>  Matrix <th> Description <th> Risk <th> Dominance <th> Answer <th> Decided ";
      PreRow+=Pre+" </table>\n";
      String Thanks1="";
      // The stored-path line is left out of group reports.
      if (GroupReport==false) Thanks1="<p>Stored in file://"+WD+"/"+DataFileName+GroupFile+FS+"R"+DecisionFile+".html<br>\n";
      if (!Licensed) Thanks1+="<center><img src=\""+WebSite+"/DeciderUnlicensedLogo.jpg\"></center>";  else Thanks1+="<center>"+LicStr+"</center>";
      // Each cell is coloured at the centre of its third of the 0..10000 plane: 1666, 5000 and
      // 8333.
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
      // When RunStart is set the report goes to a file. It is then either shown, or appended to
      // GroupReportString read back from that file.
      if (RunStart)
      {    ReplaceFile(DataFileName+GroupFile+FS+"R"+DecisionFile+".html",Rep);
           if (SysPrint) ShowLongRep(GetStringFromFile(DataFileName+GroupFile+FS+"R"+DecisionFile+".html"),"Report on "+DecisionName);
           else GroupReportString=GroupReportString+GetStringFromFile(DataFileName+GroupFile+FS+"R"+DecisionFile+".html");
      }
      else ShowLongRep(Rep,"Report on "+DecisionName);
    }
    String ShowItems(String t)
    {
      String Support="";
      // The tab-separated keys are loaded into the shared field line before GetTokenFromLine is
      // called. An empty token ends the loop, so an empty cell adds nothing.
      line=t;
      t=GetTokenFromLine("\t");
      if (WrittenReport) {
        while (t.length()>0)
        {
          Support+="<br> <b>"+(String)FactorNames.get(t)+" </b> "+(String)FactorComment.get(t)+"\n";
          t=GetTokenFromLine("\t");
        }      
      }
      else {
        while (t.length()>0)
        {
          Support+="<tr>  <td bgcolor=\""+colorString((Integer)Xloc.get(t),(Integer)Yloc.get(t))+"\"> "+t+" <td> "+(String)FactorNames.get(t)+" <td> "+(String)FactorComment.get(t)+"\n";
          t=GetTokenFromLine("\t");
        }      
      }
      return Support;
    }
    void SortedSpread(String IFAB, Integer start, Integer end)
    {
      // Respacing changes positions, so the data is marked unsaved.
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
        // Only factors inside start..end, both ends included, are moved. The rest keep their
        // position and do not count toward il.
        if (val>end||val<start) continue;
        // val*1000+il keeps factors with equal coordinates distinct and in visit order. It also
        // keeps their current order along the axis when they are respaced.
        SortedMap.put(Key,val*1000+il);
        ++il;
       }
      // The range is split into il+1 equal steps, leaving a gap at both ends. For example,
      // 0..10000 with 4 factors gives 2000, placing them at 2000, 4000, 6000 and 8000.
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
        // Every key in Xloc must also be in FrameMap, FrameNameMap and FrameLabelMap, or the cast
        // yields null and the call throws.
        JPanel frame=(JPanel)FrameMap.get(Key);
        // Model coordinates 0..MAXVALUE scale to pixels, e.g. 5000*500/10000 = 250.
        frame.setLocation(xln*MaxX/MAXVALUE,yln*MaxY/MAXVALUE);
        frame.setBackground(colorize(xln,yln,doindrating(xln,yln)));
        (((JLabel)FrameNameMap.get(Key))).setBackground(colorize(xln,yln,doindrating(xln,yln)));
        (((JLabel)FrameLabelMap.get(Key))).setBackground(colorize(xln,yln,doindrating(xln,yln)));
      }
      // This is called only after all moved factors have their new positions.
      CogUpdate();
    }
    
}
