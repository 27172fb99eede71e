import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class Decider extends JApplet implements ActionListener {

JLayeredPane p = new JLayeredPane();

Boolean Saved = true;

Map FactorNames = new HashMap();
Map FactorComment = new HashMap();
Map FrameMap = new HashMap();
Map FrameNameMap = new HashMap();
Map FrameLabelMap = new HashMap();
/**
 * Every key here must also have entries in Yloc, FrameMap, FrameNameMap and FrameLabelMap, because
 * the layout methods cast and use them without checks.
 */
volatile Map Xloc = new HashMap();
volatile Map Yloc = new HashMap();
Integer MAXVALUE = 10000;
Integer MaxX = 500;
Integer MaxY = 500;
volatile Integer ItemNum = 0;
volatile Integer COGx = MAXVALUE/2;
volatile Integer COGy = MAXVALUE/2;

String 
	DecisionName = "",
	DecisionFile = ""
;

String
    Decisions[],
    DecisionsFiles[]
;
    
	// temporary storage for Decisions listings
String line;





/**
 * This splits the 0..MAXVALUE square into xcount by ycount cells and, inside each cell, spreads
 * the items evenly along one axis in sorted order. Way "I" moves y (importance) and Way "F" moves
 * x (favorability); the other coordinate is left as it is.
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
			// Multiplying before dividing keeps the integer cell edges exact at both ends. With
			// xcount 3 the edges are 0, 3333, 6666 and 10000.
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
				// The bounds are inclusive on both ends, so an item lying exactly on a cell edge
				// is picked up by both neighbouring cells, and the cell handled later sets its
				// final place.
				if(yval <= yend && yval >= yst && xval <= xend && xval >= xst){
					// Adding sortcount after multiplying by 1000 keeps two items at the same
					// position apart in the sort, as long as a cell holds fewer than 1000 items.
					// The largest key is 10000*1000, which still fits in an int.
					sorttmpmap.put(keystr,sortval*1000+sortcount);
					sortcount++;
				}
			}
			sorttmpmap = SortMapOf(sorttmpmap,false);
			// The cell is cut into sortcount+1 equal gaps so no item sits on an edge. For example,
			// a 0..5000 cell with 4 items puts them at 1000, 2000, 3000 and 4000.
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
				// Logical units map to pixels through MaxX and MaxY, so with the defaults 5000
				// becomes 250. Multiplying first avoids losing precision to integer division.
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


void Normalize(String Ignored){
	Integer Count = 0;
	Integer Sum = 0;
	Double average = 0.0;
	Double scaler = 0.0;
	
	Integer Runcount = 0;
	
	// The pass repeats until the mean y lies within 1% of MAXVALUE/2. Clamping can keep it from
	// converging, so it stops after 10 passes.
	while(
		(scaler < 0.99 || scaler > 1.01) &&
		Runcount < 10
	){
		Runcount ++;
	
		Count = 0;
		Sum = 0;
	
		for(Object ob : Yloc.keySet()){
			Integer value = (Integer)Yloc.get((String)ob);
			Sum += value;
			Count ++;
		}
	
		// This stops division by zero when there are no items.
		if(Count == 0)return;
	
		// average vertical position
		average = 1.0*Sum/Count;
	
		// Starting scaler at 0.0 forces the first pass. With an average of 4000, scaler is 1.25.
		scaler = 1.0*MAXVALUE/2/average;
	
		for(Object ob: Yloc.keySet()){
			String keystr = (String)ob;
			// The ignored item is still counted in the average; it just isn't moved.
			if(keystr.equals(Ignored))continue;
			JPanel frm = (JPanel)FrameMap.get(keystr);
			Integer y = (Integer)Yloc.get(keystr);
			Integer x = (Integer)Xloc.get(keystr);

			Integer value;

			// Items below the mean are pulled toward it by 1/scaler and the rest are stretched by
			// scaler. With an average of 4000, 2000 becomes 2400 and 6000 becomes 7500.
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

			LabelThing1(lab, keystr,x,value);
		}
	}
}			       

Boolean Normalizing = false;
String Normalizer = "Start Normalizing";
JMenuItem Normalabel;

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


void reload(){
	if(new Integer(0).equals(1))return;
	
	// DecisionFile is read before ClearDecision so that the reload does not depend on what
	// clearing leaves in it.
	String file = DecisionFile;
	
	Saved = true;
	ClearDecision();
	
	Saved = true;
	if(!file.equals("")){
		RestoreFile(false, file);	
	}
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

void SetGroupLock(String Tag, Boolean TorF){
	if(Tag.equals("V"))SetVLock(TorF);
	if(Tag.equals("H"))SetHLock(TorF);
	if(Tag.equals("D"))SetDelLock(TorF);
	if(Tag.equals("A"))SetAddLock(TorF);
	if(Tag.equals("E"))SetEdLock(TorF);
	if(Tag.equals("R"))SetRenLock(TorF);

	String Oldfile = DecisionFile;
	
	SaveAll("");
	ClearDecision();

	// go through the dbase and set the locks
	Integer dd = 1;
	// Entries start at index 1, and the loop bound comes from Decisions while the data is read
	// from DecisionsFiles, so both arrays must be the same length.
	while(dd < Decisions.length){
		
		line = DecisionsFiles[dd];
		GetTokenFromLine(" ");
		GetTokenFromLine(" ");
		
		// The first two tokens are discarded; the third is the file name of the entry.
		String Entry = GetTokenFromLine(" ");

		ClearDecision();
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
	RestoreFile(false,Oldfile);	
}

void SetGroupLockAll(){
	// The flags are copied first because each RestoreFile below replaces them with the loaded
	// decision's own values.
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


void SetGroupFavor(){
	String Oldfile = DecisionFile;
	
	SaveAll("");
	Map ValMap = new HashMap();
	
	// Factors are matched across decisions by name, not by key. When two factors share a name, the
	// last one read wins.
	for(Object key : FactorNames.keySet()){
		ValMap.put((String)FactorNames.get((String)key),(Integer)Xloc.get((String)key));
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
			String NameStr = (String)FactorNames.get((String)key2);
			// Factors missing from the current decision keep their stored x.
			if(ValMap.containsKey(NameStr)){
				Xloc.put((String)key2, (Integer)ValMap.get(NameStr));
			}	
		}
		SaveAll("");
		ClearDecision();
	
		dd++;
	}
	RestoreFile(false,Oldfile);
	
}

void SetGroupImport(){
	String Oldfile = DecisionFile;
	
	SaveAll("");
	Map ValMap = new HashMap();
	
	for(Object key : FactorNames.keySet()){
		ValMap.put((String)FactorNames.get((String)key),(Integer)Yloc.get((String)key));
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
			String NameStr = (String)FactorNames.get((String)key2);
			if(ValMap.containsKey(NameStr)){
				Yloc.put((String)key2, (Integer)ValMap.get(NameStr));
			}	
		}
		SaveAll("");
		ClearDecision();
	
		dd++;
	}
	RestoreFile(false,Oldfile);
}
	

void SetGroupVote(String Way){

	String Sty = DecisionFile;
	
	// The current file is cleared and saved again under the vote's name, so the vote replaces the
	// decision that file held.
	ClearDecision();	
	DecisionFile = Sty;
	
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
		// The vote's own file is skipped so that it is not tallied into itself.
		if(!Entry.equals(Sty)){
			RestoreFile(false, Entry);
			
			if(Way.equals("Average")){
				for(Object str : FactorNames.keySet()){	
					String NameStr = (String)FactorNames.get((String)str);
					if(!StrMap.containsKey(NameStr)){
						CallCount.put(NameStr,1);
						StrMap.put(NameStr,NameStr);
						XMap.put(NameStr,Xloc.get((String)str));
						YMap.put(NameStr,Yloc.get((String)str));
						
						TCMap.put(NameStr,(String)TCMap.get(NameStr)+"<br>"+
							DecisionName +
							" := <br> " + 
							(String)FactorComment.get((String)str)
						);
					}else{
						CallCount.put(NameStr,1+(Integer)CallCount.get(NameStr));
						TCMap.put(NameStr,(String)TCMap.get(NameStr)+"<br>"+
							DecisionName +
							" := <br> " + 
							(String)FactorComment.get((String)str)
						);
						// These are running sums, divided by CallCount when the factor is made.
						// The division truncates, so x values of 3 and 4 give 3.
						XMap.put(NameStr,(Integer)XMap.get(NameStr) + (Integer)Xloc.get((String)str));
						YMap.put(NameStr,(Integer)YMap.get(NameStr) + (Integer)Yloc.get((String)str));
					}
				}
			}
			if(Way.equals("Combine")){
				for(Object str : FactorNames.keySet()){

					String NameStr = (String)FactorNames.get((String)str);
					// Adding Entry to the key keeps the same factor name from different decisions
					// as separate items.
					CallCount.put(NameStr+Entry,1);
					StrMap.put(NameStr+Entry,NameStr);
					XMap.put(NameStr+Entry,Xloc.get((String)str));
					YMap.put(NameStr+Entry,Yloc.get((String)str));
					
					TCMap.put(NameStr,(String)TCMap.get(NameStr)+"<br>"+
						DecisionName +
						" := <br> " + 
						(String)FactorComment.get((String)str)
					);
				}
			}
			if(Way.equals("COGs")){
				// Each decision becomes one item placed at its centre of gravity.
				CallCount.put(Entry,1);
				StrMap.put(Entry,DecisionName);
				XMap.put(Entry,(Integer)COGx);
				YMap.put(Entry,(Integer)COGy);
				
				TCMap.put(DecisionName,DecisionName);
			}

			
			ClearDecision();
		}
		dd++;
	}
	RestoreFile(false,Sty);
	
	for(Object str : StrMap.keySet()){
		String Name = (String)StrMap.get((String)str);
		MakeFactor("Item " + ItemNum,
			Name,(String)TCMap.get(Name),
			p,
			((Integer)XMap.get((String)str))/((Integer)CallCount.get((String)str)),
			((Integer)YMap.get((String)str))/((Integer)CallCount.get((String)str))
		);
	}
	SaveAll("");
	UpdateDecisionList();
}

}
