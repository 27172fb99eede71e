import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.MouseInputAdapter;

public class Decider extends JApplet
              implements ActionListener {
  JFrame RealTop = new JFrame(Copyright);
  Container JP = new JPanel();
  JLayeredPane p  = new JLayeredPane();
  Boolean Saved = true;
  Map FactorNames = new HashMap();
  Map FactorComment = new HashMap();
  Map FrameMap = new HashMap();
  Map FrameNameMap = new HashMap();
  Map FrameLabelMap = new HashMap();
  Map TextFieldMap = new HashMap();
  /**
   * volatile covers only the map references; the HashMaps themselves are not synchronized.
   */
  volatile Map Xloc = new HashMap();
  volatile Map Yloc = new HashMap();
  Insets insets;

  Integer MAXVALUE = 10000;
  int FontSize = 12;

  Integer MaxX = 500;
  Integer MaxY = 500;
  Integer FactorBorderWid = 3;
  Integer BoxWid  = 140;
  Integer BoxHigh = 25;
  Integer TextWid  = 25;
  Integer TextHigh = 16;
  /**
   * With the defaults these are 140 / 2 - 7 = 63 and 25 / 2 - 7 = 5; FixCogBG subtracts the same
   * offsets.
   */
  Integer ShowCOGxOffset  = (BoxWid / 2 ) - 7;
  Integer ShowCOGyOffset = (BoxHigh / 2 ) - 7;
  
  static int Thing1Width = 8;
  /**
   * These are static, so every instance of the applet shares these flags.
   */
  static Boolean TargetMode = false;
  static Boolean TargetOpaque = false;
  static Boolean TargetLeft = false;
  volatile Integer ItemNum = 0;
  volatile Integer NumItems = 0;
  
  
  JLabel COG = new JLabel(jj);
  String DecisionFile = "";
  JComboBox DecisionMenu;
  String[] Decisions;
  String[] DecisionsFiles;
  String line;
 
  

  Boolean Normalizing = false;
  Boolean HLock = false;
  Boolean VLock = false;
  Boolean EdLock = false;
  
  volatile Boolean Resizing = false;
   
  Boolean initdone = false;
  

  synchronized void AppendStringToFile(String Path, String Text) {
    String Contents = Text;
    FileWriter WHandle;
    try {
      // The second argument opens the file for appending, so each call adds to the end; on
      // IOException only the path and "failed" are printed.
      WHandle = new FileWriter(Path, true);
      WHandle.write(Contents);
      WHandle.close();
    } catch (IOException e) { System.out.println(Path + " failed"); }
  }
  
  // Reverses the id, keeps at most three characters of it and appends its first character.
  String Anonymize(String Id) { 
     String OutId ="";
     for (Integer i = Id.length(); i > 0; ) { 
      OutId = OutId + Id.substring(i-1,i); i--;
     }
     if(OutId.length()>3) {OutId=OutId.substring(0,3);}     
     // For example "abcde" gives "edc" plus "a", which is "edca"; an empty Id throws from
     // substring(0, 1).
     return OutId+Id.substring(0,1);
  }
  
  Random PRNG = new Random();
  
  /**
   * The cast makes the product long; as an int, 100000000 * 1000 would overflow instead of giving
   * 100000000000.
   */
  Long Delay = (long) 100000000*1000;
  Boolean ReTime = false;
  Boolean Friction = false;
  Boolean Anonymizing = false;
  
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
        graphics.drawRoundRect(x+i, y+i, width-i-1, height-i-1, sinkLevel-i, sinkLevel);
        graphics.drawRoundRect(x+i, y+i, width-i-1, height-i-1, sinkLevel, sinkLevel-i);
        graphics.drawRoundRect(x+i, y, width-i-1, height-1, sinkLevel-i, sinkLevel);
        graphics.drawRoundRect(x, y+i, width-1, height-i-1, sinkLevel, sinkLevel-i);
      }
      graphics.setColor(Color.WHITE);
      // Puts a white mark 4 pixels wide and sinkLevel tall at the top centre.
      graphics.drawRect(x + width/2 - 2, y, 4, sinkLevel);
    }
    public Insets getBorderInsets(Component component) {
      // Insets equal sinkLevel on every side, matching the depth of the drawn wall.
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
      // The inner rectangle starts 2 pixels in, so it fits inside the FactorBorderWid insets of 3
      // pixels; the insets read the outer field on each call.
      g.drawRect(x+2, y+2, w-5, h-5);
   }

   public Insets getBorderInsets(Component c) {
      return new Insets(FactorBorderWid, FactorBorderWid, FactorBorderWid, FactorBorderWid);
   }

   public boolean isBorderOpaque() { return false; }
}
  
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
    * This is a LineBorder with rounded corners, FactorBorderWid pixels thick, and this one
    * instance is set on every non-target factor panel.
    */
   Border roundedBorder = new javax.swing.border.LineBorder(Color.black, FactorBorderWid, true);
   
  synchronized JPanel CreateFactor(String Item, String Title, Integer x, Integer y) {
     JLabel Thing1 = new JLabel();
     String FoundItem = DecisionFile;
     JLabel TextField = new JLabel("",JLabel.CENTER);
     TextFieldMap.put(Item, TextField);
     Thing1.setVisible(false);
     Thing1.setCursor(Cursor.getDefaultCursor());
     Dimension Thing1Size = new Dimension(Thing1Width,TextHigh);
     Thing1.setMaximumSize(Thing1Size);
     Thing1.setSize(Thing1Size);
     TextField.setMinimumSize(Thing1Size);
     Thing1.setPreferredSize(Thing1Size);
     Thing1.setOpaque(true);
     Thing1.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
     Thing1.setFont(Thing1.getFont().deriveFont((float) FontSize));
     
     JPanel FramePanel = new JPanel();
     FramePanel.setVisible(false);
     if (!TargetMode) {
      FramePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      FramePanel.setBorder(roundedBorder);
     }
     FramePanel.setLayout(new BoxLayout(FramePanel, BoxLayout.X_AXIS));
     if (TargetMode) { FramePanel.setOpaque(false); }
     FramePanel.setSize(new Dimension(BoxWid, BoxHigh));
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
     if (TargetMode) {Item1 = TextField;Item2 = Thing1;} else {Item1 = Thing1;Item2 = TextField;}
     if (TargetMode) {
       // Factors in the right half put the marker after the text, and those in the left half put
       // it first. TargetLeft is static, so it only records the side of the factor last created or
       // dragged.
       if (x > MAXVALUE / 2) { FramePanel.add(Item1);FramePanel.add(Item2); Item2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT); TargetLeft = false;
       } else{ FramePanel.add(Item2);FramePanel.add(Item1); Item2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT); TargetLeft = true; }
     } else { FramePanel.add(Thing1);FramePanel.add(TextField); FramePanel.setVisible(true);}    
     
     Integer XX;
     if (TargetMode) {
       // Target mode stretches the scale so both sides fit: with MaxX 500, BoxWid 140 and
       // Thing1Width 8, RR is 764; x 10000 gives 764, and minus 264 on the right side it lands on
       // 500.
       Integer RR = MaxX + ((BoxWid)) * 2 - 2*(Thing1Width);
       XX = (x *  RR) / MAXVALUE; 
       if (TargetLeft) {System.err.print("--L--");
       } else {XX = XX - ((BoxWid)) * 2 + 2*(Thing1Width);}
     } else {XX = (x * MaxX) / MAXVALUE;}
    
     // y maps to pixels as y * MaxY / MAXVALUE, so 5000 gives 250 with the defaults.
     FramePanel.setLocation(XX, (y * MaxY) / MAXVALUE);
     Item1.setVisible(true);
     Item2.setVisible(true);
     FrameNameMap.put(Item, TextField);
     FrameLabelMap.put(Item, Thing1);
     FramePanel.addMouseListener(new MouseAdapter() {
       public void mousePressed(MouseEvent e) {Saved = false;
         Component c = e.getComponent();
         JPanel ItemPanel = (JPanel) FrameMap.get(Item);
         p.moveToFront(ItemPanel);
       }
     });
     
     Item1.addMouseListener(new MouseAdapter() {
       public void mousePressed(MouseEvent e) {
         Component c = e.getComponent();
         JPanel ItemPanel = (JPanel) FrameMap.get(Item);
         p.moveToFront(ItemPanel);
       }
     });
    
     Item2.addMouseListener(new MouseAdapter() {
       public void mousePressed(MouseEvent e) {
         Component c = e.getComponent();
         JPanel ItemPanel = (JPanel) FrameMap.get(Item);
         p.moveToFront(ItemPanel);
       }
     });
     
     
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
         // Reads the outer field insets unguarded, so it must be set before the first drag.
         LeftOffset = in.left + insets.left + Thing1Width;
        } else {
         LeftOffset = in.left + insets.left + BoxWid / 2;
        }
        // Inside this handler Item1 is always the marker and Item2 always the text, whatever the
        // mode; at creation in TargetMode the two outer names are the other way round.
        JLabel Item1 = (JLabel) FrameLabelMap.get(Item);
        JLabel Item2 = (JLabel) FrameNameMap.get(Item);
        
        Integer Xpos;
        Integer Ypos;
        if (TargetMode) {
         Xpos=XPos + FactorBorderWid + (Thing1Width)/2;
         Ypos=YPos + TextHigh/2 - FactorBorderWid;
        } else {
         Xpos=XPos + Thing1Width + FactorBorderWid;
         Ypos=YPos + TextHigh/2 - FactorBorderWid;
        }
        Integer Xx;
        Integer Yy;
        // With the axis locked, the pixel position is rebuilt from the stored value, and that
        // value is not rewritten below.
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
          Yy = (Ypos) - ItemPanel.getSize().height/2 +
          ( (ItemY - insets.top) * MaxY) / MAXVALUE;
        }; 
        // Clamping to 0..MaxX and 0..MaxY keeps the stored values within 0..MAXVALUE.
        if (Xx < 0) {Xx=0;}
        if (Yy < 0) {Yy=0;}
        if (Xx > MaxX) {Xx=MaxX;}
        if (Yy > MaxY) {Yy=MaxY;}
        
        if (TargetMode) {
         // The side changes only outside a central band of BoxWid pixels: with the defaults, 180
         // or below goes left, above 320 goes right, and anything in between keeps the current
         // order.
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
        
        // Pixels map back to the 0..MAXVALUE scale, e.g. 250 of 500 gives 5000; integer division
        // makes stored values move in steps of MAXVALUE / MaxX, 20 by default.
        if (!HLock) { ItemX = (Xx * MAXVALUE) / MaxX; 
          Xloc.put(Item, ItemX);
        } 
        if (!VLock) { ItemY = ((Yy) * MAXVALUE) / MaxY; 
          Yloc.put(Item, ItemY);
        } 
  
        if (!Normalizing) {Explain(Item, ItemX, ItemY);}
        Item2.setVisible(false);
        Item1.setVisible(false);
        ItemPanel.setVisible(false);
        Item2.setBackground(colorize(ItemX,ItemY,doindrating(ItemX,ItemY)));
        Item1.setBackground(colorize(ItemX,ItemY,doindrating(ItemX,ItemY)));
        ItemPanel.setBackground(colorize(ItemX,ItemY,doindrating(ItemX,ItemY)));
        Item2.setVisible(true);
        Item1.setVisible(true);
        ItemPanel.setVisible(true);
        LabelThing1(Item1, Item, ItemX, ItemY);
        CogUpdate();
        // Normalize runs only after this factor's own position, colour and label are updated.
        if (Normalizing) {Normalize(Item);}
      }
    });  
    
    FramePanel.addMouseListener(new MouseAdapter() {
    public void mouseReleased(MouseEvent e) {Saved = false;
          Integer XX = (Integer) Xloc.get(Item);
          Integer YY = (Integer) Yloc.get(Item);

          NormalizePlease();
          CogUpdate();
          FixCogBG();

        }
      });  
       Item2.addMouseListener(new MouseAdapter() {
       public void mouseReleased(MouseEvent e) {Saved = false;
           Integer XX = (Integer) Xloc.get(Item);
           Integer YY = (Integer) Yloc.get(Item);
           NormalizePlease();
           CogUpdate();
           FixCogBG();
         }
       });  
       // This is the marker in normal mode and the text in TargetMode; it also has the
       // bring-to-front listener added above, and both run on a press.
       Item1.addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          if (EdLock) {
            JOptionPane.showMessageDialog(p, "Edit factor is locked");
          } else { 
            EditFactor(false, Item);
          };
        }
        });
      // The panel is returned hidden even in normal mode, where it was shown earlier; MakeFactor
      // makes it visible once its colours and listeners are set.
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

  void FixCogBG(){
    // Inverts the offset used to centre the COG label over a factor: a label at x 313 gives (313 -
    // 63) * 10000 / 500 = 5000.
    Integer COGXX = ((COG.getX() - ShowCOGxOffset) * MAXVALUE) / MaxX;
    Integer COGYY = ((COG.getY() - ShowCOGyOffset) * MAXVALUE) / MaxY;
    RealTop.setBackground(colorize(COGXX,COGYY,doindrating(COGXX,COGYY)));
    JP.setBackground(colorize(COGXX,COGYY,doindrating(COGXX,COGYY)));
  }
  
  synchronized void MakeGroupFactor(String Item, String Title, String Comment, Container c, Integer x, Integer y) {
    Integer TempDecisionItem = DecisionMenu.getSelectedIndex();
    // The current decision is saved first because every pass below clears and reloads the open
    // decision.
    SaveAll("");
    ClearDecision();  
    Map Decisionsorted = new TreeMap(Collections.reverseOrder());
    Integer WalkDecisionItem = 1;
    // Index 0 is skipped, and DecisionsFiles must be at least as long as Decisions. Each entry
    // holds three space-separated tokens, and the third names the file restored.
    while (WalkDecisionItem < Decisions.length) {
       line = DecisionsFiles[WalkDecisionItem];
       String DType = GetTokenFromLine(" ");
       String DRating = GetTokenFromLine(" ");
       String DFile = GetTokenFromLine(" ");
       ClearDecision();
       RestoreFile (false, DFile);
       MakeFactor(Item, Title, Comment, c, x, y);
       SaveAll("");
       WalkDecisionItem++;
    }
    // Restores the decision selected on entry; getSelectedIndex gives -1 when nothing is selected,
    // which would fail here.
    line = DecisionsFiles[TempDecisionItem];
    String DType = GetTokenFromLine(" ");
    String DRating = GetTokenFromLine(" ");
    String DFile = GetTokenFromLine(" ");
    ClearDecision();
    RestoreFile (false, DFile);
    Saved = false;
    
  }
  
  synchronized void MakeFactor(String Item, String Title, String Comment, Container c, Integer x, Integer y ) {
    JPanel FramePanel =  CreateFactor(Item, Title, x, y);
    Saved = false;
    // Index 0 puts the panel first in the container's child order.
    c.add(FramePanel, 0);
    FactorNames.put(Item, Title);
    FactorComment.put(Item, Comment);
    // The stored coordinates are on the 0..MAXVALUE scale, not pixels.
    Xloc.put(Item, x);
    Yloc.put(Item, y);
    // A repeated Item replaces every map entry but still increments NumItems and ItemNum.
    NumItems++;
    JLabel Item2 = (JLabel) FrameNameMap.get(Item);
    Item2.setBackground(colorize(x,y,doindrating(x,y)));
    JLabel Label = (JLabel) FrameLabelMap.get(Item);
    Label.setBackground(colorize(x,y,doindrating(x,y)));
    JLabel Item1 = (JLabel) TextFieldMap.get(Item);
    Item1.setBackground(colorize(x,y,doindrating(x,y)));
    FramePanel.setBackground(colorize(x,y,doindrating(x,y)));
    Item1.setBackground(colorize(x,y,doindrating(x,y)));
    FramePanel.getAccessibleContext().setAccessibleDescription(Item); 

    // The tooltip table is two thirds of MaxX wide, 333 pixels by default.
    Item2.setToolTipText("<html> Details: " + 
    "<table width="+ 2 * MaxX/3 + ">" + " <tr><td>" +
    FactorComment.get(Item) + "</td></tr></table></html>");
    FramePanel.setBackground(colorize(x,y,doindrating(x,y)));
    FramePanel.addMouseListener(new MouseAdapter() {
    public void mouseEntered(MouseEvent e) {
          Component c = e.getComponent();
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

    ItemNum++;
    FramePanel.setVisible(true);
    Explain(Item, x, y);
    CogUpdate();
    LabelThing1(Label, Item, (Integer) Xloc.get(Item),(Integer) Yloc.get(Item));
    if (Normalizing) {Normalize(Item);}
                                            
  }  
    
  }
